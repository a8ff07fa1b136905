/*
 * Starts activities inside the app or hands content to other apps, putting extras under the keys
 * shown. Web pages go to PullWebActivity with a category and URL, new posts go to NewActivity with
 * a "from" marker, and preset menus go to ThemeActivity. Only openFileByOtherApp catches the case
 * where no activity can handle the intent.
 */
package com.cydetia.view.other.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.R;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.ThemeActivity;
import com.cydetia.view.common.webview.ui.PullWebActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.Constants;

import java.io.File;

/**
 * 打开其他页面或其他应用
 */
public class IntentUtil {

	/** 拨打电话（打开拨号界面） */
	public static void telToSomeOne(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 体验环境的模板列表（网页；category 16 = 体验转正式后，17 = 体验中） */
	public static void openTemplateList(Context context, int category) {
		Intent intent = new Intent(context, PullWebActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("web_url", Configuration.getWebUrl(context, R.string.url_template_list));
		context.startActivity(intent);
	}

	/** 签到应用：打开该应用的网页 */
	public static void openSignIN(Context context, PresetMenu presetMenu) {
		Intent intent = new Intent(context, PullWebActivity.class);
		intent.putExtra("category", Constants.WEB_PORTAL);
		intent.putExtra("web_url", presetMenu.getContent());
		intent.putExtra("title", presetMenu.getmName());
		intent.putExtra("tagName", presetMenu.getmName());
		intent.putExtra("sourceID", presetMenu.getmID());
		intent.putExtra("sourceType", Constants.TIPOFF_TYPE_PRESET);
		context.startActivity(intent);
	}

	/** 打开应用（预设菜单）的功能首页，intent 带 presetMenu */
	public static void openIntent(Context context, Intent intent, String code) {
		// setClass sets only the target, keeping the extras the caller already put into intent.
		intent.setClass(context, ThemeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 用其他应用打开本地文件
	 * 
	 * @return 没有能打开该文件的应用时为 false
	 */
	public static boolean openFileByOtherApp(Context context, String path) {
		File file = new File(path);
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		// NEW_TASK allows the activity to be started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/** 用预设应用写动态 */
	public static void openNewIntent(Context context, TopicPreset topicPreset) {
		Intent intent = new Intent(context, NewActivity.class);
		intent.putExtra("topicPreset", topicPreset);
		intent.putExtra("from", Constants.NEW_FROM_PRESET);
		context.startActivity(intent);
	}

	/** 写一条带该话题的动态 */
	public static void insertTopic(Context context, String topicTitle) {
		Intent intent = new Intent(context, NewActivity.class);
		intent.putExtra("from", Constants.NEW_FROM_NO);
		// Any '#' already in the title is stripped before wrapping, so "#news" and "news" both
		// give "#news# ", and a null title gives "## ".
		intent.putExtra("topicStr", "#" + StringUtil.getStringWithNoNull(topicTitle).replace("#", "") + "# ");
		context.startActivity(intent);
	}
}
