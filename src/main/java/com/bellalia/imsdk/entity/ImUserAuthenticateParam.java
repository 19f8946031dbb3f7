package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseModel;

public class ImUserAuthenticateParam extends BaseModel{

	public String gid;               //圈ID
	public UserParams params;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public UserParams getParams() {
		return params;
	}

	public void setParams(UserParams params) {
		this.params = params;
	}
}
