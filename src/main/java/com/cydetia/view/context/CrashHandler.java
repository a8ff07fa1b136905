/*
 * Process-wide handler for uncaught exceptions. init remembers the previous default handler and
 * installs this one. Each crash is logged and then passed to that previous handler.
 */
package com.cydetia.view.context;

import android.content.Context;

import com.cydetia.mobile.android.tools.log.Logger;

/**
 * 全局未捕获异常：记录日志后交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.E("CrashHandler", ex);
		// With no earlier handler, the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
