/*
 * Shows short text messages and image or banner popups as Android toasts, reusing two shared Toast
 * objects: one for plain text and one for custom views. The showMessage overloads may be called
 * from any thread, because they post the work to the main looper. makeText, showImageToast and
 * showCrouton act on the caller's thread. Resource ids are turned into text with the context
 * before display.
 */
package com.cydetia.view.other.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.view.R;

public class ToastUtil {
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private static int len;
	private static String message;
	/**
	 * Created once on first use and then only retargeted, so later messages reuse the same toast.
	 */
	private static Toast toast = null;
	private static Toast imageToast = null;
	private static Object synObj = new Object();


	/**
	 * Returns the shared text toast already set up; the caller must still call show.
	 */
	public static Toast makeText(Context context, String toastMessage, int duration) {
		return getToast(context, toastMessage, duration);
	}
	
	public static Toast makeText(Context context, int resString, int duration) {
		// The string resource is resolved before the shared toast is fetched.
		return makeText(context, context.getString(resString), duration);
	}
	
	public static void showMessage(final Context act, final String message) {
		showMessage(act, message, Toast.LENGTH_SHORT);
	}
	
	public static void showMessageLong(final Context act, final String message) {
		showMessage(act, message, Toast.LENGTH_LONG);
	}
	
	
	/** 当前网络无效--通用提示 */
	public static void showToastNetworkInvalid(Context ctx) {
		ToastUtil.showMessage(ctx, "没有可用的网络");
	}
	
	/** 不能为空 */
	public static void toastMsgNull(Context ctx) {
		ToastUtil.showMessage(ctx, "不能为空");
	}

	public static void showMessage(final Context act, final String message,
			final int len) {
		// The worker thread only posts to the main handler, so display always happens on the main
		// looper whatever thread calls this.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Serialises updates of the shared toast's text and duration with its
						// show.
						synchronized (synObj) {
							getToast(act, message, len).show();
						}
					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final int message,
			final int len) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							getToast(act, act.getString(message), len).show();
						}
					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final int message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							getToast(act, act.getString(message),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	@SuppressLint("ShowToast")
	private static Toast getToast(Context ctx, String message, int len) {
		 // The first context passed is kept inside the toast; later calls only change its text and
		 // duration, so a new message updates the same toast instead of adding another.
		 if (toast == null) {
             toast = Toast.makeText(ctx, message, len);
     }
     toast.setText(message);
     toast.setDuration(len);
     return toast;
	}

	/**
	 * Shared by both showImageToast overloads and by showCrouton; each call replaces its view,
	 * gravity and duration before showing it.
	 */
	private static synchronized Toast getImageToast(Context context) {
		if (imageToast == null) {
			imageToast = new Toast(context);
		}
		return imageToast;
	}

	/**
	 * 使用自定义的Toast 显示message和图片
	 * 
	 * @param message
	 *            提示的文字
	 * @param resId
	 *            图片
	 * @param len
	 *            时长:Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */

	public static void showImageToast(Context ctx, String message, int resId,
			int len) {
		LayoutInflater li = LayoutInflater.from(ctx);
		View toastView = li.inflate(R.layout.fr_toast_image, null);
		ImageView iv = (ImageView) toastView
				.findViewById(R.id.Ivtoast_success_image);
		TextView text = (TextView) toastView.findViewById(R.id.Tvtoast_message);
		iv.setImageResource(resId);
		text.setText(message);
		// A fresh view is inflated on each call, while the toast object is reused.
		imageToast = getImageToast(ctx);
		imageToast.setGravity(Gravity.CENTER, 0, 0);
		imageToast.setDuration(len);
		imageToast.setView(toastView);
		imageToast.show();
	}

	/**
	 * 使用自定义的Toast 显示message和图片
	 * 
	 * @param ctx
	 * @param message
	 * @param resId
	 */
	public static void showImageToast(Context ctx, String message, int resId) {
		LayoutInflater li = LayoutInflater.from(ctx);
		View toastView = li.inflate(R.layout.fr_toast_image, null);
		ImageView iv = (ImageView) toastView
				.findViewById(R.id.Ivtoast_success_image);
		TextView text = (TextView) toastView.findViewById(R.id.Tvtoast_message);
		iv.setImageResource(resId);
		text.setText(message);
		imageToast = getImageToast(ctx);
		imageToast.setGravity(Gravity.CENTER, 0, 0);
		imageToast.setDuration(Toast.LENGTH_SHORT);
		imageToast.setView(toastView);
		imageToast.show();
	}

	/**
	 * 显示Error提示
	 * 
	 * @param ctx
	 * @param message
	 */
	public static void showErrorToast(Context ctx, String message) {
		// A null message shows nothing.
		if (message != null) {
			showImageToast(ctx, message, R.drawable.prompt_error,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示带提示图标的Toast
	 */
	public static void showHintToast(Context ctx, String message) {
		if (message != null) {
			showImageToast(ctx, message, R.drawable.voice_to_short,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * use a custom crouton. No android icon, no sound, text only
	 * 
	 * @param croutonText
	 */
	public static void showCrouton(Context ctx, String croutonText) {
		LayoutInflater li = LayoutInflater.from(ctx);
		View toastView = li.inflate(R.layout.view_crouton, null);
		// The crouton layout must hold a TextView with the framework id android:id/message.
		TextView text = (TextView) toastView.findViewById(android.R.id.message);
		text.setText(croutonText);

		imageToast = getImageToast(ctx);
		// Pinned to the top edge, unlike the centred image toasts.
		imageToast.setGravity(Gravity.TOP, 0, 0);
		imageToast.setDuration(Toast.LENGTH_SHORT);
		imageToast.setView(toastView);
		imageToast.show();
	}

}
