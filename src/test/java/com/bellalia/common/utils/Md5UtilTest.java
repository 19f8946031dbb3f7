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
}
