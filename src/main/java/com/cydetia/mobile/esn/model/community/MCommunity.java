/*
 * Community name, short link and logo file ID, as sent by the server.
 */
package com.cydetia.mobile.esn.model.community;

/**
 * 社区信息（名称、短链、Logo）
 */
public class MCommunity {

	/** 社区名称 */
	private String cName;
	/** 社区短链 */
	private String shortChain;
	/** 社区Logo的文件ID */
	private String logo;

	/**
	 * The getter name follows the field cName, which is also the JSON key.
	 */
	public String getcName() {
		return cName;
	}

	public String getShortChain() {
		return shortChain;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
