/*
 * Holds three route path constants, each tagged with a DcPath annotation that lists the parameter
 * keys and value types for that path; bizId, hideTitle and fromType recur with the same types on
 * both score sheet paths.
 */
package com.bellalia.router.surveylibrary;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Only the exam path takes Serializable values, surveyInfos and titles; on the score sheet list
 * path, data is typed STRING, so it is passed as text rather than as an object.
 */
final class SurveyLibraryPaths {
    // 考试
    @DcPath(params = {
            @Key(key = "surveyInfos", type = Type.Serializable),
            @Key(key = "titles", type = Type.Serializable),
            @Key(key = "activityId", type = Type.STRING),
            @Key(key = "bizType", type = Type.STRING),
            @Key(key = "id", type = Type.STRING),
            @Key(key = "surveyBizType", type = Type.STRING),
            @Key(key = "surveyBizId", type = Type.STRING),
    })
    public static final String ACTIVITY_PLAN_EXAM = "/activity/plan_exam";

    // 问卷列表页面
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "data", type = Type.STRING),
            @Key(key = "adId", type = Type.STRING),
            @Key(key = "hideTitle", type = Type.BOOLEAN),
            @Key(key = "fromType", type = Type.INT),
    })
    public static final String ACTIVITY_SCORE_SHEET = "/activity/score_sheet";

    // 问卷填写页面
    @DcPath(params = {
            @Key(key = "bizId", type = Type.STRING),
            @Key(key = "activityId", type = Type.STRING),
            @Key(key = "type", type = Type.STRING),
            @Key(key = "hideTitle", type = Type.BOOLEAN),
            @Key(key = "fromType", type = Type.INT),
    })
    public static final String ACTIVITY_SCORE_SHEET_ANSWER = "/activity/score_sheet_answer";
}
