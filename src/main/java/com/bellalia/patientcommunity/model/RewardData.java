/*
 * Describes one entry in a page of MyRewardModel: integer type and card type codes, a target id, a
 * note, an amount and a creation time, all stored as given.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a RewardData as exchanged with the server (JSON). */
public class RewardData extends BaseModel {

    private int type;
    private String targetId;
    private int cardType;
    private String note;
    /**
     * Kept as a string, so showing or parsing it is up to the caller; no numeric check happens
     * here.
     */
    private String amount;
    /**
     * A long rather than an int, so time values beyond the int range fit.
     */
    private long createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    public void setNote(String note) {
        this.note = note;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
