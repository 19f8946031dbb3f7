/*
 * Holds an illness-tracking question: options, each with optional follow-up questions, picture
 * urls, plan ids and a repeat schedule. setFrequency fills or replaces only the frequency part of
 * repeatAsk, and hasAppendQuestion scans the options for follow-ups.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import com.bellalia.common.utils.MiscUitl;

import java.io.Serializable;
import java.util.List;

public class IllnessTrackQuestionBean {

    /**
     * type : 4
     * name : 呼吸
     * options : [{"name":"没气短","level":0,"seq":1},{"name":"轻微气短，稍功引起","level":0,"seq":2},{"name":"轻微气短，静止时引起","level":0,"seq":3},{"name":"极度气短，静止时引起","level":0,"seq":4}]
     * picUrls : ["http://www.baidu.com/1.jpg","http://www.baidu.com/2.jpg"]
     */
    public String questionId;
    public String careItemId; //单个护理计划的唯一标识
    /**
     * Kept apart from careItemId.
     */
    public String sourceCareItemId;
    public int type;
    public String name;
    public List<OptionsBean> options;
    public List<String> picUrls;

    /**
     * askCount, askSeq and seq are ints that default to 0.
     */
    public int askCount;

    public int askSeq;

    public int seq;

    public String carePlanId;

    /**
     * Null until set or filled in; setFrequency creates it when missing.
     */
    public RepeatAskBean repeatAsk;

    public String sourceId;

    public static class OptionsBean {
        /**
         * Follow-up questions attached to this option.
         */
        public List<AppendQuestionsBean> appendQuestions;

        /**
         * name : 没气短
         * level : 0
         * seq : 1
         * picUrls : http://www.baidu.com/1.jpg
         * tips : 测量方法
         */

        public String name;
        public int level;
        public int seq;
        public String tips;
        public List<String> picUrls;
        /**
         * An int that defaults to 0.
         */
        public int itemViewType;

        public static class AppendQuestionsBean {
            public String questionId;

            /**
             * type : 1
             * name : 你的腿多粗？
             * seq : 1
             * picUrls : http://www.baidu.com/1.jpg
             * options : [{"name":"<5cm","level":0,"seq":1},{"name":">10cm","level":0,"seq":2}]
             */

            public int type;
            public String name;
            public int seq;
            public List<String> picUrls;
            public List<AppendOptionsBean> options;

            /**
             * Follow-up options carry a name, seq and pictures, but no level.
             */
            public static class AppendOptionsBean {
                public String name;
                public int seq;
                public List<String> picUrls;

            }
        }

    }

    public static class RepeatAskBean {
        /**
         * repeatFrequency : {"durationNum":30,"periodNum":1,"periodUnit":"day"}
         * endCondition : {"level":0,"continueDays":3}
         */

        public RepeatFrequencyBean repeatFrequency;
        public EndConditionBean endCondition;

        /**
         * Serializable, so it can go in a Bundle; fields are Integer and may stay null.
         */
        public static class RepeatFrequencyBean implements Serializable {
            /**
             * durationNum : 30
             * periodNum : 1
             * periodUnit : day
             */

            public Integer durationNum;
            public Integer periodNum;
            public String periodUnit;
            public String durationUnit;

        }

        /**
         * The sample shows level 0 with continueDays 3.
         */
        public static class EndConditionBean {
            /**
             * level : 0
             * continueDays : 3
             */

            public int level;
            public int continueDays;
        }
    }

    /**
     * An existing holder is kept, so its endCondition survives; only the frequency is replaced.
     */
    public void setFrequency(RepeatAskBean.RepeatFrequencyBean frequencyBean) {
        if (repeatAsk != null) {
            repeatAsk.repeatFrequency = frequencyBean;
        } else {
            repeatAsk = new RepeatAskBean();
            repeatAsk.repeatFrequency = frequencyBean;
        }
    }

    /**
     * Returns true at the first option with a non-empty appendQuestions list. For options [A
     * without follow-ups, B with one], it returns true at i = 1. It returns false when
     * MiscUitl.isEmpty reports options empty or no option has follow-ups.
     */
    public boolean hasAppendQuestion() {
        if (!MiscUitl.isEmpty(options)) {
            for (int i = 0; i < options.size(); i++) {
                if (!MiscUitl.isEmpty(options.get(i).appendQuestions)) {
                    return true;
                }
            }
        }
        return false;
    }
}
