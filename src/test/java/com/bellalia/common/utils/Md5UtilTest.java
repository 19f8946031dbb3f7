/*
 * Checks Md5Util's string and file digests against fixed values. Each expected digest contains a
 * byte below 0x10, which must still print as two hex digits so the result stays 32 characters
 * long.
 */
package com.bellalia.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

    @Test
    public void digestIsThirtyTwoHexDigitsWithZeroBytesPadded() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.toMD5("abc"));
        // holds the bytes 0x00 and 0x04, which must keep their leading zero
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.toMD5(""));
    }

    @Test
    public void aFilesDigestKeepsItsLeadingZero() throws Exception {
        java.io.File file = java.io.File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        // The file holds the two bytes of "27". Its expected digest begins with the byte 02, which
        // must not shrink to a single digit.
        java.nio.file.Files.write(file.toPath(), "27".getBytes("UTF-8"));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Md5Util.getFileMD5(file));
    }
}
