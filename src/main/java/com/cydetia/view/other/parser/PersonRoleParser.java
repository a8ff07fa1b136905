/*
 * Turns a JSON array into a list of MPersonRole with Gson.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.person.MPersonRole;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class PersonRoleParser extends Parser<List<MPersonRole>> {

    @Override
    public List<MPersonRole> parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        // The TypeToken subclass preserves the element type, so entries become MPersonRole rather
        // than generic maps.
        return gson.fromJson(jsonStr,
                new TypeToken<List<MPersonRole>>() {
                }.getType());
    }

}
