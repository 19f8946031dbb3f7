package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

public class ShareGroupResponse extends BaseResponse{
    public Data data;

    public static class Data{
        public String heatingMsg;
        public String heatingValue;
        public String msg;
        public boolean success;
    }

}
