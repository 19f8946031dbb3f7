package com.bellalia.doctorunion.common;

import com.bellalia.common.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 工会相关接口
 */
public class UnionConstants {

	/**
	 * Paths here come in two forms: most have no leading slash, while others, such as
	 * JOIN_UNION_LIST, start with one. The strings are kept exactly as written, so the two forms
	 * differ only by that first character.
	 */
	public static final String EDIT_UNION_INFO = "doctor-union/union/manager/editData";// 编辑信息

	// 工会
	public static final String JOIN_UNION_LIST = "/doctor-union/unions/join";// 获取所在的工会列表
	/**
	 * Holds the same prefix and leaf style as JOIN_UNION_LIST, with a leading slash.
	 */
	public static final String JOIN_UNION_LIST_OPEN_HEALTH_CARE = "/doctor-union/unions/myUnionRelate";// 获取可以关联问问的工会列表
	public static final String JOIN_UNION_MYALL = "/doctor-union/unions/myAll";// 获取可以查看的工会列表
	/**
	 * Pairs with JOIN_UNION_MYALL, with the "unions" segment replaced by "guest".
	 */
	public static final String JOIN_UNION_MYALL_GUEST="/doctor-union/guest/myAll";
	/**
	 * Not final, so this is not a compile-time constant. Other classes read its value at runtime
	 * instead of inlining the literal, and any code can reassign it.
	 */
	public static String GET_ALL_UNION_LIST = "doctor-union/unions/joins";
	public static String GET_CREATE_UNION_LIST = "doctor-union/unions/myUnion";// 我创建的工会
    public static final String MANAGE_UNION_LIST = "doctor-union/unions/manager";// 获取我管理的工会列表
	public static final String MORE_UNION_LIST = "doctor-union/unions/search";// 搜索更多工会
	public static final String UNIONS_TOPFIVE = "doctor-union/unions/topfive";
	/**
	 * Holds the same string as PATIENT_UNION_INFO, which is a separate, non-final field.
	 */
	public static final String UNION_INFO = "doctor-union/unions";//工会主页
	public static final String UNION_MANAGE = "doctor-union/union/manager/basicData";
	public static final String UNION_PATIENT_INFO = "health/unions";
	public static final String UNION_COMMUNITY_LIST = "dap-community/postSearch/getByPlatform";//根据平台（工会）获取文章列表
	public static final String COMMUNITY_LIST = "faq/question/circle";
	/**
	 * Ends with a slash, so a value concatenated after it becomes the last path segment. For
	 * example, appending "7" gives "group-finance/base/groupFinance/7". The same holds for the
	 * next two paths.
	 */
	public static final String GET_UNION_ACCOUNTS_MONEY ="group-finance/base/groupFinance/";//获取工会账户余额
	public static final String GET_UNION_ACCOUNTS_LIST ="group-finance/base/groupFinanceDetailed/";//工会流水账目列表
	public static final String GET_UNION_ACCOUNTS_DETAIL ="group-finance/base/log/detail/";//工会流水账目详情
    public static final String GET_PACK_ALL_SERVICE = "pack/getAllPackSetting";// 获取所有服务

	// 工会成员
	public static final String UNION_MEMBER_LIST = "doctor-union/union/members";// 工会成员列表
	/**
	 * Pairs with UNION_MEMBER_LIST, with "guest/" inserted after the doctor-union prefix.
	 */
	public static final String UNION_MEMBER_LIST_GUEST = "doctor-union/guest/union/members";// 工会成员列表Guest
	public static final String UNION_MANAGER_LIST = "doctor-union/union/members/allManages";// 工会管理员列表
	/**
	 * Pairs with UNION_MANAGER_LIST, but drops the "members" segment as well as adding "guest", so
	 * the two paths cannot be derived from each other mechanically.
	 */
	public static final String UNION_MANAGER_LIST_GUEST = "doctor-union/guest/union/allManages";// 工会管理员列表Guest
	public static final String UNION_ROLE_MEMBER_LIST = "doctor-union/union/members/findmanage";// 工会筛选角色列表
	public static final String GET_UNION_LEADER_INFO = "doctor-union/union/members/founder";// 工会创建者信息
	public static final String UNION_GET_ALL_PATIENTS ="member-manage/unionPatientManager/getAllPatients";//工会患者-全部患者
	public static final String UNION_GET_FANS ="member-manage/unionPatientManager/getFans";//工会患者-粉丝患者
	public static final String UNION_GET_PAY_PATIENTS ="member-manage/unionPatientManager/getPayPatients";//工会患者-付费患者
	public static final String UNION_GET_AUTH_PATIENTS ="member-manage/unionPatientManager/getAuthPatients";//工会患者-授权患者
	public static final String UNION_GET_SERVICE_PATIENTS ="member-manage/unionPatientManager/getServicePatients";//工会患者-服务患者
	public static final String UNION_PATIENT_MANAGER_ALL_COUNT ="member-manage/unionPatientManager/allCount";//工会患者-总数
	public static final String SET_SERVICE_RATE_DATA = "pack/union/packBatSetting";//成员申请创建新建工会 设置服务
	public static final String OPERATION_MEMBER = "doctor-union/union/members/manage";// 成员操作（同意/拒绝/打分/禁言/踢成员/移交工会）
	public static final String DELETE_UNION_MEMBER = "doctor-union/union/members/delete";// 删除工会成员
	public static final String EXIT_UNION = "doctor-union/union/members/leave";// 主动退出工会
	public static final String APPLY_ADD_UNION = "doctor-union/union/members/applyJoin";// 个人主动申请加入工会
	public static final String CAN_JOIN_UNION = "doctor-union/union/members/canJoinUnion";// 是否能加入工会
	public static final String DISSOLVE_UNION = "doctor-union/unions/dissolve";// 解散此工会
	/**
	 * Ends with a slash, so the identifier of the dissolved union is appended as the final
	 * segment.
	 */
	public static final String GET_DISSOLVE_UNION_INFO = "doctor-union/unions/deletedUnionDetails/";// 已解散工会详情
	public static final String CHECK_DOCTOR_HAS_UNION = "doctor-union/union/members/isjoin";// 医生是否已加入工会
	/**
	 * This and GUEST_MEMBERSHIP_FEE_INFO share the same trailing "fee" leaf, but they place the
	 * guest segment differently.
	 */
	public static final String MEMBERSHIP_FEE_INFO = "doctor-union/union/fee";	//工会是否激请码
	public static final String GUEST_MEMBERSHIP_FEE_INFO = "doctor-union/guest/unions/fee";	//工会是否激请码
	// 加好友
	public static final String INVITATION_FRIENDS_LIST = "doctor-union/union/members/friends";// 可邀请的朋友列表
	public static final String INVITATION_FRIENDS = "doctor-union/union/members/invitationJoin";// 邀请朋友入群
	public static final String INVITATION_MORE_FRIENDS_ADD_UNION = "doctor-union/union/members/invitationBatJoin";// 邀请多个朋友入群
	/**
	 * A String.format template with one %s. For example, format with "42" gives
	 * "doctor-union/join-records/apply/42/confirm". If the argument is missing,
	 * MissingFormatArgumentException is thrown, and any extra arguments are ignored.
	 */
	public static final String AGREE_APPLY_FRIENDS = "doctor-union/join-records/apply/%s/confirm";// 同意申请入工会
	/**
	 * Holds exactly the same template as AGREE_APPLY_FRIENDS, but this field is not final.
	 */
	public static String APPLY_ADD_UNION_APPLY = "doctor-union/join-records/apply/%s/confirm";// 同意申请加入
	/**
	 * Unlike APPLY_ADD_UNION_APPLY, this template has no "apply/" segment, so the %s value follows
	 * "join-records/" directly.
	 */
	public static String APPLY_ADD_UNION_INVITATION = "doctor-union/join-records/%s/confirm";// 确认加入
	/**
	 * Holds the same string as GET_INVITATION_SHARE_INFO; the two fields can drift apart only
	 * through reassignment.
	 */
	public static String APPLY_ADD_UNION_SHARE = "doctor-union/join-records/apply/share/";//加入工会分享信息
	/**
	 * Is a prefix of several join-records paths and ends with a slash, so the appended value
	 * becomes the next segment.
	 */
	public static String GET_INVITATION_INFO = "doctor-union/join-records/";// 控制提示信息
	public static String GET_INVITATION_SHARE_INFO = "doctor-union/join-records/apply/share/";//工会分享信息
	public static final String REFUSE_APPLY_FRIENDS = "doctor-union/join-records/apply/%s/refuse";// 拒绝申请入工会
	/**
	 * The single %s fills the segment after "union/". The two templates below share this shape and
	 * differ only in their last segment.
	 */
	public static final String GET_APPLY_LIST = "doctor-union/join-records/apply/union/%s/pending-approval-list";// 待审批的申请列表
	public static final String GET_APPROVED_RECORD_LIST = "doctor-union/join-records/apply/union/%s/approved-list";// 已审批的记录列表
	public static final String GET_INVITATION_APPROVAL_COUNT = "doctor-union/join-records/apply/union/%s/pending-approval-count";// 待审批的申请个数
	public static final String EDIT_NEED_KNOW = "doctor-union/unions/editNotice";// 编辑入群须知
	/**
	 * Ends at "union/", so the appended value becomes the segment after "union".
	 */
	public static final String NEW_INVITATION_FRIENDS = "doctor-union/join-records/union/";// 加好友时根据申请列表展示，把友好的提示加入进去
	public static final String NEW_MEMBER_LIST = "doctor-union/joins/new/";// 新成员列表
	public static final String GET_NEW_MEMBER_COUNT = "doctor-union/joins/newCount";// 获取新成员个数
	public static final String CHECK_ADD_INFO = "doctor-union/joins/examine";// 同意成员加入新工会
	/**
	 * Starts with a slash, unlike most member-manage paths in this class.
	 */
	public static final String CHECK_AUTH = "/member-manage/unionAuthMember/audit";// 获取授权调用成员状态
	public static final String CHECK_AUTH_DISEASE = "/member-manage/diseaseLabelAuth/audit";//成员加入新工会(某病种)
	public static final String CHECK_DOCTOR_ADD_GROUP_STATUS = "doctor-union/joins/checkDoctorRecordStatus";// 检查医生加入记录状态
	public static final String GET_ALL_NEW_MEMBER_LIST = "doctor-union/joins/allJoinDoctorsList";// 获取全部新成员
	public static final String GET_NORMAL_UNION_ID = "doctor-union/union/members/getOftenUnionId";//获取信任工会，默认工会
	public static final String IS_UNION_MEMBER = "doctor-union/union/members/isUnionMember"; // 是否是工会成员

	public static final String PACK_SERVICE_BY_UNION_DOCTOR = "pack/getPack";	//根据工会医生获取服务包
	/**
	 * Ends with a slash, so an identifier is appended directly after "isAdmin/".
	 */
	public static final String IS_UNION_MASTER_OR_MANAGER = "doctor-union/union/members/isAdmin/";
	/**
	 * Matches EDIT_SERVICE_INFO except for the leading slash.
	 */
	public static final String PACK_SETTING = "/pack/union/packSetting";
	/**
	 * Has both a leading and a trailing slash; the appended value becomes the last segment.
	 */
	public static final String UNION_MEMBER_AREA = "/doctor-union/union/members/getAllArea/";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String UNION_QRCODE = "doctor-union/union/members/qrcode/follow";//邀请朋友
	public static final String GET_DOCTOR_BY_UNION_ID_AND_AREA_CODE = "doctor-union/union/members/getDoctorByUnionIdAndAreaCode";//获取医生已加入地区的工会

	// 工会动态
	public static final String ADD_NOTICE = "doctor-union/union/inform/addInform";// 新增工会动态
	public static final String DELETE_NOTICE = "doctor-union/union/inform/deleteInform";// 删除工会动态
	public static final String EDIT_NOTICE = "doctor-union/union/inform/updateInform";// 编辑工会动态
	/**
	 * Shares the member-manage/diseaseLabelAuth prefix with CHECK_AUTH_DISEASE, which carries a
	 * leading slash where this one has none.
	 */
	public static final String UNION_HAS_OPEN_REPORT = "member-manage/diseaseLabelAuth/unionHasOpenReport";//是否开通年度报告
	// 口令
	public static final String OPERATION_APPLY = "doctor-union/union/members/approvaljoin";// 审核口令

	// 专科工会
	public static final String GET_UNION_LIST_BY_PACK = "/pack/getUnionPacks";// 获取开通服务的工会列表
	/**
	 * Holds the same path as PACK_SETTING, written without the leading slash.
	 */
	public static final String EDIT_SERVICE_INFO = "pack/union/packSetting";// 编辑服务
	public static final String GET_OPEN_SERVICE_UNIONS = "pack/getOpenServiceUnions";//根据服务包或者服务类型获取开通相关服务的工会列表
	/**
	 * Pairs with GET_OPEN_SERVICE_UNIONS, with "guest/" inserted after "pack/".
	 */
	public static final String GET_OPEN_SERVICE_UNIONS_GUEST = "pack/guest/getOpenServiceUnions";
	public static final String GET_MY_OPEN_PACKS = "pack/getMyOpenPacks";//获取已开通的服务包（含费用）
	public static final String GET_SERVICE_LIST = "pack/union/getPacks";// 获取专业工会的服务列表
	/**
	 * Pairs with GET_SERVICE_LIST, with "guest/" inserted after "pack/"; GET_P_SERVICE_LIST_GUEST
	 * follows the same pattern.
	 */
	public static final String GET_SERVICE_LIST_GUEST = "pack/guest/union/getPacks";// 获取专业工会的服务列表
	/**
	 * This and GET_UNION_NAME_AND_ROLE share the leaf "getUnionNameAndRole" under different
	 * drug-order branches.
	 */
	public static String GET_HELPER_UNION_NAME_AND_ROLE ="/drug-order/assistant/prescription/getUnionNameAndRole";
    public static String GET_UNION_NAME_AND_ROLE ="/drug-order/scheme/getUnionNameAndRole";
    public static String DRUG_PRESCRIPTION_LIST="/drug-order/prescription/getListByDoctorId";//获取处方列表
	/**
	 * Differs from DRUG_PRESCRIPTION_LIST only by the extra "assistant" segment.
	 */
	public static String DRUG_PRESCRIPTION_LIST_ASSISTANT="/drug-order/assistant/prescription/getListByDoctorId";//获取处方列表
	public static final String GET_P_SERVICE_LIST = "pack/union/getPacksByPatientApp";// 获取专业工会的服务列表
	public static final String GET_P_SERVICE_LIST_GUEST = "pack/guest/union/getPacksByPatientApp";// 获取专业工会的服务列表
	public static final String GET_REMIND_LIST_BY_MYSELF_MANAGE = "medicalrecord/patient-inspection-reminds";// 获取提醒
	/**
	 * Is GET_REMIND_LIST_BY_MYSELF_MANAGE plus a trailing slash, so a value appended here becomes
	 * a sub-resource of that list path.
	 */
	public static final String SET_REMIND_BY_MYSELF_MANAGE = "medicalrecord/patient-inspection-reminds/";// 设置提醒
	/**
	 * This and GET_MYSELF_MANAGE_DETAIL end in "v2", so anything appended would come after the
	 * version segment.
	 */
	public static final String SET_MYSELF_MANAGE = "medicalrecord/patient-inspection-union-grants/v2";// 设置自我管理目标时获取信息
	public static final String GET_MYSELF_MANAGE_DETAIL = "medicalrecord/patient-inspection-union-grants/withGuide/v2";
	/**
	 * Ends with a slash after "union", so the appended value becomes the next segment.
	 */
	public static final String PATIENT_MYSELF_MANAGE_LIST = "medicalrecord/patient-inspection-union-grants/union/";
	public static final String GET_MY_BODY_MANAGE = "medicalrecord/patient-inspections/v2";

	// 服务包
	@Deprecated
	public static String GET_MY_UNION_PACKS = "pack/getMyUnionPacks";// 创建工会是的服务
	/**
	 * Not final; it keeps the leading slash, unlike the deprecated field above it.
	 */
	public static String GET_UNION_PACKS = "/pack/getPacks";// 创建工会是的服务
	/**
	 * Ends with a slash, so a value appended here becomes the final segment.
	 */
	public static final String GET_MY_SERVICE_PACKS = "service-package/servicePackage/getServicePackageList/";
	public static String ORDER_PACK_GET_ALL_PACKS="/pack/getAllOpenPacks";//开通图文后。查询工会成员开通的服务包
	/**
	 * Shares the "/pack" prefix with ORDER_PACK_GET_ALL_PACKS and HAD_OPEN_PACK; all three are
	 * reassignable.
	 */
	public static String OPEN_PACK_GRAPHIC = "/pack/open";//开通图文后，修改服务包
	public static String HAD_OPEN_PACK="/pack/hadOpenPack";//是否开通图文服务包
	public static String GET_UNION_SERVICE_INFO ="pack/union/getPacksByDoctor";//获取工会服务包
	/**
	 * Pairs with GET_UNION_SERVICE_INFO, with "guest/" inserted after "pack/".
	 */
	public static String GUEST_GET_UNION_SERVICE_INFO ="pack/guest/getPacksByDoctor";//获取工会服务包
	public static String GET_UNION_RECOMMEND_SYMPTOM_LIST = "doctor-union/union/disease/notRecommendInfoList";// 获取该工会未开通疾病报告组帖的列表
	public static String GET_CURRENT_RECOMMEND_SYMPTOM_LIST = "doctor-union/union/disease/recommendInfoList";// 获取该工会开通疾病报告组帖的列表
	public static String EDIT_RECOMMEND_SYMPTOM = "doctor-union/union/disease/recommendDiseaseInfo";// 编辑疾病报告组帖的列表
	/**
	 * A String.format template with one %s, in the segment between "union-friends/" and
	 * "search-all".
	 */
	public static String SEARCH_FRIENDS_LIST = "doctor-union/union-friends/%s/search-all";//搜索好友
	public static String ATTENTION_UNION_AND_DOCTOR = "member-manage/unionAttention/attentionUnion";//已关注工会和医生
	public static String SEND_REPORT_REMIND = "member-manage/notify/doctorNotifyPatientReport";//医生发送给患者开通年度报告的通知
	public static String GET_PATIENT_TO_DOCTOR_REPORT_LIST = "member-manage/diseaseLabelAuth/doctorPatientList";//工会服务获取开通年度报告的全部服务


	/**
	 * Ends with a slash after "doctor", so the appended value is the last segment.
	 */
	public static String GET_UNION_MANAGER_BY_DOCTOR = "doctor-union/union-members/manage-list/doctor/";//可切换到的工会
	public static final String GET_ATTENTION_DOCTOR_BY_UNION = "doctor-union/union/members/queryMyDoctorByUnionIdAndFollow";//工会关注医生的分组
	/**
	 * Pairs with GET_ATTENTION_DOCTOR_BY_UNION, with "guest/" inserted after the doctor-union
	 * prefix.
	 */
	public static final String GUEST_GET_ATTENTION_DOCTOR_BY_UNION = "doctor-union/guest/union/members/queryMyDoctorByUnionIdAndFollow";//工会关注医生的分组
	public static final String GET_IN_CIRCLE_STATUS = "doctor-union/circle/getInCircleStatus";//获取圈子状态
	public static final String GET_USER_STATUS = "doctor-union/union/manager/getAuthorityStatusAndServiceStatus";//分组长是否开通服务
	public static String SET_USED_UNION = "doctor-union/union/members/optOftenUnion";//默认工会设置
	public static final String UNION_CHANGE_DOCTOR = "member-manage/myDoctor/changeDoctor";//工会换医生
	public static final String GET_SPECIAL_DOCTOR_HISTORY_LIST = "member-manage/myDoctor/getChangeDoctorRecords";//工会换医生记录

	//处方笺接口添加疾病诊断和处理意见相关
	public static String GET_LIST_BY_DOCTORID_AND_PATIENTID="/drug-order/prescription/getListByDoctorIdAndPatientId";//通过药处方获得处方列表

	/**
	 * 工会病种
	 */
    public static final String CHECK_DOCTOR_IN_UNION = "doctor-union/union/members/one";//获取该医生是否在该工会，并且返回组帖相关信息
    public static final String GET_DOCTOR_AUTH_RECORD_LIST = "member-manage/patientManager/getLabelAuthInfoById";//获取该医生患者的授权详情
    public static final String GET_UNION_LIST_IN_CIRCLE = "doctor-union/unions/getUnionByCircleId";//获取圈子下的工会
    public static String GET_UNION_MEMBER_LIST = "doctor-union/union/members/findUnionMembers";//工会成员分组列表
    public static String GUEST_GET_UNION_MEMBER_LIST = "doctor-union/guest/findUnionMembers";//工会成员分组列表

    /**
     * 工会圈子
     */
    public static String GET_CIRCLE_LIST_IN_DOCTOR = "doctor-union/circle-members/doctor/";//获取医生所在圈子列表
	/**
	 * The doctor-union/circle prefix is shared with GET_CIRCLE_MASTER_LIST and
	 * GET_IN_CIRCLE_STATUS.
	 */
	public static final String GET_CIRCLE_MEMBER_LIST = "doctor-union/circle/getCircleUserPage";//获取圈子成员列表
	public static final String GET_CIRCLE_MASTER_LIST = "doctor-union/circle/getCircleAllUser";//获取各工会圈主列表
	public static final String GET_HOT_VALUE_RANK = "doctor-union/heating/rank";//工会热值排行
	/**
	 * A String.format template; the single %s fills the segment after "union/".
	 */
	public static final String GET_HOT_VALUE_INFO = "doctor-union/heating/union/%s/detail";//工会热值详情
	public static String GET_UNION_LIST_RANK = "doctor-union/unions/findBaseUnionsByDoctorId";//未开通问问服务的工会排序（精准推荐）
	public static String GET_UNION_DYNAMIC_INFO = "doctor-union/guest/unionCount";//工会讨论组和问问服务数量
	/**
	 * A String.format template whose %s fills the segment after "circle/". It is not final, so the
	 * template itself can be replaced at runtime.
	 */
	public static String GET_CIRCLE_MEMBER_LIST_NEW = "doctor-union/circle-members/circle/%s/page";//获取讨论组成员列表
	public static String GET_CIRCLE_LIST_IN_UNION = "doctor-union/circle/circleInfoByUnionId";//根据工会id获取讨论组信息
	/**
	 * Starts with a slash, while GET_COUPON_LIST under the same discount-coupon prefix does not.
	 */
	public static final String GET_COUPON_DIALOG = "/discount-coupon/couponRecord/getLatestCanUseCouponByUserId";//获取最新可用优惠券
	public static String AUTHORITY_GET_TEXT_CONFIG = "/integration/textConfig/getTextConfig";//获取健康号权益文案

    /**
     * The three collection paths share the "/collection/myCollection" prefix and differ only in
     * their last segment.
     */
    public static String HEALTH_CARE_DELETE_COLLECTION = "/collection/myCollection/delete";//删除健康号收藏
    public static String HEALTH_CARE_ADD_COLLECTION = "/collection/myCollection/add";//添加健康号收藏
    public static String HEALTH_CARE_IS_COLLECTION = "/collection/myCollection/isCollection";//是否已收藏健康号


	/**
	 * 工会加减号
	 */
	public static String IS_MEMBERSHIP = "member-manage/unionAuthMember/isPayMemberByUserId";//在工会是否交过会员费
	/**
	 * Unlike IS_MEMBERSHIP, this uses the member-manage/member branch rather than unionAuthMember.
	 */
	public static String ALL_TYPE_HAS_MEMBERSHIP = "member-manage/member/hasMemberByUserId";//一键加号所有类型是否已加号判断
	public static final String GET_MEMBERSHIP_LIST = "member-manage/member/getMemberList";//获取加膜服务包列表接口
    public static final String EXIT_MEMBERSHIP = "member-manage/member/deleteMember";//删膜接口
    public static String HAS_MEMBERSHIP = "member-manage/unionAuthMember/hasAddMember";//某工会是否加号
    /**
     * The GET and SET suffixes separate these two fields; the paths themselves end in different
     * leaves, "checkAuth" and "authUnion".
     */
    public static String AUTH_UNION_CHECK_AUTH_GET = "/member-manage/authUnion/checkAuth";//检查授权状态
    public static String AUTH_UNION_CHECK_AUTH_SET = "/member-manage/authUnion/authUnion";

    /*
    * 建群入口限制
    * */
	public static String GET_COMMUNITY_LIST = "dap-basepost/column/getDefaultColumnRelations";
	public static String GET_COVER_LIST = "doctor-union/unions/unionCoverList";
	public static final String GET_UNION_NOTICE_LIST = "doctor-union/union/inform/informList";// 获取工会动态
	/**
	 * Ends with a slash, so a value appended here becomes a child segment of INPUT_BLOOD's path.
	 */
	public static final String GET_BLOOD_PRESSURE_DETAIL = "medicalrecord/patient-inspection-items/bps/";
	public static final String GET_MEASURE_TABLE_DETAIL = "medicalrecord/patient-inspection-items/evaluations/answer";
	public static final String GET_MEASURE_TABLE_LIST = "medicalrecord/patient-inspection-items/evaluations";
	/**
	 * Holds the same string as GET_DISEASE_COURSE_LIST. Anything that treats the two differently
	 * must do so outside these values.
	 */
	public static final String ADD_EDIT_DISEASE_COURSE = "medicalrecord/patient-inspection-items/dps";
	public static final String GET_DISEASE_COURSE_LIST = "medicalrecord/patient-inspection-items/dps";
	/**
	 * Ends with a slash, so it is the shared dps path with an appended value as the last segment.
	 */
	public static final String GET_DIAGNOSIS_RECORD_DETAIL = "medicalrecord/patient-inspection-items/dps/";
	/**
	 * A sibling of the dps paths, with the fixed leaf "prepare".
	 */
	public static final String GET_DIAGNOSIS_RECORD_INFO = "medicalrecord/patient-inspection-items/dps/prepare";
	public static final String INPUT_BLOOD = "medicalrecord/patient-inspection-items/bps";
	/**
	 * This and GET_PATIENT_ILL_BY_UNION end with a slash, so the appended value follows the
	 * "medicalrecord/" segment.
	 */
	public static final String GET_PATIENT_ILL_BY_DOCTOR = "medicalrecord/auth/doctor/medicalrecord/";
	public static final String GET_PATIENT_ILL_BY_UNION = "medicalrecord/auth/union/medicalrecord/";

    /**
     * Mixes indentation with the lines around it, but all patient-chat paths here are relative,
     * with no leading slash.
     */
    public static final String MODIFY_PATIENT_GROUP = "patient-chat/group/updateGroupByApp";
    public static final String GET_PATIENT_GROUP_LIST = "patient-chat/group/union/listUnionGroup4Doctor";
	public static final String GET_PATIENT_GROUP_LIST_BY_PATIENT = "patient-chat/group/union/listUnionGroup4Patient";
    public static final String CREATE_PATIENT_GROUP = "patient-chat/group/union/createGroup";
	public static final String GET_PATIENT_GROUP_STATUS = "patient-chat/group/joinGroup";
	public static final String GET_PATIENT_GROUP_DETAIL = "patient-chat/group/detail";
	public static final String GET_PATIENT_GROUP_PEOPLE_MOST = "patient-chat/group/union/detailByColumnId";
	/**
	 * These two guest paths keep the leaf names of GET_PATIENT_GROUP_PEOPLE_MOST and
	 * GET_PATIENT_GROUP_LIST_BY_PATIENT but drop the "group/union" segments.
	 */
	public static final String GUEST_GET_PATIENT_GROUP_PEOPLE_MOST = "patient-chat/guest/detailByColumnId";
	public static final String GUEST_GET_PATIENT_GROUP_LIST_BY_PATIENT = "patient-chat/guest/listUnionGroup4Patient";
	/*
     * 病人是否交会员费、审批
     * */
	public static final String GET_ALL_MEMBER_APPLY_LIST = "member-manage/unionAuthMember/needAuditListByHomepage";
	/**
	 * Shares the member-manage/unionAuthMember prefix with the field above it.
	 */
	public static final String GET_ATTENTION_UNION_LIST = "member-manage/unionAuthMember/attentionUnionList";
    public static final String SET_GROUP_REPORT_STATUS = "patient-chat/group/union/optReportStatus";
	/*
	 * H5 topic detail
	 * */
	public static final String DOCOR_CHOICENESS_LIST = "/doctor-choiceness-h5/web/dist/#/choicenessList/%1s/%2s/%3s";

	/**
	 * The drug-order paths below all start with a slash and are not final unless marked otherwise.
	 */
	public static String DRUG_ORDER_DRUGS_PRESCRIPTION="/drug-order/prescription/getPrescriptionById";
	public static String DRUG_ORDER_DRUGS_SAVE_PRESCRIPTION="/drug-order/prescription/savePrescription";
	public static String DRUG_ORDER_DRUGS_OTC="/drug-order/prescription/getRxDrugs";
	public static String DRUG_ORDER_CASE="/drug-order/scheme/saveScheme";
	public static String DRUG_ORDER_CASE_DETAIL="/drug-order/scheme/getSchemeById";
	/**
	 * Holds exactly the same string as DELETE_SCHEME_BY_ID; the two fields are independent and
	 * reassignable.
	 */
	public static String DRUG_ORDER_CASE_DELETE="/drug-order/scheme/deleteSchemeById";
	public static String DELETE_SCHEME_BY_ID = "/drug-order/scheme/deleteSchemeById";
	/**
	 * This and GET_DRUG_PROTOCOL_3 differ only in their final segment.
	 */
	public static final String GET_DRUG_PROTOCOL = "drug/supplier-cos/2";
	public static final String GET_DRUG_PROTOCOL_3 = "drug/supplier-cos/3";
	public static String GET_RECOMMEND_DOCTOR_FOR_SYMPTOM = "doctor-union/union/members/searchUnionDoctors";
    public static String DRUG_ORDER_DRUGS_MSG_CODE="/drug-order/prescription/sendSMSCode";
	public static String GET_COUPON_LIST="discount-coupon/coupon/getDoctorCouponList";
	public static final String GET_COUPON_TYPE="/discount-coupon/coupon/getAllCouponType";//获取全部优惠券类型
	public static String GET_COUPON_STATUS="discount-coupon/coupon/getDoctorCouponStatusCount";//获取优惠券各状态数量
	public static final String GET_COUPON_INFO="/discount-coupon/coupon/getDoctorCouponDetail";//优惠券详情
	public static final String CREATE_COUPON="/discount-coupon/coupon/addCouponByApp";//创建优惠券
	public static final String MODIFY_COUPON="/discount-coupon/coupon/updateUsingCoupon";//修改优惠券
    public static String MODIFY_COUPON_STATUS="discount-coupon/coupon/updateStatus";
	public static String HISTORY_AUTH_LIST_DISEASE_TAG = "/member-manage/diseaseLabelAuth/allHistoryAuthInfos";//工会历史服务患者
	public static String NEED_AUTH_LIST_DISEASE_TAG = "/member-manage/diseaseLabelAuth/allAuthInfos";//工会当前服务患者
	public static String PATIENT_ADD_DISEASE_LABEL = "/member-manage/diseaseLabelAuth/addLabelByDoctor";//添加病种标签
	/**
	 * Ends with "unionId=", so the value concatenated after it becomes that query parameter.
	 * Because the query follows "#", it stays in the page fragment.
	 */
	public static String URL_PASORIASIS="/patientWechat/web/#/psoriasis?unionId=";
	public static String GET_CONFIRM_ORDER_URL="/drug-order/url/getConfirmOrderUrl";
	public static String GET_SINGLE_DRUG_URL="/drug-order/url/getSingleDrugUrl";//到家-获取确认单url（单人单药方，来自药处方含有诊断）
	public static String GET_MULTI_DRUG_URL="/drug-order/url/getMultiDrugUrl";//到家-获取确认单url（多人多药方，来自简易处方笺）
	/**
	 * A String.format template. The digit in "%1s" is a minimum width of one, not an argument
	 * index, so a non-empty value prints unchanged. packType is fixed in the string.
	 */
	public static String WEB_DRUG_SERVICE="/patientWechat/web/#/serviceExplain?unionId=%1s&packType=9";//服务说明
	public static String GET_SHARE_COUPON_URL="discount-coupon/coupon/getWebCouponShareDetail";
	/**
	 * A "nologin" segment sits in the path itself, as it does in HAS_PSORIASIS_DOCTOR.
	 */
	public static String GET_UPGRADE_INFO="appversion/version/nologin/getRecommendUpgradeInfo";
	public static String GET_SHARE_DOCTOR_URL="doctor/share/getShareDoctorInfo";//获取个人消息分享内容
	/**
	 * Final and starts with a slash, unlike the shared-info paths around it.
	 */
	public static final String DOCTOR_INFO = "/health/m/circle/doctor/getDoctorHomePage";// 医生主页信息
	public static String GET_UNION_SHARE_INFO="doctor-union/unions/shareUnionInfo";//获取工会信息用于分享图片组合拼接

    public static String HAS_PSORIASIS_DOCTOR="discount-coupon/activity/nologin/hasPsoriasisDoctor";
	public static final String GET_ACCEPTED_LIST="/todo/patientTodo/list";
	public static String GET_ACCEPTED_PATIENT_INFO="todo/patientTodo/getPatientTodoRecord";
	public static String SET_PATIENT_TO_DO_READ="todo/patientTodo/batchRead";
	public static String GET_ACCEPTED_PATIENT_DETAIL_LIST="todo/patientTodo/listDetails";
	public static String GET_ACCEPTED_PATIENT_HISTORY_LIST="todo/patientTodo/listHistory";
	/**
	 * This and the next three are final and start with a slash; GET_TO_DO_ITEM_LIST below does
	 * not.
	 */
	public static final String GET_BACKLOG_LIST="/todo/todoItem/page";
	public static final String GET_TO_BE_ACCEPTED="/todo/todoItem/orderCount";
	public static final String GET_WORK_UNREAD_COUNT="/todo/todoItem/groupTodoCount";
	public static final String SET_WORK_FRAGMENT_MESSAGE_READ="/todo/patientTodo/viewMsg";
	public static String GET_TO_DO_ITEM_LIST="todo/todoItem/list";

    /**
     * Ends with a slash and is a prefix of several join-records apply paths above.
     */
    public static String GET_APPLY_INFO = "doctor-union/join-records/apply/";

    /**
     * Has no trailing slash, so anything appended is not separated from "union-member-shares"
     * automatically.
     */
    public static String GET_DOCTOR_IN_UNION_SHARE_INFO = "doctor-union/union-member-shares";//加入工会分享信息

    //社区帖子列表
	public static String GUEST_PATIENT_UNION_INFO = "doctor-union/guest/unions";
    /**
     * Pairs with PATIENT_COMMEND_TOPIC_LIST, with "guest/" inserted after "dap-community/".
     */
    public static String GUEST_PATIENT_COMMEND_TOPIC_LIST = "dap-community/guest/postSearch/getTopPosts";
	/**
	 * Pairs with PATIENT_COMMEND_SERVICE, with "guest/" inserted after "pack/".
	 */
	public static String GUEST_PATIENT_COMMEND_SERVICE = "pack/guest/stat/getUnionDoctorGroupByPack";//患者推荐服务
	/**
	 * This and GET_PATIENT_INFO_BY_UNION share the patientManager prefix and differ only in their
	 * leaf.
	 */
	public static final String GET_PATIENT_INFO_BY_DOCTOR = "member-manage/patientManager/getDoctorPatientById";
	public static final String GET_PATIENT_INFO_BY_UNION = "member-manage/patientManager/getUnionPatientById";
	public static final String CREATE_UNION = "doctor-union/unions/createUnionByApp";//创建工会

	/**
	 * Holds the same string as UNION_INFO, but it is reassignable.
	 */
	public static String PATIENT_UNION_INFO = "doctor-union/unions";
	public static String PATIENT_COMMEND_TOPIC_LIST = "dap-community/postSearch/getTopPosts";
    public static String PATIENT_COMMEND_SERVICE = "pack/stat/getUnionDoctorGroupByPack";
    /**
     * The three attention paths share member-manage/unionAuthMember and differ only in their leaf.
     */
    public static String PATIENT_IS_ATTENTION = "member-manage/unionAuthMember/hasAttentionUnion";
	public static String PATIENT_ATTENTION = "member-manage/unionAuthMember/attentionUnion";
	public static String PATIENT_UN_ATTENTION = "member-manage/unionAuthMember/unAttentionUnion";
	//服务包支付成功页面url 按钮跳转判断
	@Deprecated
	public static String ORDER_PACK_SUMDOCTORPACKCOUNT = "/pack/sumDoctorPackCount";
    @Deprecated()
    public static String ORDER_PACK_GETMYOPENPACKS = "/pack/getMyOpenPacks";
	//收银台相关接口
	public static String DETAIL_WITH_DISEASE = "/order/detailWithDisease";
	/**
	 * The shopping-cart paths share one prefix. Each is reassignable, so a runtime change to one
	 * leaves the others untouched.
	 */
	public static String GET_SHOPPING_CART = "/drug-order/shoppingCart/getShoppingCart";
	public static String ADD_SHOPPING_CART = "/drug-order/shoppingCart/addShoppingCart";
	public static String ADD_TEMP_SHOPPING_CART = "/drug-order/shoppingCart/addTempShoppingCart";
	public static String CHANGE_DETAIL = "/drug-order/shoppingCart/changeDetail";

    //医生切换H5
	public static String DOCTOR_CUT_OVER_SERVICE = "doctor/cutOverService";

	// 医生主页标签页
	public static final String GET_DOCTOR_TAB_FRAGMENTS = "/homepage/doctorpage/bars";
	/**
	 * Pairs with GET_DOCTOR_TAB_FRAGMENTS, with "guest/" inserted after "homepage/".
	 */
	public static final String GET_DOCTOR_TAB_FRAGMENTS_GUEST = "/homepage/guest/doctorpage/bars";

	/**
	 * The base comes from AppConfig.getHtmlEnvi() and is read on every call. The role and ids are
	 * concatenated as given, while the two names are URL-encoded, and a null value becomes the
	 * text "null". The query sits after "#", so it reaches
	 * the page, not the server. VNK is a fixed value in the string.
	 */
	public static final String getUnionGuideUrl(int role,String unionId , String unionName , String columnId , String columnName ){
		// Argument order fixes the query order. For example, role 2, unionId "u1", unionName
		// "Heart Club", columnId "c9" and columnName "A+B" end the string with
		// myRole=2&unionId=u1&unionName=Heart%20Club&columnId=c9&columnName=A%2BB.
		return AppConfig.getHtmlEnvi()+"/doctorCircle/web/#/instructions?VNK=b06102f9&myRole=" +
				role + "&unionId=" + unionId + "&unionName="+ encodeParam(unionName) + "&columnId="+ columnId+ "&columnName="+encodeParam(columnName);
	}

	/**
	 * Percent-encodes one query value for the page builder above and returns it as text.
	 */
	private static String encodeParam(String value) {
		// URLEncoder.encode cannot take null, so null is handed back before the call.
		if (value == null) {
			return null;
		}
		try {
			// Form encoding turns a space into "+" and a literal "+" into "%2B" first. The replace
			// therefore changes only encoded spaces: "a b+c" becomes "a+b%2Bc" and then
			// "a%20b%2Bc".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; if it
			// does, the raw, unencoded value is returned.
			return value;
		}
	}

	/**
	 * Takes its base from the url field of AppConfig.getCurIp(), not from getHtmlEnvi(), so the
	 * two page builders can point at different hosts. The fixed path starts with a slash and has
	 * no query.
	 */
	public static final String getHotValueNoteUrl(){
		return AppConfig.getCurIp().url+"/doctorCircle/web/H5/heatVal.html";
	}

	/**
	 * Starts with a slash; it sits in the same drugOrder branch as the two getToOrderVO paths
	 * below.
	 */
	public static String DRUG_ORDER_ID_BY_PRESCRIPTION="/drug-order/drugOrder/getDrugOrderByPrescriptionId";

	/**
	 * This and AUTH_DETAIL_BY_ORDERID share the diseaseLabelAuth prefix and differ only in their
	 * leaf.
	 */
	public static final String AUTH_DETAIL = "/member-manage/diseaseLabelAuth/getAuthInfo";
	public static final String AUTH_DETAIL_BY_ORDERID = "/member-manage/diseaseLabelAuth/getAuthInfoBySourceId";
	/**
	 * The two fields differ by the "2" in the leaf name and by whether "By" is capitalized.
	 */
	public static String GET_TO_ORDERVO_BY_PRESCRIPTIONID = "/drug-order/drugOrder/getToOrderVOByPrescriptionId";
	public static String GET_TO_ORDERVO_2_BYPRESCRIPTIONID = "/drug-order/drugOrder/getToOrderVO2ByPrescriptionId";

	//Union Recommend New Apis
	public static final String GET_RECOMMEND_UNION_LIST = "doctor-union/unions/recommendUnions";//推荐工会列表("工会搜索"入口专用，带优惠券)

	/**
	 * This and GET_SCHEME_LIST share the "/drug-order/scheme" prefix with the other scheme paths
	 * above, and both are reassignable.
	 */
	public static String GET_SCHEME_DETAIL_BY_SCHEMEIDS = "/drug-order/scheme/getSchemeDetailBySchemeIds";//HISTORY方案详情
	public static String GET_SCHEME_LIST = "/drug-order/scheme/getSchemeList";//获取本人医生的疾病用药方案(包括当前医生和当前工会的)

}
