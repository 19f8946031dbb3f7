/*
 * Response whose data is the PackSettingItem for one pack.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

public class PackSettingResponse extends BaseResponse
{
    public PackSettingItem data;
}
