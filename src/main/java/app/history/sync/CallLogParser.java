/*
 * Turns a history JSON response into a list of ContentValues records: first a general record with
 * response-level fields, then one record per history item, with extra hide records inserted for
 * voicemails. parseHistory unwraps an optional single wrapper object and walks historyItems.
 * parseHistoryItem unwraps each item's own wrapper and maps known keys to columns, using
 * parseRemoteParty, contentValuesForOutputIds and optIntOrParse for nested or numeric fields.
 * While walking the array, missed-call start times are kept in a map so that a later voicemail
 * pointing at that call can take its start time.
 */
package app.history.sync;

import android.content.ContentValues;
import android.text.TextUtils;

import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class CallLogParser {

    /**
     * The general record is always returned first, marked by "general" = "true". A top-level value
     * that isn't a JSON object makes the cast throw ClassCastException. A JSONException while
     * reading the top level propagates. One inside the items loop is caught and ends the loop, and
     * the records added up to then are still returned.
     */
    public static ArrayList<ContentValues> parseHistory(String json) throws JSONException {
        // Maps a missed call's itemId to its startTime. It is filled only by earlier items in the
        // array, so a voicemail finds its missed call only if the call comes before it.
        HashMap<Integer, String> voiceMailHashMap = new HashMap<>();

        ArrayList<ContentValues> valuesArray = new ArrayList<>();
        JSONTokener jsonTokener = new JSONTokener(json);
        JSONObject responseObject = (JSONObject) jsonTokener.nextValue();
        // the response content may be wrapped in a single top-level object
        JSONObject wrappedResponse = responseObject.length() > 0
                ? responseObject.optJSONObject(responseObject.keys().next()) : null;
        // Only the first key's value is checked. {"response":{"historyItems":[...]}} is unwrapped.
        // A response whose first value is a string or an array is left as is, so its own
        // historyItems are read.
        if (wrappedResponse != null) {
            responseObject = wrappedResponse;
        }
        ContentValues generalInfoValues = new ContentValues();
        generalInfoValues.put("general", "true");
        if (responseObject.has("flushCache")) {
            generalInfoValues.put("flushCache", responseObject.getString("flushCache"));
        }
        if (responseObject.has("generatedAt")) {
            generalInfoValues.put("generatedAt", responseObject.getString("generatedAt"));
        }
        if (responseObject.has("hintCount")) {
            generalInfoValues.put("hintCount", responseObject.getString("hintCount"));
        }

        // Added before any item, so index 0 is the general record even when historyItems is
        // missing or empty.
        valuesArray.add(generalInfoValues);
        try {
            JSONArray jsonArray = responseObject.optJSONArray("historyItems");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject historyItem = jsonArray.getJSONObject(i);

                    ContentValues contentValues = parseHistoryItem(historyItem);

                    // For a voicemail whose data2 holds an integer, e.g. 57, the record
                    // {itemId=57, hidden=true} is added just before the voicemail itself. The
                    // voicemail takes the start time of missed call 57 if that call was seen
                    // earlier. A data2 that doesn't convert to an Integer, such as a comma-joined
                    // list from callOutputItemIds, adds no hide record.
                    if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(contentValues.getAsString("itemType"))) {
                        if (!TextUtils.isEmpty(contentValues.getAsString("data2"))
                                && contentValues.getAsInteger("data2") != null) { // hide the item referenced by data2
                            ContentValues itemToHide = new ContentValues();
                            int value = contentValues.getAsInteger("data2");
                            itemToHide.put("itemId", value);
                            itemToHide.put("hidden", true);
                            valuesArray.add(itemToHide);
                            String misssedCallStartTime = voiceMailHashMap.get(value);
                            if (!TextUtils.isEmpty(misssedCallStartTime)) {
                                contentValues.put("startTime", misssedCallStartTime);
                            }
                        }

                    } else if (CommunicationHistoryProvider.LOG_TYPES.MISSED_CALL.name().equals(contentValues.getAsString("itemType"))) {
                        // An item without an itemId key is stored under a null key.
                        voiceMailHashMap.put(contentValues.getAsInteger("itemId"),
                                contentValues.getAsString("startTime"));
                    }

                    valuesArray.add(contentValues);
                }
            }
        } catch (JSONException e) {
        }

        return valuesArray;
    }

    /**
     * A single object gives data2 = its callOutputItemId. An array joins the ids with commas, e.g.
     * [{"callOutputItemId":"5"},{"callOutputItemId":"9"}] gives "5,9", and an empty array gives
     * "". A missing id is printed as a stack trace and leaves data2 unset, even if earlier array
     * elements were read. Any other type returns an empty record.
     */
    public static ContentValues contentValuesForOutputIds(Object o) {
        ContentValues contentValues = new ContentValues();
        if (o instanceof JSONObject) {
            JSONObject object = (JSONObject) o;
            try {
                String callOutputItemId = object.getString("callOutputItemId");
                contentValues.put("data2", callOutputItemId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (o instanceof JSONArray) {
            String stringId = "";
            JSONArray array = (JSONArray) o;
            try {
                for (int i = 0; i < array.length(); i++) {
                    stringId += array.optJSONObject(i).getString("callOutputItemId");
                    if (i < array.length() - 1) {
                        stringId += ",";
                    }
                }
                contentValues.put("data2", stringId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }

    /**
     * Values are represented as ContentValues object, where key names are based on received data.
     *
     * @param obj history item object
     * @return parsed values of the item
     * @throws JSONException if a value can't be read
     */
    private static ContentValues parseHistoryItem(JSONObject obj) throws JSONException {
        ContentValues values = new ContentValues();

        // Only the first key is treated as a wrapper: {"call":{...}} reads the inner object. If
        // that value isn't an object, detailsObject becomes null and an empty record is returned.
        // An item with no keys is kept as itself and also yields an empty record.
        Iterator<String> keys = obj.keys();
        String key = null;
        JSONObject detailsObject = obj;

        if (keys.hasNext())
            key = keys.next();

        if (!TextUtils.isEmpty(key)) {
            detailsObject = obj.optJSONObject(key);
        }

        if (detailsObject != null) {
            Iterator<String> keysFirstLevel = detailsObject.keys();
            while (keysFirstLevel.hasNext()) {
                String item = keysFirstLevel.next();

                if (item.contentEquals("itemType")
                        || item.contentEquals("isSeen")
                        || item.contentEquals("contactId")
                        || item.contentEquals("displayName")
                        || item.contentEquals("number")
                        || item.contentEquals("startTime")) {
                    // JSON nulls are skipped, so the column stays unset rather than holding text.
                    if (!detailsObject.isNull(item))
                        values.put(item, detailsObject.optString(item));
                } else if (item.contentEquals("itemId")) {
                    values.put(item, optIntOrParse(item, detailsObject));
                } else if (item.contentEquals("remoteParty")) {
                    // The remote party's keys are merged into the same record. A key with the same
                    // name as an item field replaces whichever value was written earlier.
                    JSONObject remotePartyObj = detailsObject.optJSONObject(item);
                    ContentValues remotePartyValues = remotePartyObj != null
                            ? parseRemoteParty(remotePartyObj) : new ContentValues();
                    values.putAll(remotePartyValues);
                } else if (item.contentEquals("callOutputItemIds")) {
                    // callItemId below also writes data2, so the value the iterator reaches later
                    // wins.
                    ContentValues contentValues = contentValuesForOutputIds(detailsObject.get(item));
                    values.putAll(contentValues);
                } else {
                    // This runs for every key not matched above, including duration itself. It
                    // reads fixed keys from the whole object, so repeated runs write the same
                    // values into data1 to data6.
                    if (detailsObject.has("duration")) {
                        values.put("data1", detailsObject.optString("duration", "0"));
                    }
                    if (detailsObject.has("callItemId")) {
                        values.put("data2", optIntOrParse("callItemId", detailsObject));
                    }
                    if (detailsObject.has("size")) {
                        values.put("data3", detailsObject.optString("size"));
                    }
                    if (detailsObject.has("url")) {
                        values.put("data4", detailsObject.optString("url"));
                    }
                    if (detailsObject.has("isPlayed")) {
                        values.put("data5", detailsObject.optString("isPlayed"));
                    }
                    if (detailsObject.has("click2CallUrl")) {
                        values.put("data6", detailsObject.optString("click2CallUrl"));
                    }
                }
            }
        }

        return values;
    }

    /**
     * Helper method for parsing remote party ContentValues from JSON format.
     *
     * @param remotePartyObj JSON object containing remote party info
     * @return remote party ContentValues
     * @throws JSONException
     */
    public static ContentValues parseRemoteParty(JSONObject remotePartyObj) throws JSONException {
        ContentValues contentValues = new ContentValues();

        Iterator<String> keys = remotePartyObj.keys();
        while (keys.hasNext()) {
            String item = keys.next();

            if (!remotePartyObj.isNull(item)) {
                contentValues.put(item, remotePartyObj.optString(item));
            }
        }

        return contentValues;
    }

    /**
     * optInt's fallback -1 marks a value it couldn't read as a number. The text is then parsed
     * with Integer.parseInt. A missing key returns -1. A non-numeric string throws
     * NumberFormatException, which is not a JSONException.
     */
    private static int optIntOrParse(String key, JSONObject jsonObject){
        int retValue = jsonObject.optInt(key, -1);
        if( retValue == -1 ){
            String retrStr = jsonObject.optString(key, null);
            if( !TextUtils.isEmpty( retrStr )){
               retValue = Integer.parseInt(retrStr);
            }
        }
        return retValue;
    }
}
