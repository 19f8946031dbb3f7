package com.bellalia.patientcircle.entity;

/**
 * The answer of a place search.
 */
public class PoiSearchResult {
}
