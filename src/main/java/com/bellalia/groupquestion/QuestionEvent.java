/*
 * Carries one action string; the four constants supply the values for asking, answering, editing
 * and deleting a question.
 */
package com.bellalia.groupquestion;

public class QuestionEvent {
    public static final String ASK_QUESTION = "ask_question";
    public static final String ANSWER_QUESTION = "answer_question";
    public static final String EDIT_QUESTION = "edit_question";
    public static final String DELETE_QUESTION = "delete_question";

    public String action;

    public QuestionEvent(String action) {
        this.action = action;
    }
}
