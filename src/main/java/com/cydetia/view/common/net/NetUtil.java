/*
 * Checks whether an active network is connected, and uploads one file as multipart/form-data. The
 * params go into the query string, not the body. The body is written by hand: one part header, the
 * whole file read into memory, then the closing boundary. A status other than 200 or 201 throws
 * FileErrorException carrying an MError parsed from the error body. Otherwise the response text is
 * returned through read.
 */
package com.cydetia.view.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.model.FormFile;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * 网络状态与文件上传
 */
public class NetUtil {

	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * multipart/form-data 上传：params 放在查询串，文件作为表单字段 formFile.field
	 * 
	 * @return 服务器返回的正文；错误状态抛出带 MError 的 FileErrorException
	 */
	public static String uploadFile(String url, Map<String, String> params, FormFile formFile, Context context) throws Exception {
		StringBuilder sb = new StringBuilder(url);
		// Null values are skipped entirely rather than sent as empty. Keys are not encoded.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		// The current time makes the boundary unlikely to appear inside the file bytes.
		String boundary = "----cydetia" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setDoOutput(true);
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(60 * 1000);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		try {
			// The blank line, two CRLFs, ends the part headers. The file bytes follow at once.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + formFile.field + "\"; filename=\""
					+ formFile.fileName + "\"\r\nContent-Type: " + formFile.contentType + "\r\n\r\n").getBytes("UTF-8"));
			out.write(Files.readAllBytes(formFile.file.toPath()));
			// The closing delimiter has a trailing "--", which marks the end of the multipart
			// body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		// The output stream is closed before the status is read, so the full body has been written
		// by then.
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_CREATED) {
			FileErrorException exception = new FileErrorException();
			exception.setErrorVo(JSONUtil.parseJSON(read(conn, true), MError.class));
			throw exception;
		}
		return read(conn, false);
	}

	private static String read(HttpURLConnection conn, boolean error) throws IOException {
		java.io.InputStream in = error ? conn.getErrorStream() : conn.getInputStream();
		// A missing stream, for example no error body, reads as an empty string. For an error
		// status, JSONUtil then parses "".
		if (in == null) {
			return "";
		}
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
