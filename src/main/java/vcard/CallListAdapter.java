package vcard;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps the parts of a vCard "Description" object to rows of the contacts provider's data table
 * (cid, type, data1..data6). The phone (1), e-mail (3) and address (7) codes are the ones the
 * detail views of MobilePlusDatabaseHelper select; a phone row keeps the number in data1 and its
 * types in data2, which the call history joins on.
 */
public final class CallListAdapter {

    public static final String PHONE_KEYS = "TEL";
    public static final String EMAIL_KEYS = "EMAIL";
    public static final String ADDRESS_KEYS = "ADR";

    static final int TYPE_PHONE = 1;
    static final int TYPE_EMAIL = 3;
    static final int TYPE_ADDRESS = 7;
    static final int TYPE_NAME = 20;
    static final int TYPE_ORGANIZATION = 21;
    static final int TYPE_NOTE = 22;

    private CallListAdapter() {
    }

    /** FN in data1, given and family name in data2 and data3; null without any of them. */
    public static ContentValues parseName(JSONObject description, String contactId) {
        JSONObject names = description.optJSONObject("N");
        String full = description.optString("FN", "");
        String given = names == null ? "" : names.optString("Given", "");
        String family = names == null ? "" : names.optString("Family", "");
        if (full.isEmpty() && given.isEmpty() && family.isEmpty()) {
            return null;
        }
        return row(contactId, TYPE_NAME, full, given, family);
    }

    public static ContentValues parseOrganization(JSONObject description, String contactId) {
        JSONObject org = description.optJSONObject("ORG");
        if (org == null || (org.optString("Orgname", "").isEmpty() && org.optString("Orgunit", "").isEmpty())) {
            return null;
        }
        return row(contactId, TYPE_ORGANIZATION, org.optString("Orgname", ""), org.optString("Orgunit", ""));
    }

    public static ContentValues parsePhone(JSONObject phone, String contactId) {
        String number = phone.optString("value", "");
        return number.isEmpty() ? null : row(contactId, TYPE_PHONE, number, types(phone));
    }

    public static ContentValues parseEmail(JSONObject email, String contactId) {
        String address = email.optString("value", "");
        return address.isEmpty() ? null : row(contactId, TYPE_EMAIL, address, types(email));
    }

    public static ContentValues parseNote(JSONObject description, String contactId) {
        String note = description.optString("NOTE", "");
        return note.isEmpty() ? null : row(contactId, TYPE_NOTE, note);
    }

    /** Street, locality, postal code and country in data1..data4, types in data5. */
    public static ContentValues parseAddress(JSONObject address, String contactId) {
        String street = address.optString("Street", "");
        String locality = address.optString("Locality", "");
        String code = address.optString("Pcode", "");
        String country = address.optString("Country", "");
        if (street.isEmpty() && locality.isEmpty() && code.isEmpty() && country.isEmpty()) {
            return null;
        }
        return row(contactId, TYPE_ADDRESS, street, locality, code, country, types(address));
    }

    /** The "type" resources joined by commas, e.g. "work,cell". */
    private static String types(JSONObject item) {
        Object type = item.opt("type");
        JSONArray array = type instanceof JSONArray ? (JSONArray) type : new JSONArray();
        if (type instanceof JSONObject || type instanceof String) {
            array.put(type);
        }
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject t = array.optJSONObject(i);
            String resource = t != null ? t.optString("resource", "") : array.optString(i, "");
            if (!resource.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : ",").append(resource);
            }
        }
        return joined.toString();
    }

    private static ContentValues row(String contactId, int type, String... data) {
        ContentValues values = new ContentValues();
        values.put("cid", contactId);
        values.put("type", type);
        for (int i = 0; i < data.length; i++) {
            values.put("data" + (i + 1), data[i]);
        }
        return values;
    }
}
