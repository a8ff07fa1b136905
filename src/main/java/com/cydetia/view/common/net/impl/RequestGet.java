/*
 * Performs one GET call described by a RequestVo with Apache HttpClient. It returns either the raw
 * response text or what vo.parser makes of it. The URL is the resolved endpoint plus a version
 * parameter and the request map. The shared JSESSIONID from HttpClientFactory is sent as a cookie,
 * and a new one from Set-Cookie replaces it, so this class and RequestPost share one session.
 * Statuses other than 200 and 201 become a RequestErrorException, and timing, size and outcome are
 * reported to MLogger.http in a finally block, on failures too.
 */
package com.cydetia.view.common.net.impl;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.log.MLogger;
import com.cydetia.view.common.net.GZipUtil;
import com.cydetia.view.common.net.IRequestMethod;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.other.exception.RequestErrorException;
import com.cydetia.view.other.model.RequestVo;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestGet implements IRequestMethod {

	private static final String TAG = RequestGet.class.getSimpleName();

	@Override
	public Object request(RequestVo vo) throws Exception {
		// Metrics filled in as the call proceeds and read in the finally block; if an exception is
		// thrown early, urlContext stays null, flow 0 and success false.
		int flow = 0;
		String urlContext = null;
		boolean success = false;
		long begin = new Date().getTime();
		try {
			HttpClient client = new DefaultHttpClient();

			StringBuilder reqUrlSb = new StringBuilder();

			reqUrlSb.append(UrlUtil.getRequestUrl(vo.context, vo.requestUrl));

			String reqUrl = null;

			// version always opens the query, which is why every map entry below starts with '&'.
			reqUrlSb.append("?version=").append(PhoneUtil.getAppVersion(vo.context));

			HashMap<String, Object> reqParams = vo.requestDataMap;

			if (reqParams != null && reqParams.size() > 0) {

				Iterator<Entry<String, Object>> it = reqParams.entrySet()
						.iterator();

				while (it.hasNext()) {
					Entry<String, Object> entry = it.next();

					// 对于字符串类型，要编码，其它类型则直接拼接URL
					if (entry.getValue() instanceof String) {

						// Example: a value "a b&c" is sent as a+b%26c; non-String values such as
						// Integer 5 go in through their toString form unencoded.
						reqUrlSb.append("&")
								.append(entry.getKey())
								.append("=")
								.append(URLEncoder.encode(
										(String) entry.getValue(), "UTF-8"));

					} else {

						reqUrlSb.append("&").append(entry.getKey()).append("=")
								.append(entry.getValue());
					}

				}

				reqUrl = reqUrlSb.substring(0, reqUrlSb.length());
			} else {
				reqUrl = reqUrlSb.toString();
			}

			HttpGet httpGet = new HttpGet(reqUrl);

			httpGet.setHeader("Accept-Encoding", "gzip, deflate");

			String session = HttpClientFactory.getSession();

			// With no stored session the request goes out without a cookie; the server's
			// Set-Cookie below may then supply one.
			if (session != null) {

				httpGet.setHeader("Cookie", "JSESSIONID=" + session);
			}

			urlContext = BaseHttpProvider.getUrlContext(httpGet.getURI());

			HttpParams httpParams = new BasicHttpParams();

			// 30-second limits both for connecting and for waiting on socket reads.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);

			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

			httpGet.setParams(httpParams);
			Logger.D(TAG, "========request heade begin ========");
			Logger.E(TAG, "url:" + reqUrl);
			for (Header header : httpGet.getAllHeaders()) {
				// the session cookie is not written to the log
				Logger.D(TAG, header.getName() + " : "
						+ ("Cookie".equals(header.getName()) ? "***" : header.getValue()));
			}
			Logger.D(TAG, "========request heade end========");

			HttpResponse httpResponse = client.execute(httpGet);

			int code = httpResponse.getStatusLine().getStatusCode();

			// The body is read before the status check so that an error body can still be parsed
			// into the exception.
			String responseMsg = GZipUtil.getContent(httpResponse);

			// flow counts characters of the decoded text, not bytes on the wire.
			flow += responseMsg.length();

			Logger.D(TAG, "========response heade begin ========");
			for (Header header : httpResponse.getAllHeaders()) {
				String name = header.getName();
				String value = header.getValue();
				Logger.D(TAG, name + " : " + ("Set-Cookie".equalsIgnoreCase(name) ? "***" : value));
				// Example: "JSESSIONID=ab.c1; Path=/" splits into "JSESSIONID=ab.c1" and "
				// Path=/"; the first matches and "abc1" is stored with dots removed. Later
				// segments keep a leading space and so never match the exact key, and any parsing
				// error is swallowed so one odd header cannot fail the request.
				try {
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
			Logger.D(TAG, responseMsg);
			Logger.D(TAG, "========response body  end========");

			// Error statuses throw only after logging and session capture; the error vo is set
			// only when the caller supplied an errorParser.
			if (code != HttpStatus.SC_OK && code != HttpStatus.SC_CREATED) {

				RequestErrorException exception = new RequestErrorException();

				if (vo.errorParser != null) {

					exception.setErrorVo(vo.errorParser.parse(responseMsg));
				}

				throw exception;
			}
			success = true;

			// Without a parser the caller receives the body String itself.
			if (vo.parser == null) {
				return responseMsg;
			}

			return vo.parser.parse(responseMsg);
		} finally {
			// Runs on success and failure alike, so every attempt is reported exactly once.
			long end = new Date().getTime();
			long duration = end - begin;
			MLogger.http(vo.context, urlContext, duration, flow, success, null);
		}
	}

}
