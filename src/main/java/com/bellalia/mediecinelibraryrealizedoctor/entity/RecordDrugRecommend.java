/*
 * Bundles a patient id, a remark, a server URL and a list of AddMedicalCaseItemModel drug entries.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import java.util.List;

public class RecordDrugRecommend {
    public String patientId;
    public String remark;
    public List<AddMedicalCaseItemModel> medicals;
    public String serverUrl;
}
