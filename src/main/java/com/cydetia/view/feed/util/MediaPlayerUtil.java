/*
 * Plays local voice files through one static MediaPlayer shared by every caller, switching the
 * tapped button between stop and play images and animating a sound-level image while audio runs.
 * play() treats a tap on the view that is already current as pause/resume; any other view first
 * gets stop(), which resets the player, cancels the timer and restores the old views, and then the
 * new file is loaded and started. While playing, a Timer posts frame numbers to an
 * AudioAnimationHandler every 500 ms. pause() and pauseIfPlaying() use mPlayView, which only
 * play() sets and stop() clears.
 */
package com.cydetia.view.feed.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.cydetia.view.R;
import com.cydetia.view.common.AudioAnimationHandler;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerUtil {
	public static MediaPlayer mMediaPlayer = new MediaPlayer();
	private static Context mContext;
	private static ImageView mPlayView;
	private static ImageView mSoundView;
	

	private static AudioAnimationHandler audioAnimationHandler;
	private static TimerTask mTimerTask;
	private static Timer mTimer;

	public static void play(Context context, String voiceUrl, ImageView playView,
			ImageView soundView) {
		try {
			mContext = context;
			// On the first call mPlayView is null, so equals is false and the new-file branch
			// runs.
			if (playView.equals(mPlayView)) {
				pause();
			} else {
				// reset() inside stop() returns the player to the idle state that setDataSource
				// requires.
				stop();
				if (voiceUrl != null) {
					File voiceFile = new File(voiceUrl);
					if (voiceFile != null && voiceFile.exists()) {
						mPlayView = playView;
						mSoundView = soundView;
						mPlayView.setImageResource(R.drawable.button_stop);
						Uri voiceUri = Uri.fromFile(voiceFile);
						try {
							mMediaPlayer.setDataSource(mContext, voiceUri);
							mMediaPlayer.prepare();
						} catch (Exception e) {
							Log.e(MediaPlayerUtil.class.toString(), "", e);
							if (voiceFile != null && voiceFile.exists()) {
								// A file that fails to load is deleted from disk.
								voiceFile.delete();
							}
							// the view goes back to play, so the next tap starts afresh
							stop();
							return;
						}
						// 在播放新的音乐文件之前，把正在播放的音乐关闭。命令系统音乐控制器暂停当前音乐的播放。
						Intent i = new Intent(
								"com.android.music.musicservicecommand");
						i.putExtra("command", "pause");
						mContext.sendBroadcast(i);
						mMediaPlayer.setLooping(false);
						mMediaPlayer.start();
						mMediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										// Natural end of playback resets the player and restores
										// both images, so the next tap on that view loads the file
										// again.
										stop();
									}
								});
						playAnimation(mSoundView);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 播放时图片的动画效果
	private static void playAnimation(ImageView imageView) {
		if (audioAnimationHandler == null) {
			audioAnimationHandler = new AudioAnimationHandler(imageView);
		} else {
			audioAnimationHandler.setImageView(imageView);
		}
		mTimerTask = new TimerTask() {
			public int index = 0;

			@Override
			public void run() {
				if (mMediaPlayer.isPlaying()) {
					// The index cycles 1, 2, 0, 1…, so the first frame sent is 1.
					index = (index + 1) % 3;
					Message msg = new Message();
					msg.what = index;
					// run() executes on the Timer thread; the handler carries each frame index to
					// its own thread.
					audioAnimationHandler.sendMessage(msg);
				}
			}

		};
		mTimer = new Timer();
		// No initial delay, then every 500 ms; ticks while paused send nothing.
		mTimer.schedule(mTimerTask, 0, 500);
	}

	// 停止播放时图片动画效果
	public static void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}

	}

	public static void pause() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			stopTimer();
			mPlayView.setImageResource(R.drawable.button_play);
		} else {
			// The player is not playing, so this resumes it and restarts the animation timer.
			mMediaPlayer.start();
			mPlayView.setImageResource(R.drawable.button_stop);
			playAnimation(mSoundView);
		}
	}

	/**
	 * Unlike pause(), this never resumes.
	 */
	public static void pauseIfPlaying() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			stopTimer();
			mPlayView.setImageResource(R.drawable.button_play);
		}
	}

	public static void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		stopTimer();
		if (mPlayView != null) {
			mPlayView.setImageResource(R.drawable.button_play);
			mPlayView = null;
		}
		if (mSoundView != null) {
			mSoundView.setImageResource(R.drawable.play_level_def);
			mSoundView = null;
		}
	}
}
