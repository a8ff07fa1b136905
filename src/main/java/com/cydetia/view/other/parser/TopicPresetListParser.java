/*
 * Parses the preset array into a List of TopicPreset; the TypeToken keeps the element type, so
 * Gson builds TopicPreset objects rather than maps.
 */
package com.cydetia.view.other.parser;

import com.cydetia.view.feed.model.TopicPreset;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * 发布中心的预设应用列表（topic_preset_list）
 */
public class TopicPresetListParser extends Parser<List<TopicPreset>> {

	@Override
	public List<TopicPreset> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<List<TopicPreset>>() {
		}.getType());
	}

}
