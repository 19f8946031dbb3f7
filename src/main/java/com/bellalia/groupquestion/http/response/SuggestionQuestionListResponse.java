/*
 * The data field holds the suggestions as bare strings, with no ids or other fields.
 */
package com.bellalia.groupquestion.http.response;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * description: 返回建议问题列表
 */
public class SuggestionQuestionListResponse extends BaseResponse{

    private static final long serialVersionUID = 6315679137669322215L;

    public List<String> data;
}
