/*
 * A serializable shared card that NewActivity receives. UploadService later maps its type, title
 * and desc into a FeedContent and appends data to the message text.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * 转发的卡片（如网页：type 3）
 */
public class TransformCard implements Serializable {

	private static final long serialVersionUID = 4550854105339629099L;

	/** 卡片类型 */
	private int type;
	/** 图片ID */
	private String pic;
	/** 标题 */
	private String title;
	/** 描述 */
	private String desc;
	/** 数据（如网址） */
	private String data;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
