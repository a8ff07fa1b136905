/*
 * Builds a request URL from the base address and the parameter map, then opens a connection with
 * 30-second timeouts. Any status other than 200 or 201 reads the body, parses it into an MError
 * and throws it inside a FileErrorException. On success, the body is streamed to a temporary file
 * that is then renamed to fileName + suffix, and the final absolute path is returned. The
 * connection is disconnected in finally on every path.
 */
package com.cydetia.view.common.net;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.model.FileDownloadVo;
import com.cydetia.view.other.parser.ErrorParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map.Entry;

/**
 * 下载文件到 vo.filePath/vo.fileName + suffix（先写临时文件再改名）；服务器出错时抛出带 MError 的 FileErrorException
 */
public class FileDownloadManager {

	public static String downloadFile(FileDownloadVo vo, String suffix) throws Exception {
		StringBuilder url = new StringBuilder(UrlUtil.getRequestUrl(vo.context, vo.requestUrl));
		if (vo.requestDataMap != null) {
			for (Object o : vo.requestDataMap.entrySet()) {
				Entry<?, ?> entry = (Entry<?, ?>) o;
				// The first parameter gets "?" and the rest get "&", also when the base URL
				// already has a query. Values are URL-encoded in UTF-8 and keys are not. A null
				// value becomes the text "null". Example: fileID=7 and communityID=3 give
				// base?fileID=7&communityID=3, in map order.
				url.append(url.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setReadTimeout(30 * 1000);
		conn.setConnectTimeout(30 * 1000);
		conn.setRequestMethod(vo.isPost ? "POST" : "GET");
		try {
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				// The error stream is null when the server sent no error body, so the code falls
				// back to the normal input stream.
				InputStream in = conn.getErrorStream() != null ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				in.close();
				FileErrorException e = new FileErrorException();
				MError errorVo = new ErrorParser().parse(body.toString("UTF-8"));
				e.setErrorVo(errorVo);
				throw e;
			}
			File folder = new File(vo.filePath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// Writing under a "_temp" name means the final name only appears once the whole stream
			// is saved. This matters because FileActivity treats an existing final file as already
			// downloaded.
			File temp = new File(folder, vo.fileName + "_temp" + suffix);
			FileUtil.saveStreamToFile(conn.getInputStream(), temp.getAbsolutePath());
			File file = new File(folder, vo.fileName + suffix);
			temp.renameTo(file);
			return file.getAbsolutePath();
		} finally {
			conn.disconnect();
		}
	}
}
