/*
 * Parses the server's contact JSON into ContentValues rows and passes each one to a
 * ContactParseListener. parseContactList unwraps the top-level array and hands each element to
 * parseContact, which copies the scalar fields and merges in the columns built by parsePresence.
 * Errors are reported per contact: a document that fails to parse, an element that is not an
 * object, or a contact without an id triggers onParseError, and the loop goes on with the next
 * entry.
 */
package parser;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's contact JSON into rows of the local contacts table (column names of
 * MobilePlusDatabaseHelper). A key missing from the JSON leaves its column out, so an update keeps
 * the stored value.
 */
public final class ContactJsonParser {

    private ContactJsonParser() {
    }

    /** {"contact":[...]}: every contact goes to the listener; a bad one is reported and skipped. */
    public static void parseContactList(String json, ContactParseListener listener) {
        JSONArray contacts;
        try {
            // optJSONArray returns null when the key is absent or is not an array, so only text
            // that is not a JSON object reaches the catch.
            contacts = new JSONObject(json).optJSONArray("contact");
        } catch (JSONException e) {
            listener.onParseError(e);
            return;
        }
        // Without a contact array nothing is reported, neither rows nor an error.
        if (contacts == null) {
            return;
        }
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject contact = contacts.optJSONObject(i);
            if (contact == null) {
                listener.onParseError(new JSONException("contact " + i + " is not an object"));
            } else {
                parseContact(contact, listener);
            }
        }
    }

    public static void parseContact(JSONObject contact, ContactParseListener listener) {
        // Only the presence of the key is checked, so an id holding JSON null still passes.
        if (!contact.has("id")) {
            listener.onParseError(new JSONException("contact without id"));
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", contact.optString("id"));
        putString(values, "fname", contact, "firstname");
        putString(values, "lname", contact, "lastname");
        putString(values, "company", contact, "company");
        putString(values, "pnumber", contact, "preferredNumber");
        putString(values, "imgver", contact, "image");
        putString(values, "vcaver", contact, "vcard");
        putString(values, "type", contact, "type");
        putString(values, "contactStatus", contact, "contactStatus");
        putBoolean(values, "incall", contact, "incall");
        putBoolean(values, "inlist", contact, "inlist");
        putBoolean(values, "collaboration", contact, "collaboration");
        // phoneNumbers is stored whole as its JSON text (an array or object written out by
        // String.valueOf), not split into columns.
        if (contact.has("phoneNumbers")) {
            values.put("phoneNumbers", String.valueOf(contact.opt("phoneNumbers")));
        }
        // putAll would overwrite keys of the same name, but none of the presence columns match the
        // contact columns set above.
        ContentValues presence = parsePresence(contact.optJSONObject("presence"));
        if (presence != null) {
            values.putAll(presence);
        }
        listener.onContactParsed(values);
    }

    /** The presence columns of a contact row, or null without a presence object. */
    public static ContentValues parsePresence(JSONObject presence) {
        if (presence == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        JSONObject activity = presence.optJSONObject("activity");
        if (activity != null) {
            putString(values, "act_id", activity, "id");
            putString(values, "act_exp", activity, "expiration");
        }
        if (presence.has("available")) {
            // Presence flags are stored as 1/0, while putBoolean stores a Boolean. optBoolean also
            // accepts the strings "true" and "false", and any other value gives 0.
            values.put("avail", presence.optBoolean("available") ? 1 : 0);
        }
        if (presence.has("idle")) {
            values.put("idle", presence.optBoolean("idle") ? 1 : 0);
        }
        Object caps = presence.opt("capabilities");
        // A capabilities array is joined into one comma-separated string, e.g. ["audio","video"]
        // becomes "audio,video" and an empty array gives "". Any other non-null value is stored as
        // its text.
        if (caps instanceof JSONArray) {
            JSONArray array = (JSONArray) caps;
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                joined.append(i == 0 ? "" : ",").append(array.optString(i));
            }
            values.put("caps", joined.toString());
        } else if (caps != null) {
            values.put("caps", String.valueOf(caps));
        }
        putString(values, "role", presence, "role");
        putString(values, "note", presence, "note");
        putString(values, "activityAccess", presence, "activityAccess");
        putString(values, "roleAccess", presence, "roleAccess");
        putString(values, "noteAccess", presence, "noteAccess");
        putString(values, "futurePresenceAccess", presence, "futurePresenceAccess");
        return values;
    }

    private static void putString(ContentValues values, String column, JSONObject json, String key) {
        // Both helpers skip absent keys and JSON nulls alike, so neither one writes a value that
        // would clear a stored column.
        if (json.has(key) && !json.isNull(key)) {
            values.put(column, json.optString(key));
        }
    }

    private static void putBoolean(ContentValues values, String column, JSONObject json, String key) {
        if (json.has(key) && !json.isNull(key)) {
            values.put(column, json.optBoolean(key));
        }
    }
}
