/*
 * Models unread red-dot counts at two levels. The business list holds global counts, with one
 * BusinessBean per businessType code and its times value. The labels list nests counts per label:
 * each LabelBean has a labelType and labelIds, and each LabelIdsBean pairs a labelId with its own
 * BusinessBean list, so the same count type serves both levels.
 */
package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * @描述 红点信息
 */

public class UnReadInfo extends BaseModel {


    /**
     * business : [{"businessType":"HZYSSQ","times":1},{"businessType":"HZYXB","times":1},{"businessType":"HZYXBQF","times":1},{"businessType":"CALL","times":1},{"businessType":"AIHEALTH","times":1},{"businessType":"YQQF","times":1}]
     * labels : [{"labelIds":[{"business":[{"businessType":"PHSQF","times":1},{"businessType":"HFGH","times":0},{"businessType":"PHTGGD","times":4},{"businessType":"PHSQ","times":0}],"labelId":"SABCFFSJDE"}],"labelType":"disease"}]
     */

    public List<BusinessBean> business;
    public List<LabelBean> labels;

    public static class BusinessBean {
        /**
         * businessType : HZYSSQ
         * times : 1
         */

        public String businessType;
        /**
         * This is a boxed Integer, so a count can be null and must be checked before unboxing, for
         * example before testing times > 0.
         */
        public Integer times;
    }

    public static class LabelBean {
        /**
         * labelIds : [{"business":[{"businessType":"PHSQF","times":1},{"businessType":"HFGH","times":0},{"businessType":"PHTGGD","times":4},{"businessType":"PHSQ","times":0}],"labelId":"SABCFFSJDE"}]
         * labelType : disease
         */

        public String labelType;
        public List<LabelIdsBean> labelIds;

        public static class LabelIdsBean {
            /**
             * business : [{"businessType":"PHSQF","times":1},{"businessType":"HFGH","times":0},{"businessType":"PHTGGD","times":4},{"businessType":"PHSQ","times":0}]
             * labelId : SABCFFSJDE
             */

            public String labelId;
            public List<BusinessBean> business;

        }
    }
}
