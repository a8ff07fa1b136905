/*
 * Serializable name card of a person within a community: card and person IDs, name, community,
 * position and a follow flag. Every field except position has a setter.
 */
package com.cydetia.mobile.esn.model.person;

import java.io.Serializable;

/**
 * 人员名片
 */
public class MPersonCard implements Serializable {

	/**
	 * Fixed at 1, so serialized cards stay readable only while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String cardID;
	private String personID;
	private String personName;
	private String communityID;
	private String communityName;
	private String position;
	private Integer followed;

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * followed is a boxed Integer whose codes are not defined here; it may be null, so guard it
	 * before unboxing.
	 */
	public Integer getFollowed() {
		return followed;
	}

	public void setFollowed(Integer followed) {
		this.followed = followed;
	}
}
