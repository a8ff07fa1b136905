/*
 * Maps one JSON object to an MCommunity with Gson.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.person.MCommunity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class CommunityParser extends Parser<MCommunity> {

    @Override
    public MCommunity parse(String jsonStr) throws JSONException {

        Gson gson = new Gson();
        // For this non-generic type the TypeToken works the same as passing MCommunity.class.
        return gson.fromJson(jsonStr,
                new TypeToken<MCommunity>() {
                }.getType());
    }

}
