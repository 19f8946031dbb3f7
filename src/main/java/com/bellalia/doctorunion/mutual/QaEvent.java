/*
 * Event object for EventBus: what holds one of the TYPE_ codes, and status, value and model carry
 * an optional payload filled in by the chosen constructor. VoicePlayImpl posts one with
 * TYPE_PLAY_VOICE when a clip finishes. The codes are grouped loosely by range: 60000s for column
 * navigation, 70000s and 71000s for refreshes, 80000s and 90000s for other updates. All values are
 * distinct, so a new code must not reuse an existing number.
 */
package com.bellalia.doctorunion.mutual;

public class QaEvent {
    public static final int TYPE_REPRINT_DATA_CHANGE = 81008;//转载页相关数据变化
    public static final int TYPE_DEL_UNION_TOPIC_REFRESH = 11001;//删除问答列表刷新
    public static final int TYPE_DEL_UNION_TOPIC_RECOMMEND = 77777;//删除问答推荐刷新
    public static final int TYPE_REFRESH_ALL = 70000; //刷新数据
    public static final int TYPE_REFRESH_ALL_SANG = 70001; //刷新数据
    public static final int TYPE_REFRESH_ALL_COMMENT = 70002; //刷新数据
    public static final int TYPE_REFRESH_REWARD_SANG = 70003; //刷新数据
    public static final int TYPE_REFRESH_REWARD_COMMENT = 70004; //刷新数据
    public static final int TYPE_REFRESH_ARTICLE = 70005;//刷新
    public static final int TYPE_REFRESH_ASK_ARTICLE = 70006;//刷新
    public static final int TYPE_REFRESH_REWARD_ARTICLE = 70007;//刷新
    public static final int TYPE_REFRESH_ASK_ARTICLE_BEST = 71001;//采纳刷新
    public static final int TYPE_REFRESH_REWARD_ARTICLE_BEST = 71002;//刷新
    public static final int TYPE_PLAY_VOICE = 70008; //语音播放结束
    public static final int TYPE_REFRESH_ASK_ALL = 70009; //刷新数据
    public static final int TYPE_COLUMN_UPDATE_COMMENT = 71004;//刷新专栏评论数
    public static final int TYPE_COLUMN_UPDATE_LIKE = 71005;//点赞刷新动画
    public static final int TYPE_COLUMN_UPDATE_LIKE_CANCEL = 71007;//取消点赞重载动画
    public static final int TYPE_COLUMN_UPDATE_SANG = 71006; //点赞刷新数
    public static final int TYPE_COLUMN_UPDATE_SEEANSWER = 71008; // 专栏查看答案时刷新
    public static final int TYPE_UNION_ARTICLE_ADDED = 90002;//添加推荐
    public static final int TYPE_FINISH = 88002;//finish
    public static final int TYPE_INTENT_COLUMN = 60001;//专栏跳转
    public static final int TYPE_RELOAD_COLUMN = 60002;//专栏刷新
    public static final int TYPE_DEL_TOPIC_REFRESH = 81009;//删除问题
    /**
     * No note is given; only its value separates it from the other 88000-range codes.
     */
    public static final int TYPE_REFRESH_VISIBLE = 88010;
    public static final int TYPE_ATTENTION_USER = 88008;//添加了关注重新获取
    public static final int TYPE_JOIN_CIRCLE = 88009;//加入圈子
    public static final int TYPE_REFRESH_COLUMN = 90001; //专栏
    /**
     * Public as well as exposed through getWhat and setWhat, so receivers may read either way.
     */
    public int what;
    /**
     * Stays false unless a constructor taking status is used.
     */
    public boolean status;
    /**
     * Stays null unless one of the constructors taking a String is used.
     */
    public String value;
    /**
     * Only the MutualModel constructor sets this; every other constructor leaves it null.
     */
    public MutualModel model;

    /**
     * Fields this constructor does not set keep Java defaults: status false, value and model null.
     */
    public QaEvent(int what) {
        this.what = what;
    }

    public QaEvent(int what, String value) {
        this.what = what;
        this.value = value;
    }

    public QaEvent(int what, MutualModel model) {
        this.what = what;
        this.model = model;
    }

    public QaEvent(int what, boolean status) {
        this.what = what;
        this.status = status;
    }

    /**
     * No constructor sets model together with status or value; use setModel for that.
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

    public MutualModel getModel() {
        return model;
    }

    public void setModel(MutualModel model) {
        this.model = model;
    }
}
