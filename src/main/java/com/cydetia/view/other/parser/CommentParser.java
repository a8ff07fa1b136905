/*
 * Turns a comment page into an MPageObject of MComment with Gson; the anonymous TypeToken keeps
 * the generic argument, so items become MComment objects instead of maps.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

/**
 * 评论分页（get_comment、comment_to_me）
 */
public class CommentParser extends Parser<MPageObject<MComment>> {

	@Override
	public MPageObject<MComment> parse(String jsonStr) throws JSONException {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, new TypeToken<MPageObject<MComment>>() {
		}.getType());
	}

}
