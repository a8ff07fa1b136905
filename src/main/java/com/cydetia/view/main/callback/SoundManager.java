/*
 * Switches voice playback between earpiece and speaker based on proximity readings. While
 * registered, each sensor change sets communication mode with the speaker off when something is
 * near, and normal mode with the speaker on when it is far. unregisterListener stops the updates
 * and restores normal mode with the speaker on.
 */
package com.cydetia.view.main.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * 播放语音时的听筒/扬声器切换：距离传感器报告贴近（贴耳）时用听筒，离开时用扬声器。
 * 页面可见时 registerListener，离开时 unregisterListener。
 */
public class SoundManager implements SensorEventListener {

	private final SensorManager mSensorManager;
	private final AudioManager mAudioManager;
	private final Sensor mProximity;

	public SoundManager(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// With no sensor service or no proximity sensor, mProximity is null and registerListener
		// does nothing, so onSensorChanged is never reached.
		mProximity = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	public void registerListener() {
		if (mProximity != null) {
			mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterListener() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(true);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading counts as near when it is below the sensor's maximum range. Many sensors
		// report only 0 or the maximum: with a maximum of 5, a reading of 0 is near and 5 is far.
		boolean near = event.values[0] < mProximity.getMaximumRange();
		mAudioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(!near);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
