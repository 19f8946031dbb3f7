/*
 * Pairs a GroupInfo2Bean.Data group record with an int isCustomer flag.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

public class Group {
    public GroupInfo2Bean.Data group;
    public int isCustomer;
}
