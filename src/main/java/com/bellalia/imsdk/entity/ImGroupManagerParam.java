package com.bellalia.imsdk.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ImGroupManagerParam implements Serializable{

	public String gid;
	
	//成员数组
	public List<String> notifyTo;
	
	//装请求参数的，建议用json
	public JSONObject params;

	public int clientNotify;
	public int sendMq;
}
