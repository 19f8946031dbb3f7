/*
 * Holds an int result code and a message, both unchecked.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class JoinGroupInfo extends BaseModel {
    public int resultCode;
    public String resultMsg;

    /**
     * AUDITING is 0, the same as an unset int. A value that was never filled therefore cannot be
     * told apart from this state when compared against these codes.
     */
    public static class JoinStatus {
        /**
         * 审核中
         */
        public static final int AUDITING = 0;
        /**
         * 成功
         */
        public static final int SUCCESS = 1;
        /**
         * 未预约
         */
        public static final int UN_REPORT = 2;
    }
}
