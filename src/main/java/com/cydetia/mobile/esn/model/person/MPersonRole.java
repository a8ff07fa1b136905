/*
 * Serializable bean for one role held by a person, linking a role ID, community ID, role code,
 * name and type with a default flag; it only stores and returns what is set, with every field null
 * until its setter runs.
 */
package com.cydetia.mobile.esn.model.person;

import java.io.Serializable;

/**
 * 角色信息
 */
public class MPersonRole implements Serializable
{
	private static final long serialVersionUID = 714519641311807232L;

	/** 人员角色id */
	private String personRoleID;
	/** 社区id */
	private String communityID;
	/** 角色CODE */
	private String roleCode;
	/** 角色名称 */
	private String roleName;
	/** 角色类型 */
	private String roleType;
	/** 是否默认角色 */
	private Integer isDefault;

	public String getPersonRoleID()
	{
		return personRoleID;
	}

	public void setPersonRoleID(String personRoleID)
	{
		this.personRoleID = personRoleID;
	}

	public String getRoleType()
	{
		return roleType;
	}

	public void setRoleType(String roleType)
	{
		this.roleType = roleType;
	}

	/**
	 * Returns an Integer that is null until set, so unboxing it to int without a null check throws
	 * NullPointerException.
	 */
	public Integer getIsDefault()
	{
		return isDefault;
	}

	public void setIsDefault(Integer isDefault)
	{
		this.isDefault = isDefault;
	}

	public String getRoleName()
	{
		return roleName;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public String getCommunityID()
	{
		return communityID;
	}

	public void setCommunityID(String communityID)
	{
		this.communityID = communityID;
	}

	public String getRoleCode()
	{
		return roleCode;
	}

	public void setRoleCode(String roleCode)
	{
		this.roleCode = roleCode;
	}
}
