package com.bellalia.patientcircle.utils;

public class VolleyUtil extends com.bellalia.common.utils.VolleyUtil {
}
