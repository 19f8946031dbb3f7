package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * The answer of the check items of one check-up class.
 */
public class BloodNormalModel extends BaseResponse {
}
