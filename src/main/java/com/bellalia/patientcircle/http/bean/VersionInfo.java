/*
 * Version record whose fields, including code and version, are all plain strings with no parsing
 * here.
 */
package com.bellalia.patientcircle.http.bean;

public class VersionInfo {

	public String id; // 唯一标识
	public String name; // 下载内容
	public String code;  // 版本号
	public String version; // 版本号
	public String info;
	public String device;
	public String downloadUrl;
}
