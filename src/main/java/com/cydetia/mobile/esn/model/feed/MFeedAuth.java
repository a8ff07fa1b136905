/*
 * Read-only holder for a feed author's ID and name; it is Serializable, so it can be passed whole
 * between components.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * 动态作者
 */
public class MFeedAuth implements Serializable {

	private static final long serialVersionUID = 4147401583345134420L;

	/** 作者ID */
	private String authID;
	/** 作者姓名 */
	private String authName;

	public String getAuthID() {
		return authID;
	}

	public String getAuthName() {
		return authName;
	}
}
