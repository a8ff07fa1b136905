package com.cydetia.view.common.skin;

import android.graphics.Color;

import com.cydetia.view.context.GlobalApplication;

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
				return Color.parseColor(value);
			} catch (IllegalArgumentException e) {
				// 非法颜色值时用默认颜色
			}
		}
		return GlobalApplication.getContext().getResources().getColor(defColorRes);
	}
}
