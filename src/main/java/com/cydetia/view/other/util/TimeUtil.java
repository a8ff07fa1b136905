/*
 * Stores refresh times as epoch-millisecond strings and decides whether a new network request is
 * due.
 */
package com.cydetia.view.other.util;

/**
 * 记录与比较刷新时间（毫秒数的字符串）
 */
public class TimeUtil {

	/** 当前时间，毫秒数的字符串 */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 距 lastTime（getTime 的结果）已过 interval 毫秒，或从未记录过时为 true */
	public static boolean useNetRequest(String lastTime, long interval) {
		if (StringUtil.isEmpty(lastTime)) {
			return true;
		}
		try {
			long last = Long.parseLong(lastTime.trim());
			long now = System.currentTimeMillis();
			// A stored time later than now also counts as due, as does unparsable text.
			return now < last || now - last >= interval;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
