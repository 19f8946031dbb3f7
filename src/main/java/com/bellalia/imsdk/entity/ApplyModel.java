package com.bellalia.imsdk.entity;

public class ApplyModel {
	public String id;
	public String gid;
	public String groupName;
	public String remark;
	public String reason;
	public String operate;
	public long createTime;
	public int status;
	public String groupPic;
	public UserInfo fromUser;
}
