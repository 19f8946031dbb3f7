package com.bellalia.imsdk.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A video call invitation: the room, its group, who calls, who is invited, and each user's number
 * in the room.
 */
public class VChatInviteParam implements Serializable {
    public int roomId;
    public String gid;
    public String fromUserId;
    public List<GroupInfo2Bean.Data.UserInfo> userList;
    public List<String> idList;
    public HashMap<String, Integer> intIdMap;
}
