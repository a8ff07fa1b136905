/*
 * Holds one process-wide session ID behind synchronized accessors, because background requests
 * read it while other code may set it.
 */
package com.cydetia.mobile.android.framework.provider.httpClient;

/**
 * 保存服务器会话（JSESSIONID），各请求共用
 */
public class HttpClientFactory {

	/**
	 * null until it is set; requests then carry no session cookie.
	 */
	private static String session;

	public static synchronized String getSession() {
		return session;
	}

	public static synchronized void setSession(String session) {
		HttpClientFactory.session = session;
	}
}
