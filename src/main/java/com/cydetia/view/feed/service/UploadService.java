/*
 * Runs each send request as an asynchronous chain: an optional attachment upload, then a comment
 * or feed request. The field running counts the chains that have not finished. Every chain ends in
 * exactly one finishOne, reached either through SendCallback or through failed, and the service
 * stops itself when the count reaches zero. The user sees results only as toasts or through the
 * success broadcast.
 */
package com.cydetia.view.feed.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.common.provider.FileUploadService;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.provider.CommentService;
import com.cydetia.view.feed.provider.impl.FeedService;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.model.FeedContent;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.model.UploadCommentBean;
import com.cydetia.view.other.model.UploadFeedBean;
import com.cydetia.view.other.util.StringUtil;
import com.cydetia.view.other.util.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台发送动态和评论：先经 FileUploadService 上传附件（得到 fileID），再发送内容。
 * messageType 1 为评论（uploadCommentBean），成功后广播 COMMENT_SEND_SUCCESS；其余为动态（uploadFeedBean）。
 */
public class UploadService extends Service {

	public static final String COMMENT_SEND_SUCCESS = "com.cydetia.view.COMMENT_SEND_SUCCESS";

	/** 正在发送的条数，都结束后服务停止 */
	private int running = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// If the messageType extra is missing, the default is MESSAGE_TYPE_FEED, so every
			// request that is not a comment is treated as a feed.
			if (intent.getIntExtra("messageType", Constants.MESSAGE_TYPE_FEED) == Constants.MESSAGE_TYPE_COMMENT) {
				UploadCommentBean bean = (UploadCommentBean) intent.getSerializableExtra("uploadCommentBean");
				if (bean != null) {
					// The counter goes up before the chain starts. This matters because a chain
					// can finish synchronously, for example when there are no attachments and the
					// request calls back at once, and its finishOne must find the count already
					// raised.
					running++;
					sendComment(bean);
				}
			} else {
				UploadFeedBean bean = (UploadFeedBean) intent.getSerializableExtra("uploadFeedBean");
				if (bean != null) {
					running++;
					sendFeed(bean);
				}
			}
		}
		// Covers a null intent or a missing bean while nothing is pending.
		if (running == 0) {
			stopSelf();
		}
		// If the process is killed, the service is not recreated, and any chains still in flight
		// are lost.
		return START_NOT_STICKY;
	}

	private void sendComment(final UploadCommentBean bean) {
		upload(bean.communityID, bean.from, bean.fileList, new Runnable() {
			@Override
			public void run() {
				// The token is read when the request is sent, which is after any upload has
				// finished.
				new CommentService(UploadService.this).insertComment(token(), bean.communityID, bean.atPersons, bean.comment,
						new SendCallback("评论") {
							@Override
							void onSent() {
								// On success the only signal is this broadcast; other components
								// listen for the COMMENT_SEND_SUCCESS action.
								sendBroadcast(new Intent(COMMENT_SEND_SUCCESS));
							}
						});
			}
		});
	}

	private void sendFeed(final UploadFeedBean bean) {
		upload(bean.communityID, bean.from, bean.fileList, new Runnable() {
			@Override
			public void run() {
				MFeed feed = bean.feed;
				if (bean.transformCard != null) {
					// The feed's plain text is replaced by the card's JSON, which carries the text
					// inside it.
					feed.setContent(cardContent(feed.getContent(), bean.transformCard));
				}
				// 附件：fileID → 文件类型（1 图片，2 语音，3 录音）
				Map<String, String> pics = null;
				if (bean.fileList != null && !bean.fileList.isEmpty()) {
					pics = new HashMap<String, String>();
					for (FileBean file : bean.fileList) {
						// The key is fileID and the value is fileType as a string. If two files
						// share a fileID, the later one overwrites the earlier.
						pics.put(file.fileID, String.valueOf(file.fileType));
					}
				}
				new FeedService(UploadService.this).insertFeed(token(), feed, bean.communityID, bean.atPersons, bean.persons,
						bean.groups, bean.categories, bean.topicPresetID, pics, bean.sendNotice, new SendCallback("动态") {
							@Override
							void onSent() {
								ToastUtil.showMessage(UploadService.this, "发送成功");
							}
						});
			}
		});
	}

	/** 转发的网页作为结构化内容（FeedContent 的 JSON）：标题、描述为摘要，正文是说的话和网址 */
	private String cardContent(String message, TransformCard card) {
		FeedContent content = new FeedContent();
		content.type = String.valueOf(card.getType());
		content.title = card.getTitle();
		content.summary = card.getDesc();
		// For example, the message "hi" with data "X" gives "hi X". An empty message gives "X",
		// and null data adds nothing.
		content.content = (StringUtil.isEmpty(message) ? "" : message + " ") + StringUtil.getStringWithNoNull(card.getData());
		return new Gson().toJson(content);
	}

	/** 有附件时先上传，全部成功后执行 send */
	private void upload(String communityID, int from, List<FileBean> files, final Runnable send) {
		if (files == null || files.isEmpty()) {
			// With no files, send runs at once on the calling thread and no upload is made.
			send.run();
			return;
		}
		// Only onSuccess continues to send. All three failure callbacks go to failed, so the
		// content is never posted and the chain ends.
		new FileUploadService(this).uploadFile(token(), communityID, from, files, new IFileUploadCallback() {

			@Override
			public void onSuccess(List<FileBean> files, boolean showMessage) {
				send.run();
			}

			@Override
			public void onUploadError(List<FileBean> files, Object errorVo, boolean showError) {
				failed("附件上传失败");
			}

			@Override
			public void onNoNetwork(List<FileBean> files, String message, boolean showError) {
				failed(message);
			}

			@Override
			public void onLocaleError(List<FileBean> files, String message, boolean showError) {
				failed(message);
			}
		});
	}

	private String token() {
		return CacheUserData.readToken(this);
	}

	private void failed(String message) {
		ToastUtil.showMessage(this, message);
		finishOne();
	}

	/**
	 * The check is <= 0 rather than == 0, so the service still stops even if the count drifts
	 * below zero.
	 */
	private void finishOne() {
		running--;
		if (running <= 0) {
			stopSelf();
		}
	}

	/**
	 * Every outcome ends in exactly one finishOne: success goes through onSent, and every error
	 * goes through failed. This keeps running in step with the number of chains started.
	 */
	private abstract class SendCallback implements IDataCallback {

		private String what;

		SendCallback(String what) {
			this.what = what;
		}

		abstract void onSent();

		@Override
		public void onSuccess(Object data, boolean showMessage) {
			// onSent runs before finishOne, so the toast or broadcast is issued before the service
			// may stop itself.
			onSent();
			finishOne();
		}

		@Override
		public void onRequestError(Object error, boolean showError) {
			// For example, with what set to "评论" the toast reads "评论发送失败".
			failed(what + "发送失败");
		}

		@Override
		public void onNoNetwork(String message, boolean showError) {
			failed(message);
		}

		@Override
		public void onLocaleError(String message, boolean showError) {
			failed(message);
		}
	}
}
