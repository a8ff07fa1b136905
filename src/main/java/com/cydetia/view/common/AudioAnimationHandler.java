/*
 * Main-thread handler that sets one ImageView to the voice-level frame named by each message.
 */
package com.cydetia.view.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.cydetia.view.R;

/**
 * 语音播放时的声波动画：msg.what 为帧序号 0..2
 */
public class AudioAnimationHandler extends Handler {

	private static final int[] FRAMES = { R.drawable.play_level_1, R.drawable.play_level_2, R.drawable.play_level_3 };

	private ImageView imageView;

	public AudioAnimationHandler(ImageView imageView) {
		super(Looper.getMainLooper());
		this.imageView = imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what indexes FRAMES directly, so a value outside 0..2 throws, and a null imageView
		// fails too.
		imageView.setImageResource(FRAMES[msg.what]);
	}
}
