/*
 * Serializable snapshot of a pack being created: the create-form fields plus the chosen standard
 * services. ageRange reuses CreateServicePackageBody.AgeRangeBean, which itself implements
 * Serializable.
 */
package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;
import java.util.List;

public class ServicePackageBodyCache implements Serializable
{

    public CreateServicePackageBody.AgeRangeBean ageRange;

    public String desc;

    public List<ServicePackDiseaseInfo> diseases;

    public int duration;

    public String packageName;

    public int sellingPrice;

    public int sex;

    /**
     * Chosen standard services, kept in their response type.
     */
    public List<StandardServiceResponse.StandardService> standardServices;
}
