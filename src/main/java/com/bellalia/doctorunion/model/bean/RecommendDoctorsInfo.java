/*
 * Holds a union name together with its list of CommendServiceInfo entries for doctor
 * recommendations.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.ArrayList;

/**
 *服务推荐医生对象
 */
public class RecommendDoctorsInfo extends BaseModel{
	public String unionName;//联盟名称
	public ArrayList<CommendServiceInfo> doctorUnionPack;
	 
}
