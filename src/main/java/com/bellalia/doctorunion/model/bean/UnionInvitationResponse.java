/*
 * Wraps a list of UnionInvitationInfo users behind a getter and setter that store and return the
 * same list reference.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**联盟邀请医生集合
 */

public class UnionInvitationResponse extends BaseModel {
    private List<UnionInvitationInfo> users;

    public List<UnionInvitationInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UnionInvitationInfo> users) {
        this.users = users;
    }
}
