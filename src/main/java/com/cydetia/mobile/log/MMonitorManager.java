/*
 * Serializes objects to JSON with Jackson and writes them at TRACE level, and parses such JSON
 * back into typed objects. One lazily created instance is reached through getManager(), and its
 * private constructor builds the static mapper, so log and readLog work only after getManager()
 * has run.
 */
package com.cydetia.mobile.log;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class MMonitorManager
{
	private static MMonitorManager instance;

	private static ObjectMapper mapper = null;
	private static Logger logger = null;

	public static MMonitorManager getManager()
	{
		if (instance == null)
		{
			instance = new MMonitorManager();
		}
		return instance;
	}

	static
	{
		logger = Logger.getLogger(MMonitorManager.class);
	}

	/**
	 * 构造函数
	 */
	private MMonitorManager()
	{
		mapper = new ObjectMapper();
	}

	/**
	 * Callers can check this before building a log object, since log() writes only at TRACE.
	 */
	public boolean isLogEnabled()
	{
		return logger.isTraceEnabled();
	}

	/**
	 * 记录日志
	 * */
	public void log(Object logObject)
	{
		try
		{
			// writeValueAsString runs first, so an object Jackson cannot serialize produces an
			// error entry and no trace line.
			logger.trace(mapper.writeValueAsString(logObject));
		}
		catch (Exception e)
		{
			logger.error("Print esn mobile log failed!", e);
		}
	}

	/**
	 * 读取日志对象
	 * */
	public <T> T readLog(String log, Class<T> type)
	{
		T object = null;

		try
		{
			logger.debug(log);
			object = mapper.readValue(log, type);
		}
		catch (Exception e)
		{
			logger.error("Parse esn mobile log failed!", e);
		}

		// Null when parsing fails; the error is logged, not thrown.
		return object;
	}

}
