/*
 * Holds a button's enabled flag and title, a join record id, a full DoctorUnionInfo and the member
 * list, all as public fields.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class InvitationInfo extends BaseModel {

    public boolean btnEnabled;
    public String btnTitle;
    public String joinRecordId;
    public DoctorUnionInfo union;
    public List<RoleDoctorInfo> members;

    /**
     * Codes 1 to 5 equal those in DoctorUnionInfo.AuditStatus. OVERDUE (6) exists only here, so
     * code that maps through AuditStatus has no name for it.
     */
    public static class InvitationStatus {

        /**
         * 被邀请
         */
        public static final int INVITATION = 1;
        /**
         * 待审核
         */
        public static final int AUDITING = 2;
        /**
         * 同意
         */
        public static final int AGREE = 3;
        /**
         * 拒绝
         */
        public static final int REFUSE = 4;
        /**
         * 不同意
         */
        public static final int INVITATION_REFUSE = 5;
        /**
         * 邀请超期
         */
        public static final int OVERDUE = 6;
    }
}
