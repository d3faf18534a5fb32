/*
 * Reads and updates the signed-in user's directory fields over HTTP. buildFieldsUri derives the
 * endpoint from the contacts info URL plus user@domain and fields. fetchFields sends a GET with a
 * lang parameter and submitFieldValue a PUT with a one-field JSON body, both through the
 * application's Volley queue. Every response passes through parseFieldList and parseField into
 * DirectoryField objects, and results or errors reach the caller's DirectoryFieldsListener.
 */
package com.evrizo.mobile.android;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.cloudberry.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

public class DirectoryFieldsManager {

    private final String TAG = "DirectoryFieldsManager";

    private static DirectoryFieldsManager instance;

    private DirectoryFieldsManager() {

    }

    private Uri buildFieldsUri(boolean addLangQueryParam) {
        Uri uri = ApiEndpoints.getContactsInfoUrl();
        // Without a contacts info URL no request can be built; both callers then report status 0
        // to their listener.
        if (uri == null) {
            return null;
        }

        // For example the base becomes base/user@domain/fields, and with addLangQueryParam it
        // gains ?lang= followed by the locale tag.
        uri = uri.buildUpon()
                .appendPath(ApiEndpoints.getUserName() + "@" + ApiEndpoints.getUserDomain())
                .appendPath("fields")
                .build();
        if (addLangQueryParam) {
            uri = uri.buildUpon()
                    .appendQueryParameter("lang", AppUtils.getLocaleTag())
                    .build();
        }

        return uri;
    }

    /**
     * Builds {"field":[{"id":fieldId,"requestedValue":fieldValue}]}; if JSON construction throws,
     * null is returned and the request goes out with that null body.
     */
    private JSONObject buildFieldRequestBody(String fieldId, String fieldValue) {
        JSONObject fieldRequest = null;
        try {
            JSONObject body = new JSONObject();
            body.put("id", fieldId);
            body.put("requestedValue", fieldValue);
            JSONArray requestBody = new JSONArray();
            requestBody.put(body);
            fieldRequest = new JSONObject();
            fieldRequest.put("field", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fieldRequest;
    }

    public static DirectoryFieldsManager getInstance () {
        if (instance == null) {
            instance = new DirectoryFieldsManager();
        }
        return instance;
    }

    public void fetchFields (final DirectoryFieldsListener listener) {
        Uri uri = buildFieldsUri(true);
        if (uri == null) {
            // Status 0 signals that no HTTP exchange took place; the message comes from an empty
            // VolleyError.
            listener.onFieldsError(0, VolleyErrorMessages.getMessage(new VolleyError()));
            return;
        }
        String url = uri.toString();
        // method 0 is a GET request
        JsonHeadersRequest jsonRequest = new JsonHeadersRequest(0, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    listener.onFieldsLoaded(parseFieldList(response));
                } else {
                    // A null body counts as success with no fields rather than as an error.
                    listener.onFieldsLoaded(new ArrayList<DirectoryField>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Status stays 0 when the error has no network response attached.
                int responseCode = 0;
                if (error != null && error.networkResponse != null) {
                    responseCode = error.networkResponse.statusCode;
                }
                String cause = VolleyErrorMessages.getMessage(error);
                listener.onFieldsError(responseCode, cause);
            }
        });
        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(jsonRequest);
    }

    /**
     * Strips a leading field prefix: field3 gives the field_title string formatted with 3, a bare
     * field gives detail_field_title, and an id without the prefix, such as email, is returned
     * unchanged.
     */
    public String getFieldTitle(String fieldId) {
        String fieldNumber = fieldId.replaceFirst("^field", "");
        if (TextUtils.equals(fieldId, fieldNumber)) {
            return fieldId;
        }
        if (TextUtils.isEmpty(fieldNumber)) {
            return EvrizoApplication.requireInstance().getString(R.string.detail_field_title);
        } else {
            return EvrizoApplication.requireInstance().getString(R.string.field_title, fieldNumber);
        }
    }

    /**
     * Accepts three response shapes, tried in order: a top-level fields array, a fields object
     * holding a field array, or a top-level field array; anything else yields an empty list.
     */
    public ArrayList<DirectoryField> parseFieldList(JSONObject response) {
        ArrayList<DirectoryField> fields = new ArrayList<>();
        try {
            JSONArray fieldList = response.optJSONArray("fields");
            if (fieldList != null) {
                for (int i = 0; i < fieldList.length(); i++) {
                    JSONObject field = fieldList.getJSONObject(i);
                    fields.add(parseField(field));
                }
            } else if (response.optJSONObject("fields") != null) {
                JSONObject fieldsObj = response.optJSONObject("fields");
                JSONArray array = fieldsObj != null ? fieldsObj.optJSONArray("field") : null;
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject field = array.getJSONObject(i);
                        fields.add(parseField(field));
                    }
                }
            } else if (response.optJSONArray("field") != null) {
                JSONArray array = response.optJSONArray("field");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject field = array.getJSONObject(i);
                        fields.add(parseField(field));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fields;
    }

    /**
     * Missing keys leave the DirectoryField defaults, and a null field yields an empty
     * DirectoryField.
     */
    public DirectoryField parseField(JSONObject field) {
        DirectoryField directoryField = new DirectoryField();
        try {
            if (field != null) {
                if (field.has("id")) {
                    directoryField.setId(field.getString("id"));
                }
                if (field.has("currentValue")) {
                    String value = field.getString("currentValue");
                    // Each text value is encoded with the platform default charset and decoded as
                    // UTF-8 before it is stored.
                    value = new String(value.getBytes(), StandardCharsets.UTF_8);
                    directoryField.setCurrentValue(value);
                }
                if (field.has("requestedValue")) {
                    String value = field.getString("requestedValue");
                    value = new String(value.getBytes(), StandardCharsets.UTF_8);
                    directoryField.setRequestedValue(value);
                }
                if (field.has("label")) {
                    String value = field.getString("label");
                    value = new String(value.getBytes(), StandardCharsets.UTF_8);
                    directoryField.setLabel(value);
                }
                if (field.has("editable")) {
                    // The value is read as a string, so both a JSON true and the text "true"
                    // parse; any other text, such as "yes", gives false.
                    directoryField.setEditable(Boolean.parseBoolean(field.getString("editable")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return directoryField;
    }

    public void submitFieldValue(String fieldId, String fieldValue, final DirectoryFieldsListener listener) {
        // No lang parameter is added to the update URL.
        Uri uri = buildFieldsUri(false);
        if (uri == null) {
            listener.onFieldsError(0, VolleyErrorMessages.getMessage(new VolleyError()));
            return;
        }
        String url = uri.toString();
        JSONObject body = buildFieldRequestBody(fieldId, fieldValue);
        // method 2 is a PUT request
        JsonHeadersRequest request = new JsonHeadersRequest(2, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    ArrayList<DirectoryField> fields = parseFieldList(response);
                    // A response with no recognised fields produces no listener callback at all;
                    // only a null body reports an empty list.
                    if (fields != null && fields.size() > 0) {
                        listener.onFieldsLoaded(parseFieldList(response));
                    }
                } else {
                    listener.onFieldsLoaded(new ArrayList<DirectoryField>());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches fetchFields: status 0 without a network response,
                // otherwise the HTTP status code.
                int responseCode = 0;
                if (error != null && error.networkResponse != null) {
                    responseCode = error.networkResponse.statusCode;
                }
                String cause = VolleyErrorMessages.getMessage(error);
                listener.onFieldsError(responseCode, cause);
            }
        });
        // Queued requests run asynchronously, so this method returns before either listener method
        // is called.
        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
    }
}
