/*
 * Holds one questionnaire result: its id and title, max and min scores, and a list of per-day
 * results.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * Description:问卷
 */

public class QuestionnaireInfo extends BaseModel {
    
    public String questionnaireId;
    
    public String questionnaireTitle;
    /**
     * 总计
     */
    public String maxScore;
    /**
     * 总不计
     */
    public String minScore;
    
    public List<DayResultInfo> dayResults;
}
