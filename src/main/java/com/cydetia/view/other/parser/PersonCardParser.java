/*
 * Maps one JSON object to an MPersonCard with Gson; an empty string yields null.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.google.gson.Gson;

import org.json.JSONException;

public class PersonCardParser extends Parser<MPersonCard> {

    @Override
    public MPersonCard parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, MPersonCard.class);
    }

}
