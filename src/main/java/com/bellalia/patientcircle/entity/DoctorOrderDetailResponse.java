/*
 * Response whose data is one DoctorOrderDetailVo.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class DoctorOrderDetailResponse extends BaseResponse {

    public DoctorOrderDetailVo data;

}
