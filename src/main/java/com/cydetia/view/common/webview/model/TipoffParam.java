/*
 * Serializable holder for the reported item's ID and type; only setters exist, so this class gives
 * Java callers no way to read the values back.
 */
package com.cydetia.view.common.webview.model;

import java.io.Serializable;

/**
 * 举报页的参数：被举报的内容 ID 与类型（页面 initData 读取）
 */
public class TipoffParam implements Serializable {

	/**
	 * Fixed so that serialized copies still match after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String tipoffedMsgID;
	private String tipoffedMsgType;

	public void setTipoffedMsgID(String tipoffedMsgID) {
		this.tipoffedMsgID = tipoffedMsgID;
	}

	public void setTipoffedMsgType(String tipoffedMsgType) {
		this.tipoffedMsgType = tipoffedMsgType;
	}
}
