/*
 * One answer to a question as plain serializable fields: text, author id and details, timestamps,
 * pictures.
 */
package com.bellalia.groupquestion.http.bean;

import java.io.Serializable;

public class AnswerQuestionInfo implements Serializable{
	private static final long serialVersionUID = 3469033118052121380L;
	public String content;
	public String userId;
	public QuestionUserInfo userVO;
	public long createTime;
	public long updateTime;
	public String[] pics;
}
