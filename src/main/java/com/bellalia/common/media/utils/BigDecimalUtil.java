package com.bellalia.common.media.utils;

import java.math.BigDecimal;

/**
 * Exact decimal sums of numbers given as text.
 */
public class BigDecimalUtil {

	/** "1" + "0.5" gives "1.5". */
	public static String add(String v1, String v2) {
		return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
	}
}
