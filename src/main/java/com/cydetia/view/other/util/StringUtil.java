/*
 * Null-tolerant string helpers. subStringWithLength counts UTF-16 chars, so "abcdef" with length 4
 * gives "abcd...". A negative length throws from substring.
 */
package com.cydetia.view.other.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null 转为空串 */
	public static String getStringWithNoNull(String str) {
		return str == null ? "" : str;
	}

	/** 截到 length 个字符，被截断时末尾加 "..." */
	public static String subStringWithLength(String str, int length) {
		if (str == null) {
			return "";
		}
		if (str.length() <= length) {
			return str;
		}
		return str.substring(0, length) + "...";
	}
}
