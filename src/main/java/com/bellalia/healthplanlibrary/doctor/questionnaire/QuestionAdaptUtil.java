/*
 * Converts the server's group question bean into the shared Question model used by the question
 * panels, copying each field across and mapping id to questionId.
 */
package com.bellalia.healthplanlibrary.doctor.questionnaire;

import com.bellalia.healthplanlibrary.doctor.entity.GroupLifeScaleQuestionVO;
import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

public class QuestionAdaptUtil {

    /**
     * A null bean gives a blank Question rather than null. The options list is assigned, not
     * copied, so remarks written into options also appear in the bean's list.
     */
    public static Question adaptGroupLifeScaleQuestion(GroupLifeScaleQuestionVO.CustomQuestionBean customQuestionBean){
        if (customQuestionBean == null){
            return new Question();
        }
        Question question = new Question();
        question.dataType = customQuestionBean.dataType;
        question.name = customQuestionBean.name;
        question.options = customQuestionBean.options;
        question.groupLifeScaleId = customQuestionBean.groupLifeScaleId;
        question.picUrls = customQuestionBean.picUrls;
        question.seq = customQuestionBean.seq;
        question.type = customQuestionBean.type;
        question.questionId = customQuestionBean.id;
        return question;
    }
}
