package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;

/**
 * 预设菜单（应用）
 */
public interface TopicService {

	/** 从服务器取一个预设菜单；不存在时结果为 null */
	public void loadPresetMenuByID(String communityID, String tagID, DataCallbackHandler<Void, Void, PresetMenu> handler);

	/** 更新本地保存的预设菜单（如去掉 NEW 标记） */
	public void updatePresetMenu(String communityID, PresetMenu presetMenu);
}
