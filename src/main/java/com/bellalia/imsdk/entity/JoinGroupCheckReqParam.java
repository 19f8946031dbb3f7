package com.bellalia.imsdk.entity;

public class JoinGroupCheckReqParam {

	public String gid;
	public int status;    //status 0-拒绝    1-同意
}
