/*
 * Contract for forward. All three of the handler's type parameters are Void, so no data comes
 * back.
 */
package com.cydetia.view.share.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;

public interface PortalService {
	public void forward(String pageID,String pageType,String targetType,boolean isPreview, DataCallbackHandler<Void, Void, Void> handler);
}
