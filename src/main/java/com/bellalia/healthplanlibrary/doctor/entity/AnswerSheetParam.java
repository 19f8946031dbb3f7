/*
 * Holds the data for submitting one answer: the answer values, their option sequence numbers and
 * the question id, plus the care item and group scale ids.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.List;

public class AnswerSheetParam {

    /**
     * answer : {"answer":["0"],"answerSeqList":[],"questionId":"5aa664ee69aae84e356861ea"}
     * careItemId :
     * groupLifeScaleId :
     */

    public AnswerBean answer;
    public String careItemId;
    public String groupLifeScaleId;

    public static class AnswerBean {
        /**
         * answer : ["0"]
         * answerSeqList : []
         * questionId : 5aa664ee69aae84e356861ea
         */

        public List<String> answer;
        /**
         * As in the sample, the list may be empty while answer holds values.
         */
        public List<Integer> answerSeqList;
        public String questionId;
    }
}
