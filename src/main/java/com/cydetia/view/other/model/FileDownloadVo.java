/*
 * A RequestVo plus the target folder and file name for a download.
 */
package com.cydetia.view.other.model;

/**
 * 文件下载请求：保存到 filePath 目录下的 fileName
 */
public class FileDownloadVo extends RequestVo {

	public String filePath;
	public String fileName;
}
