package parser;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.evrizo.mobile.android.contacts.json.VcardParserCallbackAPI3;
import com.evrizo.mobile.android.providers.ContactsProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the user's own presence JSON ({activity:{id,available,expiration}, role, note}) as the
 * rows of ContactsProvider.PERSONAL_PRESENCE_URI that PersonalPresenceManager reads: type 5 the
 * activity (data1 id, data2 available 1/0, data3 expiration), type 6 the role, type 4 the note.
 * The previous rows of these types are replaced; other rows stay.
 */
public final class VcardJsonParser {

    private VcardJsonParser() {
    }

    public static void parse(JSONObject presence, VcardParserCallbackAPI3 callback, ContentResolver resolver) {
        ContentValues activityRow;
        try {
            JSONObject activity = presence.getJSONObject("activity");
            activityRow = row(5, activity.getString("id"));
            activityRow.put("data2", activity.optBoolean("available", presence.optBoolean("available", true)) ? 1 : 0);
            activityRow.put("data3", activity.optString("expiration", ""));
        } catch (JSONException e) {
            callback.onParseError(e);
            return;
        }
        resolver.delete(ContactsProvider.PERSONAL_PRESENCE_URI, "type IN (?,?,?)", new String[]{"5", "6", "4"});
        resolver.insert(ContactsProvider.PERSONAL_PRESENCE_URI, activityRow);
        if (presence.has("role") && !presence.isNull("role")) {
            resolver.insert(ContactsProvider.PERSONAL_PRESENCE_URI, row(6, presence.optString("role")));
        }
        if (presence.has("note") && !presence.isNull("note")) {
            resolver.insert(ContactsProvider.PERSONAL_PRESENCE_URI, row(4, presence.optString("note")));
        }
        resolver.notifyChange(ContactsProvider.PERSONAL_PRESENCE_URI, null);
        callback.onParseFinished();
    }

    private static ContentValues row(int type, String data1) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data1", data1);
        return values;
    }
}
