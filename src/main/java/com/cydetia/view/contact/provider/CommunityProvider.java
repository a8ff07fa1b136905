/*
 * Server calls for a community: entering it with a person and community ID, and fetching every
 * person in it. Failures surface as AppException.
 */
package com.cydetia.view.contact.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.person.MContactPerson;

import java.util.List;

public interface CommunityProvider {

	MCommunity accessCommunity(String personID, String communityID) throws AppException;

	/** 社区的全部人员 */
	List<MContactPerson> getContacts(String communityID) throws AppException;
}
