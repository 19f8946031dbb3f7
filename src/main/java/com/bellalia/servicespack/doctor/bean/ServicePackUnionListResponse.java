/*
 * Response listing the unions of a service pack as UnionItem entries.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ServicePackUnionListResponse extends BaseResponse
{
    public List<UnionItem> data;
}
