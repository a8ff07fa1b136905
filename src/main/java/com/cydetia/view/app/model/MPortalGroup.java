package com.cydetia.view.app.model;

/**
 * 门户页面的群组数据（整体转成 JSON 交给门户页面）
 */
public class MPortalGroup {

	/** 群组ID */
	private String gID;

	/** 群组名称 */
	private String gName;

	/** 群组头像的文件ID */
	private String logo;

	/** 成员数 */
	private int memberNum;
}
