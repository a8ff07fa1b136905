/*
 * Daily rolling file appender that writes only events whose level equals its threshold, never
 * higher levels.
 */
package com.cydetia.mobile.log;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Priority;

public class MDailyRollingFileAppender extends DailyRollingFileAppender
{
	@Override
	public boolean isAsSevereAsThreshold(Priority priority)
	{
		return this.getThreshold().equals(priority);
	}
}
