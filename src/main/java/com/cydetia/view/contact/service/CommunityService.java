package com.cydetia.view.contact.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.person.MContactPerson;

import java.util.List;

/**
 * 社区：进入社区、社区通讯录
 */
public interface CommunityService {

	/** 进入社区，handler 收到社区的名称、短链和 Logo */
	void accessCommunity(String personID, String communityID, DataCallbackHandler<Void, Void, MCommunity> handler);

	/**
	 * 社区通讯录：先读本地（AddressDao），本地没有再从服务器取并存入本地
	 * 
	 * @param personID 通讯录所属的人，null 为当前登录人
	 * @param fromNet 非 0 时不读本地，直接从服务器刷新
	 */
	void getUserFromLocalElseNet(String communityID, String personID, int fromNet, DataCallbackHandler<Void, String, List<MContactPerson>> handler);
}
