/*
 * Carries the response data as a list of SimpleScheme entries. Each entry holds an id, name,
 * creator, owner, scheme type, drug count, creation time and check flag.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class SchemeListResponse extends BaseResponse {
    public List<SimpleScheme> data;

    public static class SimpleScheme {
        public String id;
        public String schemeName;
        public String creatorId;
        // 0 为安排方案；1 为出院方案
        public int schemeType;
        public long createTime;
        public int drugCount;
        /**
         * Starts false until set.
         */
        public boolean isCheck;
        public String ownerId;
    }
}
