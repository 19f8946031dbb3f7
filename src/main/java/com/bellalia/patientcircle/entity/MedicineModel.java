/*
 * Medicine category response built on the patientcircle http BaseModel. It declares its own
 * errorCode and errormsg fields and keeps its data list private behind a getter and setter.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.patientcircle.http.bean.BaseModel;

import java.util.List;

public class MedicineModel extends BaseModel {


    /**
     * data : [{"id":"599e0ae497422a0fe72a20d2","name":"儿童专用","goodList":["胖大海","金银花"]},{"id":"599e0b0397422a0fe72a20d3","name":"孕妇专用","goodList":["磺胺嘧啶银"]}]
     * errorCode : 0
     * errormsg : 成功
     */
    public int errorCode;
    public String errormsg;
    /**
     * Each MedicineDataInfo entry pairs an id and name with a goods list.
     */
    private List<MedicineDataInfo> data;



    public List<MedicineDataInfo> getData() {
        return data;
    }

    public void setData(List<MedicineDataInfo> data) {
        this.data = data;
    }


}
