/*
 * Paged response of service packs: the page items plus page index, page size, page count, start
 * offset and total.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyServicePacksListResponse extends BaseResponse
{
    public Data data;

    public class Data
    {
        public int pageCount;

        public List<MyServicePacksListItem> pageData;

        public int pageIndex;

        public int pageSize;

        public int start;

        public int total;
    }

}
