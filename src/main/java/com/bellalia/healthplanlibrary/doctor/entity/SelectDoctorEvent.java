/*
 * Event carrying the chosen doctors, each as a string-to-string map; the constructor stores the
 * list it is given.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.List;
import java.util.Map;

/**
 * 选择多个医生
 */
public class SelectDoctorEvent {
    public List<Map<String,String>> params;

    public SelectDoctorEvent(List<Map<String, String>> params) {
        this.params = params;
    }
}
