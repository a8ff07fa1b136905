/*
 * Converts a JSON array into a list of MCommunity with Gson; an empty string yields null.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.person.MCommunity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class CommunityListParser extends Parser<List<MCommunity>> {

    @Override
    public List<MCommunity> parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List element type that erasure would drop.
        return gson.fromJson(jsonStr,
                new TypeToken<List<MCommunity>>() {
                }.getType());
    }

}
