package com.cydetia.view.app.model;

/**
 * 门户页面的动态数据（整体转成 JSON 交给门户页面）
 */
public class PortalFeed {

	/** 动态ID */
	private String feedID;

	/** 内容 */
	private String content;

	/** 发布人ID */
	private String personID;

	/** 发布人姓名 */
	private String personName;

	/** 发布时间（毫秒） */
	private Long createTime;
}
