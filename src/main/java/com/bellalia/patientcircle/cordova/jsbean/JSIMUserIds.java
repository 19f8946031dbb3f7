/*
 * Holds a list of openId strings, which is null until assigned.
 */
package com.bellalia.patientcircle.cordova.jsbean;

import java.util.ArrayList;

public class JSIMUserIds {
    public ArrayList<String> openIds;
}
