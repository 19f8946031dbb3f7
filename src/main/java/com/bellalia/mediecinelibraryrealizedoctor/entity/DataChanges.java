package com.bellalia.mediecinelibraryrealizedoctor.entity;

/**
 * Where the screen that starts the drug picker leaves the listener that gets the chosen drugs.
 */
public class DataChanges {
    public static DateChangeInterface info;
}
