/*
 * Stores one row per user per group, with a generated fid as id. toUserInfo converts a row into
 * the group-info member model.
 */
package com.bellalia.imsdk.db.po;

import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 群成员缓存，一行对应一个群里的一个用户
 */
@DatabaseTable
public class GroupUserPo {

    /**
     * Generated by the database; neither groupId nor userId is declared unique.
     */
    @DatabaseField(generatedId = true)
    public Integer fid;
    @DatabaseField(index = true)
    public String groupId;
    @DatabaseField(index = true)
    public String userId;
    @DatabaseField
    public String name;
    @DatabaseField
    public String pic;
    @DatabaseField
    public int userType;
    @DatabaseField
    public int role;
    @DatabaseField
    public long joinTime;
    @DatabaseField
    public String userName;

    public GroupUserPo() {
    }

    /**
     * Leaves groupId and joinTime unset; the caller fills them in.
     */
    public GroupUserPo(String userId, String pic, String name, int userType, int role, String userName) {
        this.userId = userId;
        this.pic = pic;
        this.name = name;
        this.userType = userType;
        this.role = role;
        this.userName = userName;
    }

    /**
     * Copies eight fields. realUserId, canStatus, managerStatusType and the local list fields stay
     * at their defaults.
     */
    public GroupInfo2Bean.Data.UserInfo toUserInfo() {
        GroupInfo2Bean.Data.UserInfo info = new GroupInfo2Bean.Data.UserInfo();
        info.id = userId;
        info.gid = groupId;
        info.name = name;
        info.pic = pic;
        info.userType = userType;
        info.role = role;
        info.joinTime = joinTime;
        info.userName = userName;
        return info;
    }
}
