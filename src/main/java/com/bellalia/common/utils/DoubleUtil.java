package com.bellalia.common.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic for doubles. */
public class DoubleUtil {

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double div(double a, double b) {
        return div(a, b, 10);
    }

    /** a / b rounded half up to scale decimals; 0 when b is 0. */
    public static double div(double a, double b, int scale) {
        if (b == 0) return 0;
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
