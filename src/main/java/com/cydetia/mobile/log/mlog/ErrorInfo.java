package com.cydetia.mobile.log.mlog;

import java.io.Serializable;

/**
 * 异常信息
 * 
 */
public class ErrorInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances serialized earlier readable after compatible field
	 * changes. Changing it makes those stored objects fail to deserialize.
	 */
	private static final long serialVersionUID = -5586097165724613424L;

	/** 日志ID */
	private String logID;

	/** 异常类型 */
	private Integer errorType;

	/** 异常页面 */
	private String errorPage;

	/** 异常时间 */
	private String errorTime;

	/** HTTPCode,异常码 */
	private Integer errorCode;

	/** 异常ID */
	private String exceptionID;

	/** 堆栈信息 */
	private String stackTrace;

	/** 扩展字段 */
	private String extended;

	/**
	 * Every field is a String or a boxed Integer, so each stays null until set. This class neither
	 * validates nor defaults any value.
	 */
	public String getLogID() {
		return logID;
	}

	/**
	 * @param logID
	 *            the logID to set
	 */
	public void setLogID(String logID) {
		this.logID = logID;
	}

	/**
	 * @return the errorType
	 */
	public Integer getErrorType() {
		return errorType;
	}

	/**
	 * @param errorType
	 *            the errorType to set
	 */
	public void setErrorType(Integer errorType) {
		this.errorType = errorType;
	}

	/**
	 * @return the errorPage
	 */
	public String getErrorPage() {
		return errorPage;
	}

	/**
	 * @param errorPage
	 *            the errorPage to set
	 */
	public void setErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

	/**
	 * @return the errorTime
	 */
	public String getErrorTime() {
		// errorTime is stored as plain text, and this class applies no date format to it.
		return errorTime;
	}

	/**
	 * @param errorTime
	 *            the errorTime to set
	 */
	public void setErrorTime(String errorTime) {
		this.errorTime = errorTime;
	}

	/**
	 * @return the errorCode
	 */
	public Integer getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @return the exceptionID
	 */
	public String getExceptionID() {
		return exceptionID;
	}

	/**
	 * @param exceptionID
	 *            the exceptionID to set
	 */
	public void setExceptionID(String exceptionID) {
		this.exceptionID = exceptionID;
	}

	/**
	 * @return the stackTrace
	 */
	public String getStackTrace() {
		return stackTrace;
	}

	/**
	 * @param stackTrace
	 *            the stackTrace to set
	 */
	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	/**
	 * @return the extended
	 */
	public String getExtended() {
		return extended;
	}

	/**
	 * @param extended
	 *            the extended to set
	 */
	public void setExtended(String extended) {
		this.extended = extended;
	}
}
