/*
 * Carries one union's data as mutable fields behind plain getters and setters: identity, counts,
 * join settings, member lists, fees, packs and popularity rank. Nothing is computed across fields,
 * since each setter overwrites one value and each getter returns it as stored. getGroupMemberCount
 * is the one accessor that changes what it returns. The nested classes hold int code constants,
 * but no field is typed to them, so any int can be stored; reference fields stay null and numeric
 * fields stay zero until set.
 */
package com.bellalia.doctorunion.model.bean;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;

import java.util.List;

public class DoctorUnionInfo extends BaseModel {

    private String id;

    private String name;

    private String logoUrl;

    private String introduction;

    /**
     * Kept as the raw long that was set. The class applies no unit, time zone or formatting, and
     * the same holds for updateTime.
     */
    private long createTime;

    private int memberCount;

    private String founder;

    private int examineStatus;

    /**
     * Unlike isJoin this flag is an int. Its default of 0 is a third state, apart from the 1 and 2
     * codes in UnionAcceptApplyStatus.
     */
    private int isAcceptApply;

    /**
     * 1--是 2--否
     */
    private int onlyMemberApply;

    /**
     * 1---是 2--否
     */
    private int openApply;

    private int allowInvitation;

    private long updateTime;

    /**
     * The accessors are isJoin() and setJoin(boolean), so bean-style tools that derive property
     * names from accessor names see a property called join rather than isJoin.
     */
    private boolean isJoin;

    /**
     * Defaults to 0 when never set, which equals RoleManager.NORMAL, so a missing role reads the
     * same as an ordinary member.
     */
    private int myRole;

    /**
     * An unset value of 0 equals IsCircleMaster.NO, so absent data and an explicit no look
     * identical.
     */
    private int circleRole;

    /**
     * The getters for this and the other list fields return the stored reference itself, not a
     * copy. Adding to or clearing a returned list changes this object, and each getter returns
     * null until its setter runs.
     */
    private List<User> recommendList;

    private List<User> expertList;

    private User masterDoctor;

    private List<User> managerList;

    /**
     * Defaults to 0, which matches none of the AuditStatus codes (1 to 5), so an unset value falls
     * outside every AuditStatus branch.
     */
    private int joinStatus;

    private String masterId;

    private String masterDoctorName;
    private String firstInform;

    private MemberShipFeeInfo memberFee;

    private String creator;

    private String columnName;
    private String columnId;

    /**
     * Kept apart from managerList, and setting one never updates the other. Code that changes
     * managers must set both to keep them in step.
     */
    private List<String> managerIds;

    private List<UnionServicePricesInfo> servicePrices;

    private int unionGroupCount;

    private String unionCover;
    private UnionDynamicInfo unionCountVO;
    private int circleMemberTotal;

    private int packHasOpen;

    /**
     * Stored independently of packHasOpen; setting either leaves the other as it was.
     */
    private List<DoctorUnionPackInfo> packs;
    private List<UnionMemberInfo> allMemberList;
    private String notice;
    private int payMemberCount;
    private int expertCount;
    private String circleId;
    private String circleName;
    private List<UnionDiseaseInfo> diseaseList;
    /**
     * 病种
     */
    private String supplementDisease;

    /**
     * 是人气值是否启用
     */
    private boolean heatingEnabled;
    /**
     * 最新月份的联盟排名
     */
    private HotValueRankInfo heatingRank;


    /**
     * These are plain ints and nothing in this class ties them to recommendStatus. The field
     * accepts any int, and comparisons must name these constants explicitly.
     */
    public static class RecommendStatus {
        /**
         * 推荐
         */
        public static final int RECOMMEND = 1;
        /**
         * 邀请
         */
        public static final int INVITATION = 2;
    }

    /**
     * Uses 1 and 0, whereas OnlyMemberApplyStatus and OpenApplyStatus use 1 and 2. So 0 means no
     * here, but is only an unset value there.
     */
    public static class IsCircleMaster {
        /**
         * 1--是
         */
        public static final int YES = 1;
        /**
         * 0--否
         */
        public static final int NO = 0;
    }

    public static class RoleManager {
        /**
         * 普通成员
         */
        public static final int NORMAL = 0;
        /**
         * 管理人员
         */
        public static final int MANAGER = 1;
        /**
         * 会长
         */
        public static final int MASTER = 2;
    }

    public static class IsUsedUnion {
        public static final int YES = 1;
        public static final int NO = 0;
    }


    /**
     * Uses the same numbers 1 through 5 as InvitationInfo.InvitationStatus, which adds OVERDUE as
     * 6. A change to either set must be mirrored in the other to keep them in agreement.
     */
    public static class AuditStatus {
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
    }


    /**
     * An int field left at its default of 0 matches neither ACCEPT (1) nor REFUSE (2).
     */
    public static class UnionAcceptApplyStatus {
        /**
         * 自动接受申请
         */
        public static final int ACCEPT = 1;
        /**
         * 不接受申请
         */
        public static final int REFUSE = 2;
    }

    public static class OnlyMemberApplyStatus {
        public static final int YES = 1;
        public static final int NO = 2;
    }

    /**
     * Repeats the values of OnlyMemberApplyStatus in a separate class, so editing one leaves the
     * other unchanged.
     */
    public static class OpenApplyStatus {
        public static final int YES = 1;
        public static final int NO = 2;
    }

    public String getSupplementDisease() {
        return supplementDisease;
    }

    public void setSupplementDisease(String supplementDisease) {
        this.supplementDisease = supplementDisease;
    }

    public boolean isHeatingEnabled() {
        return heatingEnabled;
    }

    /**
     * Does not touch heatingRank; turning the flag off leaves any stored rank in place.
     */
    public void setHeatingEnabled(boolean heatingEnabled) {
        this.heatingEnabled = heatingEnabled;
    }

    public HotValueRankInfo getHeatingRank() {
        return heatingRank;
    }

    public void setHeatingRank(HotValueRankInfo heatingRank) {
        this.heatingRank = heatingRank;
    }

    /**
     * Declared among the methods, but its position has no effect in Java. Like the other lists it
     * is null until set.
     */
    private List<CommunityInfo> columnList;

    public List<CommunityInfo> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<CommunityInfo> columnList) {
        this.columnList = columnList;
    }

    private PatientGroupInfo groupVo;

    public PatientGroupInfo getGroupVo() {
        return groupVo;
    }

    public void setGroupVo(PatientGroupInfo groupVo) {
        this.groupVo = groupVo;
    }

    public int getUnionGroupCount() {
        return unionGroupCount;
    }

    public void setUnionGroupCount(int unionGroupCount) {
        this.unionGroupCount = unionGroupCount;
    }

    /**
     * 常用联盟
     * 0 未选择
     * 1 常用联盟
     */
    private int oftenUnion;

    /**
     * Stays 0 when unset, so only an explicit 1 marks this entry.
     */
    public int getOftenUnion() {
        return oftenUnion;
    }

    public void setOftenUnion(int oftenUnion) {
        this.oftenUnion = oftenUnion;
    }

    /**
     * 联盟图片
     */

    public String getUnionCover() {
        return unionCover;
    }

    public void setUnionCover(String unionCover) {
        this.unionCover = unionCover;
    }

    public int getCircleMemberTotal() {
        return circleMemberTotal;
    }

    public void setCircleMemberTotal(int circleMemberTotal) {
        this.circleMemberTotal = circleMemberTotal;
    }

    public UnionDynamicInfo getUnionCountVO() {
        return unionCountVO;
    }

    public void setUnionCountVO(UnionDynamicInfo unionCountVO) {
        this.unionCountVO = unionCountVO;
    }


    public int getPackHasOpen() {
        return packHasOpen;
    }

    public void setPackHasOpen(int packHasOpen) {
        this.packHasOpen = packHasOpen;
    }

    public List<UnionMemberInfo> getAllMemberList() {
        return allMemberList;

    }

    public void setAllMemberList(List<UnionMemberInfo> allMemberList) {
        this.allMemberList = allMemberList;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }


    /**
     * Independent of the String field firstInform; the two are set separately and neither is
     * derived from the other.
     */
    private UnionNoticeInfo firstUnionInform;

    public UnionNoticeInfo getFirstUnionInform() {
        return firstUnionInform;
    }

    public void setFirstUnionInform(UnionNoticeInfo firstUnionInform) {
        this.firstUnionInform = firstUnionInform;
    }

    /**
     * Reads joinId, which is declared below this method; field order in the class body does not
     * matter to Java.
     */
    public String getJoinId() {
        return joinId;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    private String joinId;

    private int recommendStatus;

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getInvDoctorId() {
        return invDoctorId;
    }

    public void setInvDoctorId(String invDoctorId) {
        this.invDoctorId = invDoctorId;
    }

    private String invDoctorId;

    public List<DoctorUnionPackInfo> getPacks() {
        return packs;
    }

    public void setPacks(List<DoctorUnionPackInfo> packs) {
        this.packs = packs;
    }

    public String getRecommendRemark() {
        return recommendRemark;
    }

    public void setRecommendRemark(String recommendRemark) {
        this.recommendRemark = recommendRemark;
    }

    private String recommendRemark;

    public String getMasterDoctorName() {
        return masterDoctorName;
    }

    public void setMasterDoctorName(String masterDoctorName) {
        this.masterDoctorName = masterDoctorName;
    }

    public String getFirstInform() {
        return firstInform;
    }

    public void setFirstInform(String firstInform) {
        this.firstInform = firstInform;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getPayMemberCount() {
        return payMemberCount;
    }

    public void setPayMemberCount(int payMemberCount) {
        this.payMemberCount = payMemberCount;
    }

    public int getExpertCount() {
        return expertCount;
    }

    public void setExpertCount(int expertCount) {
        this.expertCount = expertCount;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public List<UnionDiseaseInfo> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<UnionDiseaseInfo> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public int getOnlyMemberApply() {
        return onlyMemberApply;
    }

    public void setOnlyMemberApply(int onlyMemberApply) {
        this.onlyMemberApply = onlyMemberApply;
    }

    public List<String> getManagerIds() {
        return managerIds;
    }

    public void setManagerIds(List<String> managerIds) {
        this.managerIds = managerIds;
    }

    public List<UnionServicePricesInfo> getServicePrices() {
        return servicePrices;
    }

    public void setServicePrices(List<UnionServicePricesInfo> servicePrices) {
        this.servicePrices = servicePrices;
    }

    public MemberShipFeeInfo getMemberFee() {
        return memberFee;
    }

    public void setMemberFee(MemberShipFeeInfo memberFee) {
        this.memberFee = memberFee;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public List<User> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<User> recommendList) {
        this.recommendList = recommendList;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public int getMyRole() {
        return myRole;
    }

    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    public List<User> getExpertList() {
        return expertList;
    }

    public void setExpertList(List<User> expertList) {
        this.expertList = expertList;
    }

    public User getMasterDoctor() {
        return masterDoctor;
    }

    public void setMasterDoctor(User masterDoctor) {
        this.masterDoctor = masterDoctor;
    }

    public List<User> getManagerList() {
        return managerList;
    }

    public void setManagerList(List<User> managerList) {
        this.managerList = managerList;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAllowInvitation() {
        return allowInvitation;
    }

    public void setAllowInvitation(int allowInvitation) {
        this.allowInvitation = allowInvitation;
    }

    public int getExamineStatus() {
        return examineStatus;
    }

    public void setExamineStatus(int examineStatus) {
        this.examineStatus = examineStatus;
    }

    public String getFounder() {
        return founder;
    }

    public void setFounder(String founder) {
        this.founder = founder;
    }

    public int getIsAcceptApply() {
        return isAcceptApply;
    }

    public void setIsAcceptApply(int isAcceptApply) {
        this.isAcceptApply = isAcceptApply;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getOpenApply() {
        return openApply;
    }

    public void setOpenApply(int openApply) {
        this.openApply = openApply;
    }

    public int getCircleRole() {
        return circleRole;
    }

    public void setCircleRole(int circleRole) {
        this.circleRole = circleRole;
    }

    /**
     * Stored as text rather than a number, so any string set here is kept unparsed.
     */
    private String groupMemberCount;

    /**
     * Returns "0" when the stored value is null or has length 0, otherwise the value itself. For
     * example, null gives "0", "" gives "0" and "12" gives "12". TextUtils.isEmpty does not trim,
     * so a single space comes back as " ". The field can still hold null while this getter shows
     * "0".
     */
    public String getGroupMemberCount() {
        if (TextUtils.isEmpty(groupMemberCount)) {
            return "0";
        } else {
            return groupMemberCount;
        }
    }

    /**
     * Stores the value exactly, null included; the "0" substitution happens only on read.
     */
    public void setGroupMemberCount(String groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public String getFounderName() {
        return founderName;
    }

    public void setFounderName(String founderName) {
        this.founderName = founderName;
    }

    /**
     * Held apart from founder; setting one leaves the other as it was.
     */
    private String founderName;


}
