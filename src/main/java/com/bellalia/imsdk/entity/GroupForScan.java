package com.bellalia.imsdk.entity;

import java.io.Serializable;

/** 扫描二维码加群的群信息*/
public class GroupForScan implements Serializable{

	public String gid;
	public String gname;
	public String gpic;
	public int userCount;
	public int isApply;//1，需要审核
	public boolean inviteConfirm;//拉人是否需要审核

	public long expireTime;
	public boolean isExpire;
	public boolean isJoin;
}
