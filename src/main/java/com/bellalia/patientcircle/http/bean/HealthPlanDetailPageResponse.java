/*
 * Its list reuses the nested CareItemListBean of HealthPlanDetailResponse, so any change to that
 * class also changes this response.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class HealthPlanDetailPageResponse extends BaseResponse {
    public List<HealthPlanDetailResponse.HealthPlanDetail.CareItemListBean> data;
}
