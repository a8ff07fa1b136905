/*
 * One multipart form part: field name, file name, the file itself and its content type.
 */
package com.cydetia.view.other.model;

import java.io.File;

/**
 * 上传的表单文件
 */
public class FormFile {

	public String field;
	public String fileName;
	public File file;
	public String contentType;

	public FormFile(String field, String fileName, File file, String contentType) {
		this.field = field;
		this.fileName = fileName;
		this.file = file;
		// A null content type becomes application/octet-stream, so every part has one.
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
	}
}
