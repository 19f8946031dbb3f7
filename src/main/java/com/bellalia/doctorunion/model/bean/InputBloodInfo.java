/*
 * Bundles a doctor, a group id, a normal flag and a warning message. ifNormal defaults to false
 * when unset, so a missing flag reads as abnormal.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class InputBloodInfo extends BaseModel {
    public DoctorInfoInBlood doctor;
    public String imGroupId;
    public boolean ifNormal; // 是否正常
    public String warnMsg; // 异常时震荡提醒的消息
}
