/*
 * Public-field holder for an order type, a patient's id and name, and a union id.
 */
package com.bellalia.im.entity;

public class PatientImParam {
    public int orderType;
    public String patientId;
    public String patientName;
    public String unionId;
}
