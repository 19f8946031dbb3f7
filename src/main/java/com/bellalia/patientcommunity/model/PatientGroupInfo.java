/*
 * Data for one patient group, with all-public fields and no logic. It nests int-constant classes
 * whose values line up with the codes noted on type, neededReport, reportStatus, hasJoin and
 * isUnionManage. The groups differ: ReportStatus has three values, while the others have two.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class PatientGroupInfo extends BaseModel {
    public String id;
    public String imGroupId;
    public String creatorId;
    public String founder;
    public String founderName;
    public String name;
    public int memberCount;      //圈成员数量
    public String image;        //圈头像
    public String introduction;     //圈简介
    public String columnId;     //圈类型id
    public String columnName;
    public int type;           //圈类型 公益社区  '0' OR 联盟接口 '1'  ，
    public int isUnionManage;   //是否是联盟管理
    public String relateDoctor; //关联医生
    public long createTime;

    public int neededReport;    //是否需要上报资料审核  '0' 否  '1' 是
    public int reportStatus;    //上报资料 '0' 待审核  '1'  审核通过  '2'  需要上报资料
    public int hasJoin;             //是否加入该圈

    /**
     * List of MsgInfo entries. It stays null when no messages were provided, so iterating it needs
     * a null check.
     */
    public List<MsgInfo> msgList;

    public List<String> doctorImages;     //联盟头像（医生头像）
    public int day;      //联盟到期时间

    public static class GroupType {
        /** 公益社区  */
        public static final int COMMUNITY = 0;
        /** 联盟接口   */
        public static final int UNION = 1;
    }

    public static class HasNeedReport{
        /** 不需要 */
        public static final int NO = 0;
        /** 需要 */
        public static final int YES = 1;
    }

    /**
     * Uses the same numbers as JoinGroupVo's AUDITING, SUCCESS and UN_REPORT constants (0, 1, 2),
     * though the two sets are declared separately.
     */
    public static class ReportStatus {
        /** 待审核 */
        public static final int AUDITING = 0;
        /** 审核通过 */
        public static final int PASS = 1;
        /** 需要上报资料 */
        public static final int UN_REPORT = 2;
    }

    /** 是否已入组 */
    public static class JoinStatus {
        public static final int NO = 0;
        public static final int YES = 1;
    }

    /** 是否是联盟管理 */
    public static class UnionManageStatus {
        public static final int NO = 0;
        public static final int YES = 1;
    }
}
