/*
 * Ties one patient to the modules granted for it, held as an ArrayList of GrantedItemModules,
 * alongside an id and raw long times.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.ArrayList;

public class MyBodyManageInfo extends BaseModel {
    public String id;
    public long updateTime;
    public long createTime;
    public PatientInfo patient;
    public ArrayList<GrantedItemModules> grantedItemModules;
}
