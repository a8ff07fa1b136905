/*
 * Reports a share to the server: forward packs its four arguments under keys of the same names
 * into a parameter map and posts it with requestPost to the address Configuration resolves from
 * the portal_forward string resource.
 */
package com.cydetia.view.share.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.R;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.share.provider.PortalProvider;

import java.util.HashMap;
import java.util.Map;

public class PortalProviderImpl extends BaseHttpProvider implements PortalProvider {

	public PortalProviderImpl(Context context) {
		super(context);
	}

	@Override
	public void forward(String pageID, String pageType, String targetType, boolean isPreview) throws AppException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageID", pageID);
		param.put("pageType", pageType);
		param.put("targetType", targetType);
		param.put("isPreview", isPreview);
		requestPost(Configuration.getMobileUrl(mContext, R.string.portal_forward), param);
	}
}
