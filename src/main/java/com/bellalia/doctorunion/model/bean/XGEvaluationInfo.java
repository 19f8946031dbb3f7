/*
 * Evaluation with its id, name, a message to show and its questionnaires, all as public fields.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class XGEvaluationInfo extends BaseModel {

    public String evaluationId;
    public String evaluationName;
    public String showMsg;
    public List<QuestionnaireInfo> questionnaires;

}
