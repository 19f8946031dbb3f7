/*
 * Response wrapper whose data field carries one AuthUnionDetail payload.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseResponse;

public class AuthUnionDetailResponse extends BaseResponse {
    public AuthUnionDetail data;
}
