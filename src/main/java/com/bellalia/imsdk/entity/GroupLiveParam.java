package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseModel;

public class GroupLiveParam extends BaseModel {

	public String meetNumber;
	public boolean isManager;
	public String bizType;
	public boolean isLiveFunction;
	public String userRole;
}
