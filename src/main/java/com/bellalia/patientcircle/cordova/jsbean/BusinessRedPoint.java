/*
 * Holds a single int count, which is 0 when unset.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class BusinessRedPoint {
    public int num;
}
