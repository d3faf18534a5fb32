package com.evrizo.mobile.android.contacts.json;

import org.json.JSONException;

/**
 * Told when VcardJsonParser has stored a presence, or why it could not.
 */
public interface VcardParserCallbackAPI3 {
    void onParseError(JSONException e);

    void onParseFinished();
}
