package com.bellalia.patientlibrary.util;

import java.math.BigDecimal;

/**
 * Number formatting of the health-bean screens.
 */
public class NumberUtil {

    /** Two decimal places, rounded half up: 3 gives "3.00". */
    public static String formatNumberDecimalTwo(int number) {
        return BigDecimal.valueOf(number).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatNumberDecimalTwo(float number) {
        return new BigDecimal(Float.toString(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
