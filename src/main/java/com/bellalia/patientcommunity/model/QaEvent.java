/*
 * Event object carrying a numeric code in what, plus optional status and value. Int constants name
 * the codes, and the four constructors cover what alone, what with value, what with status, or all
 * three. The constants are plain ints, not an enum, so a receiver compares what against them and
 * an unknown code matches none. The values are spread over several ranges and no two are equal, so
 * a new code must avoid every existing one.
 */
package com.bellalia.patientcommunity.model;

public class QaEvent {
    public static final int TYPE_REFRESH_ALL = 70000;
    public static final int TYPE_REFRESH_COLUMN = 90001;
    public static final int TYPE_ATTENTION_USER = 88008;

    public static final int TYPE_REFRESH_ALL_SANG = 70001;
    public static final int TYPE_REFRESH_ALL_COMMENT = 70002;

    public static final int TYPE_JOIN_CIRCLE = 88009;//加入圈子刷新卡片 UTIL
    public static final int TYPE_DEL_TOPIC_REFRESH = 81009;//删除话题刷新二级页面
    public static final int TYPE_REFRESH_REWARD_SANG = 70003;
    public static final int TYPE_REFRESH_REWARD_COMMENT = 70004;
    public static final int TYPE_REFRESH_ARTICLE = 70005;
    public static final int TYPE_REFRESH_ASK_ARTICLE = 70006;
    public static final int TYPE_REFRESH_REWARD_ARTICLE = 70007;
    public static final int TYPE_REFRESH_ASK_ARTICLE_BEST = 71001;
    public static final int TYPE_REFRESH_REWARD_ARTICLE_BEST = 71002;

    public static final int TYPE_PLAY_VOICE = 70008;//底部播放声音
    public static final int TYPE_REFRESH_ASK_ALL = 70009;//底部刷新全部问答
    public static final int TYPE_COLUMN_UPDATE_COMMENT = 71004;
    public static final int TYPE_COLUMN_UPDATE_LIKE = 71005;
    public static final int TYPE_COLUMN_UPDATE_LIKE_CANCEL = 71007;
    public static final int TYPE_COLUMN_UPDATE_SANG = 71006;
    public static final int TYPE_COLUMN_UPDATE_SEEANSWER = 71008;// 71008计数加1

    public static final int TYPE_FINISH=88002;//关闭页面


    /**
     * Public fields that also have setters, so they can be changed through either route after
     * construction.
     */
    public int what;
    public boolean status;
    public String value;

    public static final int TYPE_REFRESH_VISIBLE = 88010;//刷新可见item
    public static final int TYPE_INTENT_COLUMN = 60001;//进入栏目
    public static final int TYPE_RELOAD_COLUMN = 60002;//刷新栏目
    public static final int TYPE_REPRINT_DATA_CHANGE = 81008;//转载数据类型更改


    /**
     * Leaves status false and value null.
     */
    public QaEvent(int what) {
        this.what = what;
    }

    public QaEvent(int what, String value) {
        this.what = what;
        this.value = value;
    }

    public QaEvent(int what, boolean status) {
        this.what = what;
        this.status = status;
    }

    /**
     * The only constructor that sets all three fields.
     */
    public QaEvent(int what, boolean status, String value) {
        this.what = what;
        this.status = status;
        this.value = value;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
