/*
 * Response body for a union pay member lookup. The member record sits in data, and every field is
 * a String except createTime, which is a long.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class UnionPayMemberResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public String id;
        public String gid;
        public String unionId;
        public String userId;
        public String patientId;
        public String doctorId;
        public String expirationTime;
        public String payCount;
        public String experience;
        public long createTime;
        public String updateTime;
        public String status;
    }

}
