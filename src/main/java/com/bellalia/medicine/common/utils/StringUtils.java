package com.bellalia.medicine.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StringUtils {

	/**
	 * A price with two decimals and a leading zero: "12.5" and 12.5 give "12.50", ".5" gives
	 * "0.50". Anything that is not a number gives "0.00".
	 */
	public static String getDecimalFormatMoney(Object money) {
		BigDecimal value;
		try {
			value = new BigDecimal(String.valueOf(money).trim());
		} catch (NumberFormatException e) {
			value = BigDecimal.ZERO;
		}
		DecimalFormat format = new DecimalFormat("0.00");
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}
}
