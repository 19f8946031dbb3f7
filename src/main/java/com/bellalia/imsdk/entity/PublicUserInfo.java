package com.bellalia.imsdk.entity;

public class PublicUserInfo{

	public String name;
	public String photourl;
	public String name_en;
	public String pid;
	public String note;
	public String nickName;
}
