/*
 * Response shape for a paged list, holding page numbers, totals and an untyped pageData list
 * inside a nested Data object.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class MyServicePacksListResponse extends BaseResponse {
    public Data data;

    public class Data {
        public int pageCount;
        public List pageData;
        public int pageIndex;
        public int pageSize;
        public int start;
        public int total;
    }
}
