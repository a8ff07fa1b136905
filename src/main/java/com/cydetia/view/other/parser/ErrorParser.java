/*
 * Maps an error body straight onto MError with Gson, building a new Gson for each call.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MError;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 错误响应 → MError
 */
public class ErrorParser extends Parser<MError> {

	@Override
	public MError parse(String jsonStr) throws JSONException {
		return new Gson().fromJson(jsonStr, MError.class);
	}
}
