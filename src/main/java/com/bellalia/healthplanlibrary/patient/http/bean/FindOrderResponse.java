/*
 * Declares nothing beyond BaseResponse; it gives that reply type its own name.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FindOrderResponse extends BaseResponse {
}
