package com.cydetia.view.share.provider;

import com.cydetia.android.base.exception.AppException;

/**
 * 门户页面的服务器接口（分享上报）
 */
public interface PortalProvider {

	/** 告诉服务器哪个页面被分享到了哪类平台 */
	public void forward(String pageID, String pageType, String targetType, boolean isPreview) throws AppException;
}
