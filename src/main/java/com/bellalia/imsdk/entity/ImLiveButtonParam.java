package com.bellalia.imsdk.entity;

public class ImLiveButtonParam {

	//1视频 2实时会议
	public int buttonType;
	//七圈group ID
	public String imGroupId;
	//七圈imType
	public int imType;
    //关联的业务ID
	public String serviceId;
	//是否是会议管理员 1服务人员是会议管理员
	public int status;

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public int getImType() {
		return imType;
	}

	public void setImType(int imType) {
		this.imType = imType;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
