package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A points rule of a drug.
 */
public class BonusBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
