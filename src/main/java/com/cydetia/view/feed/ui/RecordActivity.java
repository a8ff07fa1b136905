/*
 * Records one clip at a time. The record button switches SoundMeter on and off while a Handler
 * tick updates the elapsed time every second. Stopping resolves the file path, and starting again
 * deletes the previous file, so at most one recording is kept. Done returns the path; back deletes
 * it.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.R;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Constants;
import com.cydetia.view.other.util.SoundMeter;

import java.io.File;

/**
 * 录音：开始/停止录一段 .amr，完成时返回 Constants.RECORD_FINISH 和 recordPath
 */
public class RecordActivity extends BaseTopActivity {

	private TextView record_time;
	private TextView record_btn;
	private SoundMeter mSensor = new SoundMeter();
	private Handler mHandler = new Handler();
	private boolean isRecording = false;
	private int seconds = 0;
	private String recordName;
	private String recordPath;

	/**
	 * Posts itself again each second until removeCallbacks is called, so seconds counts whole
	 * seconds of recording.
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			seconds++;
			showTime();
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_record);
		setCanLog(false);
	}

	@Override
	protected void findView() {
		record_time = (TextView) findViewById(R.id.record_time);
		record_btn = (TextView) findViewById(R.id.record_btn);
		topbarView.setTitle("录音");
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightTV("完成");
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
		record_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		showTime();
	}

	private void showTime() {
		// For example, 75 seconds shows "01:15".
		record_time.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
		// The label reads "停止" while recording, "开始录音" before any clip exists and "重新录音" after one
		// exists.
		record_btn.setText(isRecording ? "停止" : (recordPath == null ? "开始录音" : "重新录音"));
		record_btn.setBackgroundResource(isRecording ? R.color.color_00ace6 : R.color.color_7b7c80);
	}

	private void startRecord() {
		// Any earlier clip is deleted first, so a re-record replaces it.
		deleteRecord();
		recordName = System.currentTimeMillis() + ".amr";
		seconds = 0;
		isRecording = true;
		mSensor.start(recordName);
		// The first tick comes after one second, so the display starts at 00:00.
		mHandler.postDelayed(tick, 1000);
		showTime();
	}

	private void stopRecord() {
		// The timer is removed first, so the count stops at the moment of stopping.
		mHandler.removeCallbacks(tick);
		mSensor.stop();
		isRecording = false;
		// recordPath becomes non-null only here; the done and back buttons both rely on it.
		recordPath = FileUtil.findUploadSound(recordName).getAbsolutePath();
		showTime();
	}

	private void deleteRecord() {
		if (recordPath != null) {
			new File(recordPath).delete();
			recordPath = null;
		}
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.record_btn:
			if (isRecording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.topbar_right:
			if (isRecording) {
				stopRecord();
			}
			// Done with no recording does nothing, and the screen stays open.
			if (recordPath != null) {
				// The activity returns Constants.RECORD_FINISH as its result code, not RESULT_OK.
				setResult(Constants.RECORD_FINISH, new Intent().putExtra("recordPath", recordPath));
				finish();
			}
			break;
		case R.id.topbar_left:
			if (isRecording) {
				stopRecord();
			}
			// Back discards any finished clip before closing.
			deleteRecord();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The timer and meter are stopped here too, so closing by other means also ends the
		// recording.
		mHandler.removeCallbacks(tick);
		mSensor.stop();
		super.onDestroy();
	}

	@Override
	public String getPageID() {
		return Constants.MONITOR_PAGE_RECORD;
	}
}
