package com.bellalia.imsdk.entity;

public class UpdateGroup2Bean {

    public int resultCode;
    public String resultMsg;
    public data data;
    public String detailMsg;

    public static class data{
        public int status;
        public String gid;
        public int type;
    }
}
