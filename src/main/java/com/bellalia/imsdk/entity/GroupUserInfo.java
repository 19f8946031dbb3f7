package com.bellalia.imsdk.entity;

public class GroupUserInfo {
    public String id;
    public int isDelete;
    public long joinTime;
    public String name;
    public String pic;
    public int role;
    public int userType;
    public String userName;
}
