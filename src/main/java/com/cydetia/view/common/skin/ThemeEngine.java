/*
 * A single shared map of theme keys to string values. loadThemeColorByJson replaces the whole map.
 * getColor parses the value with Color.parseColor and falls back to the given color resource when
 * the key is missing or unparsable. getProperty gives an empty string for a missing key.
 */
package com.cydetia.view.common.skin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.cydetia.android.base.util.JSONUtil;

import com.cydetia.view.context.GlobalApplication;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 门户主题：键 → 颜色（如 portalThemeColor），未设置时用默认颜色资源
 */
public class ThemeEngine {

	private static final ThemeEngine INSTANCE = new ThemeEngine();

	private final Map<String, String> properties = new HashMap<String, String>();

	public static ThemeEngine getInstance() {
		return INSTANCE;
	}

	public int getColor(String key, int defColorRes) {
		String value = properties.get(key);
		if (value != null) {
			try {
				// Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names. Anything
				// else throws and falls through to the default.
				return Color.parseColor(value);
			} catch (IllegalArgumentException e) {
				// 非法颜色值时用默认颜色
			}
		}
		return GlobalApplication.getContext().getResources().getColor(defColorRes);
	}

	/** 主题的某一项（如 backgroundImage），没有时为空串 */
	public String getProperty(String key) {
		String value = properties.get(key);
		return value == null ? "" : value;
	}

	/** 门户背景图片；文件不能读成图片时为 null */
	public Drawable getPortalBgDrawable(String path) {
		return Drawable.createFromPath(path);
	}

	/** 换成服务器给的主题（JSON 对象：键 → 值） */
	@SuppressWarnings("unchecked")
	public void loadThemeColorByJson(String json) {
		Map<String, String> theme = (Map<String, String>) JSONUtil.parseJSON(json, new TypeToken<Map<String, String>>() {
		}.getType());
		// Clearing first means keys missing from the new theme go back to their defaults. If
		// parsing yields null, the map stays empty.
		properties.clear();
		if (theme != null) {
			properties.putAll(theme);
		}
	}
}
