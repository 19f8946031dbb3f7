/*
 * Holds the data for adding a life scale to a plan: the scale id, a repeat frequency, a send time,
 * and the plan ids with a date sequence. All fields are public and filled by callers. The nested
 * frequency type is Serializable, so it can travel in a Bundle or Intent.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.io.Serializable;

public class AddLifeScaleBody {

    /**
     * lifeScaleItem : {"lifeScaleId":"5de951f5b0c51d0008ba41b0"}
     * repeatFrequency : {"durationNum":7,"periodNum":1,"periodUnit":"day"}
     * sendTime : 2019-12-09 21:19
     */

    public LifeScaleItemBean lifeScaleItem;
    public RepeatFrequencyBean repeatFrequency;
    public String sendTime;
    /**
     * carePlanId and schedulePlanId tie the item to a plan; dateSeq is an int that defaults to 0.
     */
    public String carePlanId;
    public String schedulePlanId;
    public int dateSeq;

    public static class LifeScaleItemBean {
        /**
         * lifeScaleId : 5de951f5b0c51d0008ba41b0
         */

        public String lifeScaleId;
    }

    public static class RepeatFrequencyBean implements Serializable{
        /**
         * durationNum : 7
         * periodNum : 1
         * periodUnit : day
         */

        public Integer durationNum;
        /**
         * durationUnit does not appear in the sample above.
         */
        public String durationUnit;
        public Integer periodNum;
        public String periodUnit;

        public RepeatFrequencyBean() {}

        /**
         * The fields are Integer, so they can stay null when not given.
         */
        public RepeatFrequencyBean(Integer durationNum, String durationUnit, Integer periodNum, String periodUnit) {
            this.durationNum = durationNum;
            this.durationUnit = durationUnit;
            this.periodNum = periodNum;
            this.periodUnit = periodUnit;
        }

        /**
         * Leaves durationNum and durationUnit null, e.g. (1, "day") sets only periodNum 1 and
         * periodUnit "day".
         */
        public RepeatFrequencyBean(int periodNum, String periodUnit) {
            this.periodNum = periodNum;
            this.periodUnit = periodUnit;
        }
    }
}
