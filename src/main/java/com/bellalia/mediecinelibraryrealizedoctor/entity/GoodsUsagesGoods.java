package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.io.Serializable;

/**
 * One usage of a chosen drug: who takes it (patients), how much each time, how often (period)
 * and for how many days.
 */
public class GoodsUsagesGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    public String patients;
    public String quantity;
    public String times;
    public String days;
    public String method;
    public String usageDes;
    public String doasTitle;
    public boolean isCheck;
    public Period period;

    /** number times per unit (e.g. 3 per 日), in medieUnit doses. */
    public class Period implements Serializable {
        private static final long serialVersionUID = 1L;
        public int number;
        public String unit;
        public String medieUnit;
        public String text;
    }
}
