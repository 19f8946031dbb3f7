/*
 * Plain public-field holder for one group user's id, name, pic, userType and role.
 */
package com.bellalia.im.entity;

public class ImBussinessGroupUserPo {
    public String id;
    public String name;
    public String pic;
    //医生职务
    public int userType;
    public int role;
}
