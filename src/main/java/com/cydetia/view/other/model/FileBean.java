/*
 * Serializable attachment record: path, type and length describe the local file, while fileID and
 * isSuccess record the upload result.
 */
package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * 待上传的附件：本地路径、类型（Constants.UPLOAD_FILE_TYPE_*），上传后得到 fileID
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = -3527160349417712873L;

	/** 本地文件路径 */
	public String filePath;
	/** 1 图片，2 语音，3 录音 */
	public int fileType;
	/** 语音时长（秒） */
	public int length;
	/** 上传后服务器返回的文件ID */
	public String fileID;
	/** 是否已上传成功 */
	public boolean isSuccess;
}
