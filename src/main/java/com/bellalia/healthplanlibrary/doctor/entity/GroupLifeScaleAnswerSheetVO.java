/*
 * Holds one answer sheet for a group life scale: ids, who answered, total score, answers grouped
 * by scale, and messages.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.healthplanlibrary.doctor.http.bean.GetMessageData;

import java.util.List;

public class GroupLifeScaleAnswerSheetVO {


    public String answerSheetId;
    public String careItemId;
    public String patientId;
    public String orderId;
    public String userId;
    /**
     * 使用类型：1:doctor，2:patient，3:other
     */
    public int userType;
    public long createTime;
    /**
     * 量表总分
     */
    public int totalScore;

    /**
     * One entry per group life scale, each holding its answers.
     */
    public List<CareItemAnswersBean> careItemAnswers;
    /**
     * Reuses GetMessageData for messages tied to the sheet.
     */
    public List<GetMessageData> messages;

    public static class CareItemAnswersBean {
        public String groupLifeScaleId;
        public String msg;
        public List<AnswersBean> answers;

        /**
         * One answered question. The picture lists and the free-text answerStrs sit beside the
         * chosen options.
         */
        public static class AnswersBean {
            /**
             * 题目选择的答案定位
             */
            public List<Integer> answerSeqs;
            /**
             * 题目选择的答案选项
             */
            public List<String> answers;
            /**
             * 其他答案内容
             */
            public List<String> answerStrs;
            public List<String> answerPicUrls;
            public List<String> questionPicUrls;
            public String questionId;
            public String questionName;
            /**
             * The question data type, kept as a string.
             */
            public String questionDataType;

            public String msg;
            /**
             * itemViewType, seq and questionType are ints that default to 0.
             */
            public int itemViewType;
            public int seq;
            public int questionType;
            public long createTime;
        }
    }
}
