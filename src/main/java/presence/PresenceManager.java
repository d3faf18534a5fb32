/*
 * Sends presence changes for a contact to the server and copies the server's answer into the local
 * contacts provider. Each public setter builds the contact's presence URI and a JSON body. It
 * reports onError at once when no URI can be built, and otherwise queues a PUT on the
 * application's Volley queue. The response listener parses the returned presence, updates the
 * contact's row and then reports onSuccess; a null response or a Volley error reports onError.
 */
package presence;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.providers.ContactsProvider;
import parser.ContactJsonParser;
import request.JsonHeadersRequest;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenceManager {
    public final long expirationMillis = 20000;
    private HashMap<String, Long> requestTimes;
    private ConcurrentHashMap<String, Boolean> inFlight;
    private static PresenceManager instance = null;
    private String tag = PresenceManager.class.getSimpleName();

    private PresenceManager() {
        this.requestTimes = new HashMap<>();
        this.inFlight = new ConcurrentHashMap<>();
    }
   
    /**
     * Creates the instance lazily; later calls return the same object.
     */
    static public PresenceManager getInstance() {
        if (instance == null) {
            instance = new PresenceManager();
        }
       
        return instance;
    }
   
    /**
     * Produces base/contactId/presence; it returns null when the base URL is missing or contactId
     * is null or empty, and callers treat null as an error.
     */
    private Uri buildPresenceUri(String contactId) {
        Uri baseUri = ApiEndpoints.getContactsInfoUrl();
        if (baseUri !=null && !TextUtils.isEmpty(contactId)) {
            Uri.Builder b = baseUri.buildUpon().appendPath(contactId).appendPath("presence");
            return b.build();
        }
       
        return null;
    }
   
    /**
     * Each argument is written only when non-null; expiration and available are nested inside the
     * activity object, so they are written only when activity is non-null.
     */
    private JSONObject buildPresenceBody(String activity, String role, String note, String value, Boolean is_available) {
        JSONObject ret = new JSONObject();
        try {
            if (activity != null) {
                JSONObject jsonActivity = new JSONObject();
               
                jsonActivity.put("id", activity);
               
                if (value != null) {
                    jsonActivity.put("expiration", value);
                }
               
                if (is_available != null) {
                    jsonActivity.put("available", is_available);
                }
               
                ret.put("activity", jsonActivity);
            }
           
            if (note != null) {
                ret.put("note", note);
            }
           
            if (role != null) {
                ret.put("role", role);
            }
        } catch (JSONException e) {
            // A failed put is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
       
        return ret;
    }
   
    private void sendPresenceUpdate(String uri, final String contactId, JSONObject jsonBody, final ResultCallback callback) {
        JsonHeadersRequest jsonObjectRequest = new JsonHeadersRequest(Request.Method.PUT, uri, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            // Accepts the presence either nested under "presence" or as the whole
                            // response.
                            JSONObject jsonPresence = response.optJSONObject("presence");
                           
                            if (jsonPresence == null) {
                                jsonPresence = response;
                            }
                           
                            ContentValues presenceStatus = ContactJsonParser.parsePresence(jsonPresence);
                           
                            // onSuccess below still runs when parsing yields nothing, so success
                            // means the server answered, not that the local row changed.
                            if (presenceStatus != null) {
                                // Updates the row at CONTACTS_URI with contactId appended, with no
                                // selection.
                                EvrizoApplication.requireInstance().getContentResolver().update(
                                                    Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, contactId),
                                                    presenceStatus,
                                                    null, null);
                            }
                           
                            callback.onSuccess();
                        } else {
                            callback.onError();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError();
                    }
                });
       
        // Only queues the request; the callback fires later from a listener.
        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(jsonObjectRequest);
    }

    public void setAvailability(String contactId, String activity, Boolean isAvailabe, String value, final ResultCallback callback) {
        Uri uri = buildPresenceUri(contactId);
        JSONObject body = buildPresenceBody(activity, null, null, value, isAvailabe);
        // The body is built before this check, but without a URI no request is sent and onError
        // runs synchronously.
        if (uri == null) {
            callback.onError();
            return;
        }
       
        sendPresenceUpdate(uri.toString(), contactId, body, callback);
    }
   
    public void setNote(String contactId, String note, final ResultCallback callback) {
        Uri uri = buildPresenceUri(contactId);
        // With a null activity the "never" value is not written, so the body carries only the
        // note.
        JSONObject body = buildPresenceBody(null, null, note, "never", null);
        if (uri == null) {
            callback.onError();
            return;
        }
       
        sendPresenceUpdate(uri.toString(), contactId, body, callback);
    }
   
    public void setRole(String contactId, String role, final ResultCallback callback) {
        Uri uri = buildPresenceUri(contactId);
        // Same as setNote, except that the body carries only the role.
        JSONObject body = buildPresenceBody(null, role, null, "never", null);
        if (uri == null) {
            callback.onError();
            return;
        }
       
        sendPresenceUpdate(uri.toString(), contactId, body, callback);
    }
}
