/*
 * Rounds half up to scale digits and drops trailing zeros: (12.345, 2) gives 12.35 and (10.0, 2)
 * gives 10.
 */
package com.brivezo.util;

import java.math.BigDecimal;

public class NumberUtil {
	public static String format2Integer(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}
}
