package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** One entry of a union's account: month, time, remark, amount in fen and type (1 income). */
public class AccountsInfo extends BaseModel {
    public int month;
    public long createTime;
    public String remark;
    public long amount;
    public int type;

    public int getMonth() {
        return month;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public long getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
