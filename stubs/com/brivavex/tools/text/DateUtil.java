/*
 * Stand-in for the maker's tools library (com.brivavex.tools.text.DateUtil), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** The date that text holds in the given pattern, or null when it doesn't. */
	public static Date parseDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
