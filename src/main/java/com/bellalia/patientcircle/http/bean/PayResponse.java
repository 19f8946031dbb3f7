/*
 * Adds no fields to BaseResponse; it only gives this answer its own type.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class PayResponse extends BaseResponse {
}
