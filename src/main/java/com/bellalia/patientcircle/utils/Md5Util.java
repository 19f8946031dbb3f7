package com.bellalia.patientcircle.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 */
public class Md5Util {
    /**
     * Returns the MD5 digest of msg as 32 lowercase hex digits, or null when no MD5 provider
     * exists.
     */
    public static String toMD5(String msg) {
        StringBuffer buff = new StringBuffer();
        MessageDigest instance = null;
        byte[] digest = null;
        try {
            instance = MessageDigest.getInstance("MD5");
            instance.update(msg.getBytes());
            digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                // Digest bytes are signed, so -1 becomes 255, giving "ff"; values under 16 get a
                // leading zero, so 10 gives "0a".
                int v = digest[i];
                if (v < 0)
                    v += 256;
                if (v < 16)
                    buff.append("0");
                buff.append(Integer.toHexString(v));
            }
            return buff.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
