package com.bellalia.imsdk.consts;

/**
 * 群组圈子里成员角色id
 */
public class GroupUserRole {

    /**
     * 群主
     */
    public static final int Owner = 0x01;
    /**
     * 群管理员
     */
    public static final int Manager = 0x02;
    /**
     * 普通群成员
     */
    public static final int Member = 0x03;

}
