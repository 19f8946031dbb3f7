/*
 * Declares the route paths for the union screens as string constants, each annotated with @DcPath
 * to record the named parameters that route takes and the declared Type of each one. Every path is
 * a literal under "/activity/", and the params array on each constant is the only place in this
 * class where a route's keys and value types are written down. Seven routes declare an empty
 * array. The class holds no mutable state and no methods, and its fields are compile-time
 * constants, so any class that references one has the literal copied into it when it is compiled
 * and must be recompiled to see a changed value.
 */
package com.bellalia.router.union;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Final and package-private, with only the implicit constructor, so the constants can be named
 * directly only from com.bellalia.router.union and an instance would carry nothing.
 */
final class UnionPaths {

    /**
     * Takes unionId, patientId and a BOOLEAN isFirst, the same three keys as ActivityInputBlood
     * below. Each annotation is independent, so editing this list leaves that route's list
     * unchanged.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "patientId", type = Type.STRING), @Key(key = "isFirst", type = Type.BOOLEAN)})
    public static final String ActivitySetMyselfManage = "/activity/SetMyselfManageActivity";

    @DcPath(params =  {@Key(key = "patientId", type = Type.STRING), @Key(key = "evaluationId", type = Type.STRING)})
    public static final String ActivityMeasureTableDetail = "/activity/MeasureTableDetailActivity";

    /**
     * Declares itemType as INT alongside patientId, matching the key list on
     * ActivityDiagnosisRecordList exactly.
     */
    @DcPath(params =  {@Key(key = "patientId", type = Type.STRING), @Key(key = "itemType", type = Type.INT)})
    public static final String ActivityMeasureTableList = "/activity/MeasureTableListActivity";

    /**
     * Declares id and patientId as two separate STRING keys, so a caller supplying only one leaves
     * the other unset; type is INT here.
     */
    @DcPath(params =  {@Key(key = "id", type = Type.STRING), @Key(key = "patientId", type = Type.STRING), @Key(key = "type", type = Type.INT)})
    public static final String ActivityDoctorPatientHome = "/activity/DoctorPatientHomeActivity";

    /**
     * The literal's last segment starts with a lowercase letter, unlike the constant name, and the
     * string is kept exactly as written. Its three keys match ActivityApplyAddUnion.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "type", type = Type.INT), @Key(key = "joinId", type = Type.STRING)})
    public static final String ActivityDoctorUnionHome = "/activity/doctorUnionHomeActivity";

    @DcPath(params =  {@Key(key = "patientId", type = Type.STRING), @Key(key = "itemType", type = Type.INT)})
    public static final String ActivityDiagnosisRecordList = "/activity/DiagnosisRecordListActivity";

    @DcPath(params =  {@Key(key = "recordId", type = Type.STRING)})
    public static final String ActivityDoctorAuthRecord = "/activity/DoctorAuthRecordActivity";

    @DcPath(params =  {@Key(key = "id", type = Type.STRING)})
    public static final String ActivityDiagnosisRecordDetail = "/activity/DiagnosisRecordDetailActivity";

    @DcPath(params =  {@Key(key = "id", type = Type.STRING), @Key(key = "itemType", type = Type.INT), @Key(key = "patientId", type = Type.STRING)})
    public static final String ActivityDiagnosisRecord = "/activity/DiagnosisRecordActivity";

    /**
     * Pairs two INT keys, myRole and operationType, with the STRING pair circleId and circleName,
     * a pairing repeated on the member-management, member-search, invitation-search and
     * member-setting routes below.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "myRole", type = Type.INT), @Key(key = "operationType", type = Type.INT), @Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING)})
    public static final String ActivityUnionAddRoleMemberActivity = "/activity/unionAddRoleMemberActivity";

    /**
     * An empty params array, so this route declares no keys at all.
     */
    @DcPath(params =  {})
    public static final String ActivityMoreUnion = "/activity/moreUnionActivity";

    /**
     * Declares data as PARCELABLE. ActivityModifyUnionGoodAt uses the same key name declared as
     * Serializable, so the type is set per route and a caller must match the route it targets.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "data", type = Type.PARCELABLE)})
    public static final String ActivityMembershipFeeSettings = "/activity/membershipFeeSettingsActivity";

    @DcPath(params =  {@Key(key = "type", type = Type.INT)})
    public static final String ActivityChoiceUnion = "/activity/ChoiceUnionActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "type", type = Type.INT), @Key(key = "joinId", type = Type.STRING)})
    public static final String ActivityApplyAddUnion = "/activity/applyAddUnionActivity";

    /**
     * Five STRING keys, including both patientId and doctorId; vipFrom is also declared as a
     * STRING rather than a number.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING), @Key(key = "patientId", type = Type.STRING), @Key(key = "doctorId", type = Type.STRING), @Key(key = "vipFrom", type = Type.STRING)})
    public static final String ActivityUnionMemberInstrument = "/activity/UnionMemberInstructionActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "isJoin", type = Type.BOOLEAN), @Key(key = "myRole", type = Type.INT), @Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING), @Key(key = "isCircleMaster", type = Type.BOOLEAN)})
    public static final String ActivityUnionMemberManage = "/activity/unionMemberManageActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING)})
    public static final String ActivityUnionPatientHome = "/activity/UnionPatientHome";

    /**
     * position and type are INT, while imageUrls is declared Serializable, so the list of URLs is
     * declared as one object rather than as separate string keys.
     */
    @DcPath(params =  {@Key(key = "position", type = Type.INT), @Key(key = "imageUrls", type = Type.Serializable), @Key(key = "type", type = Type.INT)})
    public static final String ActivityUnionImgViewer = "/activity/UnionImgViewerActivity";

    @DcPath(params =  {})
    public static final String ActivityUnionDoctorInfo = "/activity/UnionDoctorInfoActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "doctorId", type = Type.STRING)})
    public static final String ActivityPatientUnionDoctor = "/activity/PatientUnionDoctorActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionAccounts = "/activity/UnionAccountsActivity";

    /**
     * Uses the key spelled key_union_id rather than unionId. Keys are plain strings, so a value
     * stored under unionId would be a different key from the one this route declares.
     */
    @DcPath(params =  {@Key(key = "packType", type = Type.INT), @Key(key = "key_union_id", type = Type.STRING), @Key(key = "isOpen", type = Type.BOOLEAN)})
    public static final String ActivityPackOpenIntroduce = "/activity/PackOpenIntroduceActivity";

    /**
     * doctorListJson is declared as a single STRING, unlike the list-like keys on other routes
     * such as imageUrls and drugList, which are declared Serializable.
     */
    @DcPath(params =  {@Key(key = "doctorListJson", type = Type.STRING), @Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionCommendDoctor = "/activity/UnionCommendDoctorActivity";

    /**
     * Five keys, among them freeExp as INT. ActivityFreeExperience spells the related INT key as
     * freeExperience, and each route only declares its own spelling.
     */
    @DcPath(params =  {@Key(key = "id", type = Type.STRING), @Key(key = "name", type = Type.STRING), @Key(key = "type", type = Type.INT), @Key(key = "recordId", type = Type.STRING), @Key(key = "freeExp", type = Type.INT)})
    public static final String ActivityUnionEditName = "/activity/unionEditNameActivity";

    @DcPath(params =  {@Key(key = "id", type = Type.STRING), @Key(key = "content", type = Type.STRING), @Key(key = "type", type = Type.INT), @Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionEditForNum = "/activity/UnionEditForNumActivity";

    @DcPath(params =  {})
    public static final String ActivitySearchMoreUnion = "/activity/searchMoreUnionActivity";

    @DcPath(params =  {})
    public static final String ActivityMoreUnionAtFirst = "/activity/moreUnionAtFirstActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "patientId", type = Type.STRING), @Key(key = "isFirst", type = Type.BOOLEAN)})
    public static final String ActivityInputBlood = "/activity/InputBloodActivity";

    @DcPath(params =  {@Key(key = "id", type = Type.STRING), @Key(key = "description", type = Type.STRING), @Key(key = "type", type = Type.INT), @Key(key = "recordId", type = Type.STRING)})
    public static final String ActivityUnionEditIntroduce = "/activity/unionEditIntroduceActivity";

    /**
     * The same keys as the add-role-member route, plus an isEditorMode BOOLEAN; there are six keys
     * in all.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "myRole", type = Type.INT), @Key(key = "isEditorMode", type = Type.BOOLEAN), @Key(key = "operationType", type = Type.INT), @Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING)})
    public static final String ActivitySearchUnionMember = "/activity/searchUnionMemberActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "isCreateUnion", type = Type.BOOLEAN), @Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING)})
    public static final String ActivitySearchUnionInvitation = "/activity/searchUnionInvitationActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "isAllAudit", type = Type.BOOLEAN)})
    public static final String ActivityUnionNewMemberList = "/activity/unionNewMemberListActivity";

    /**
     * data is Serializable here, where two other routes declare a key with the same name as
     * PARCELABLE; supplementDisease is a STRING.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "data", type = Type.Serializable), @Key(key = "supplementDisease", type = Type.STRING)})
    public static final String ActivityModifyUnionGoodAt = "/activity/ModifyUnionGoodAtActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING)})
    public static final String ActivityUnionMemberChooseDoctor = "/activity/UnionMemberChooseDoctorActivity";

    @DcPath(params =  {@Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING), @Key(key = "unionId", type = Type.STRING), @Key(key = "openApplyStatus", type = Type.INT), @Key(key = "onlyMemberApplyStatus", type = Type.INT)})
    public static final String ActivitySetPublicAttribute = "/activity/SetPublicAttributeActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "count", type = Type.INT)})
    public static final String ActivityUnionPatientFansList = "/activity/UnionPatientFansList";

    @DcPath(params =  {@Key(key = "patientId", type = Type.STRING), @Key(key = "unionId", type = Type.STRING)})
    public static final String ActivitySetRemind = "/activity/SetRemindActivity";

    /**
     * Six keys: freeExperience is INT, while expFee and freeJsonObject are declared as STRING and
     * isCreateUnion as BOOLEAN.
     */
    @DcPath(params =  {@Key(key = "id", type = Type.STRING), @Key(key = "freeExperience", type = Type.INT), @Key(key = "recordId", type = Type.STRING), @Key(key = "freeJsonObject", type = Type.STRING), @Key(key = "expFee", type = Type.STRING), @Key(key = "isCreateUnion", type = Type.BOOLEAN)})
    public static final String ActivityFreeExperience = "/activity/freeExperienceActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "patientId", type = Type.STRING)})
    public static final String ActivitySpecialDoctorHistory = "/activity/SpecialDoctorHistoryActivity";

    /**
     * Four keys, with charge as INT and selfRole as STRING, where other routes declare myRole as
     * INT. ActivityCreateUnionFirst declares the same four keys.
     */
    @DcPath(params =  {@Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING), @Key(key = "charge", type = Type.INT), @Key(key = "selfRole", type = Type.STRING)})
    public static final String ActivityUnionListInCircle = "/activity/UnionListInCircleActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionQRCode = "/activity/UnionQRCodeActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionPatientList = "/activity/UnionPatientList";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionPatientSearch = "/activity/UnionPatientSearch";

    /**
     * Uses lastUnionId and lastUnionName rather than unionId and unionName, plus packId and an
     * isInEditMode BOOLEAN.
     */
    @DcPath(params =  {@Key(key = "lastUnionId", type = Type.STRING), @Key(key = "lastUnionName", type = Type.STRING), @Key(key = "packId", type = Type.STRING), @Key(key = "isInEditMode", type = Type.BOOLEAN)})
    public static final String ActivityMyJoinedUnionList = "/activity/MyJoinedUnionListActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "count", type = Type.INT)})
    public static final String ActivityUnionPatientVipList = "/activity/UnionPatientVipList";

    /**
     * The constant name reads UnionSelect, but the path it carries is the literal ending in
     * SelectUnionActivity, and that literal is what references to this constant receive.
     */
    @DcPath(params =  {})
    public static final String ActivityUnionSelect = "/activity/SelectUnionActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "isCircleMaster", type = Type.BOOLEAN)})
    public static final String ActivityUnionManager = "/activity/unionManagerActivity";

    /**
     * orderType is declared as a STRING, whereas most type-named keys in this class, such as type
     * and itemType, are INT.
     */
    @DcPath(params =  {@Key(key = "orderType", type = Type.STRING)})
    public static final String ActivityToDoItemList = "/activity/ToDoItemListActivity";

    @DcPath(params =  {@Key(key = "id", type = Type.STRING)})
    public static final String ActivityUnionAccountsDetail = "/activity/UnionAccountsDetailActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityHotValueDetail = "/activity/HotValueDetailActivity";

    @DcPath(params =  {@Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING), @Key(key = "charge", type = Type.INT), @Key(key = "selfRole", type = Type.STRING)})
    public static final String ActivityCreateUnionFirst = "/activity/CreateUnionFirstActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING), @Key(key = "unionPic", type = Type.STRING)})
    public static final String ActivityUnionScanCode = "/activity/UnionScanCode";

    /**
     * The eight keys here include all six of ActivityUnionMemberManage's keys, plus operationType
     * as INT and tipStr as STRING.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "myRole", type = Type.INT), @Key(key = "operationType", type = Type.INT), @Key(key = "tipStr", type = Type.STRING), @Key(key = "circleId", type = Type.STRING), @Key(key = "circleName", type = Type.STRING), @Key(key = "isCircleMaster", type = Type.BOOLEAN), @Key(key = "isJoin", type = Type.BOOLEAN)})
    public static final String ActivityUnionMemberSetting = "/activity/unionMemberSettingActivity";

    /**
     * Both keys carry the key_ prefix, key_union_id and key_union_name, so they do not match the
     * plain unionId and unionName used by most routes.
     */
    @DcPath(params =  {@Key(key = "key_union_id", type = Type.STRING), @Key(key = "key_union_name", type = Type.STRING)})
    public static final String ActivityServiceSettingForManager = "/activity/ServiceSettingForManagerActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionInvitationFriends = "/activity/unionInvitationFriendsActivity";

    /**
     * A key whose name is literally yyyyMM is declared as a STRING, next to unionId and a
     * Serializable info.
     */
    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "yyyyMM", type = Type.STRING), @Key(key = "info", type = Type.Serializable)})
    public static final String ActivityHotValueRank = "/activity/HotValueRankActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityCheckPendingFriends = "/activity/CheckPendingFriendsActivity";

    @DcPath(params =  {@Key(key = "couponId", type = Type.STRING)})
    public static final String ActivityCheckCoupon = "/activity/CheckCouponActivity";

    @DcPath(params =  {@Key(key = "joinId", type = Type.STRING)})
    public static final String ActivityCheckAddDetail = "/activity/checkAddDetailActivity";

    @DcPath(params =  {@Key(key = "recordId", type = Type.STRING)})
    public static final String ActivityAcceptedPatientDetail = "/activity/AcceptedPatientDetailActivity";

    /**
     * Declares only data as PARCELABLE, with no unionId or other identifier alongside it.
     */
    @DcPath(params =  {@Key(key = "data", type = Type.PARCELABLE)})
    public static final String ActivityRefuseApplyReason = "/activity/refuseApplyReasonActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING), @Key(key = "joinId", type = Type.STRING), @Key(key = "type", type = Type.INT)})
    public static final String ActivityAcceptInvitation = "/activity/AcceptInvitationActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityApprovalRecordList = "/activity/ApprovalRecordListActivity";

    @DcPath(params =  {})
    public static final String ActivityCreateSimplerUnion = "/activity/CreateSimplerUnionActivity";

    /**
     * patientGroupInfo is declared as Serializable, with type as INT and unionId and unionName as
     * STRING keys.
     */
    @DcPath(params =  {@Key(key = "type", type = Type.INT), @Key(key = "patientGroupInfo", type = Type.Serializable), @Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING)})
    public static final String ActivityCreatePatientGroup = "/activity/CreatePatientGroupActivity";

    @DcPath(params =  {@Key(key = "couponId", type = Type.STRING), @Key(key = "type", type = Type.INT)})
    public static final String ActivityCreateCoupon = "/activity/CreateCouponActivity";

    @DcPath(params =  {@Key(key = "id", type = Type.STRING)})
    public static final String ActivityPatientGroupDetail = "/activity/PatientGroupDetailActivity";

    /**
     * Four keys, ending with an isShowCreateBtn BOOLEAN; type is INT, as it is on
     * ActivityCreatePatientGroup.
     */
    @DcPath(params =  {@Key(key = "type", type = Type.INT), @Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING), @Key(key = "isShowCreateBtn", type = Type.BOOLEAN)})
    public static final String ActivityPatientGroupList = "/activity/PatientGroupListActivity";

    @DcPath(params =  {@Key(key = "groupId", type = Type.STRING), @Key(key = "doctorId", type = Type.STRING), @Key(key = "patientUserId", type = Type.STRING)})
    public static final String ActivityPatientHomeInPatientGroup = "/activity/PatientHomeInPatientGroupActivity";

    @DcPath(params =  {})
    public static final String ActivityAddressManagement = "/activity/AddressManagementActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionInvitation = "/activity/UnionInvitationActivity";

    /**
     * Three STRING keys, each with the key_ prefix: key_auth_id, key_order_id and key_from.
     */
    @DcPath(params =  {@Key(key = "key_auth_id", type = Type.STRING), @Key(key = "key_order_id", type = Type.STRING), @Key(key = "key_from", type = Type.STRING)})
    public static final String ActivityAuthDetail = "/activity/AuthDetailActivity";

    @DcPath(params =  {@Key(key = "unionId", type = Type.STRING)})
    public static final String ActivityUnionGroupService = "/activity/UnionGroupServiceActivity";

    /**
     * Declares ten keys, more than any other route here. drugList is Serializable, fromPageType
     * and fromPagePosition are INT, and the remaining seven, including doctorPhone and gId, are
     * STRING.
     */
    @DcPath(params =  {@Key(key = "patientId", type = Type.STRING), @Key(key = "unionId", type = Type.STRING), @Key(key = "unionName", type = Type.STRING), @Key(key = "gId", type = Type.STRING), @Key(key = "orderId", type = Type.STRING), @Key(key = "sourceType", type = Type.STRING), @Key(key = "drugList", type = Type.Serializable), @Key(key = "doctorPhone", type = Type.STRING), @Key(key = "fromPageType", type = Type.INT), @Key(key = "fromPagePosition", type = Type.INT)})
    public static final String ActivityDrugRecommend = "/activity/DrugRecommendActivity";

}
