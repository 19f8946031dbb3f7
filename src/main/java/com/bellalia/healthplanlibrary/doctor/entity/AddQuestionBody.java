/*
 * Holds the data for adding a question to a plan: the question with its options, a send time, the
 * roles that get the to-do, and the plan ids with a date sequence. The repeat schedule reuses
 * IllnessTrackQuestionBean's frequency type, so one frequency object can feed both.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.ArrayList;
import java.util.List;

public class AddQuestionBody {

    /**
     * question : {"type":1,"name":"请问您今天测量体温了么？","options":[{"name":"是","level":0,"seq":1},{"name":"否","level":0,"seq":2}]}
     * sendTime : 2019-11-28T07:51:10.551Z
     * todoRoles : ["doctor","patient","assistant"]
     */

    public QuestionBean question;
    public String sendTime;
    /**
     * Declared as ArrayList rather than List.
     */
    public ArrayList<String> todoRoles;
    public String carePlanId;
    public String schedulePlanId;
    public int dateSeq;

    public static class QuestionBean {
        /**
         * type : 1
         * name : 请问您今天测量体温了么？
         * options : [{"name":"是","level":0,"seq":1},{"name":"否","level":0,"seq":2}]
         */

        public int type;
        public String name;
        public List<OptionsBean> options;
        /**
         * Stays null until setFrequency is called.
         */
        public RepeatAskBean repeatAsk;

        /**
         * Always replaces repeatAsk with a new holder, dropping any earlier one.
         * IllnessTrackQuestionBean.setFrequency instead reuses an existing holder.
         */
        public void setFrequency(IllnessTrackQuestionBean.RepeatAskBean.RepeatFrequencyBean frequencyBean) {
            repeatAsk = new RepeatAskBean();
            repeatAsk.repeatFrequency = frequencyBean;
        }

        public static class OptionsBean {
            /**
             * name : 是
             * level : 0
             * seq : 1
             */

            public String name;
            public int level;
            public int seq;
        }
        /**
         * Carries only a frequency, with no end condition.
         */
        public static class RepeatAskBean {
            public IllnessTrackQuestionBean.RepeatAskBean.RepeatFrequencyBean repeatFrequency;
        }
    }
}
