package com.evrizo.mobile.android;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.cloudberry.R;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the caller ids online API: fetching the list of caller ids, fetching the current
 * caller id and updating the current caller id.
 */
public class CallerIdsManager {
    private static CallerIdsManager instance;
    private String tag = "CallerIdsManager";
    private CallerId lastCallerId = null;
    private ArrayList<CallerId> callerIds = null;

    private CallerIdsManager() {
    }

    /**
     * Returns null when no user line URL is available. With lastUsed set, a single "status" path
     * segment is appended to the base URL; this status URL is used both to read and to update the
     * caller id in use.
     */
    private String buildCallerIdsUrl(boolean lastUsed) {
        Uri baseUri = ApiEndpoints.getUserLineUrl();
        if (baseUri == null) {
            return null;
        }

        Uri uri = lastUsed ? baseUri.buildUpon().appendPath("status").build() : baseUri;

        return uri.toString();
    }

    /**
     * Builds the update body, for example {"groupId":5,"type":"OFFICE_FIXED"}. The type is written
     * with the enum's toString(), the same form parseCallerId compares against. If a put fails,
     * the keys added before it are still returned.
     */
    private JSONObject buildLineJson(int groupId, CallerIdType callerIdType) {
        JSONObject line = new JSONObject();
        try {
            line.put("groupId", groupId);
            line.put("type", callerIdType != null ? callerIdType.toString() : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Use this to get singleton instance.
     *
     * @return Instance of the singleton manager.
     */
    public static CallerIdsManager getInstance() {
        // Created lazily on the first call.
        if (instance == null)
            instance = new CallerIdsManager();

        return instance;
    }

    /**
     * Generates a user friendly label for the type of the caller id.
     * For ACD, ACD light and attendant lines the name of the line is returned.
     *
     * @param outCallerId The caller id object containing the number and the type of the caller id
     * @return The label of the caller id type, or an empty string if it can not be determined.
     */
    public String getTypeLabel(CallerId outCallerId, Context context) {
        // Returns an empty string for any missing input, so callers can concatenate the result
        // without null checks.
        if (context == null || outCallerId == null || outCallerId.getCallerIdType() == null) {
            return "";
        }
        String typeLabel;
        // Both mobile types share one label. ACD, ACD light and attendant show the line's own
        // name, which stays unset if the server sent no "name".
        switch (outCallerId.getCallerIdType()) {
            case ANONYMOUS:
                typeLabel = context.getString(R.string.callerid_anonymous);
                break;
            case PRIVATE_FIXED:
                typeLabel = context.getString(R.string.callerid_private_fixed);
                break;
            case OFFICE_FIXED:
                typeLabel = context.getString(R.string.callerid_office_fixed);
                break;
            case PRIVATE_MOBILE:
            case OFFICE_MOBILE:
                typeLabel = context.getString(R.string.callerid_mobile);
                break;
            case SWITCHBOARD:
                typeLabel = context.getString(R.string.callerid_switchboard);
                break;
            case ACD_LIGHT:
            case ACD:
            case ATTENDANT:
                typeLabel = outCallerId.getName();
                break;
            // Only reached by enum constants that are not listed above.
            default:
                typeLabel = context.getString(R.string.callerid_other);
                break;
        }

        return typeLabel;
    }

    /**
     * Produces "number (label)", for example number 123 of type OFFICE_FIXED gives "123 (" + the
     * office fixed label + ")". Anonymous lines show only the anonymous label and no number. A
     * null caller id gives "".
     */
    public String formatDisplayName(CallerId outCallerId, Context context) {
        if (outCallerId == null) return "";
        if (outCallerId.getCallerIdType() != CallerIdType.ANONYMOUS) {
            String typeLabel = getTypeLabel(outCallerId, context);
            return outCallerId.getNumber() + " (" + typeLabel + ")";
        } else {
            return context != null ? context.getString(R.string.callerid_anonymous) : "";
        }
    }

    /**
     * Fetches the list of caller Ids from the server using the Caller Id API
     *
     * @param listener Listener that will be notified on success/failure of the server communication
     */
    public void fetchCallerIds(final CallerIdsListener listener) {

        String url = buildCallerIdsUrl(false);
        JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The cached callerIds list is replaced only on a non-null response. A null
                // response still reports success, with an empty list.
                if (response != null) {
                    callerIds = parseCallerIds(response);
                    listener.onSuccess(callerIds);
                } else {
                    listener.onSuccess(new ArrayList<CallerId>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The code stays 0 when the error carries no HTTP response, as
                // CallerIdsListener.onError documents.
                int errorCode = 0;
                if (error != null && error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                String errorMessage = VolleyErrorMessages.getMessage(error);
                listener.onError(errorCode, errorMessage);
            }
        });

        EvrizoApplication app = EvrizoApplication.requireInstance();
        app.getVolleyManager().getRequestQueue().add(request);
    }

    /**
     * Fetches the last used caller id from the server using the caller id API. This is the line that
     * is used for making calls.
     *
     * @param listener Listener to be notified on success/failure.
     */
    public void fetchLastCallerId(final CallerIdsListener listener) {

        String url = buildCallerIdsUrl(true);
        JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success always delivers a list, either one parsed caller id or empty.
                // lastCallerId is replaced only on a non-null response.
                ArrayList<CallerId> phoneArray = new ArrayList<>();
                if (response != null) {
                    lastCallerId = parseCallerId(response);
                    phoneArray.add(lastCallerId);
                }
                listener.onSuccess(phoneArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int errorCode = 0;
                if (error != null && error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                String errorMessage = VolleyErrorMessages.getMessage(error);
                listener.onError(errorCode, errorMessage);
            }
        });

        EvrizoApplication app = EvrizoApplication.requireInstance();
        app.getVolleyManager().getRequestQueue().add(request);
    }

    /**
     * @return the last caller id fetched from the server, or null if none was fetched
     */
    public CallerId getCurrentCallerId() {
        return lastCallerId;
    }

    /**
     * Parses the caller ids from the server response.
     *
     * @param callerIdsObject The response from the server. Contains caller ids(lines)
     * @return a list of parsed caller ids
     */
    public ArrayList<CallerId> parseCallerIds(JSONObject callerIdsObject) {
        ArrayList<CallerId> list = new ArrayList<>();

        try {
            // Three response shapes are accepted and checked in this order: {"lines":[...]},
            // {"lines":{"line":[...]}} and {"line":[...]}. The first match wins, and any other
            // shape yields an empty list. A JSONException stops parsing but keeps the entries
            // already added.
            JSONArray lines = callerIdsObject.optJSONArray("lines");
            if (lines != null) {
                for (int i = 0; i < lines.length(); i++) {
                    list.add(parseCallerId(lines.getJSONObject(i)));
                }
            } else if (callerIdsObject.optJSONObject("lines") != null) {
                JSONArray array = callerIdsObject.optJSONObject("lines").optJSONArray("line");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseCallerId(array.getJSONObject(i)));
                    }
                }
            } else if (callerIdsObject.optJSONArray("line") != null) {
                JSONArray array = callerIdsObject.optJSONArray("line");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(parseCallerId(array.getJSONObject(i)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Parses a single caller id object
     *
     * @param jsonLine The server response containing the caller id to be parsed.
     * @return A parsed caller id object
     */
    public CallerId parseCallerId(JSONObject jsonLine) {
        // Absent fields keep the CallerId defaults. An unknown type string leaves the type unset,
        // unlike stringToEnum, which falls back to ACD. A JSONException skips the fields after it,
        // in the order groupId, type, number, name, active.
        CallerId line = new CallerId();
        if (jsonLine != null) {
            try {
                if (jsonLine.has("groupId")) {
                    line.setGroupId(jsonLine.getInt("groupId"));
                }
                if (jsonLine.has("type")) {
                    String callerIdType = jsonLine.getString("type");

                    if (callerIdType.equals(CallerIdType.ACD.toString())) {
                        line.setCallerIdType(CallerIdType.ACD);
                    } else if (callerIdType.equals(CallerIdType.ACD_LIGHT.toString())) {
                        line.setCallerIdType(CallerIdType.ACD_LIGHT);
                    } else if (callerIdType.equals(CallerIdType.ANONYMOUS.toString())) {
                        line.setCallerIdType(CallerIdType.ANONYMOUS);
                    } else if (callerIdType.equals(CallerIdType.ATTENDANT.toString())) {
                        line.setCallerIdType(CallerIdType.ATTENDANT);
                    } else if (callerIdType.equals(CallerIdType.SWITCHBOARD.toString())) {
                        line.setCallerIdType(CallerIdType.SWITCHBOARD);
                    } else if (callerIdType.equals(CallerIdType.OFFICE_FIXED.toString())) {
                        line.setCallerIdType(CallerIdType.OFFICE_FIXED);
                    } else if (callerIdType.equals(CallerIdType.OFFICE_MOBILE.toString())) {
                        line.setCallerIdType(CallerIdType.OFFICE_MOBILE);
                    } else if (callerIdType.equals(CallerIdType.PRIVATE_FIXED.toString())) {
                        line.setCallerIdType(CallerIdType.PRIVATE_FIXED);
                    } else if (callerIdType.equals(CallerIdType.PRIVATE_MOBILE.toString())) {
                        line.setCallerIdType(CallerIdType.PRIVATE_MOBILE);
                    }
                }
                if (jsonLine.has("number")) {
                    line.setNumber(jsonLine.getString("number"));
                }
                if (jsonLine.has("name")) {
                    line.setName(jsonLine.getString("name"));
                }
                if (jsonLine.has("active")) {
                    line.setActive(jsonLine.getBoolean("active"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return line;
    }

    /**
     * Update the last user caller id and inform the server. This is the call id that is used
     * for outgoing calls.
     *
     * @param outCallerId The new caller id to be set for the outgoing calls.
     * @param listener    Listener to be notified on success/failure
     */
    public void updateCallerId(final CallerId outCallerId, final CallerIdsListener listener) {
        // The PUT targets the same status URL that fetchLastCallerId reads.
        String url = buildCallerIdsUrl(true);
        JSONObject line = buildLineJson(outCallerId.getGroupId(),
                outCallerId.getCallerIdType());

        JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.PUT, url, line, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success reports an empty list. The response body is ignored, and lastCallerId is
                // not changed by an update.
                listener.onSuccess(new ArrayList<CallerId>());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int errorCode = 0;
                if (error != null && error.networkResponse != null) {
                    errorCode = error.networkResponse.statusCode;
                }
                String errorMessage = VolleyErrorMessages.getMessage(error);
                listener.onError(errorCode, errorMessage);
            }
        });

        EvrizoApplication app = EvrizoApplication.requireInstance();
        app.getVolleyManager().getRequestQueue().add(request);
    }

    /**
     * Supported CallerId types
     */
    public enum CallerIdType {
        ANONYMOUS,
        ACD,
        ACD_LIGHT,
        ATTENDANT,
        SWITCHBOARD,
        OFFICE_FIXED,
        PRIVATE_FIXED,
        OFFICE_MOBILE,
        PRIVATE_MOBILE;

        /**
         * Returns the CallerIdType corresponding to the provided String
         *
         * @param type The string to be converted to enum
         * @return the CallerIdType corresponding to the provided String, or ACD if there is none
         */
        public static CallerIdType stringToEnum(String type) {
            try {
                // The match is exact and case-sensitive on the constant name, and unknown names
                // map to ACD. A null type makes valueOf throw NullPointerException, which this
                // catch does not cover.
                return valueOf(type);
            } catch (IllegalArgumentException e) {
                return ACD;
            }
        }

    }

    /**
     * Defines the operation callback functions. These functions will be executed from
     * the fetch/update caller id APIs.
     */
    public interface CallerIdsListener {
        /**
         * This function is called if the server communication is successful.
         *
         * @param callerIds The list of caller ids returned from the server. After an update
         *                  the list is empty.
         */
        void onSuccess(ArrayList<CallerId> callerIds);

        /**
         * This function is called when an error is returned from the server
         *
         * @param errorCode    The HTTP status code of the response, or 0 if there is none.
         * @param errorMessage The message corresponding to the server error.
         */
        void onError(int errorCode, String errorMessage);
    }

}
