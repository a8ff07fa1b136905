package com.baidu.frontia;

import android.content.Context;

/**
 * Stand-in for the Baidu Frontia SDK (push and cloud services; no registry serves it).
 * Push is a service that is not rebuilt: this only lets the app's start-up code run.
 */
public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
