/*
 * Union list entry that mirrors the server record field by field, mostly as strings, with nested
 * service packs, diseases, a master doctor and managers. Counts such as memberCount and
 * groupMemberCount stay strings; only getGroupMemberCount adds a default.
 */
package com.bellalia.patientcircle.http.bean;

import android.text.TextUtils;

import com.bellalia.common.media.entity.User;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;

import java.util.List;

public class UnionListItem {


    /**
     * 圈子id
     * 圈子名称
     * 圈子所属医生id
     * 创建时间
     * 更新时间
     * 圈图片
     * 圈描述
     * 我在圈子的角色 1->创建者 ，2->管理者 ，3->成员
     * 申请加入圈当前状态，1.判断是否为推荐 0-> 非，1-> 是
     * 申请加入圈当前状态，2.圈是否需要审核 0- 不需要，1-> 需要
     * 成员数量
     * 擅长
     */

    public String logoUrl;
    public String id;
    public String columnName;
    public String createTime;
    public String creator;


    /**
     * 是否允许会诊邀请(0不需要，1需要)
     */
    public String allowInvitation;

    public String examineStatus;


    /**
     * 0->申请未处理 1-> 审核不通过，2-> 成功
     */
    public String isAcceptApply;

    public String circleId;
    public String columnId;
    public String updateTime;
    public String groupMemberCount;
    public String recommendCount;
    public String name;
    public String memberCount;
    public String circleName;
    public String founder;
    public String myRole;
    public String introduction;
    public List<UnionServiceInfo> unionPackRegions;
    public List<UnionServiceInfo> unionPackList;
    public String expertCount;
    public String supplementDisease;
    public List<UnionListDiseaseItem> diseaseList;
    public UnionListMasterDoctor masterDoctor;
    public List<User> managerList;

    /**
     * Returns "0" when groupMemberCount is null or empty, so display code gets count text even
     * when the server omits it. Reading the field directly skips this default.
     */
    public String getGroupMemberCount() {
        if (TextUtils.isEmpty(groupMemberCount)) return "0";
        return groupMemberCount;
    }
}
