/*
 * Base for all parsers: one JSON text in, one typed object out.
 */
package com.cydetia.view.other.parser;

import org.json.JSONException;

/**
 * 把服务器返回的 JSON 文本解析为对象
 */
public abstract class Parser<T> {

	public abstract T parse(String jsonStr) throws JSONException;
}
