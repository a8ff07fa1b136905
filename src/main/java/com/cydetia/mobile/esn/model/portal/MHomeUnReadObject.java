package com.cydetia.mobile.esn.model.portal;

import java.util.Map;

/**
 * 首页未读数，整体转成 JSON 交给门户页面：各应用（预设菜单ID）的未读数与合计
 */
public class MHomeUnReadObject {

	/** 预设菜单ID → 未读数 */
	private Map<String, Integer> menus;

	/** 合计 */
	private int total;
}
