/*
 * Plays one local voice file at a time through a single shared MediaPlayer. It swaps the tapped
 * view's image between stop and play buttons and drives a three-frame sound-wave animation from a
 * timer. play starts a new clip or, when the same play view is tapped again, toggles pause. stop
 * resets the player and the views, and also runs when a clip completes. The static fields hold the
 * one current clip's views and timer, so every caller shares this state.
 */
package com.cydetia.view.other.util;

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
	private static ImageView mPlayView;
	private static ImageView mSoundView;
	private static Context mContext;
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	private static AudioAnimationHandler audioAnimationHandler;

	public static void play(Context context, String voiceUrl, ImageView playView, ImageView soundView) {
		try{
			mContext = context;
			// A repeat tap on the view already playing toggles pause instead of restarting;
			// mPlayView is null after stop, so the comparison then fails.
			if (playView.equals(mPlayView))
				pause();
			else {
				// The reset() inside stop returns the shared player to its idle state, which
				// setDataSource below needs.
				stop();
				if (voiceUrl == null) {
					return;
				}
				final File voiceFile = new File(voiceUrl);
				if(voiceFile==null || !voiceFile.exists()){
					return;
				}
				mPlayView = playView;
				mSoundView = soundView;
				mPlayView.setImageResource(R.drawable.button_stop);
				Uri voiceUri = Uri.fromFile(voiceFile);
				try {
					mMediaPlayer.setDataSource(mContext, voiceUri);
					mMediaPlayer.prepare();
				} catch (Exception e) {
					Log.e(MediaPlayerUtil.class.toString(), "", e);
					// A file that fails to load is deleted from disk.
					if(voiceFile!=null && voiceFile.exists()){
						voiceFile.delete();
					}
					// the view goes back to play, so the next tap starts afresh
					stop();
					return;
				}
				// Broadcasts a pause command so that another music player listening for this
				// action goes quiet.
				Intent it = new Intent("com.android.music.musicservicecommand");
				it.putExtra("command", "pause");
				mContext.sendBroadcast(it);

				mMediaPlayer.setLooping(false);
				mMediaPlayer.start();
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stop();
					}
				});
				playAnimation(mSoundView);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 播放声波动画
	 * 
	 * @param imageView
	 */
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
					// Frames run 1, 2, 0, 1 and so on, one per tick, and only while audio plays.
					index = (index + 1) % 3;
					Message msg = new Message();
					msg.what = index;
					audioAnimationHandler.sendMessage(msg);
				}
			}
		};
		mTimer = new Timer();
		// The first tick comes at once, then one every 500 ms.
		mTimer.schedule(mTimerTask, 0, 500);
	}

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
		// Needs a clip started by play, since mPlayView is used here without a null check.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			stopTimer();
			mPlayView.setImageResource(R.drawable.button_play);
		} else {
			mMediaPlayer.start();
			mPlayView.setImageResource(R.drawable.button_stop);
			playAnimation(mSoundView);
		}
	}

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
