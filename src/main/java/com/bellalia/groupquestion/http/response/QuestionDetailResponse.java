/*
 * Response carrying one question in data, which is package-private and so readable directly only
 * within this package.
 */
package com.bellalia.groupquestion.http.response;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.groupquestion.http.bean.GroupQuestionItem;

public class QuestionDetailResponse extends BaseResponse {

    private static final long serialVersionUID = 5559975162324212017L;
    GroupQuestionItem data;

}
