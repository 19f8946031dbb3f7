/*
 * Full service pack model with audit and sale state, audience limits, diseases, service contents,
 * doctor and granted unions. The nested classes hold the int codes for status, sellStatus, sex and
 * openPersonalService.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ServicePackInfo extends BaseModel {

    public String id;

    /**
     * 0･待审批 1･审批通过 2･审批不通过
     */
    public int status;

    public AgeRangeInfo ageRange;

    public long auditTime;

    public String auditor;

    public String auditorId;

    public long createTime;

    public List<ServicePackDiseaseInfo> diseases;

    public String desc;

    public DoctorItem doctor;

    public String doctorId;

    public String doctorName;

    /**
     * Duration and the status fields are ints here, while prices stay Strings.
     */
    public int duration;

    public String originalPrice;

    public int openPersonalService;

    public int sex;

    public String packageName;

    public String sellingPrice;

    public List<ServicePackContent> serviceContents;

    public int sellStatus;

    public List<UnionItem> unions;
    public long updateTime;

    public String updater;

    public String updaterId;

    /**
     * Codes for status, matching the values documented on that field.
     */
    public static class ServicePackStatus {
        public static final int AUDIT = 0;

        public static final int PASS = 1;
        public static final int NO_PASS = 2;
    }

    /**
     * Codes for the int sellStatus field.
     */
    public static class SellStatus {
        public static final int NOT_SALES = 0;
        public static final int SELL = 1;
    }

    public static class SexStatus {
        /**
         * NO_LIMIT means the pack is open to any sex.
         */
        public static final int NO_LIMIT = 0;
        public static final int MALE = 1;
        public static final int FEMALE = 2;
    }

    /**
     * Codes for openPersonalService.
     */
    public static class IsOpenPersonalService {
        public static final int NO = 0;
        public static final int YES = 1;
    }
}
