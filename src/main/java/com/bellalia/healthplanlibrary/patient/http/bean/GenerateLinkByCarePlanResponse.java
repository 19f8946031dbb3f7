/*
 * Returns a care plan link as a string inside a nested Data object, so readers go through data and
 * then carePlanUrl, checking each for null.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;

public class GenerateLinkByCarePlanResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an outer instance.
     */
    public static class Data implements Serializable {
        private String carePlanUrl;

        public String getCarePlanUrl() {
            return carePlanUrl;
        }

        public void setCarePlanUrl(String carePlanUrl) {
            this.carePlanUrl = carePlanUrl;
        }
    }
}
