/*
 * Saves a list of image paths as JSON in the private preferences "multimage" under one key, and
 * reads it back. commit writes synchronously, so a get right after a set sees the new list.
 */
package com.cydetia.view.common.multimage.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 多图选择：图片浏览页结束时留下仍选中的图片，打开它的页面再取回
 */
public class Util {

	private static final String STORE = "multimage";
	private static final String KEY_SELECTED = "selected_images";

	/** 浏览页最后选中的图片路径；没有记录时为 null */
	public static ArrayList<String> getSelectedImages(Context context) {
		String json = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(KEY_SELECTED, null);
		if (json == null) {
			return null;
		}
		// The TypeToken tells Gson to rebuild an ArrayList of String rather than a generic list.
		return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
		}.getType());
	}

	public static void setSelectedImages(Context context, ArrayList<String> images) {
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
				.putString(KEY_SELECTED, new Gson().toJson(images)).commit();
	}
}
