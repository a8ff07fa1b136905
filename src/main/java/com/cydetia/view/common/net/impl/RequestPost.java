/*
 * Sends one POST call described by a RequestVo, with the request map serialized by Gson as a JSON
 * body. It returns the raw response text or the result of vo.parser. Session cookie handling,
 * 30-second timeouts, the 200/201 success rule, RequestErrorException on other statuses and the
 * MLogger.http report in finally work as in RequestGet. Both classes therefore share the
 * JSESSIONID kept by HttpClientFactory.
 */
package com.cydetia.view.common.net.impl;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.view.common.net.GZipUtil;
import com.cydetia.view.common.net.IRequestMethod;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.other.exception.RequestErrorException;
import com.cydetia.view.other.model.RequestVo;
import com.google.gson.Gson;

import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestPost implements IRequestMethod {

	private static final String TAG = RequestPost.class.getSimpleName();

	@Override
	public Object request(RequestVo vo) throws Exception {
		int flow = 0;
		String urlContext = null;
		boolean success = false;
		long begin = new Date().getTime();
		try {
			HttpClient client = new DefaultHttpClient();
			// Unlike RequestGet, the URL carries no query and no version parameter; all data goes
			// in the body.
			HttpPost post = new HttpPost(UrlUtil.getRequestUrl(vo.context,
					vo.requestUrl));
			post.setHeader("Accept-Encoding", "gzip, deflate");

			String session = HttpClientFactory.getSession();
			if (session != null) {
				post.setHeader("Cookie", "JSESSIONID=" + session);
			}

			urlContext = BaseHttpProvider.getUrlContext(post.getURI());

			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);

			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

			post.setParams(httpParams);

			Logger.D(TAG, "========request heade begin ========");
			Logger.E(TAG, "url:" + post.getURI());

			// A null map sends a POST with no entity; an empty map still sends the JSON text {}.
			if (vo.requestDataMap != null) {
				Gson gson = new Gson();
				String json = gson.toJson(vo.requestDataMap);
				// The JSON text is encoded as UTF-8, and the content type is set separately to
				// application/json.
				StringEntity entity = new StringEntity(json, "UTF-8");

				entity.setContentType("application/json");

				post.setEntity(entity);

				Logger.E(TAG, "param:" + json);

			}
			for (Header header : post.getAllHeaders()) {
				// the session cookie is not written to the log
				Logger.D(TAG, header.getName() + " : "
						+ ("Cookie".equals(header.getName()) ? "***" : header.getValue()));
			}
			Logger.D(TAG, "========request heade end========");

			HttpResponse httpResponse = client.execute(post);

			int code = httpResponse.getStatusLine().getStatusCode();

			// Read before the status check so an error body can feed errorParser.
			String content = GZipUtil.getContent(httpResponse);

			Logger.D(TAG, "========response heade begin ========");
			for (Header header : httpResponse.getAllHeaders()) {
				String name = header.getName();
				String value = header.getValue();
				Logger.D(TAG, name + " : " + ("Set-Cookie".equalsIgnoreCase(name) ? "***" : value));
				try {
					// Same JSESSIONID capture as RequestGet: only an exact key with a single '='
					// is taken, dots are stripped, and failures are ignored.
					if ("Set-Cookie".equalsIgnoreCase(name) && value != null) {
						String[] ss = value.split(";");
						for (String s : ss) {
							String[] kv = s.split("=");
							if (kv.length == 2) {
								if ("JSESSIONID".equals(kv[0])) {
									HttpClientFactory.setSession(kv[1].replace(
											".", ""));
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
			Logger.D(TAG, "========response heade end========");
			Logger.D(TAG, "========response body  begin ========");
			Logger.D(TAG, content);
			Logger.D(TAG, "========response body  end========");
			// flow is the decoded body's character count; if reading the body throws, the report
			// keeps 0.
			flow += content.length();
			// Any status but 200 or 201 throws, carrying a parsed error vo only if errorParser is
			// set.
			if (code != HttpStatus.SC_OK && code != HttpStatus.SC_CREATED) {

				RequestErrorException exception = new RequestErrorException();

				if (vo.errorParser != null) {

					exception.setErrorVo(vo.errorParser.parse(content));
				}

				throw exception;
			}
			success = true;

			// Without a parser the raw body String is returned.
			if (vo.parser == null) {
				return content;
			}

			return vo.parser.parse(content);
		} finally {
			long end = new Date().getTime();
			long duration = end - begin;
			// Reported whether the call returned or threw; success is true only once the status
			// check passed.
			MLogger.http(vo.context, urlContext, duration, flow, success, null);
		}
	}

}
