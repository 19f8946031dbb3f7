/*
 * Serializable result of creating a medical record: a type string plus params holding a processId
 * and an mid.
 */
package com.bellalia.patientcircle.entity;

import java.io.Serializable;

public class CreateMedicalRecordResult implements Serializable{
    public String type;
    public ParamsBean params;

    public static class ParamsBean implements Serializable{
        public String processId;
        public String mid;

    }
}
