/*
 * Integer event codes for file transfers, grouped by thousand: 1000s for download and 2000s for
 * upload, each with start, finished, progress and error at offsets 0 to 3.
 */
package com.cydetia.mobile.android.base.constant;

/**
 * 事件常量类
 */
public class EventConstants
{
	// 下载事件
	public static final int EVT_DOWNLOAD_ON_START = 1000;
	public static final int EVT_DOWNLOAD_ON_FINISHED = 1001;
	public static final int EVT_DOWNLOAD_ON_PROGRESS = 1002;
	public static final int EVT_DOWNLOAD_ON_ERROR = 1003;

	// 文件上传事件
	public static final int EVT_UPLOAD_ON_START = 2000;
	public static final int EVT_UPLOAD_ON_FINISHED = 2001;
	public static final int EVT_UPLOAD_ON_PROGRESS = 2002;
	public static final int EVT_UPLOAD_ON_ERROR = 2003;

}
