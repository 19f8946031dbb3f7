package com.bellalia.imsdk.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ForwardMsgInfo implements Serializable{

	public static final int TYPE_ID = 0;
	public static final int TYPE_URL = 1;
	public static final int TYPE_CREAT = 2;
	public static final int TYPE_MULTI = 3;
	public int style = 1;
	public String msg_type;
	public String title;
	public String desc;
	public String content;
	public String picUrl;
	public String msgId;
	public int type;
	public Map<String,String> params;
	public String url;//join url

	public String meetingId;//会议id
	public List<String> msgIdList;
	public String footer;
	public boolean merge;

	public ForwardMsgInfo(int type){
		this.type = type;
	}
}
