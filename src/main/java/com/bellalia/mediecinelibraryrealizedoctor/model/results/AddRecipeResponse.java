package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.http.BaseResponse;

/**
 * Answer to adding a drug list: the reminder made for the patient.
 */
public class AddRecipeResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String id;
        public String patientId;
        public String patientName;
    }
}
