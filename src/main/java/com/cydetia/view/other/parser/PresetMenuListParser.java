/*
 * Turns a JSON array into a list of MPresetMenu with Gson; an empty string yields null.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.topic.MPresetMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

public class PresetMenuListParser extends Parser<List<MPresetMenu>> {

    @Override
    public List<MPresetMenu> parse(String jsonStr) throws JSONException {
        Gson gson = new Gson();
        // The TypeToken keeps List<MPresetMenu> past erasure, so each element is built as
        // MPresetMenu.
        return gson.fromJson(jsonStr,
                new TypeToken<List<MPresetMenu>>() {
                }.getType());
    }

}
