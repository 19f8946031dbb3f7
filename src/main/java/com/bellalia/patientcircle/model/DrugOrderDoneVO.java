/*
 * Holds a union id together with a prescription count.
 */
package com.bellalia.patientcircle.model;

public class DrugOrderDoneVO {

    public String unionId;
    public int prescriptionCount;
}
