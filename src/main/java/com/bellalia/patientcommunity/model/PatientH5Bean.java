/*
 * Single-field holder for a url string, with no base class.
 */
package com.bellalia.patientcommunity.model;

public class PatientH5Bean {
    public String url;
}
