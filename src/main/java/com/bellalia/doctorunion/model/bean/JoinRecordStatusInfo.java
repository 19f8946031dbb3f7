/*
 * Links a join id and a doctor to an int examine status.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class JoinRecordStatusInfo extends BaseModel {
    public String joinId;
    public CircleDoctorInfo doctor;
    public int examineStatus;

    /**
     * The values 2, 3 and 4 equal AUDITING, AGREE and REFUSE in DoctorUnionInfo.AuditStatus. Codes
     * 1 and 5 from that set have no name here.
     */
    public static class ApplyStatus {
        /**
         * 当前审核状态（2-待审核, 3-同意；4-拒绝）
         */
        public static final int APPLY = 2;
        public static final int AGREE = 3;
        public static final int REFUSE = 4;
    }

}
