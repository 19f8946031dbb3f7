package com.bellalia.agoravideo.entity;

/**
 * Both String fields are null until assigned. The class has no logic.
 */
public class FilterHospitalLevel {

    /**
     * id : 2a8757f77a1211e6b67e00016c0796ef
     * level : 二甲
     */

    public String id;
    public String level;
}
