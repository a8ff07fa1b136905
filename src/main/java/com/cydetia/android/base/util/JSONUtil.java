/*
 * Static wrappers that share one Gson instance to turn JSON text into objects and objects back
 * into JSON.
 */
package com.cydetia.android.base.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * JSON 与对象互转（Gson，字段名即 JSON 键）
 */
public class JSONUtil {

	private static final Gson GSON = new Gson();

	public static <T> T parseJSON(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	/**
	 * Use this overload with a generic Type, such as one taken from a TypeToken, so the element
	 * types of lists or MPageObject survive erasure.
	 */
	public static Object parseJSON(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String toJSON(Object obj) {
		return GSON.toJson(obj);
	}
}
