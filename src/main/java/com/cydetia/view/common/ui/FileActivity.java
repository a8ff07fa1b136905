/*
 * Shows an attachment passed in the intent and makes it openable in another app. processLogic
 * works out the local file from the file ID and suffix. If there is no location, it shows a
 * storage toast. If the file exists, it shows the open button at once. Otherwise it downloads on a
 * new thread, and the thread posts one message to the handler. The file field set here is used by
 * download for its folder and by the open click for its path.
 */
package com.cydetia.view.common.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.R;
import com.cydetia.view.common.net.FileDownloadManager;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.exception.FileErrorException;
import com.cydetia.view.other.model.FileDownloadVo;
import com.cydetia.view.other.util.IntentUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 附件：经 file_download 下载到本地（已下载的直接用），然后可用其他应用打开
 */
public class FileActivity extends BaseTopActivity {

	private static final int DOWNLOAD_SUCCESS = 1;
	private static final int DOWNLOAD_FAIL = 2;

	private MAttachment mAttachment;
	private String communityID;
	private File file;

	private TextView fileNameTV;
	private TextView fileSizeTV;
	private ProgressBar progressBar;
	private Button openBtn;

	/**
	 * Built without a Looper argument, the Handler is bound to the thread that creates the
	 * activity. handleMessage therefore runs there and may update views posted from the download
	 * thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			if (msg.what == DOWNLOAD_SUCCESS) {
				openBtn.setVisibility(View.VISIBLE);
			} else {
				showShortToast((String) msg.obj);
			}
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_file);
		mAttachment = (MAttachment) getIntent().getSerializableExtra("mAttachment");
		communityID = getIntent().getStringExtra("communityID");
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.file_title);
		fileNameTV = (TextView) findViewById(R.id.file_name);
		fileSizeTV = (TextView) findViewById(R.id.file_size);
		progressBar = (ProgressBar) findViewById(R.id.file_progress);
		openBtn = (Button) findViewById(R.id.file_open);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		openBtn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		fileNameTV.setText(mAttachment.getFileName());
		if (mAttachment.getFileSize() != null) {
			fileSizeTV.setText(android.text.format.Formatter.formatShortFileSize(mContext, mAttachment.getFileSize()));
		}
		// Example: fileID "abc" with suffix "pdf" gives "abc.pdf", and a null suffix gives "abc".
		String suffix = mAttachment.getFileSuffix() == null ? "" : "." + mAttachment.getFileSuffix();
		file = FileUtil.findOpenFile(mAttachment.getFileID() + suffix);
		if (file == null) {
			showShortToast(getString(R.string.web_check_sdcard));
		} else if (file.exists()) {
			openBtn.setVisibility(View.VISIBLE);
		} else {
			download(suffix);
		}
	}

	private void download(final String suffix) {
		progressBar.setVisibility(View.VISIBLE);
		final FileDownloadVo vo = new FileDownloadVo();
		vo.isPost = false;
		vo.context = mContext;
		vo.requestUrl = R.string.file_download;
		// Folder, fileID and suffix match the name checked in processLogic, so a finished download
		// lands exactly at file.
		vo.filePath = file.getParent();
		vo.fileName = mAttachment.getFileID();
		vo.requestDataMap = new HashMap<String, Object>();
		vo.requestDataMap.put("access_token", CacheUserData.readToken(mContext));
		vo.requestDataMap.put("fileID", mAttachment.getFileID());
		vo.requestDataMap.put("communityID", communityID);
		new Thread() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					FileDownloadManager.downloadFile(vo, suffix);
					msg.what = DOWNLOAD_SUCCESS;
				} catch (FileErrorException e) {
					msg.what = DOWNLOAD_FAIL;
					// The server's own message is shown when the error body parsed to an MError.
					// Otherwise a generic failure text is shown.
					msg.obj = e.getErrorVo() == null ? getString(R.string.file_download_fail) : e.getErrorVo().getErrorMessage();
				} catch (Exception e) {
					msg.what = DOWNLOAD_FAIL;
					msg.obj = getString(R.string.file_download_fail);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_left:
			finish();
			break;
		case R.id.file_open:
			if (!IntentUtil.openFileByOtherApp(mContext, file.getAbsolutePath())) {
				showShortToast(getString(R.string.web_file_open_fail));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageID() {
		return "File";
	}
}
