/*
 * Topic entry with a name, a usage count and an integer add value, each behind a getter and
 * setter.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class TopicModel extends BaseModel {
    private String name;
    /**
     * Held as a String rather than a number, so no arithmetic is done on it here.
     */
    private String usageCount;
    private int add;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(String usageCount) {
        this.usageCount = usageCount;
    }

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }
}
