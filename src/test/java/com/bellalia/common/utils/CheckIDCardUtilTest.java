/*
 * Checks CheckIDCardUtil on one eighteen-character number in valid and broken forms.
 * validateIDCard returns the string "true" on success and some other string on failure, so results
 * are compared against that string.
 */
package com.bellalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CheckIDCardUtilTest {

    @Test
    public void aNumberWithARealBirthDateAndItsCheckCharacterIsValid() {
        assertEquals("true", CheckIDCardUtil.validateIDCard("11010519491231002X"));
        assertEquals("true", CheckIDCardUtil.validateIDCard("11010519491231002x"));
        // getYMD takes characters 7 to 14, 19491231, and formats them as year, month and day.
        assertEquals("1949年12月31日", CheckIDCardUtil.getYMD("11010519491231002X"));
    }

    @Test
    public void aWrongCheckCharacterLengthOrBirthDateIsRefused() {
        assertNotEquals("true", CheckIDCardUtil.validateIDCard("110105194912310021"));
        assertNotEquals("true", CheckIDCardUtil.validateIDCard("11010519491231002"));
        // 30 February does not exist
        assertNotEquals("true", CheckIDCardUtil.validateIDCard("110105194902300020"));
        assertNotEquals("true", CheckIDCardUtil.validateIDCard(null));
    }
}
