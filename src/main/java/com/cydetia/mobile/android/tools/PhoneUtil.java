/*
 * Reads this app's version name from the package manager.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机与应用信息
 */
public class PhoneUtil {

	/** 应用版本名，如 1.0 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" when the package lookup fails.
			return "";
		}
	}
}
