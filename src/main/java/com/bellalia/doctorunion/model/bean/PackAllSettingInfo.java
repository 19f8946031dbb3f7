/*
 * Groups a doctor's pack, a union pack, the union setting string and the pack type string into one
 * settings object.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * Description: 通用设置json对象
 */
public class PackAllSettingInfo extends BaseModel {
	public MyPackInfo doctorPack; //医生服务包
	public UnionServiceInfo unionPack; //联盟服务包
	public String manager;            //联盟设置
	public String packType;           //服务包类型
	
}
