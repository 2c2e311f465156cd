/*
 * Stand-in for the maker's tools library (com.brivavex.tools.text.ParamUtils), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.text;

import javax.servlet.http.HttpServletRequest;

public class ParamUtils {

	/** The request parameter, or defaultValue when it is absent. */
	public static String getParameter(HttpServletRequest req, String name, String defaultValue) {
		String value = req.getParameter(name);
		return value == null ? defaultValue : value;
	}

	/** The request parameter as an int, or defaultValue when it is absent or not a number. */
	public static int getIntParameter(HttpServletRequest req, String name, int defaultValue) {
		try {
			return Integer.parseInt(req.getParameter(name).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
