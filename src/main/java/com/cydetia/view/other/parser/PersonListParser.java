/*
 * Turns a JSON object into a paged MPageObject of MPersonCard entries with Gson.
 */
package com.cydetia.view.other.parser;

import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public class PersonListParser extends
        Parser<MPageObject<MPersonCard>> {

    @Override
    public MPageObject<MPersonCard> parse(String jsonStr)
            throws JSONException {
        Gson gson = new Gson();
        // The TypeToken keeps the MPersonCard type argument, so Gson builds values of that type
        // parameter as MPersonCard.
        return gson.fromJson(jsonStr,
                new TypeToken<MPageObject<MPersonCard>>() {
                }.getType());
    }

}
