/*
 * Serializable usage record with public fields and a nested Period; unlike Usages, its times field
 * is an int rather than text.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class UsageList implements Serializable{
    private static final long serialVersionUID = 1L;
    public String patients;
    public int times;
    public String quantity;
    public String method;
    public Period period;

    public static class Period {
        public String text;
        public String unit;
        public String number;
    }
}
