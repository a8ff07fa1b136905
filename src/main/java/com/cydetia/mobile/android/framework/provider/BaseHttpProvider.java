/*
 * Builds GET and POST requests, adds the stored access token to the URL and the stored session as
 * a cookie, runs the request synchronously and returns the response body text. Any network failure
 * and any status other than 200 or 201 becomes an AppException, so callers running inside
 * MAsyncTask receive it through onError.
 */
package com.cydetia.mobile.android.framework.provider;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.common.net.GZipUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 同步 HTTP 请求（在 MAsyncTask 的后台线程里调用）；登录后自动带上 access_token。
 * 服务器返回非 200/201 时抛出 AppException(e9000)，消息为服务器的 errorMessage；连不上时抛出 e3006。
 */
public class BaseHttpProvider {

	protected Context mContext;

	public BaseHttpProvider(Context context) {
		this.mContext = context;
	}

	/** 参数拼为查询串，值为 null 的参数不发送 */
	public String requestGet(String url, Map<String, ?> params) throws AppException {
		// Starts from the URL with the token already attached.
		StringBuilder sb = new StringBuilder(withToken(url));
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					// Appends "&" once a "?" is present. For example, base "/feeds", token "abc"
					// and params {page=2} give "/feeds?access_token=abc&page=2"; with no token the
					// result is "/feeds?page=2".
					sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=")
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		} catch (IOException e) {
			// URLEncoder's UnsupportedEncodingException is an IOException; it is reported as
			// e3000.
			throw new AppException(ErrorCode.e3000, e);
		}
		return execute(new HttpGet(sb.toString()));
	}

	/** 参数以 JSON 发送 */
	public String requestPost(String url, Map<String, Object> params) throws AppException {
		HttpPost post = new HttpPost(withToken(url));
		// The whole map becomes one JSON object, for example {"page":2}.
		StringEntity entity = new StringEntity(JSONUtil.toJSON(params), "UTF-8");
		entity.setContentType("application/json");
		post.setEntity(entity);
		return execute(post);
	}

	/** 请求的路径部分，用于日志 */
	public static String getUrlContext(URI uri) {
		return uri.getPath();
	}

	private String withToken(String url) {
		String token = CacheUserData.readToken(mContext);
		// When no token is stored, before login or after clear, the URL is returned unchanged.
		return token == null ? url : url + "?access_token=" + token;
	}

	private String execute(HttpRequestBase request) throws AppException {
		String session = HttpClientFactory.getSession();
		if (session != null) {
			// The session comes from HttpClientFactory; when it is null, no cookie is sent.
			request.setHeader("Cookie", "JSESSIONID=" + session);
		}
		String body;
		int code;
		try {
			// A new client is created for each request, so only the Cookie header carries session
			// state from one call to the next.
			HttpResponse response = new DefaultHttpClient().execute(request);
			code = response.getStatusLine().getStatusCode();
			body = GZipUtil.getContent(response);
		} catch (IOException e) {
			// Connection and I/O failures use e3006's log description as the message.
			throw new AppException(ErrorCode.e3006, ErrorCode.e3006.desc(), e);
		}
		if (code != HttpStatus.SC_OK && code != HttpStatus.SC_CREATED) {
			// For example, a 404 with {"errorMessage":"not found"} throws code 9000 with message
			// "not found"; the server's own errorCode is not carried over.
			MError error = JSONUtil.parseJSON(body, MError.class);
			String message = error != null ? error.getErrorMessage() : null;
			// Falls back to e9000's user text when the body parses to null or has no errorMessage.
			throw new AppException(ErrorCode.e9000, message != null ? message : ErrorCode.e9000.content(), null);
		}
		return body;
	}
}
