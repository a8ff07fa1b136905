package com.cydetia.mobile.log.mlog;

import java.io.Serializable;

/**
 * 请求信息
 * 
 */
public class RequestInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible. Changing it breaks reading
	 * objects stored before the change.
	 */
	private static final long serialVersionUID = 4528807196494455596L;

	/** 日志ID */
	private String logID;

	/** 请求名称 */
	private String requestName;

	/** 请求时间 */
	private Integer requestTime;

	/** 使用流量 */
	private Integer networkUsed;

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
	 * @return the requestName
	 */
	public String getRequestName() {
		return requestName;
	}

	/**
	 * @param requestName
	 *            the requestName to set
	 */
	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	/**
	 * @return the requestTime
	 */
	public Integer getRequestTime() {
		// requestTime and networkUsed are boxed and may be null until set. No unit is fixed here.
		return requestTime;
	}

	/**
	 * @param requestTime
	 *            the requestTime to set
	 */
	public void setRequestTime(Integer requestTime) {
		this.requestTime = requestTime;
	}

	/**
	 * @return the networkUsed
	 */
	public Integer getNetworkUsed() {
		return networkUsed;
	}

	/**
	 * @param networkUsed
	 *            the networkUsed to set
	 */
	public void setNetworkUsed(Integer networkUsed) {
		this.networkUsed = networkUsed;
	}
}
