package com.cydetia.view.other.exception;

import com.cydetia.mobile.esn.model.common.MError;

/**
 * 文件上传/下载时服务器返回错误状态，携带解析出的 MError
 */
public class FileErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private MError errorVo;

	public MError getErrorVo() {
		return errorVo;
	}

	public void setErrorVo(MError errorVo) {
		this.errorVo = errorVo;
	}
}
