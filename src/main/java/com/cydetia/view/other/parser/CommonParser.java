/*
 * Ignores the JSON text and returns a new placeholder Object, so parsing never throws.
 */
package com.cydetia.view.other.parser;

import org.json.JSONException;

public class CommonParser extends Parser<Object> {

    @Override
    public Object parse(String jsonStr) throws JSONException {
        return new Object();
    }

}
