/*
 * Reply data for posting an answer; AnswerQuestionActivity toasts a positive heatingValue.
 */
package com.bellalia.groupquestion.http.bean;

import java.io.Serializable;

public class AnswerQuestionResult implements Serializable {
    private static final long serialVersionUID = 4636044541586941923L;
    public long heatingValue;
}
