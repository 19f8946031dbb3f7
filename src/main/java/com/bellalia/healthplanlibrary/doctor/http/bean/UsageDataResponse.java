package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;

public class UsageDataResponse extends BaseResponse {
    public Data data;

    public static class Data implements Serializable {
        public String imageUrl;

    }

}
