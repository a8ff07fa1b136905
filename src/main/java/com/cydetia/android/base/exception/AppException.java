/*
 * Unchecked exception that carries an ErrorCode. The two-argument constructor uses the code's
 * user-facing content as its message; the three-argument one accepts any message.
 */
package com.cydetia.android.base.exception;

/**
 * 应用异常（非受检），携带错误码；message 为服务器或本地给出的错误文字
 */
public class AppException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ErrorCode errorCode;

	public AppException(ErrorCode errorCode, Throwable cause) {
		this(errorCode, errorCode.content(), cause);
	}

	public AppException(ErrorCode errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	/**
	 * Returns the numeric code, for example 9000 for e9000, rather than the enum itself.
	 */
	public int getErrorCode() {
		return errorCode.code();
	}
}
