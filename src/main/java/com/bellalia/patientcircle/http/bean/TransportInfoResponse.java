/*
 * Logistics response holding a list of TransportInfo records. Each one links an order id to a post
 * company and tracking number, with a status code whose values are listed on the field.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * 物流信息
 */
public class TransportInfoResponse extends BaseResponse{
    public List<TransportInfo> data;

    public static class TransportInfo {

        public String id;
        public long createTime;
        public long updateTime;
        /**
         * 0 未使用的；  1 占未，2 使用, 3 失败
         */
        public int status;

        public String drugOrderId;  // 订单ID
        public String postCompany;  // 物流ID
        public String postNumber;  // 物流单号
        public String remark;
    }
}
