/*
 * Response whose data payload is a single boolean result.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * 返回值Data为boolean的Response
 */

public class BaseBooleanResponse extends BaseResponse
{

    public boolean data;
}
