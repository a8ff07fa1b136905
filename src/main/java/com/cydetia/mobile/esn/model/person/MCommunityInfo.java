/*
 * Serializable holder pairing an MCommunityMini with two boolean flags, addPerson and addGroup,
 * which stay false until set; the community reference stays null until setCommunity is called.
 */
package com.cydetia.mobile.esn.model.person;

import java.io.Serializable;

public class MCommunityInfo implements Serializable
{
	private static final long serialVersionUID = -8054003381239953182L;

	private MCommunityMini community;

	private boolean addPerson;
	private boolean addGroup;

	public MCommunityMini getCommunity()
	{
		return community;
	}

	public void setCommunity(MCommunityMini community)
	{
		this.community = community;
	}

	public boolean isAddPerson()
	{
		return addPerson;
	}

	public void setAddPerson(boolean addPerson)
	{
		this.addPerson = addPerson;
	}

	public boolean isAddGroup()
	{
		return addGroup;
	}

	public void setAddGroup(boolean addGroup)
	{
		this.addGroup = addGroup;
	}

}
