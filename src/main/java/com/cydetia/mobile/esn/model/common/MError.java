/*
 * Error body from the server, parsed by BaseHttpProvider when a request fails; only errorMessage
 * reaches the AppException there.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

/**
 * 服务器返回的错误：{"errorCode":N,"errorMessage":"..."}
 */
public class MError implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer errorCode;
	private String errorMessage;

	/**
	 * Boxed, so a body without errorCode yields null.
	 */
	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
