/*
 * Response whose data is a single QuestionListModel page of questions, reached through getData and
 * setData rather than a public field.
 */
package com.bellalia.groupquestion.http.response;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.groupquestion.http.bean.QuestionListModel;

public class QuestionListResponse extends BaseResponse {
    private static final long serialVersionUID = -4337588248329626033L;
    private QuestionListModel data;

    public QuestionListModel getData() {
        return data;
    }

    public void setData(QuestionListModel data) {
        this.data = data;
    }
}
