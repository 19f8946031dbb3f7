/*
 * Minimum and maximum age of a service pack, held as ints.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseModel;

/**
 * 服务包年龄范围
 */

public class AgeRangeInfo extends BaseModel {

    public int minAge;

    public int maxAge;
}
