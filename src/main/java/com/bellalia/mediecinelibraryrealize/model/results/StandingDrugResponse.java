package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugData;

import java.util.List;

/**
 * The user's standing drugs.
 */
public class StandingDrugResponse extends BaseResponse {
    public List<Data> data;

    /** One standing drug: the entry's id and the drug. */
    public static class Data {
        public String id;
        public DrugData goods;
    }
}
