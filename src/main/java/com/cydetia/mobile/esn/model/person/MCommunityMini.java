/*
 * Serializable summary of a community: ID, name and logo, all read-only. The logo is a file ID,
 * not an image address.
 */
package com.cydetia.mobile.esn.model.person;

import java.io.Serializable;

/**
 * 社区简要信息（MCommunityInfo.community）
 */
public class MCommunityMini implements Serializable {

	private static final long serialVersionUID = 1931656615146089544L;

	/** 社区ID */
	private String communityID;

	/** 社区名称 */
	private String communityName;

	/** 社区Logo的文件ID */
	private String logo;

	public String getCommunityID() {
		return communityID;
	}

	public String getCommunityName() {
		return communityName;
	}

	public String getLogo() {
		return logo;
	}
}
