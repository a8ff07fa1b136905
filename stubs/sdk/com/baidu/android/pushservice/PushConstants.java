package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK's PushConstants (no registry serves the SDK): the login type the
 * app passes to PushManager.startWork.
 */
public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;
}
