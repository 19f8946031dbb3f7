package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * A doctor in a union circle. Per the sample, hospitalName is the field in use and the hospital
 * object is left empty, so display code reads hospitalName. existFriend is false and
 * authorityStatus is 0 when absent.
 */
public class CircleDoctorInfo extends BaseModel {

    /**
     * userId : xxx //用户id
     * name : xxx //用户名字
     * realName : xxx //真实姓名
     * departments : xxx //科室id逗号隔开 搜索时使用
     * headPicFileName : xxx // 头像
     * hospitalId : xxx//医院id
     * hospitalName : xxx  现在只用 这个
     * hospital : {
     *      “name”:”医院名称”,
     *      “address”:"医院地址",
     *      “_id”:"33233223"
     * }//医院对象,这个不用，空着
     * doctorDepartments : xx//科室名称
     * title：xxx //医生职称
     * existFriend: true //医生是否已经是好友 true已是好友 false不是好友
     */
    public String userId;
    public String name;
    public String realName;
    public String departments;
    public String headPicFileName;
    public String hospitalId;
    public String hospitalName;
    public HospitalInfo hospital;
    public String doctorDepartments;
    public String title;
    public String titleRank;
    public String doctorTitle;
    public long createTime;
    public int status;
    public int userType;
    public List<String> expertise;
    public boolean existFriend;
    //1:申请中，2：已认证，3：拒绝
    public int authorityStatus;
    //	手机号码
    public String telephone;
    //	性别
    public int sex;
    // 	擅长
    public String skill;
    //	简介
    public String introduction;
    //	生日
    public long birthday;
    //	医生编号
    public String doctorNum;

}
