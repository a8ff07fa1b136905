/*
 * Runs community calls off the main thread: each method wraps a ProviderFactory provider call in
 * an MAsyncTask bound to the caller's handler and starts it at once. The contact lookup sits
 * between the local AddressDao store and the server. It reads the store first unless told to
 * refresh, and writes server results back into it.
 */
package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.person.MContactPerson;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.db.AddressDao;

import java.util.List;

public class CommunityServiceImpl extends BaseService implements CommunityService {

	public CommunityServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void accessCommunity(final String personID, final String communityID, DataCallbackHandler<Void, Void, MCommunity> handler) {
		MAsyncTask<Void, Void, MCommunity> task = new MAsyncTask<Void, Void, MCommunity>(handler, mContext) {
			@Override
			protected MCommunity doBackground(Void... params) {
				return ProviderFactory.getCommunityProvider(CommunityServiceImpl.this.mContext).accessCommunity(personID, communityID);
			}
		};
		task.execute();
	}

	@Override
	public void getUserFromLocalElseNet(final String communityID, final String personID, final int fromNet, DataCallbackHandler<Void, String, List<MContactPerson>> handler) {
		MAsyncTask<Void, String, List<MContactPerson>> task = new MAsyncTask<Void, String, List<MContactPerson>>(handler, mContext) {
			@Override
			protected List<MContactPerson> doBackground(Void... params) {
				// A null personID falls back to the cached login person, so stored contacts are
				// keyed by owner and community.
				String uid = personID != null ? personID : DJCacheUtil.readPersonID();
				AddressDao addressDao = new AddressDao(CommunityServiceImpl.this.mContext);
				try {
					// Any non-zero fromNet skips the store. An empty or null local result also
					// falls through to the server.
					if (fromNet == 0) {
						List<MContactPerson> local = addressDao.findAllPersonByUid(uid, communityID);
						if (local != null && local.size() > 0) {
							return local;
						}
					}
					List<MContactPerson> persons = ProviderFactory.getCommunityProvider(CommunityServiceImpl.this.mContext).getContacts(communityID);
					// A null server reply is returned as is and nothing is stored.
					if (persons != null) {
						addressDao.insertToPerson(uid, communityID, persons);
						// 本地按拼音排序
						persons = addressDao.findAllPersonByUid(uid, communityID);
					}
					return persons;
				} finally {
					// Closes the store on every path, including when the server call throws.
					addressDao.close();
				}
			}
		};
		task.execute();
	}
}
