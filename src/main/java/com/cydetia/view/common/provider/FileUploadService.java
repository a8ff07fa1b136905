/*
 * Uploads a list of files one at a time on a background thread and reports the outcome through a
 * callback run by a Handler. Each call resets two instance fields, the file count and a success
 * flag, which both the worker loop and the Handler read. The worker posts numbered messages (0 no
 * network, 1 one file done, 2 server file error, 3 other failure), and the Handler turns each into
 * one callback call. Overall success is reported only when the message for the last index arrives.
 */
package com.cydetia.view.common.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.R;
import com.cydetia.view.common.net.NetUtil;
import com.cydetia.view.common.net.UrlUtil;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.model.FormFile;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FileUploadService {

	private static final String TAG = FileUploadService.class.getSimpleName();

	private Context mContext;

	private String requestUrl;

	private boolean isSuccess = true;

	/**
	 * Set from the list size at the start of each call; the Handler compares it with each finished
	 * index to spot the last file.
	 */
	private int fileNum = 0;

	public FileUploadService(Context mContext) {
		this.mContext = mContext;
		this.requestUrl = UrlUtil.getRequestUrl(mContext, R.string.file_upload);
	}

	/**
	 * 上传文件
	 */
	public void uploadFile(final String accessToken, final String communityID, final int from, final List<FileBean> files,
			final IFileUploadCallback callback) {
		fileNum = files.size();
		// A new call tries again even after an earlier call failed.
		isSuccess = true;
		// The no-argument Handler binds to the calling thread's Looper, so uploadFile must be
		// called from a thread that has one, and every callback runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 无网络
					callback.onNoNetwork(files, "请检查你的网络", true);
					break;
				case 1:// 上传成功
					// msg.obj is the index of the file just uploaded; with 3 files, only the
					// message for index 2 triggers onSuccess and the earlier ones are ignored.
					int order = (Integer) msg.obj;
					if (order == fileNum - 1) {
						callback.onSuccess(files, true);
					}
					break;
				case 2:// 上传错误
					// Here msg.obj is the MError taken from the FileErrorException.
					callback.onUploadError(files, msg.obj, true);
					break;
				case 3:
					callback.onLocaleError(files, "网络异常,请稍候再试", true);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};

		new Thread() {
			@Override
			public void run() {
				// The same form parameters go with every file of this call.
				Map<String, String> params = new HashMap<String, String>();
				params.put("from", from + "");
				params.put("communityID", communityID);
				params.put("access_token", accessToken);
				FormFile formfile = null;
				// Once any file fails, isSuccess is false and no further file of this call is tried.
				for (int i = 0; isSuccess && i < files.size(); i++) {
					FileBean fileBean = files.get(i);
					// Beans that already have a fileID are skipped, so a repeated call only
					// uploads the files not yet done; a skipped last file still reports success.
					if (!StringUtil.isNotBlank(fileBean.fileID)) {
						File file = new File(fileBean.filePath);
						formfile = new FormFile("file", file.getName(), file, null);
						Message msg = new Message();
						if (NetUtil.hasNetwork(mContext)) {
							try {
								String result = NetUtil.uploadFile(requestUrl, params, formfile, mContext);
								JSONObject json = new JSONObject(result);
								// A reply that is not JSON or has no fileID throws and is reported
								// through the catch below.
								fileBean.fileID = json.getString("fileID");
								fileBean.isSuccess = true;
								msg.what = 1;
								msg.obj = i;
								handler.sendMessage(msg);
							} catch (Exception e) {
								// File errors that carry an MError go out as code 2, and any other
								// failure becomes code 3.
								if (e instanceof FileErrorException) {
									FileErrorException fee = (FileErrorException) e;
									MError vo = fee.getErrorVo();
									msg.what = 2;
									msg.obj = vo;
									handler.sendMessage(msg);
								} else {
									msg.what = 3;
									handler.sendMessage(msg);
								}
								isSuccess = false;
								Logger.E(TAG, e);
								// The return ends the worker at once, so no later file is tried.
								return;
							}

						} else {
							msg.what = 0;
							msg.obj = null;
							handler.sendMessage(msg);
							// The loop condition reads isSuccess, so the loop ends after this
							// file.
							isSuccess = false;
						}
					} else if (i == files.size() - 1) {
						// obtainMessage boxes i into msg.obj, which matches the Integer cast in
						// case 1.
						handler.sendMessage(handler.obtainMessage(1, i));
					}
				}
			}
		}.start();
	}

}
