/*
 * Fetches one preset menu by ID in the background and saves any menu found under a per-community
 * key. Callers can also overwrite that saved copy directly through updatePresetMenu.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.service.TopicService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 预设菜单服务：按ID从服务器取得，本地按社区保存
 */
public class TopicServiceImpl extends BaseService implements TopicService {

	public TopicServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void loadPresetMenuByID(final String communityID, final String tagID, DataCallbackHandler<Void, Void, PresetMenu> handler) {
		new MAsyncTask<Void, Void, PresetMenu>(handler, mContext) {
			@Override
			protected PresetMenu doBackground(Void... params) {
				PresetMenu presetMenu = JSONUtil.parseJSON(ProviderFactory.getPortalHomeProvider(mContext).getPresetMenu(communityID, tagID), PresetMenu.class);
				// A null parse result is not saved, and the handler receives null.
				if (presetMenu != null) {
					// Called inside the task, so the menu is saved before its result is returned
					// for the handler.
					updatePresetMenu(communityID, presetMenu);
				}
				return presetMenu;
			}
		}.execute();
	}

	@Override
	public void updatePresetMenu(String communityID, PresetMenu presetMenu) {
		// Example key: community "c1" and menu "m7" give presetMenu_c1_m7. Saving again replaces
		// the entry, and a null menu fails at getmID.
		CacheUserData.keep(mContext, "presetMenu_" + communityID + "_" + presetMenu.getmID(), JSONUtil.toJSON(presetMenu));
	}
}
