package com.bellalia.imsdk.entity;

public class UpdateIntroduceReqParam {

	public String gid;
	public String introduce;
}
