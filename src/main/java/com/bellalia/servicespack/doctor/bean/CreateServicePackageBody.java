/*
 * Serializable request body for creating a service pack: name, duration, description, int prices,
 * audience age and sex limits, diseases, and one entry per included service. Beyond the create
 * inputs it also carries audit, creator and update fields, with times held as ints.
 */
package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class CreateServicePackageBody implements Serializable{
    public String packageName;
    public int duration;
    public String desc;
    public int originalPrice;
    public int sellingPrice;

    public String doctorId;

    public int auditTime;

    public String auditor;

    public String auditorId;

    public int createTime;

    public String doctorName;

    public String id;

    public int openPersonalService;

    public int sex;

    public int updateTime;

    public String updater;

    public String updaterId;

    /**
     * The nested age range type is also used by ServicePackageBodyCache.
     */
    public AgeRangeBean ageRange;

    public List<ServicePackDiseaseInfo> diseases;

    public List<ServiceContentsBean> serviceContents;

    public static class AgeRangeBean implements Serializable{
        public int maxAge;
        public int minAge;
    }

    /**
     * One service line in the pack: its price, description, name, type code and number of times.
     */
    public static class ServiceContentsBean implements Serializable{
        public int price;
        public String serviceDesc;
        public String serviceName;
        public int serviceType;
        public int times;
    }
}
