package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * The reply of the query whether the patient's guide group exists.
 */
public class GroupInfo2Bean extends BaseResponse {
}
