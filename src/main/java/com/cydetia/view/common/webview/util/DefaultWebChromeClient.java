/*
 * Turns a page's file input into a system chooser. onShowFileChooser, used by newer WebViews, and
 * the one- and two-argument openFileChooser overloads, used by older ones, all end in the
 * three-argument overload. That overload builds a content picker with a camera option and passes
 * it to chooseFile. The default chooseFile answers null at once, so without an override the input
 * simply reports that nothing was picked.
 */
package com.cydetia.view.common.webview.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面里的 &lt;input type=file&gt;：组成“选文件 + 拍照”的选择意图交给 chooseFile，
 * 选中的文件经回调交回页面
 */
public class DefaultWebChromeClient extends WebChromeClient {

	/** 拍照意图（子类可给出输出文件） */
	public Intent createCameraIntent() {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	/** 打开选择界面；选中结果交给 uploadMsg（取消时交 null） */
	public void chooseFile(ValueCallback<Uri> uploadMsg, Intent i) {
		// The WebView expects each callback to be answered; replying null releases the input so
		// the page can ask again.
		uploadMsg.onReceiveValue(null);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		openFileChooser(uploadMsg, "");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		openFileChooser(uploadMsg, acceptType, "");
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		Intent content = new Intent(Intent.ACTION_GET_CONTENT);
		content.addCategory(Intent.CATEGORY_OPENABLE);
		// A null or empty accept type falls back to any type.
		content.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		// The camera intent is offered beside the content picker as an extra choice.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { createCameraIntent() });
		chooser.putExtra(Intent.EXTRA_INTENT, content);
		chooseFile(uploadMsg, chooser);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		String[] types = fileChooserParams.getAcceptTypes();
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// Wraps the single Uri into the array the newer API expects; null stays null to
				// mean cancelled.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, types == null || types.length == 0 ? "" : types[0]);
		// Returning true tells the WebView that the callback will be answered.
		return true;
	}
}
