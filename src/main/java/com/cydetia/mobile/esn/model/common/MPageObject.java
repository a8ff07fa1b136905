/*
 * One page of server results together with the totals.
 */
package com.cydetia.mobile.esn.model.common;

import java.util.List;

/**
 * 分页结果：本页内容、总条数、总页数、查询时间
 */
public class MPageObject<T> {

	/** 本页内容 */
	private List<T> content;
	/** 总条数 */
	private Long totalNumber;
	/** 总页数 */
	private Integer totalPage;
	/** 查询时间 */
	private String queryTime;

	/**
	 * Parse with JSONUtil.parseJSON(json, Type) and a full generic type. With a bare Class, Gson
	 * cannot know T and fills content with generic maps.
	 */
	public List<T> getContent() {
		return content;
	}

	public void setContent(List<T> content) {
		this.content = content;
	}

	public Long getTotalNumber() {
		return totalNumber;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public String getQueryTime() {
		return queryTime;
	}
}
