/*
 * Plain serializable holder for the fields of a request that creates a face confirm sheet; every
 * field is public and set directly, with no validation.
 */
package com.bellalia.servicespack.model;

import java.io.Serializable;

public class CreateFaceConfirmSheetRequest implements Serializable {

    public int sourceType;
    public String sourceId;
    public String doctorId;
    public String patientId;
    public String timeQuantum;
    public long diagnoseTime;
    public String address;
    public int inPracticeHospital;

    /**
     * These five identifiers are kept apart from the scheduling fields above and are carried
     * unchanged with them.
     */
    public String caseId;
    public String patientName;
    public String imGroupId;
    public String unionId;
    public String userId;

}
