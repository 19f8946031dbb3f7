/*
 * Response wrapper whose data is one charge bill.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class ChargeBillResponse extends BaseResponse {

    public ChargeBill data;

    /**
     * Links an order, patient, user and creator, and carries an item name, an integer status and
     * an integer total amount.
     */
    public static class ChargeBill {

        public String creator;
        public String gid;
        public String id;
        public String itemName;
        public String orderId;
        public String patientId;
        public int status;
        public int totalAmount;
        public String userId;

    }
}
