/*
 * Comment model exchanged with the server. Gson serializes it field by field, so the field names
 * are the JSON keys. Several fields have only a getter or only a setter; Gson still reads and
 * writes all of them.
 */
package com.cydetia.mobile.esn.model.comment;

import com.cydetia.mobile.esn.model.attachment.MAttachment;

import java.io.Serializable;
import java.util.List;

/**
 * 评论：对动态（replyType 0）或对评论（replyType 1）的回复
 */
public class MComment implements Serializable {

	private static final long serialVersionUID = 3405232159475108315L;

	/** 评论ID */
	private String commentID;
	/** 被评论对象ID（动态ID） */
	private String objID;
	/** 被评论对象类型，如 feed */
	private String objType;
	/** 被评论动态的摘要 */
	private String objMessage;
	/** 被回复内容 */
	private String ctoMessage;
	/** 被回复评论是否私密（1 私密） */
	private Integer ctomessageHiding;
	/** 评论内容 */
	private String message;
	/** 是否私密（1 私密，null 公开） */
	private Integer messageHiding;
	/** 评论人ID */
	private String authorID;
	/** 评论人姓名 */
	private String authorName;
	/** 被回复人ID */
	private String toAuthorId;
	/** 被回复人姓名 */
	private String toAuthorName;
	/** 0 回复动态，1 回复评论 */
	private Integer replyType;
	/** 动态作者ID */
	private String personID;
	/** 社区ID */
	private String communityID;
	/** 发表时间（毫秒） */
	private Long createTime;
	/** 附件：图片（fileType 1）、语音（fileType 2、3） */
	private List<MAttachment> attachments;

	/**
	 * commentID has no setter; Gson fills it from server JSON.
	 */
	public String getCommentID() {
		return commentID;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public String getObjMessage() {
		return objMessage;
	}

	public void setObjMessage(String objMessage) {
		this.objMessage = objMessage;
	}

	public String getCtoMessage() {
		return ctoMessage;
	}

	public void setCtoMessage(String ctoMessage) {
		this.ctoMessage = ctoMessage;
	}

	/**
	 * The key is spelled ctomessageHiding with a lowercase m, and it is distinct from
	 * messageHiding.
	 */
	public void setCtomessageHiding(Integer ctomessageHiding) {
		this.ctomessageHiding = ctomessageHiding;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns null for public comments, so compare with the Integer value 1 rather than unboxing
	 * into an int, which would throw on null.
	 */
	public Integer getMessageHiding() {
		return messageHiding;
	}

	public void setMessageHiding(Integer messageHiding) {
		this.messageHiding = messageHiding;
	}

	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	/**
	 * The key is toAuthorId with a lowercase d, unlike authorID; renaming either field changes its
	 * JSON key.
	 */
	public void setToAuthorId(String toAuthorId) {
		this.toAuthorId = toAuthorId;
	}

	public String getToAuthorName() {
		return toAuthorName;
	}

	public void setToAuthorName(String toAuthorName) {
		this.toAuthorName = toAuthorName;
	}

	public Integer getReplyType() {
		return replyType;
	}

	public void setReplyType(Integer replyType) {
		this.replyType = replyType;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public Long getCreateTime() {
		return createTime;
	}

	/**
	 * Boxed Long, so an absent key leaves null rather than 0.
	 */
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * null when the JSON has no attachments, so check it before iterating.
	 */
	public List<MAttachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<MAttachment> attachments) {
		this.attachments = attachments;
	}
}
