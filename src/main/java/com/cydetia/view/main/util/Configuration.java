/*
 * Builds server addresses from res/raw/config.properties by appending string-resource paths to the
 * mobile.url or web.url entries. The file is loaded once into a static Properties and reused. The
 * class also stores the trial state as an enum ordinal under "MISEXP" in CacheAppData.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.R;
import com.cydetia.view.context.GlobalApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址等配置（res/raw/config.properties）与体验状态
 */
public class Configuration {

	/** 体验状态：非体验、体验中、体验后转正式 */
	public enum ExpState {
		ExpStateNo, ExpStateExp, ExpStateFormal
	}

	private static Properties properties;

	/**
	 * Synchronized so that concurrent first calls read the file only once. An unreadable file
	 * throws IllegalStateException and leaves properties null, so the next call tries again.
	 */
	private static synchronized Properties load(Context context) {
		if (properties == null) {
			Properties p = new Properties();
			try {
				InputStream in = context.getResources().openRawResource(R.raw.config);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("res/raw/config.properties unreadable", e);
			}
			// Assigned only after a complete load, so a failed read never caches a partial set.
			properties = p;
		}
		return properties;
	}

	/** 移动接口地址：mobile.url + 字符串资源里的路径 */
	public static String getMobileUrl(Context context, int resId) {
		return load(context).getProperty("mobile.url") + context.getString(resId);
	}

	/** 网页地址：web.url + 字符串资源里的路径 */
	public static String getWebUrl(Context context, int resId) {
		return getWebHost(context) + context.getString(resId);
	}

	/** 收藏列表（与收藏动态同一接口） */
	public static String getFavoriteListShowUrl(Context context) {
		return getMobileUrl(context, R.string.favorite_feed_show);
	}

	public static String getFavoriteCreateUrl(Context context) {
		return getMobileUrl(context, R.string.favorite_create);
	}

	public static String getFavoriteCancelUrl(Context context) {
		return getMobileUrl(context, R.string.favorite_cancel);
	}

	/** 人员详细信息 */
	public static String getPersonInfoUrl(Context context) {
		return getMobileUrl(context, R.string.person_all_show);
	}

	/** 表单展示页的地址：预设菜单的网址含它时按表单打开 */
	public static String getFormShowUrl(Context context) {
		return getWebUrl(context, R.string.form_show);
	}

	public static String getWebHost(Context context) {
		return load(context).getProperty("web.url");
	}

	/** 分享短链前缀：web.url + 短链路径 */
	public static String getWebShortChain(Context context) {
		return getWebUrl(context, R.string.web_short_chain);
	}

	/** config.properties 里的一项（未配置为 null） */
	public static String getProperty(String key) {
		// Reads through the application context from GlobalApplication, so no caller context is
		// needed.
		return load(GlobalApplication.getContext()).getProperty(key);
	}

	/** config.properties 里的整数项（未配置为 0） */
	public static long getLong(String key) {
		String value = getProperty(key);
		// The value is trimmed before parsing, e.g. " 30 " gives 30; a non-numeric value throws
		// NumberFormatException.
		return value == null ? 0 : Long.parseLong(value.trim());
	}

	public static ExpState getMISEXP(Context context) {
		// The stored int indexes values(), so the enum order must stay fixed. The default 0 is
		// ExpStateNo, and a stored value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return ExpState.values()[CacheAppData.readInt(context, "MISEXP", ExpState.ExpStateNo.ordinal())];
	}

	public static void setMISEXP(Context context, ExpState state) {
		CacheAppData.keepInt(context, "MISEXP", state.ordinal());
	}

	/** true = 进入体验，false = 退出体验 */
	public static void setMISEXP(boolean isExp, Context context) {
		setMISEXP(context, isExp ? ExpState.ExpStateExp : ExpState.ExpStateNo);
	}
}
