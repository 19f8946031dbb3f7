/*
 * String keys for passing values between screens (EXTRA_*) and for stored preferences (SP_*), plus
 * nested classes that group int or String codes. Each nested class is its own namespace, so the
 * same number can mean different things in different groups. For example, EDITOR is 3 in
 * CreatePatientGroupType but 2 in OperationType. A value should only be compared against constants
 * from the group it came from.
 */
package com.bellalia.doctorunion.common;

public class ExtrasConstants {
    /**
     * 这个常量sp才有
     */
    public static final String SP_UNION_FILE_P = "sp_union_p";
    /**
     * The SP_ values have no extra_ prefix, so they cannot clash with the EXTRA_ keys below.
     */
    public static final String SP_UNION_ID = "_union_id";

    /**
     * Whoever puts an extra and whoever reads it back must use the same constant, since the match
     * is on the literal string.
     */
    public static final String EXTRA_DOCTOR_ID = "extra_doctor_id";
    public static final String EXTRA_UNION_ID = "extra_union_id";
    //这个代表集团名字
    public static final String EXTRA_UNION_NAME = "extra_union_name";
    /**
     * These generic keys are not tied to any one screen, so one screen may reuse a key for
     * different value types; the reader must ask for the type the writer stored.
     */
    public static final String EXTRA_INT = "extra_int";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_STRING = "extra_string";
    public static final String EXTRA_BOOLEAN = "extra_boolean";
    public static final String EXTRA_ID = "extra_id";

    public final static String EXTRA_COUNT = "extra_count";

    /*** 邀请好友小红点 */
    public final static String KEY_INVITED_FRIEND_RED_POINT = "key_invited_friend_red_point";

    /**
     * Values run 1 to 3, with no 0 entry.
     */
    public static class JumpAcceptInvitationActivityType {
        public final static int INVITATION = 1;
        public final static int APPLY = 2;
        public final static int SHARE = 3;
    }

    /**
     * Unlike most groups here, this one starts at 0 and runs through 3.
     */
    public static class ExpandableLevelType {
        public final static int LEVEL_ZERO = 0;
        public final static int LEVEL_FIRST = 1;
        public final static int LEVEL_SECOND = 2;
        public final static int LEVEL_THIRD = 3;
    }

    /**
     * EDITOR here (3) is not the same number as OperationType.EDITOR (2), so the two are not
     * interchangeable.
     */
    public static class CreatePatientGroupType {
        public static final int PLATFORM_CREATE = 1;//集团使用（平台创建）
        public static final int UNION_CREATE = 2;//医生此端（集团创建）
        public static final int EDITOR = 3; //修改患者群
    }

    public static class SelectImageType {
        public static final int NONE = 0;//普通
        public static final int SHOW_SET = 1;//设置背景
    }

    public static class InvitationAdapterType {
        public static final int ONLY_ITEM = 1;//只有item
        public static final int CIRCLE = 2;// 圈子
        public static final int FRIENDS = 3;// 好友
    }

    public static class UploadPicType {
        public static final int HEAD_IMG = 1;//上传圈子头像
        public static final int COVER_IMG = 2;//上传圈子封面
    }

    public static class NoticeDetailType {
        public static final int DEFAULT = 0;//默认
        public static final int IS_ALL = 1;//是所有公告详情
        public static final int HIDDEN = 2;//不显示立即处理
    }

    public static class UnionListFragmentModel {
        public final static int SHOW_ALL = 1; //展示所有（精品圈子）
        public final static int MANAGER_AND_JOIN = 2; //我管理的 和 我加入的
    }

    public static class EditForNumType {
        public static final int EDIT_NOTICE = 1;//编辑
        public static final int ADD_NOTICE = 2;////新增公告
        public static final int EDIT_NEED_KNOW = 3;//入圈须知
        public static final int EDIT_INTRODUCE = 4;
        public static final int EDIT_PATIENT_GROUP_INTRODUCE = 5; //患者群介绍
    }

    public static class OperationType {
        public static final int ADD = 1;//新增
        public static final int EDITOR = 2;////编辑
        public static final int DELETE = 3;//删除
    }

    public static class MemberType {
        public static final int UNION = 1;//集团成员
        public static final int DOCTOR = 2;//患者群成员
    }

    /**
     * Codes 0 to 5 are contiguous, but DO_NOT_JOIN jumps to 101, so code that switches on this
     * group must list each value rather than treat it as a range.
     */
    public static class CanJoinUnionStatus {
        public final static int CAN_APPLY = 0;  //可以申请
        public final static int NO_PASS = 1;  //验证没有通过
        public final static int IS_MEMBER = 2;   //已经是成员
        public final static int AUDITING = 3;   //正在审核中
        public final static int NOT_IN_CIRCLE = 4;  //不在集团圈内
        public final static int ONLY_INVITATION = 5;  //仅支持邀请入群
        public final static int DO_NOT_JOIN = 101;   // 不允许加入
    }

    /**
     * String codes, unlike the int groups around them, so compare them with equals rather than ==.
     */
    public static class AttentionStatus {
        public final static String FOLLOW = "follow";  //关注
        public final static String CANCEL = "cancel";  //取消
    }

    public static class GetInCircleStatus {
        public final static int JOIN = 1;
        public final static int AUDIT = 2;
        public final static int NO_JOIN = 3;
    }

    /**
     * Steps are numbered from 1, so a zero-based index needs +1 before it is compared with these.
     */
    public static class CreateStep {
        public final static int first = 1;
        public final static int second = 2;
        public final static int third = 3;
        public final static int fourth = 4;
    }

    public static class JumpPatientHomeType {
        public final static int DOCTOR = 1;
        public final static int UNION = 2;
        public final static int DOCTOR_HELP = 3;    //代我续费
    }

    /**
     * The values skip from 3 to 9, so this is not a dense range.
     */
    public static class DoctorServiceType {
        public final static int HEALTH_CARE = 1;
        public final static int HEALTH_CARE_FOR_UNION = 2;
        public final static int CONSULTING_FOR_UNION = 3;
        public final static int DRUG_SERVICE_FOR_UNION = 9;
    }

    public static class ApplyAddActivityType {
        public final static int APPLY = 1;
        public final static int INVITATION = 2;
    }

    public static class UnionMemberOperationType {
        public final static int EDITOR_ADMIN = 1;   //管理员
        public final static int EDITOR_SPECIALIST = 2;  //专家
        public final static int EDITOR_COMMEND = 3;   //大牛推荐
        public final static int EDITOR_MEMBER = 4;   //我的会员
        public final static int ADD_ADMIN = 5;   //添加管理员
    }

    /**
     * NO_SEARCH_HAVE_TXT (3) is declared after 4 and 5, but all six values from 0 to 5 are
     * distinct.
     */
    public static class UnionMemberManageAdapterHeaderType {
        public final static int CIRCLE_MASTER_SEE_MEMBER = 0;   //有搜索和添加管理员按钮和无搜索框有邀请入圈的圈主的成员列表头布局
        public final static int ADMIN_SEE_MEMBER = 1;  //有搜索和添加管理员按钮的管理员们的成员列表头布局
        public final static int NORMAL_SEE_MEMBER = 2;  //无任何按钮的圈友们的成员列表头布局
        public final static int NO_SEARCH = 4;  //无搜索框
        public final static int SET_ADMIN = 5;   //添加管理员 的界面
        public final static int NO_SEARCH_HAVE_TXT = 3;  //无搜索框
    }

    public static class EditIntroduceActivityType {
        public final static int INTRODUCE = 1;
        public final static int MEMBERSHIP_SERVICE_DES = 2;
    }

    /**
     * PATIENT_GROUP_NAME and PATIENT_GROUP_EDIT_NAME share the same note but are 5 and 6, so a
     * switch can still tell them apart.
     */
    public static class EditNameActivityType {
        public final static int NAME = 1;
        public final static int MONTH_FEE = 2;
        public final static int YEAR_FEE = 3;
        public final static int EXPERIENCE_FEE = 4;
        public final static int PATIENT_GROUP_NAME = 5; //修改患者群名字
        public static final int PATIENT_GROUP_EDIT_NAME = 6; //修改患者群名字
    }
}
