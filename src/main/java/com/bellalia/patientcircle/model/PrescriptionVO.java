/*
 * Holds a prescription as plain public fields: who issued it and for whom, contact details, status
 * and timestamps, plus the list of drug lines that make it up. Each PrescriptionDetailVO row
 * carries one drug's dosage, packaging, supplier and price data and has its own prescriptionId
 * field. Neither class has any logic, so unset values stay at Java's defaults: zero, false or
 * null.
 */
package com.bellalia.patientcircle.model;

import java.io.Serializable;
import java.util.List;

public class PrescriptionVO {
    public String id;
    public String userId;
    public String userName;
    public String doctorId;
    public String doctorName;
    public String patientId;
    public String patientName;
    public String unionId;
    public int age;
    public int status;
    public String headPicFileName;
    public String remark;
    public String doctorMobile;
    public String patientMobile;
    public int sex;
    public long createTime;
    public int sourceType;
    public String prescriptionUrl;
    public boolean isCheck;
    /**
     * May be null when no detail rows were set, so callers iterating it should check it first.
     */
    public List<PrescriptionDetailVO> prescriptionDetails;

    public static class PrescriptionDetailVO implements Serializable {
        public boolean hasRx;
        public String id;
        public String drugId;
        public String prescriptionId;
        public String title;
        public int useDays;
        public int costPrice;
        public int times;
        public String specification;
        public int number;
        public String remark;
        public String patients;
        public String method;
        public String unit;
        public String drugFormCode;
        public String packSpecification;
        public int valid;
        public String quantity;
        public String periodTime;
        public String periodNum;
        public String imageUrl;
        public String manufacturer;
        public String supplierName;
        public String supplierGoodsId;
        public int price;
    }

}
