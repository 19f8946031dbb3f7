package com.bellalia.mediecinelibraryrealizedoctor.model.results;

import com.bellalia.common.http.BaseResponse;

/**
 * Answer to adding a standing drug: the id of the new entry.
 */
public class AddDrugResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String drugCollectionId;
    }
}
