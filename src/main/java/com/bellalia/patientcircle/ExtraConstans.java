/*
 * Holds one scan-path key, the same text as UrlConstants.QRCODE_2018.
 */
package com.bellalia.patientcircle;

public class ExtraConstans {
    public static final String EXTRA_SCAN_KEY = "/scan/qrcode/";

}
