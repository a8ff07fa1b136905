package com.cydetia.mobile.android.base.cache;

import android.content.Context;

import com.cydetia.mobile.esn.model.person.MPersonCard;

public class PersonCardKeeper
{
	/**
	 * card must not be null, since its getters are called without a check.
	 */
	public static void keep(Context context, MPersonCard card)
	{
		CacheUserData.keep(context, "cardID", card.getCardID());

		CacheUserData.keepPersonID(context, card.getPersonID());

		CacheUserData.keep(context, "personName", card.getPersonName());

		// Community fields are written only when present, so a card without a community leaves the
		// previously cached community values in place. The name always goes with its ID, so a card
		// without a name leaves no other community's name behind.
		if (card.getCommunityID() != null)
		{
			CacheUserData.keepCommunityID(context, card.getCommunityID());

			CacheUserData.keep(context, "communityName", card.getCommunityName());
		}

	}

	public static MPersonCard read(Context context)
	{
		MPersonCard card = new MPersonCard();
		card.setCardID(CacheUserData.read(context, "cardID"));
		card.setPersonID(CacheUserData.readPersonID(context));
		card.setPersonName(CacheUserData.read(context, "personName"));

		card.setCommunityID(CacheUserData.readCommunityID(context));
		card.setCommunityName(CacheUserData.read(context, "communityName"));

		return card;
	}

}
