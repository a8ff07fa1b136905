package com.cydetia.mobile.esn.model.groupInfo;

import java.io.Serializable;

/**
 * 群组
 */
public class MGroup implements Serializable {

	private static final long serialVersionUID = 3240836312927394500L;

	/** 群组ID */
	private String gID;

	public String getgID() {
		return gID;
	}

	public void setgID(String gID) {
		this.gID = gID;
	}
}
