package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * Doctor summary attached to blood pressure records, with the hospital as a nested object.
 */
public class DoctorInfoInBlood extends BaseModel {

    /**
     * headPicFileName : xxx //头像
     * userId : xxx //用户id
     * name : xxx  //医生名字
     * hospital: {
     *      “name”:”医院名称”,
     *      “address”:"医院地址"，
     *      “_id”：xxx
     * } //医院对象
     * doctorDepartments : xx//科室名称
     * title：xxx //医生职称
     */

    public String headPicFileName;
    public String userId;
    public String name;
    public HospitalInfo hospital;
    public String doctorDepartments;
    public String doctorTitle;
    public String telephone;
}
