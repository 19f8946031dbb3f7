package com.bellalia.patientlibrary.model;

import com.bellalia.common.http.BaseModel;

/**
 * The user's health-bean account; balance is the count as text.
 */
public class HealthyBeanAccount extends BaseModel {
    public String balance;
}
