/*
 * Serializable row of preset menus for the app grid. rowType is a String holding the number of
 * menus per row, so it must be parsed as a number before use.
 */
package com.cydetia.view.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 客户端本地数据模型：应用行
 */
public class MAppRow implements Serializable {

	private static final long serialVersionUID = 2452527699948206151L;

	/** 每行个数（如 2、4） */
	private String rowType;
	/** 本行的菜单 */
	private List<PresetMenu> presetMenuList;

	public String getRowType() {
		return rowType;
	}

	public List<PresetMenu> getPresetMenuList() {
		return presetMenuList;
	}
}
