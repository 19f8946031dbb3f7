package com.bellalia.imsdk.entity;

import java.io.Serializable;

public class Item implements Serializable{
	private static final long serialVersionUID = 4246023372580873963L;
	public String userId;
	public String name;
	public boolean isUser;
	public String tag;// tag分类归位!用于分类,为了排序用的.

	public int userType;
	
	public String sortLetters;
	
	/**
	 * 是否是自己
	 */
	public boolean isMy;
	
	public String avatarImageUri;
	
	/**
	 * 增加标识是否为普通成员还是加号标识
	 * isCreate = false;为加号
	 */
	public boolean isCreate;
	
	
	public Extra extra = Extra.NotKnow;
	
	public Item(Extra extra){
		this.extra = extra;
	}
	
	public Item(){
		super();
	}
	
	public enum Extra{
		NotKnow
		,ADD
		,DELETE
	}
	
	/**是否显示删除按钮*/
	public boolean isShowDelete = false;
}
