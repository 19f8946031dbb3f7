/*
 * Holds one string naming the format in which a picture is returned.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class SelectPicType {
    public String returnType;//返回的字符串类型
}
