/*
 * Returns an HTTP response body as UTF-8 text. It gives an empty string when there is no entity,
 * and gunzips first when Content-Encoding contains "gzip" in any letter case.
 */
package com.cydetia.view.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 读取响应正文，gzip 压缩的先解压
 */
public class GZipUtil {

	public static String getContent(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return "";
		}
		Header encoding = entity.getContentEncoding();
		if (encoding == null || !encoding.getValue().toLowerCase().contains("gzip")) {
			return EntityUtils.toString(entity, "UTF-8");
		}
		InputStream in = new GZIPInputStream(entity.getContent());
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
