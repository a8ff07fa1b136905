/*
 * Serializable group record. ID, name and description are read-only. Member count and join flag
 * have setters, so these two can be changed on an object that is already filled.
 */
package com.cydetia.mobile.esn.model.groupInfo;

import java.io.Serializable;

/**
 * 群组
 */
public class MGroup implements Serializable {

	private static final long serialVersionUID = 3240836312927394500L;

	/** 群组ID */
	private String gID;
	/** 群组名称 */
	private String gName;
	/** 群组简介 */
	private String gDesc;
	/** 成员数 */
	private Integer memberNum;
	/** 当前登录人是否已加入：1 已加入 */
	private Integer isJoin;

	public String getgID() {
		return gID;
	}

	public String getgName() {
		return gName;
	}

	public String getgDesc() {
		return gDesc;
	}

	public Integer getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(Integer memberNum) {
		this.memberNum = memberNum;
	}

	/**
	 * Boxed Integer, so it may be null; check for null before comparing it with 1.
	 */
	public Integer getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(Integer isJoin) {
		this.isJoin = isJoin;
	}
}
