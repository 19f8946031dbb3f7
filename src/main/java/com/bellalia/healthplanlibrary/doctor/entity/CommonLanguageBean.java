package com.bellalia.healthplanlibrary.doctor.entity;

/**
 * A phrase with a selection flag.
 */
public class CommonLanguageBean {
    public String title;
    public boolean isCheck;
}
