/*
 * Masks the middle of an 11- or 18-character string for display; any other length, and null or
 * empty input, is returned as is.
 */
package com.bellalia.servicespack.common;

import android.text.TextUtils;

public class PSCommonUtils {

    public static String encryptPhone(String phone){
        if(!TextUtils.isEmpty(phone) && phone.length() == 11){
            // Keeps the first three and last four characters, so 12345678901 becomes 123****8901.
            return phone.substring(0,3) + "****" + phone.substring(phone.length() - 4);
        }
        return phone;
    }

    public static String encryptIdentify(String identify){
        if(!TextUtils.isEmpty(identify) && identify.length() == 18){
            return identify.substring(0,10) + "****" + identify.substring(identify.length() - 4);
        }
        return identify;
    }
}
