/*
 * Parses a JSON object string into a map from string keys to integer values with Gson, filling in
 * the parse step of the generic Parser it extends.
 */
package com.cydetia.view.other.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

public class UnReadParser extends Parser<Map<String, Integer>> {

    @Override
    public Map<String, Integer> parse(String jsonStr) throws JSONException {
        // Expects a JSON object whose values are whole numbers that fit an Integer; null or empty
        // input yields null.
        Gson gson = new Gson();
        return gson.fromJson(jsonStr,
                new TypeToken<Map<String, Integer>>() {
                }.getType());
    }

}
