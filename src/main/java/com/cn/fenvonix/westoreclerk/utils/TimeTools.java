/*
 * Formats the current time with a pattern and the China locale; the no-argument form gives
 * year-month-day hour:minute:second.
 */
package com.cn.fenvonix.westoreclerk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {

	public static String getTimeString() {
		return getTimeString("yyyy-MM-dd HH:mm:ss");
	}

	public static String getTimeString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
