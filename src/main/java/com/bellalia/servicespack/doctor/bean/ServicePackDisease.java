/*
 * Disease id and name pair attached to a service pack.
 */
package com.bellalia.servicespack.doctor.bean;

public class ServicePackDisease
{
    public String diseaseId;
    public String diseaseName;
}
