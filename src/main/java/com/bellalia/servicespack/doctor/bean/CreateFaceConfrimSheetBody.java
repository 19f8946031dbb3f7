/*
 * Request body for creating a face-appointment sheet. It links a case, an IM group, a union and a
 * doctor with the chosen time slot, address, patient and source.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseModel;

/**
 * 创建面约单请求体
 */

public class CreateFaceConfrimSheetBody extends BaseModel{

    public String caseId;

    public String imGroupId;

    public String address;

    /**
     * Int flag, kept with the same 0/1 meaning as in ConfirmSheet.
     */
    public int inPracticeHospital;

    /**
     * 问诊时间
     */
    public long diagnoseTime;

    /**
     * 时段
     */
    public String timeQuantum;

    /**
     * 患者姓名
     */
    public String patientName;

    /**
     * 患者id
     */
    public String patientId;

    /**
     * 来源类型
     */
    public int sourceType;

    /**
     * 来源id(自定义套餐id）
     */
    public String sourceId;

    public String userId;

    /**
     * Union and doctor ids sent alongside userId.
     */
    public String unionId;
    public String doctorId;
}
