/*
 * Shows short toasts by posting them to a main-looper Handler, so callers on any thread can use
 * it.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 文字提示；任何线程调用都在主线程显示
 */
public class ToastUtil {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void showMessage(Context context, final String message) {
		// Uses the application context so that a pending toast does not hold on to an activity
		// that may finish first.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Always posted, even from the main thread, so the toast appears only after the current
		// work finishes.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
