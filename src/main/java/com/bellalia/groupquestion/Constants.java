/*
 * Holds the relative request paths for group questions and collections, plus the integer codes
 * that tell patients from doctors.
 */
package com.bellalia.groupquestion;

/**
 * 类说明：常量值定义
 */
public class Constants {
    /**
     * Each path carries no host and no leading slash; it names only the service prefix, the module
     * and the action.
     */
    public static final String SUGGESTION_QUESTION_LIST = "dap-basepost/groupQuestion/getQuestionTypeParams";
    public static final String ASK_QUESTION = "dap-basepost/groupQuestion/askQuestion";
    public static final String MY_ASK_QUESTION = "dap-basepost/groupQuestion/myListQuestion";
    public static final String REPLY_QUESTION = "dap-basepost/groupQuestion/replyQuestion";
    public static final String LIST_QUESTION = "dap-basepost/groupQuestion/listQuestion";
    public static final String DOCTOR_LIST_QUESTION = "dap-basepost/groupQuestion/doctorListQuestions";
    public static final String GROUP_QUESTION_DETAIL = "dap-basepost/groupQuestion/groupQuestion";
    public static final String DELETE_REPLY_QUESTION = "dap-basepost/groupQuestion/deleteReplyQuestion";
    public static final String DELETE_QUESTION = "dap-basepost/groupQuestion/deleteQuestion";
    public static final String UPDATE_REPLY_QUESTION = "dap-basepost/groupQuestion/updateReplyQuestion";
    public static final String ASK_QUESTION_COUNT = "dap-basepost/groupQuestion/askQuestionCount";

    /**
     * Compared against an int identity, as the group question adapter does when it decides phone
     * masking and accent colours.
     */
    public static final int PATIENT = 1; // 病人
    public static final int DOCTOR = 3; // 医生

    /**
     * These two use a collection prefix instead of the group question prefix above.
     */
    public static final String COLLECTION_ADD = "collection/myCollection/add";//收藏
    public static final String DELETE_COLLECTION_BY_ID = "collection/myCollection/deleteByTargetId";//取消收藏

}
