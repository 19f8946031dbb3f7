/*
 * Holds one custom question of a group life scale: type, data type, options, logic links to other
 * questions, picture urls and score ranges.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.healthplanlibrary.patient.questionnaire.entity.Question;

import java.util.List;

public class GroupLifeScaleQuestionVO {

    public CustomQuestionBean customQuestion;

    public static class CustomQuestionBean {
        public String groupLifeScaleId;
        public String id;
        public int type;
        public String name;
        public String dataType;
        public int seq;
        public boolean isMutex;
        /**
         * Reuses the patient questionnaire's option type.
         */
        public List<Question.OptionsBean> options;
        /**
         * Each link names a question by seq and the option seqs on it.
         */
        public List<LogicRelatesBean> logicRelates;
        /**
         * 数据类型（type）= 6（人体部位） 部位数据详见以下的分数区间，水平评分量表不需要
         */
        public List<String> picUrls;
        /**
         * Score ranges; the sample shows optionLower 0, optionCeiling 1, rate 0.
         */
        public List<RatesBean> rates;

        public static class RatesBean {
            /**
             * optionCeiling : 1
             * optionLower : 0
             * rate : 0
             */
            public int optionCeiling;
            public int optionLower;
            public int rate;
        }

        public static class LogicRelatesBean {
            public int questionSeq;
            public List<Integer> optionSeq;
            public String questionTitle;
            /**
             * Also present on the question itself.
             */
            public boolean isMutex;
        }
    }
}
