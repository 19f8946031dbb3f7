/*
 * Holds one drug order: prescription id and URL, receiver and address, prices, status, payment
 * type and remark, plus order lines grouped in a map.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class DrugOrderDetailResponse extends BaseResponse {
    public DrugOrderDetail data;

    public static class DrugOrderDetail {
        public String id;
        public String prescriptionId;
        public int status;
        public String prescriptionUrl;
        public String receiver;
        public String mobile;
        public String addrDetail;
        public String country;
        public String province;
        public String city;
        /**
         * drugPrice, postFee and totalPrice are independent ints; nothing here checks that
         * totalPrice equals drugPrice plus postFee.
         */
        public int drugPrice;
        public int postFee;
        public int totalPrice;
        public String createTime;
        public int payType;
        public String remark;

        /**
         * Maps a string key to lists of ToOrderResponse.ToOrder.ToOrderDetailBean, reusing that
         * response's line type; the field is declared as a concrete HashMap and may be null.
         */
        public HashMap<String, List<ToOrderResponse.ToOrder.ToOrderDetailBean>> details;
    }

}
