/*
 * Splits invitation search hits into two lists of CircleMemberInfo: platform friends and circle
 * friends.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class SearchInvitationFriendsInfo extends BaseModel {
    public List<CircleMemberInfo> platformFriends;
    public List<CircleMemberInfo> circleFriends;
}
