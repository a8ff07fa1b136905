/*
 * Maps one JSON object to an MFeed with Gson; malformed text throws Gson's JsonSyntaxException
 * rather than JSONException.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.google.gson.Gson;

import org.json.JSONException;

public class FeedOneParser extends Parser<MFeed> {

    @Override
    public MFeed parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, MFeed.class);
    }

}
