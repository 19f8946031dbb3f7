/*
 * Unpaged response listing service packs as MyServicePacksListItem entries.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ServicePacksListResponse extends BaseResponse
{

    public List<MyServicePacksListItem> data;
}
