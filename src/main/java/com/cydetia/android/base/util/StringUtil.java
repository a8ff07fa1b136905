/*
 * String checks that accept null, plus a helper that joins two parts with an underscore.
 */
package com.cydetia.android.base.util;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Blank also covers whitespace-only text: "  " is blank but not empty, because trim() leaves a
	 * length of 0.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** 用下划线连接两段，如 personID_SaveTrafficMode */
	public static String makeupStringWithUnderline(String first, String second) {
		return first + "_" + second;
	}
}
