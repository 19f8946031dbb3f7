/*
 * Response wrapper on BaseResponse whose data is a list of packs, each carrying only an id.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetUnionPacksResponse extends BaseResponse {

    public List<DoctorUnionPack> data;

    public static class DoctorUnionPack {
        public String id;
    }
}
