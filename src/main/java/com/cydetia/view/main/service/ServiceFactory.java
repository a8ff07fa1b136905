/*
 * Static factory that returns a new business service on every call, built with the given context.
 * Callers see interfaces rather than implementation classes, except for PlazaService, which has no
 * separate interface here.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.contact.service.impl.CommunityServiceImpl;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.service.TopicService;
import com.cydetia.view.app.service.impl.PortalServiceImpl;
import com.cydetia.view.app.service.impl.TopicServiceImpl;
import com.cydetia.view.common.favorite.service.FavoriteService;
import com.cydetia.view.common.favorite.service.impl.FavoriteServiceImpl;
import com.cydetia.view.feed.service.PlazaService;
import com.cydetia.view.login.service.LoginService;
import com.cydetia.view.login.service.impl.LoginServiceImpl;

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

	/** 首页门户（也是分享用的 PortalService） */
	public static PortalService getPortalService(Context context) {
		// The same PortalService implementation serves both the home portal and sharing.
		return new PortalServiceImpl(context);
	}

	public static TopicService getTopicService(Context context) {
		return new TopicServiceImpl(context);
	}

	public static FavoriteService getFavoriteService(Context context) {
		return new FavoriteServiceImpl(context);
	}

	public static PlazaService getPlazaService(Context context) {
		// Built directly from its own class, so callers depend on the concrete PlazaService.
		return new PlazaService(context);
	}
}
