/*
 * Response for one purchased pack's page. It holds the order's ids, the pack's details, the
 * patient and doctor, and a detailList of ServicePackOrderDetail entries carrying each service's
 * progress and bill progress.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class PServicePackPageResponse extends BaseResponse {

    public Data data;

    public static class Data {

        public String id;
        /**
         * A String here, while the pack beans hold auditTime as a long.
         */
        public String auditTime;
        public long createTime;
        public ServicePacksAgaRange ageRange;
        public String desc;
        public List<ServicePackDisease> diseases;
        /**
         * One entry for each service in the pack, with times, completions and bill fields.
         */
        public List<ServicePackOrderDetail> detailList;
        public DoctorItem doctor;
        public String doctorId;
        public String doctorName;
        public String duration;
        public String imGroupId;
        public String originalPrice;
        public String packageId;
        public String packageName;
        public String payOrderId;
        public String sellingPrice;
        /**
         * Parcelable patient, so it can be passed between screens.
         */
        public ServicePackPatient patient;
        public String patientId;
        public String sex;
        public String unionId;
        public String userId;

        public String startTime;//服务开始时间
    }
}
