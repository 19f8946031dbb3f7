/*
 * Holds one patient's to-do entry: ids, name, age, sex, picture, a risk rate, the pending total,
 * the last update time and per-type counts.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class PatientToDoRecordInfo extends BaseModel {
    public String id;
    //团队Id
    public String groupId;
    public String orderId;
    public String patientId;
    public String patientName;
    public int age;
    public int sex;
    public String patientPicUrl;
    //风险等级。1正常、2异常、3危险
    public int rate;
    //待处理总数
    public int totalCount;
    //上次更新时间
    public long updateTime;
    public List<PatientToDoCountInfo> todoCountList;

    /**
     * Mirrors rate codes 1 to 3 and adds ALL as -1, which lies outside the range the rate field
     * holds.
     */
    public static class RateType {
        public static final int ALL = -1;
        public static final int NORMAL = 1;
        public static final int EXCEPTION = 2;
        public static final int DANGEROUS = 3;
    }
}
