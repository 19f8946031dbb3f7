/*
 * Response wrapper whose data field holds the parsed UnReadInfo.
 */
package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseResponse;

/**
 * @描述 红点数据
 */

public class UnReadResponse extends BaseResponse {
    public UnReadInfo data;
}
