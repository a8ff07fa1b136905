/*
 * Invitation notice record. The ID is fixed once filled, while type, invitee, community, status
 * and time can be set. A handled invitation can therefore have its status changed in place from 0
 * to 1 or 2.
 */
package com.cydetia.mobile.esn.model.notification;

/**
 * 邀请通知（同意/拒绝时以 inviteNotificationID 提交）
 */
public class MInviteNotification {

	/** 邀请通知ID */
	private String inviteNotificationID;
	/** 邀请类型（1 加入社区） */
	private Integer type;
	/** 被邀请人姓名 */
	private String personName;
	/** 邀请人姓名 */
	private String inviterName;
	/** 社区ID */
	private String communityID;
	/** 0 待处理，1 已同意，2 已拒绝 */
	private Integer status;
	/** 邀请时间 */
	private String createTime;

	public String getInviteNotificationID() {
		return inviteNotificationID;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getInviterName() {
		return inviterName;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	/**
	 * Status is a boxed Integer and may be null, so unboxing it to compare with 0, 1 or 2 needs a
	 * null check first.
	 */
	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
