/*
 * Checks the state of external storage.
 */
package com.cydetia.mobile.android.tools.sdcard;

import android.os.Environment;

/**
 * SD 卡（外部存储）状态
 */
public class SDCardUtil {

	/** SD 卡已挂载且可写 */
	public static boolean checkSDCardState() {
		// MEDIA_MOUNTED excludes read-only mounts, which report MEDIA_MOUNTED_READ_ONLY instead.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
