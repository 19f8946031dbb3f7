/*
 * Describes one app version record: app id and device, version name, code and info, download URL,
 * top, min and grey flags, update user and times, and an Integer whitelist.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class UpgradeInfo extends BaseModel {
	public String appId;
	public String device;
	public long createTime;
	public String updateUserName;
	public long updateTime;
	public boolean topVersion;
	public boolean minVersion;
	public String name;
	public String version;
	/**
	 * The version code is a string, so comparing versions needs parsing first.
	 */
	public String code;
	public String info;
	public String downloadUrl;
	public boolean isGreyVersion;
	public String id;
	public List<Integer> whitelist;
}
