/*
 * A reason title with its checked state; the no-argument constructor leaves both fields at their
 * defaults.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

public class ReasonBean {
    public String title;
    public boolean isCheck;

    public ReasonBean(String title, boolean isCheck) {
        this.title = title;
        this.isCheck = isCheck;
    }

    public ReasonBean() {

    }
}
