/*
 * Share parameters parsed from the page. The fields have getters but no setters or constructor, so
 * only reflection can fill them, as a JSON mapper does. Absent values stay null, or false for
 * preview.
 */
package com.cydetia.view.common.webview.model;

/**
 * 页面里 cydetiaAppParamJson 元素给出的分享参数
 */
public class WebViewCydeTiaParam {

	/** 短链地址（接在 web 短链前缀后） */
	private String address;
	private String picID;
	private String logoID;
	private String pageID;
	private String pageType;
	private boolean preview;

	public String getAddress() {
		return address;
	}

	public String getPicID() {
		return picID;
	}

	public String getLogoID() {
		return logoID;
	}

	public String getPageID() {
		return pageID;
	}

	public String getPageType() {
		return pageType;
	}

	public boolean isPreview() {
		return preview;
	}
}
