/*
 * Feed post model read from and written to JSON by Gson, with field names as keys. Counts and
 * statuses are boxed and stay null when the server omits them; the two capability flags are
 * primitives and default to false. The Fwd fields describe the post that this one forwards.
 */
package com.cydetia.mobile.esn.model.feed;

import com.cydetia.mobile.esn.model.attachment.MAttachment;

import java.io.Serializable;
import java.util.List;

/**
 * 动态
 */
public class MFeed implements Serializable {

	private static final long serialVersionUID = 6486218790603540430L;

	/** 动态ID */
	private String feedID;
	/** 社区ID */
	private String communityID;
	/** 作者 */
	private MFeedAuth author;
	/** 内容 */
	private String content;
	/** 信息类型 */
	private String infoType;
	/** 子类型 */
	private String subType;
	/** 被转发动态ID */
	private String feedIDFwd;
	/** 被转发动态状态（1 正常） */
	private String feedStatusFwd;
	/** 被转发动态信息类型 */
	private String infoTypeFwd;
	/** 评论数 */
	private Integer commentsNum;
	/** 是否已收藏（1 已收藏） */
	private Integer collStatus;
	/** 收藏数 */
	private Integer collectionNum;
	/** 能否转发 */
	private boolean canForword;
	/** 能否分享 */
	private boolean canShare;
	/** 发表时间（毫秒） */
	private Long createTime;
	/** 附件：图片（fileType 1）、语音（fileType 2、3） */
	private List<MAttachment> attachments;

	public String getFeedID() {
		return feedID;
	}

	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	/**
	 * author has no setter; it is filled only from JSON.
	 */
	public MFeedAuth getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getFeedIDFwd() {
		return feedIDFwd;
	}

	public void setFeedIDFwd(String feedIDFwd) {
		this.feedIDFwd = feedIDFwd;
	}

	/**
	 * The status is a String, so compare it with "1", not with the number 1.
	 */
	public String getFeedStatusFwd() {
		return feedStatusFwd;
	}

	public String getInfoTypeFwd() {
		return infoTypeFwd;
	}

	/**
	 * Boxed and null when absent, so check it before doing arithmetic.
	 */
	public Integer getCommentsNum() {
		return commentsNum;
	}

	public void setCommentsNum(Integer commentsNum) {
		this.commentsNum = commentsNum;
	}

	/**
	 * Compare with the Integer value 1; unboxing a null status into an int throws.
	 */
	public Integer getCollStatus() {
		return collStatus;
	}

	public void setCollStatus(Integer collStatus) {
		this.collStatus = collStatus;
	}

	public Integer getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(Integer collectionNum) {
		this.collectionNum = collectionNum;
	}

	/**
	 * Spelled canForword; Gson matches that exact key, and a missing key leaves false.
	 */
	public boolean isCanForword() {
		return canForword;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * null when the JSON omits attachments, so check it before looping.
	 */
	public List<MAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<MAttachment> attachments) {
		this.attachments = attachments;
	}
}
