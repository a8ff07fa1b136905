/*
 * Subtype of RequestErrorException for file transfers; the error stays in the inherited errorVo.
 */
package com.cydetia.view.other.exception;

/**
 * 文件上传/下载时服务器返回错误状态，携带解析出的 MError
 */
public class FileErrorException extends RequestErrorException {

	private static final long serialVersionUID = 1L;
}
