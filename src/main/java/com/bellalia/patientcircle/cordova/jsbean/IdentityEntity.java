package com.bellalia.patientcircle.cordova.jsbean;

/**
 * All fields are public strings that stay null unless assigned; none has a default.
 */
public class IdentityEntity{

	public String serialUDID;//用户手机设备ID
	public String hospitalID;//用户所在医院ID
	public String hospitalName;//用户所在医院名
	public String appName;//App名称
    public String appPackageName;//应用包名
    public String appVersion;//版本号
    public String userName;//用户名
    public String openID;
    public String userStatus;//用户身份
    public String userLevel;//职称
    public String platform;//平台:android/ios......
    public String token;//用户token
    public String lightAppId;//轻应用AppId
}
