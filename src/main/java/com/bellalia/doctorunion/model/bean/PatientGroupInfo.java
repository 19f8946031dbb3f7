/*
 * Holds a patient group: its identity, column, creator, image, intro, doctor images, member count,
 * IM group id, recent messages and day. It also holds int flags for group type, report need,
 * report status, join state and union manager state. The nested classes name each flag's codes, so
 * code should compare a flag with its constant rather than with a bare number.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class PatientGroupInfo extends BaseModel {
    public String id;
    public String columnId;
    public String columnName;
    public String name;
    public String creatorId;
    public String founder;
    public long createTime;
    public String image;
    public String introduction;
    public int type;//分组类型。为0时为社群， 为1时为联盟分组
    public List<String> doctorImages;
    public String relateDoctor;
    public int memberCount;
    public String imGroupId;
    /**
     * Takes UnionManageStatus codes, 0 or 1.
     */
    public int isUnionManage;
    public String founderName;
    public List<MsgInfo> msgList;
    public int day;
    //是否需要上报,为0时不需要上报，为1时需要上报
    public int neededReport;
    //上报状态。0待审核、1通过、2未上报
    public int reportStatus;
    /**
     * Takes JoinStatus codes: 0 when not joined, 1 when joined.
     */
    public int hasJoin;

    public static class HasNeedReport {
        //不需要上报
        public static final int NO = 0;
        //需要上报
        public static final int YES = 1;
    }

    public static class GroupType {
        //表示社群
        public static final int COMMUNITY = 0;
        //表示联盟分组
        public static final int UNION = 1;
    }

    public static class ReportStatus {
        public static final int AUDITING = 0;
        public static final int PASS = 1;
        /**
         * Here 2 means not reported, unlike ReportPatientInfo.ReportStatus, where 2 means refused.
         */
        public static final int UN_REPORT = 2;
    }

    public static class JoinStatus {
        public static final int NO = 0;
        public static final int YES = 1;
    }

    public static class UnionManageStatus {
        //非联盟下的管理员
        public static final int NO = 0;
        //联盟下的管理员
        public static final int YES = 1;
    }
}
