/*
 * Reports an int status, a success count, a union id and the doctors concerned, all as public
 * fields with no checks.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class InvitationMemberForGroupInfo extends BaseModel {
    /**
     * Left at 0 when unset, which matches no AddStatus code because those run from 1 to 7.
     */
    public int status;
    public int joinSucCount;
    public String unionId;
    public List<CircleDoctorInfo> doctorList;

    /**
     * Plain int constants; status is not typed to them, so any int can still be stored.
     */
    public static class AddStatus {
        /**
         * 1-邀请中
         */
        public static final int INVITING = 1;

        /**
         * 2-全部待审
         */
        public static final int ALL_APPLY = 2;

        /**
         * 3-全部邀请
         */
        public static final int ALL_INVITATION = 3;

        /**
         * 4-部分在群
         */
        public static final int PART_IN = 4;

        /**
         * 5-全部在群
         */
        public static final int ALL_IN = 5;

        /**
         * 6-无权限
         */
        public static final int PERMISSION = 6;

        /**
         * 7-其他
         */
        public static final int OTHER = 7;
    }
}
