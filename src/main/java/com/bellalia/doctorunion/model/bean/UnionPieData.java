/*
 * Holds one pie chart slice, with a getter and a setter for each of its three fields.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** One slice of a pie chart: label, value and colour. */
public class UnionPieData extends BaseModel {
    /**
     * An int colour value, stored and returned as is.
     */
    public int dotColor;
    public String name;
    public int value;

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
