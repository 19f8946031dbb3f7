/*
 * Maps a user's id, avatar, name, phone number and type to one table row keyed by the String id,
 * and converts it to the group UserInfo bean.
 */
package com.bellalia.imsdk.db.po;

import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class CommonUserPo {

    public static final String _id = "id";

    /**
     * id
     */
    @DatabaseField(id = true)
    public String id;

    /**
     * 头像
     */
    @DatabaseField
    public String headPic;

    /**
     * 昵称
     */
    @DatabaseField
    public String name;

    /**
     * 电话号码
     */
    @DatabaseField
    public String telephone;

    @DatabaseField
    public int userType;

    /**
     * No DatabaseField, so this flag is never stored and is false on every loaded row.
     */
    public boolean selected;

    public GroupInfo2Bean.Data.UserInfo toUserInfo(){
         GroupInfo2Bean.Data.UserInfo userinfo = new GroupInfo2Bean.Data.UserInfo();
        userinfo.id = this.id;
        // The avatar goes into the bean's pic field; telephone is not copied.
        userinfo.pic = this.headPic;
        userinfo.name = this.name;
        userinfo.userType = this.userType;
        return  userinfo;
    }

}
