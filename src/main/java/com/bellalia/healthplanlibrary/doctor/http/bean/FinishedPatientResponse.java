package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FinishedPatientResponse extends BaseResponse {
    public Data data;

    /**
     * Paging fields are ints defaulting to 0, and pageData is null when absent.
     */
    public static class Data{
        public int pageCount;
        public List<TodoProgressResponse.TodoProgress> pageData;
        public int pageIndex;
        public int pageSize;
        public int start;
        public int total;
    }
}
