/*
 * Returns the string under the code key; throws JSONException if the key is absent or the text is
 * not an object.
 */
package com.cydetia.view.other.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteParser extends Parser<String> {
    @Override
    public String parse(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr).getString("code");
    }
}
