/*
 * Serializable pair of a recommended group and the name cards of its members, both reached only
 * through getters.
 */
package com.cydetia.mobile.esn.model.groupInfo;

import com.cydetia.mobile.esn.model.person.MPersonCard;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐群组及其成员
 */
public class MGroupAndMembers implements Serializable {

	private static final long serialVersionUID = 1L;

	private MGroup group;
	private List<MPersonCard> members;

	public MGroup getGroup() {
		return group;
	}

	public List<MPersonCard> getMembers() {
		return members;
	}
}
