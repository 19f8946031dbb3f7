/*
 * Adds nothing to BaseResponse; only its type name sets it apart.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class LeaveMessageResponse extends BaseResponse {
}
