package com.bellalia.common.consts;

import com.bellalia.common.AppConfig;

/** Addresses of the web pages the common screens open, under the current environment. */
public class ExtrasConstants {

    public static class PatientIllDetail {
        /** The patient's record page; the caller appends the patient id. */
        public static String getWebPatientInfoDetails() {
            return AppConfig.getEnvi() + "/medicalRecords/web/#/router/singlePatientMedicalRecord?patientId=";
        }
    }

    public static class PatientReport {
        /** The page for reporting a patient (type "patientReport" or "doctorInvited") to a doctor. */
        public static String commitData(String id, String type) {
            return AppConfig.getEnvi() + "/medicalRecords/web/#/router/" + type + "?id=" + id;
        }
    }

    public static class UnionInformation {
        public static String getWebUnionIntroduce() {
            return AppConfig.getHtmlEnvi() + "/doctorCircle/web/H5/unionIntroduce.html";
        }
    }
}
