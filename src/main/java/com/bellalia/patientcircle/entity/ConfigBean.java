package com.bellalia.patientcircle.entity;

/**
 * The app's settings as the config request returns them; an empty one gives the defaults.
 */
public class ConfigBean {
}
