/*
 * Union record from a list, with counts, status flags and text all kept as strings, plus a disease
 * list, a manager list and a master doctor. Only groupMemberCount has a getter, and it substitutes
 * a default when the value is missing.
 */
package com.bellalia.patientcommunity.model;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.media.entity.User;

import java.util.List;

public class UnionListItem extends BaseModel{
    public String id;
    public String allowInvitation;
    public String createTime;
    public String creator;
    public List<UnionListDiseaseItem> diseaseList;
    public String examineStatus;
    public String expertCount;
    public String founder;
    public String groupMemberCount;
    public String introduction;
    public String isAcceptApply;
    public String logoUrl;
    public List<User> managerList;
    public String memberCount;
    public String name;
    public String recommendCount;
    public String updateTime;
    public UnionListMasterDoctor masterDoctor;
    public String myRole;

    /**
     * Returns "0" when groupMemberCount is null or empty, and otherwise returns the raw string,
     * for example "12".
     */
    public String getGroupMemberCount() {
        if(TextUtils.isEmpty(groupMemberCount)){
            return "0";
        }else {
            return groupMemberCount;
        }
    }
}
