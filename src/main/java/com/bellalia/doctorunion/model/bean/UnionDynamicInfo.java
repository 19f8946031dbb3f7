/*
 * Holds three union counters (attention, dynamics and orders) behind plain getters and setters.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class UnionDynamicInfo extends BaseModel {

    /**
     * attentionCount : 8
     * dynamicsCount : 3
     * orderCount : 4
     */

    private int attentionCount;
    /**
     * Each count is an int and reads 0 until set.
     */
    private int dynamicsCount;
    private int orderCount;

    /**
     * Returns the stored count with no adjustment.
     */
    public int getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public int getDynamicsCount() {
        return dynamicsCount;
    }

    public void setDynamicsCount(int dynamicsCount) {
        this.dynamicsCount = dynamicsCount;
    }

    /**
     * The setters store values as given, with no range check, so a negative count passes through.
     */
    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
