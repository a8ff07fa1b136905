/*
 * Static factory that builds a new data provider on every call, bound to the given context;
 * nothing is cached or shared between calls. Favorites come in two forms, server-backed and
 * local-database, behind the same FavoriteProvider interface. The portal home provider is returned
 * as its concrete class.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.view.app.provider.impl.PortalHomeProviderImpl;
import com.cydetia.view.common.favorite.provider.FavoriteProvider;
import com.cydetia.view.common.favorite.provider.impl.FavoriteProviderDBImpl;
import com.cydetia.view.common.favorite.provider.impl.FavoriteProviderHttpImpl;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.contact.provider.impl.CommunityProviderImpl;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.login.provider.impl.LoginProviderImpl;
import com.cydetia.view.me.provider.PersonInfoProvider;
import com.cydetia.view.me.provider.impl.PersonInfoProviderImpl;
import com.cydetia.view.share.provider.PortalProvider;
import com.cydetia.view.share.provider.impl.PortalProviderImpl;

/**
 * 数据提供者（服务器 / 本地库）的工厂
 */
public class ProviderFactory {

	public static LoginProvider getLoginProvider(Context context) {
		return new LoginProviderImpl(context);
	}

	public static PersonInfoProvider getPersonInfoProvider(Context context) {
		return new PersonInfoProviderImpl(context);
	}

	/** 服务器上的收藏 */
	public static FavoriteProvider getFavoriteProvider(Context context) {
		return new FavoriteProviderHttpImpl(context);
	}

	/** 本地缓存动态上的收藏状态 */
	public static FavoriteProvider getFavoriteDBProvider(Context context) {
		// Shares its interface with getFavoriteProvider, so the caller chooses server or local
		// storage only by which method it calls.
		return new FavoriteProviderDBImpl(context);
	}

	public static CommunityProvider getCommunityProvider(Context context) {
		return new CommunityProviderImpl(context);
	}

	/** 门户页面（分享上报） */
	public static PortalProvider getPortalProvider(Context context) {
		return new PortalProviderImpl(context);
	}

	/** 首页门户与预设菜单的服务器接口 */
	public static PortalHomeProviderImpl getPortalHomeProvider(Context context) {
		return new PortalHomeProviderImpl(context);
	}
}
