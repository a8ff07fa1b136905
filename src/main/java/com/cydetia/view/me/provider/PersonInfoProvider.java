/*
 * Declares a lookup that returns one person's common info by person ID and community ID.
 */
package com.cydetia.view.me.provider;

import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;

/**
 * 人员基本信息
 */
public interface PersonInfoProvider {
	public MPersonCommon getPersonInfo(final String personId, final String communityId);
}
