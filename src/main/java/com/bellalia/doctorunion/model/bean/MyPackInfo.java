package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class MyPackInfo extends BaseModel {

    public String id;// 关联id
    public String userId;// 用户ID
    public String packId;//套餐ID
    /**
     * Quantity and price are Strings, so arithmetic requires parsing them first.
     */
    public String quantity;//数量
    public String price;// 价格
    public String packType;// 服务类型
    public boolean enable;// 是否开通
    public String packName;// 套餐名称
}
