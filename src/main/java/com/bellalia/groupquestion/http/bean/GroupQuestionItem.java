/*
 * One group question as serializable fields: its id, author id and details, title, text, pictures,
 * owning group, timestamps, status, type, a collected flag and the list of its answers.
 */
package com.bellalia.groupquestion.http.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupQuestionItem implements Serializable{
    private static final long serialVersionUID = 4741494263697123613L;
    public String id;
    public String userId;
    public QuestionUserInfo userVO;
    public String title;
    public String content;
    public String[] pics;
    public String groupId;
    public String groupName;//群组名称
    public long createTime;
    public long updateTime;
    public int status;// 状态
    public ArrayList<AnswerQuestionInfo> answerQuestions;

    //问题的类型
    public String questionType;

    //是否被收藏 true 表示收藏
    public boolean hasCollection;
}
