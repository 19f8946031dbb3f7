/*
 * List response of face appointments waiting to be confirmed. Each entry carries order, case,
 * schedule and source fields plus a nested patient profile with that patient's disease labels.
 * ConfirmSheet and both nested types implement Serializable, so a whole entry, patient and labels
 * included, can be serialized in one piece. A nested field of a non-serializable type would make
 * that fail.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 待核实面约列表
 */

public class ConfirmSheetListResponse extends BaseResponse
{

    public List<ConfirmSheet> data;

    /**
     * Serializable so one entry can be handed on as a whole.
     */
    public static class ConfirmSheet implements Serializable
    {

        public String address;//地址

        /**
         * Times here are longs, unlike the int birthday in the nested patient.
         */
        public long caseCreateTime;//病历创建时间

        public String caseId;//病历id

        public String caseName;//病历名

        public long createTime;//订单创建时间

        public String detailId;//订单明细id

        public long diagnoseTime;//约诊日期

        public String id;//订单id

        public String illnessDesc;//病情描述

        public int inPracticeHospital;// 0否 1是

        public String patientId;//患者id

        public PatientInfoBean patientInfo;//患者

        public String patientName;//约诊患者姓名

        /**
         * Free text that goes with sourceId and sourceType.
         */
        public String sourceDesc;
        public String sourceId;//服务包id | 服务id
        public int sourceType;// 0-标准服务 1-自定义服务
        public String timeQuantum;//时段
        public String userId;

        public static class PatientInfoBean implements Serializable
        {
            /**
             * An int here, while ServicePackPatient holds birthday as a long.
             */
            public int birthday;

            public String city;

            public String headPicFileName;

            public String id;

            public String idnum;

            public int idtype;

            public String name;

            public String province;

            public String remark;
            public int relatedType;// 1医生添加 2 患者自己添加
            public String telephone;

            public int sex;

            /**
             * Per-patient disease labels. Each label links a disease, its parent disease, the
             * patient and a user.
             */
            public List<PatientLabelsBean> patientLabels;

            public long submitTime;

            public static class PatientLabelsBean implements Serializable
            {

                public String diseaseId;

                public String diseaseName;

                public String diseaseParentId;

                public String id;

                public String patientId;

                public String userId;
            }
        }
    }
}
