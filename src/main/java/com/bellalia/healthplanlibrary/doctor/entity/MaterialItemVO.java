/*
 * Holds a material item: example images, a note, its care item id and times, and the processing
 * result.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.List;

public class MaterialItemVO {

    public List<String> imageExamples;
    public String noteRemark;
    public String careItemId;
    public String id;
    public String title;
    public long createTime;
    public long updateTime;
    /**
     * The result of processing this item.
     */
    public MaterialProcessResult processResult;

    /**
     * The sample shows userType 1 and long millisecond-size time values.
     */
    public static class MaterialProcessResult {
        /**
         * userType : 1
         * createTime : 1586851992509
         * recordTime : 1586788200000
         * remark : 123
         */

        public int userType;
        public String userId;
        public long createTime;
        public String patientId;
        public long recordTime;
        public String remark;
        /**
         * Image references attached to the result.
         */
        public List<String> imageList;
    }
}
