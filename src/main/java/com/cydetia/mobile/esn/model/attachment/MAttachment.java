/*
 * Attachment metadata filled from server JSON; Gson matches JSON keys to these field names.
 */
package com.cydetia.mobile.esn.model.attachment;

import java.io.Serializable;

/**
 * 附件（图片、文件）：fileID 用于下载
 */
public class MAttachment implements Serializable {

	/**
	 * A fixed UID keeps previously serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 8460041780894503993L;

	/** 文件ID */
	private String fileID;
	/** 文件名 */
	private String fileName;
	/** 文件大小（字节） */
	private Long fileSize;
	/** 文件后缀 */
	private String fileSuffix;
	/** 1 图片，2 语音，3 录音（Constants.UPLOAD_FILE_TYPE_*） */
	private Integer fileType;

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}

	/**
	 * fileType has no setter, but Gson writes fields directly, so its value still arrives from
	 * JSON.
	 */
	public Integer getFileType() {
		return fileType;
	}
}
