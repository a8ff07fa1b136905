/*
 * Records microphone audio to an AMR-NB file and reports a coarse loudness level while recording.
 * One MediaRecorder and its file are held from start until stop; release clears both and deletes
 * the file when the recording failed.
 */
package com.cydetia.view.other.util;

import android.media.MediaRecorder;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音（AMR，写到 FileUtil.findUploadSound(name)）并给出当前音量
 */
public class SoundMeter {

	/** getMaxAmplitude（0..32767）除以它得到 0..12 左右的音量级别 */
	private static final double AMPLITUDE_STEP = 2700.0;

	private MediaRecorder mRecorder = null;

	private File mFile = null;

	/** 开始录音到 FileUtil.findUploadSound(name)；正在录音时先结束上一段 */
	public void start(String name) {
		if (!SDCardUtil.checkSDCardState()) {
			return;
		}
		stop();
		mFile = FileUtil.findUploadSound(name);
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs this exact order: source, output format, encoder, file, prepare,
			// start. Out of order it throws IllegalStateException, which is caught below.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// On failure the partly set-up recorder is released and its file deleted, leaving
			// mRecorder null.
			release(true);
		}
	}

	/** 结束录音；没在录音时什么也不做，可重复调用 */
	public void stop() {
		if (mRecorder == null) {
			return;
		}
		boolean failed = false;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就结束时没有录到数据，文件无效
			failed = true;
		}
		release(failed);
	}

	/** 当前音量级别（0 静音，越大越响）；没在录音时为 0 */
	public double getAmplitude() {
		if (mRecorder == null) {
			return 0;
		}
		try {
			// getMaxAmplitude reports the peak since its previous call, so the level covers the
			// interval between polls; a peak of 27000 gives 10.
			return mRecorder.getMaxAmplitude() / AMPLITUDE_STEP;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private void release(boolean deleteFile) {
		mRecorder.release();
		mRecorder = null;
		if (deleteFile && mFile != null && mFile.exists()) {
			mFile.delete();
		}
		mFile = null;
	}
}
