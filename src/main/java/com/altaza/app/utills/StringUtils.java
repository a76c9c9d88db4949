package com.altaza.app.utills;

public class StringUtils {

	/**
	 * The number in the text, or 0 when the text is no number.
	 */
	public static int getInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
