/*
 * Serializable client-side model of an app group: a group title and its list of MAppRow rows, each
 * held by the reference passed to its setter.
 */
package com.cydetia.view.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * MAppGroup
 * 
 * 客户端本地数据模型：应用组
 * 
 */
public class MAppGroup implements Serializable{

	private static final long serialVersionUID = -411213810501223781L;

	/** 组标题 */
	private String appGroupName;
	/** 行列表 */
	private List<MAppRow> rowList;

	public String getAppGroupName() {
		return appGroupName;
	}

	public void setAppGroupName(String appGroupName) {
		this.appGroupName = appGroupName;
	}

	public List<MAppRow> getRowList() {
		return rowList;
	}

	public void setRowList(List<MAppRow> rowList) {
		this.rowList = rowList;
	}

}
