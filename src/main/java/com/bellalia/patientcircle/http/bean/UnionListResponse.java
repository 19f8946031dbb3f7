/*
 * Paged union list response: Data holds the total, page count, page size, start position and page
 * index, alongside that page's UnionListItem entries.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class UnionListResponse extends BaseResponse {


    public Data data;

    public class Data {
        /**
         * 总数
         * 总页数
         * 每页条数
         * 开始位置
         * 页码
         */
        public int total;
        public int pageCount;
        public int pageSize;
        public int start;
        public int pageIndex;
        public List<UnionListItem> pageData;
    }

}
