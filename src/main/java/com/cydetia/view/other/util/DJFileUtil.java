/*
 * Returns the portal background folder under the application's internal files directory, using the
 * global application context and creating the folder on demand.
 */
package com.cydetia.view.other.util;

import com.cydetia.view.context.GlobalApplication;

import java.io.File;

/**
 * 不需要 Context 的应用文件夹（应用自己的存储下）
 */
public class DJFileUtil {

	/** 门户背景图片的文件夹，不存在时创建 */
	public static File getPortalBgFolder() {
		File folder = new File(GlobalApplication.getContext().getFilesDir(), "portal/bg");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
}
