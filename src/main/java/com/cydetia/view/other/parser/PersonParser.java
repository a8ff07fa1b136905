/*
 * Maps one JSON object to an MPersonAll using Gson.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.person.MPersonAll;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class PersonParser extends Parser<MPersonAll> {

    @Override
    public MPersonAll parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        // With a non-generic type, this TypeToken is equivalent to MPersonAll.class.
        return gson.fromJson(jsonStr,
                new TypeToken<MPersonAll>() {
                }.getType());
    }

}
