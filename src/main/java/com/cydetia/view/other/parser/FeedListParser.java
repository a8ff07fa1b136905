/*
 * Turns a JSON array into a list of MFeed with Gson.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class FeedListParser extends Parser<List<MFeed>> {

    @Override
    public List<MFeed> parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        // The TypeToken carries the List<MFeed> element type through erasure.
        return gson.fromJson(jsonStr,
                new TypeToken<List<MFeed>>() {
                }.getType());
    }

}
