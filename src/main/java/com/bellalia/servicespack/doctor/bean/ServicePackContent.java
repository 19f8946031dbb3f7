/*
 * One service within a pack, with price, type and times all held as strings.
 */
package com.bellalia.servicespack.doctor.bean;

public class ServicePackContent
{
    public String price;
    public String serviceDesc;
    public String serviceName;
    public String serviceType;
    public String times;
}
