package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseModel;

public class UserParams extends BaseModel{

	//ysqAuthenInteractStatus 状态，0-未校验 1-校验通过 2-校验不通过
	public int ysqAuthenInteractStatus;
	public int group_work;               //group_work : 业务从表的 id (0 : 服务包未配置  1 : 验证成功 )
	public int group_certificate;        //group_certificate : 后台审核状态(0 : 不需要验证   1 : 需要验证  2 : 拒绝 ) 换成上面的后台审核状态
	public int group_courseware;         //圈专用的配置权限

	public int getYsqAuthenInteractStatus() {
		return ysqAuthenInteractStatus;
	}

	public void setYsqAuthenInteractStatus(int ysqAuthenInteractStatus) {
		this.ysqAuthenInteractStatus = ysqAuthenInteractStatus;
	}
}
