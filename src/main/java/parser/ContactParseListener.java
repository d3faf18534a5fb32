package parser;

import android.content.ContentValues;

import org.json.JSONException;

/**
 * Gets each contact ContactJsonParser reads, as a row of the local contacts table, or the error
 * that stopped one contact.
 */
public interface ContactParseListener {
    void onContactParsed(ContentValues values);

    void onParseError(JSONException exception);
}
