package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class TodoFinishedResponse extends BaseResponse{
    public Data data;

    public class Data{
        public int pageIndex;
        public int pageSize;
        public int total;
        public int pageCount;
        public int start;
        public List<TodoProgressResponse.TodoProgress> pageData;
    }
}
