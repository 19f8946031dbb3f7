package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The dose units a drug can be given in; valid 0 for those in use.
 */
public class DrugUnitDataResponse extends BaseResponse {
    public List<Data> data;

    public static class Data {
        public String name;
        public int valid;
    }
}
