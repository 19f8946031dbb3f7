/*
 * Response whose data is one page of doctor orders.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class DoctorOrderListResponse extends BaseResponse {

    public DoctorOrderListData data;

}
