package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.service.impl.CommunityServiceImpl;
import com.cydetia.view.common.favorite.service.FavoriteService;
import com.cydetia.view.common.favorite.service.impl.FavoriteServiceImpl;
import com.cydetia.view.feed.service.PlazaService;
import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.login.service.impl.LoginServiceImpl;
import com.cydetia.view.share.service.PortalService;
import com.cydetia.view.share.service.Impl.PortalServiceImpl;

/**
 * 业务服务的工厂
 */
public class ServiceFactory {

	public static LoginService getLoginService(Context context) {
		return new LoginServiceImpl(context);
	}

	public static CommunityService getCommunityService(Context context) {
		return new CommunityServiceImpl(context);
	}

	public static PortalService getPortalService(Context context) {
		return new PortalServiceImpl(context);
	}

	public static FavoriteService getFavoriteService(Context context) {
		return new FavoriteServiceImpl(context);
	}

	public static PlazaService getPlazaService(Context context) {
		return new PlazaService(context);
	}
}
