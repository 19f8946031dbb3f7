package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.ArrayList;

/**
 * A page of drugs of the drug library.
 */
public class SearchDrugDtaList extends BaseResponse {
    public Data data;

    public static class Data {
        public ArrayList<DrugData> pageData;
    }
}
