/*
 * Formats dates in two storage patterns and turns a stored timestamp back into a relative label
 * measured against a caller-supplied now. The String overload parses the text with whichever
 * pattern matches its shape, then defers to the Date overload. That overload checks elapsed
 * milliseconds first and calendar days after.
 */
package com.cydetia.view.other.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化；刷新时间用 getDateYMDHMS / getDateYMDHMSSimple 保存，用 getFriendlyTime 显示
 */
public class DateUtil {

	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String YMDHMS_SIMPLE = "yyyyMMddHHmmss";

	/** yyyy-MM-dd HH:mm:ss */
	public static String getDateYMDHMS(Date date) {
		// A new SimpleDateFormat is created per call because that class is not thread-safe;
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat(YMDHMS, Locale.US).format(date);
	}

	/** yyyyMMddHHmmss */
	public static String getDateYMDHMSSimple(Date date) {
		return new SimpleDateFormat(YMDHMS_SIMPLE, Locale.US).format(date);
	}

	/**
	 * 把保存的时间（上面两种格式之一）按 now 显示成友好的文字；没有或无法解析时返回 null
	 */
	public static String getFriendlyTime(Date now, String time) {
		if (StringUtil.isEmpty(time)) {
			return null;
		}
		Date date = parse(time.trim());
		if (date == null) {
			return null;
		}
		return getFriendlyTime(now, date);
	}

	/**
	 * 友好的时间文字：刚刚、N分钟前、今天 HH:mm、昨天 HH:mm、MM-dd HH:mm（今年）、yyyy-MM-dd HH:mm
	 */
	public static String getFriendlyTime(Date now, Date date) {
		long diff = now.getTime() - date.getTime();
		// A date in the future gives a negative diff, so it also reads as "刚刚".
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			// Integer division floors the minutes: 125000 ms gives "2分钟前".
			return (diff / (60 * 1000L)) + "分钟前";
		}
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(now);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.US).format(date);
		if (isSameDay(nowCal, cal)) {
			return "今天 " + hm;
		}
		// Cloning keeps nowCal intact for the year check below, and subtracting a day rolls over
		// month and year boundaries.
		Calendar yesterday = (Calendar) nowCal.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(yesterday, cal)) {
			return "昨天 " + hm;
		}
		if (nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static Date parse(String time) {
		// Only a 14-character string with no hyphen uses the compact pattern; anything else,
		// including the 19-character dashed form, is tried against the dashed pattern.
		String pattern = time.length() == YMDHMS_SIMPLE.length() && time.indexOf('-') < 0 ? YMDHMS_SIMPLE : YMDHMS;
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year, so such text yields null.
		format.setLenient(false);
		try {
			return format.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
