/*
 * Pairs a union member's doctor details with a role code from 0 to 2.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * 联盟企业成员对象
 */
public class RoleDoctorInfo extends BaseModel {

    public int role;//0,缺省成员；1，管理员；2，超级管理员
    public UnionMemberInfo doctor;//医生信息

}
