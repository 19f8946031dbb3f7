/*
 * Response whose data field holds a plain list of questions, without the paging counts
 * QuestionListModel carries.
 */
package com.bellalia.groupquestion.http.response;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.groupquestion.http.bean.GroupQuestionItem;

import java.util.ArrayList;

public class DoctorListQuestionResponse extends BaseResponse {
    private static final long serialVersionUID = -6927661820031765141L;
    public ArrayList<GroupQuestionItem> data;
}
