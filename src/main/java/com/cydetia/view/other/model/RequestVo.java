/*
 * Mutable holder for one request: context, URL resource id, method flag and parameter map, plus
 * the parser for a success body and an MError parser for error bodies.
 */
package com.cydetia.view.other.model;

import android.content.Context;

import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.other.parser.Parser;

import java.util.HashMap;

/**
 * 一次服务器请求：requestUrl 为 URL 的字符串资源 id
 */
@SuppressWarnings("rawtypes")
public class RequestVo {

	public Context context;
	public int requestUrl;
	public boolean isPost;
	public HashMap requestDataMap;
	public Parser parser;
	public Parser<MError> errorParser;
}
