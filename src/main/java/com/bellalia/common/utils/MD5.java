package com.bellalia.common.utils;

public class MD5 {
    /** Lowercase hex MD5 of the text. */
    public static String MD5Encode(String text) {
        return Md5Util.toMD5(text);
    }
}
