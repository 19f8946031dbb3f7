/*
 * Age bounds of a pack held as strings, unlike AgeRangeInfo's ints.
 */
package com.bellalia.servicespack.doctor.bean;

public class ServicePacksAgaRange
{
    public String maxAge;
    public String minAge;
}
