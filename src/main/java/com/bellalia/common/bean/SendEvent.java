/*
 * Defines a message payload plus the constants that name its kinds. A kind is given either as a
 * string in type or as an int in what. Each constructor fills one of these plus a subset of value,
 * value2, status, id and object, and leaves the rest at null, false or 0, so a receiver can only
 * rely on the fields that the sender's constructor set. Every int code declared here is distinct,
 * and so is every string constant, so a new constant must avoid the values already taken.
 */
package com.bellalia.common.bean;

public class SendEvent {
    /**
     * String-valued kinds like this one fit the String type argument of the constructors; the int
     * constants fit the what argument instead.
     */
    public static final String REFRESH_HOME_COMMUNITY_TAB = "refresh_home_community";

    /**
     * 治疗路径发送成功,刷新列表
     */
    public static final String TREAT_REFRESH_PATH = "treat_refresh_path";

    /**
     * 框框消失,关闭发布框
     */
    public static final String TREAT_FINISH_ACTIVITY = "treat_finish_activity";

    public static final String REFRESH_UPDATE_ARTICLE_LIST = "update_article_list_opt";

    /**
     * 发送疾病选择回调
     */
    public static final String SEND_DISEASE = "path_send_disease";

    /**
     * The int codes here run from 80000 to 80031 without gaps. Later blocks use 80050 to 80055,
     * 80201 to 80204, 80039, 80080, 60000 and codes from 81011 up, so a new code must not reuse
     * any of these.
     */
    public static final int REFRESH_EXPERT_REVIEW_LIST = 80000;
    public static final int REFRESH_ALL_REVIEW_LIST = 80001;
    public static final int REFRESH_QUESTION_EXPERT_REVIEW_LIST = 80002;
    public static final int REFRESH_QUESTION_ALL_REVIEW_LIST = 80003;
    public static final int REFRESH_REVIEW_DETAIL = 80004;
    public static final int REFRESH_CASE_DISCUSS_COMMENT = 80005;
    public static final int REFRESH_CASE_DISCUSS_LIST = 80006;
    public static final int REFRESH_CASE_DISCUSS_REWARD = 80007;
    public static final int REFRESH_CASE_DETAIL_REWARD = 80008;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST = 80009;
    public static final int REFRESH_CASE_DISCUSS_TAG_REWARD = 80010;
    public static final int REFRESH_CASE_DISCUSS_TAG_COMMENT = 80011;
    public static final int REFRESH_REVIEWDETAIL_REWARD = 80012;
    public static final int REFRESH_CASE_DETAIL = 80013;
    public static final int REFRESH_CASE_LIST = 80014;
    public static final int REFRESH_CASE_DISCUSS_LIST_LIKE = 80015;
    public static final int REFRESH_CASE_DISCUSS_LIST_COMMENT = 80016;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST_LIKE = 80017;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST_COMMENT = 80018;
    public static final int REFRESH_CASE_DISCUSS_SEARCH_LIST_LIKE = 80019;
    public static final int REFRESH_CASE_DISCUSS_SEARCH_LIST_COMMENT = 80020;
    public static final int REFRESH_CASE_DISCUSS_LIST_REWARD = 80021;
    public static final int REFRESH_CASE_DISCUSS_TAG_LIST_REWARD = 80022;
    public static final int REFRESH_CASE_DISCUSS_SEARCH_LIST_REWARD = 80023;
    public static final int REFRESH_EXPERT_REVIEW = 80024;
    public static final int REFRESH_ALL_REVIEW = 80025;
    public static final int REFRESH_TREATPATH_COMMENT = 80026;
    public static final int TREATPATH_PRAISE_CHANGED = 80027;
    public static final int REFRESH_PATH_DETAIL_REWARD = 80028;
    public static final int REFRESH_PATH_COMMENT_REWARD = 80029;
    public static final int REFRESH_TREATPATH_CONTENT = 80030;
    public static final int PAY_SEE_ARTICLE = 80031;


    //E读正文有关事项
    public static final int REFRESH_EREAD_CONTENT_COMMENT_ADDED = 80201;
    public static final int REFRESH_EREAD_CONTENT_COMMENT_REWARDED = 80202;
    public static final int REFRESH_EREAD_CONTENT_ADD_REPLY = 80203;
    public static final int REFRESH_EREAD_CONTENT_PONIT_CHANGE = 80204;

    /**
     * These three and the three below are declared out of numeric order (80052, 80051, 80050, then
     * 80054, 80055, 80053); only the values matter, not the order of declaration.
     */
    public static final int REFRESH_EXPERT_REWARD = 80052;
    public static final int REFRESH_QUESTION_AUTHOR_REVIEW_LIST = 80051;
    public static final int REFRESH_AUTHOR_REVIEW_LIST = 80050;

    public static final int CLOSE_SELECT_TAG = 80054;
    public static final int REFRESH_COMMUNITY_DETAIL = 80055;
    public static final int GET_SURVEY_INFO = 80053;

    /**
     * 会议评论列表
     */
    public static final int REFRESH_CONFERENCE_COMMENT = 81030;
    /**
     * The conference codes are likewise not ascending (81030, 81029, 81011, 81012), and 82014
     * below stands apart from them.
     */
    public static final int REFRESH_CONFERENCE_COMMENT_REWARD = 81029;
    public static final int REFRESH_CONFERENCE_COMMENT_ADD = 81011;
    public static final int REFRESH_CONFERENCE_COMMENT_DELETE = 81012;

    public static final int REFRESH_HYCOMMENT_LIST = 82014;
    public static final String PK_TOPIC_STATUS_CHANGE = "pk_topic_status_change";


    /**
     * 播放
     */
    public static final String TYPE_PLAYER_TOPBOTTOM_VISIABLE = "type_player_topbottom_visiable";
    public static final String TYPE_PLAY_COMPLETE = "type_play_complete";
    public static final String TYPE_PLAY_STATUS = "type_play_status";

    /**
     * 是否关注了医生
     */
    public static final String DOCTOR_ATTENTION_STATUS = "doctor_attention_status";

    /**
     * 是否关注了社区
     */
    public static final String UNION_ATTENTION_STATUS = "union_attention_status";

    public static final String REFRESH_ATTENTION_STATUS = "refresh_attention_status";


    /**
     * Null for events built from an int code, since those constructors never set it.
     */
    public String type;
    public String value;
    public String value2;
    /**
     * Stays 0 for events built from a string type, and 0 is none of the codes declared here, so
     * such an event never matches an int code.
     */
    public int what;
    public Object object;
    /**
     * False unless one of the two constructors taking a boolean set it.
     */
    public boolean status;
    public String id;

    /**
     * Carries only the kind, and every payload field keeps its default.
     */
    public SendEvent(String type) {
        this.type = type;
    }

    public SendEvent(String type, boolean status) {
        this.type = type;
        this.status = status;
    }

    public SendEvent(String type, String value) {
        this.value = value;
        this.type = type;
    }

    /**
     * The only constructor that sets both a string type and an int what, so a receiver can read
     * both from one event.
     */
    public SendEvent(String type, String value, int what) {
        this.value = value;
        this.type = type;
        this.what = what;
    }

    public SendEvent(int what) {
        this.what = what;
    }

    public SendEvent(int what, String value) {
        this.value = value;
        this.what = what;
    }

    /**
     * The only constructor that sets id; it pairs the id with a status flag under an int code.
     */
    public SendEvent(int what, boolean status, String id) {
        this.status = status;
        this.id = id;
        this.what = what;
    }


    /**
     * Carries two string values; value2 is set only here.
     */
    public SendEvent(String type, String value, String value2) {
        this.value = value;
        this.type = type;
        this.value2 = value2;
    }

    /**
     * object is stored as given, so a receiver has to cast it to whatever type the sender used.
     */
    public SendEvent(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * The only setter; it lets the kind of an existing event be changed after construction, while
     * the payload fields stay as they were.
     */
    public void setType(String type) {
        this.type = type;
    }


    /**
     * 关注患者成功
     */
    public static final String ATTENTION_PATIENT_SUCCESS = "attention_patient_success";
    /**
     * Constants declared after the constructors behave the same as those above; their position in
     * the class has no effect.
     */
    public static final String CANCEL_ATTENTION_PATIENT_SUCCESS = "cancel_attention_patient_success";
    public static final String REFRESH_ATTENTION_PATIENT = "refresh_attention_patient";


    /**
     * 刷新关注的医生
     */
    public static final String REFRESH_ATTENTION_DOCTOR = "refresh_attention_doctor";

    public static final String REFRESH_ATTENTION_TOPIC = "refresh_attention_topic";


    /**
     * 关注/浏览 社区
     */
    public static final String REFRESH_ATTENTION_COMMUNITY = "refresh_attention_community";

    /**
     * 关注工会
     */
    public static final String REFRESH_ATTENTION_UNION = "refresh_attention_union";


    public static final String RESTORE_STATE_CHANGED = "restore_state_changed";


    /**
     * 获取选中的标签
     */
    public static final int TYPE_SELECT_DISEASE_TAG = 60000;
    /**
     * 80039 and 80080 sit outside the ranges above, and 60000 lies below all other int codes.
     */
    public static final int TYPE_PLAY_VOICE = 80039;
    public static final int TYPE_TRIGER_CASE_SHARE = 80080;

    public static final String APPLY_DELETE_SUCCESS = "apply_delete_success";
    public static final String TYPE_CASE_JOIN_CIRCLE = "case_join_circle";

    public static final String SHOW_POST_ENTRANCE_WINDOW = "show_post_entrance_window";


    /**=================================医生语音播放相关=========================================*/
    public static final String REPLY_VOICE_PLAY_FINISH = "reply_voice_play_finish";

    /**
     * 病历讨论语音播放完毕
     */
    public static final String CASE_VOICE_PLAY_FINISH = "case_voice_play_finish";


    /** =================================病历讨论=========================================*/

    /**
     * 显示疑似疾病回调
     */
    public static final String CASE_REFRESH_DISEASE = "case_refresh_disease";


    /**
     * 允许发送问题
     */
    public static final String CASE_REFRESH_QUESTION = "case_refresh_question";


    /**
     * =================================治疗路径==========================================*
     */
    public static final String TREAT_PATH_SELECT_WHO_SEND = "treat_path_select_who_send";
    public static final String TREAT_PATH_SELECT_WHO_NOT_SEND = "treat_path_select_who_not_send";

    /** =================================权威发布 =========================================*/
    public static final String AUTHORITY_PASS = "authorityPass";

    /** =================================行医助手 =========================================*/
    public static final String REFRESH_ASSISTANT_PEND_ITEM = "refresh_assistant_pend_item";
}
