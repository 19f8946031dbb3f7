package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** RewardData as read from the server reply. */
public class RewardData extends BaseModel {

    private int type;
    private String targetId;
    private int cardType;
    private String note;
    private String amount;
    private long createTime;

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }

    public String getNote() {
        return note;
    }

    public String getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }
}
