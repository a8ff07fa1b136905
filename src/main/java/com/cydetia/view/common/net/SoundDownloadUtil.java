/*
 * Fetches a voice clip by file id. If the .amr file is already in the local download folder, it
 * returns that file's path. Otherwise it downloads the file on a background thread. loadSound
 * returns a path at once only when the file is already stored; when it starts a download it
 * returns null and reports later through ISoundCallback, on the thread whose Looper the Handler
 * was created on. downloadFile does the blocking HTTP GET using a query built from the
 * FileDownloadVo map. It turns any reply other than 200 or 201 into a FileErrorException carrying
 * the parsed MError, and saves the body under a temporary name before renaming it.
 */
package com.cydetia.view.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.R;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.exception.SDCardNotFoundException;
import com.cydetia.view.other.model.FileDownloadVo;
import com.cydetia.view.other.parser.ErrorParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONException;

public class SoundDownloadUtil {

	/**
	 * Message.what codes passed from the download thread to the Handler; REQUEST_FAIL and
	 * LOCAL_FAIL both end in onSoundError, so a callback cannot tell them apart.
	 */
	private static final int DOWNLOAD_SUCCESS = 0;

	private static final int REQUEST_FAIL = 1;

	private static final int LOCAL_FAIL = 2;

	public interface ISoundCallback {

		public void onSoundLoaded(String filePath);

		public void onSoundError();
	}

	/**
	 * Returns the absolute path when the sound is already stored, and null both when a download
	 * was started and when the SD card check fails; in the SD card case no callback ever fires.
	 * Must be called on a thread with a Looper, because the no-argument Handler below binds to the
	 * calling thread's Looper.
	 */
	public static String loadSound(Context context, final String token,
			final String companyId, final String fileId,
			final ISoundCallback callback) {

		String filePath = null;

		if (!SDCardUtil.checkSDCardState()) {

			return null;
		}

		final FileDownloadVo vo = new FileDownloadVo();
		vo.isPost = false;
		vo.context = context;
		vo.requestUrl = R.string.file_download;

		// Stored files are looked up as <fileId>.amr, the same name downloadFile gives the
		// finished file.
		String fileName = fileId + ".amr";

		File fileTemp = FileUtil.findDownloadSound(fileName);
		if (fileTemp.exists()) {

			filePath = fileTemp.getAbsolutePath();
		} else {
			File fileFolder = FileUtil.getDownloadSoundFolder();
			vo.filePath = fileFolder.getAbsolutePath();

			// fileName holds the bare id; downloadFile adds the _temp.amr and .amr suffixes
			// itself.
			vo.fileName = fileId;

			vo.requestDataMap = new HashMap<String, Object>();
			vo.requestDataMap.put("access_token", token);
			vo.requestDataMap.put("fileID", fileId);
			vo.requestDataMap.put("communityID", companyId);

			// Runs on the caller's Looper thread, so the callback methods never run on the
			// download thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case REQUEST_FAIL:
					case LOCAL_FAIL:
						callback.onSoundError();
						break;
					case DOWNLOAD_SUCCESS:

						callback.onSoundLoaded((String) msg.obj);

						break;

					default:
						break;
					}
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					try {
						// Blocking network and file work stays on this thread; only the outcome
						// crosses to the Handler, with the path in msg.obj on success.
						String downloadedPath = downloadFile(vo);

						if (downloadedPath == null) {
							msg.what = LOCAL_FAIL;
							handler.sendMessage(msg);

						} else {

							msg.what = DOWNLOAD_SUCCESS;
							msg.obj = downloadedPath;
							handler.sendMessage(msg);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A FileErrorException means the server answered with an error status;
						// every other exception, such as an IOException or
						// SDCardNotFoundException, is reported as LOCAL_FAIL.
						if (e instanceof FileErrorException) {
							msg.what = REQUEST_FAIL;
							handler.sendMessage(msg);
						} else {
							msg.what = LOCAL_FAIL;
							handler.sendMessage(msg);

						}

					}
					super.run();
				}
			};
			thread.start();
		}

		return filePath;
	}

	/**
	 * 下载 语音文件
	 * 
	 * @throws IOException
	 * @throws JSONException
	 * @throws FileErrorException
	 * @throws SDCardNotFoundException
	 */
	public static String downloadFile(FileDownloadVo vo)
			throws IOException, JSONException,
			FileErrorException, SDCardNotFoundException {

		// Query example: a map of access_token=t and fileID=f gives base?access_token=t&fileID=f
		// once the trailing '&' is cut; pair order follows HashMap iteration, not insertion.
		StringBuilder reqUrlSb = new StringBuilder();

		String baseUrl = UrlUtil.getRequestUrl(vo.context, vo.requestUrl);
		reqUrlSb.append(baseUrl);

		String reqUrl = null;

		HashMap<String, Object> reqParams = vo.requestDataMap;

		if (reqParams != null && reqParams.size() > 0) {
			reqUrlSb.append("?");

			Iterator<Entry<String, Object>> it = reqParams.entrySet()
					.iterator();

			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				reqUrlSb.append(entry.getKey() + "=" + entry.getValue() + "&");
			}

			reqUrl = reqUrlSb.substring(0, reqUrlSb.length() - 1);
		} else {
			reqUrl = reqUrlSb.toString();
		}

		String filePath = null;

		if (reqUrl != null) {
			// the query string carries the access token, so only the base URL is logged
			Logger.I(SoundDownloadUtil.class.getSimpleName(), baseUrl);

			URL url = new URL(reqUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// Connecting and reading each give up after 30 seconds, which surfaces as an
			// IOException that loadSound reports as LOCAL_FAIL.
			conn.setReadTimeout(30 * 1000);
			conn.setConnectTimeout(30 * 1000);

			conn.setRequestMethod("GET");

			// 连接
			conn.connect();

			int responseCode = conn.getResponseCode();

			// Only 200 and 201 count as success; any other status throws before anything is
			// written to disk.
			if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_CREATED) {
				InputStream errorIn = conn.getErrorStream();
				// getErrorStream returns null when there is no error body, so the normal input
				// stream is read instead.
				if (errorIn == null) {
					errorIn = conn.getInputStream();
				}

				int value = 0;

				StringBuilder responseMsg = new StringBuilder();
				while ((value = errorIn.read()) != -1) {
					responseMsg.append((char) value);
				}

				Logger.E(SoundDownloadUtil.class.getSimpleName(),
						responseMsg.toString());

				conn.disconnect();

				// The parsed server error travels on the exception for callers of downloadFile;
				// loadSound only looks at its type.
				FileErrorException e = new FileErrorException();

				ErrorParser errorParser = new ErrorParser();

				MError errorVo = errorParser.parse(responseMsg
						.toString());

				e.setErrorVo(errorVo);

				throw e;

			}

			// 获取流
			InputStream streamFromURL = conn.getInputStream();
			File soundFolder = new File(vo.filePath);

			// Creates the target folder, including parents, when it is missing.
			if (!soundFolder.exists()) {
				soundFolder.mkdirs();
			}

			// Writing to a _temp.amr name first means the .amr name that loadSound checks for
			// appears only after saveStreamToFile has returned.
			File fileTemp = new File(soundFolder, vo.fileName + "_temp.amr");

			FileUtil.saveStreamToFile(streamFromURL, fileTemp.getAbsolutePath());

			File file = new File(soundFolder, vo.fileName + ".amr");

			if (fileTemp != null) {
				fileTemp.renameTo(file);
			}

			conn.disconnect();

			// The returned path always names the final .amr file.
			filePath = file.getAbsolutePath();

		}

		return filePath;

	}

}
