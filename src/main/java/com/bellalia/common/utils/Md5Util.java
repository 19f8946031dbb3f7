/*
 * Computes MD5 digests as lowercase hex text for a string, a local file or the body fetched from a
 * URL. The file and URL versions log read or algorithm failures and return null instead of
 * throwing.
 */
package com.bellalia.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String toMD5(String sourceStr) {
        String result = "";
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently
            // under another default, and a null sourceStr throws.
            e.update(sourceStr.getBytes());
            byte b[] = e.digest();
            for (int i = 0; i < b.length; i++) {
                int temp = b[i];
                // Adding 256 maps a signed byte to 0..255, and values under 16 get a leading 0 so
                // each byte is two digits. Example: -1 becomes 255, written ff; 10 is written 0a.
                if (temp < 0)
                    temp += 256;
                if (temp < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(temp));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 获取文件md5值
     */
    public static String getFileMD5(File file) {
        // Returns null for directories, missing files or read errors. Like toMD5, the result is
        // always 32 lowercase hex digits, leading zeros kept.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        // Signum 1 keeps the digest positive, so a first byte of 0x80 or more is not read as a
        // negative number.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    /**
     *  获取网络资料md5
     */
    public static String getUrlMD5(String url) {

        // Blocks while the whole response body is read. On Android the main thread throws
        // NetworkOnMainThreadException. Leading zeros are kept, as in getFileMD5.
        MessageDigest digest = null;
        InputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new URL(url).openConnection().getInputStream();
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    /**
     * Swallows close errors so the finally block cannot replace the returned hash or null. The
     * stream may already have been closed in the try block; closing it again has no effect.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
