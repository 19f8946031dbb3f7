/*
 * Response wrapper holding a title and a first image for a URL, inside DataEntity.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class UrlInfoResponse extends BaseResponse{
    public DataEntity data;

    public static class DataEntity {
        public String title;

        public String firstImage;

    }
}
