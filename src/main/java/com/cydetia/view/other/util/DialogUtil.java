/*
 * Wraps AlertDialog.Builder to build and immediately show two kinds of dialog, returning the shown
 * dialog so callers can dismiss it later. The list dialog reports the chosen index to a listener.
 * The confirm dialog hands button clicks straight to the caller's listeners.
 */
package com.cydetia.view.other.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * 列表选择对话框与确认对话框
 */
public class DialogUtil {

	/** 列表对话框的选择回调，item 为选中项的下标 */
	public interface OnDialogItemClickListener {
		void onDialogItemClick(int item);
	}

	/**
	 * 列表选择对话框：选中某项时回调其下标；取消按钮（cancelText 为 null 时不显示）、返回键都只关闭对话框并通知 cancelListener
	 */
	public static AlertDialog showAlert(Context context, String title, List<String> items, String cancelText,
			final OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// items must not be null; which is the index into items.
		builder.setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing rather than cancelling means that picking an item never fires
				// cancelListener.
				dialog.dismiss();
				if (listener != null) {
					listener.onDialogItemClick(which);
				}
			}
		});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Calling cancel() rather than dismiss() makes this button fire
					// cancelListener, the same as the back key does.
					dialog.cancel();
				}
			});
		}
		builder.setOnCancelListener(cancelListener);
		return builder.show();
	}

	/**
	 * 确认对话框：文字为 null 的按钮不显示；cancelable 为 false 时返回键和点外面不关闭
	 */
	public static AlertDialog showAlert(Context context, String message, String negativeText,
			DialogInterface.OnClickListener negativeListener, String positiveText,
			DialogInterface.OnClickListener positiveListener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		builder.setCancelable(cancelable);
		return builder.show();
	}
}
