/*
 * Manages call transfers through the REST API: it builds URIs under the configured calls URL and
 * sends Volley requests on the application's request queue. Each public method reports its outcome
 * through its own callback interface, called from the Volley listeners. An error code of 0 means
 * Volley produced no HTTP response.
 */
package com.evrizo.mobile.android;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import request.ApiStringRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTransferManager {
    private static HttpTransferManager instance;
    private String tag = "HttpInitiatedTransferManager";
    private HttpTransferManager() {
    }

    public static HttpTransferManager getInstance() {
        if (instance == null) {
            instance = new HttpTransferManager();
        }
        return instance;
    }

    /**
     * Each builder returns null when no calls URL is configured, and the public methods call
     * toString on the result directly, so a configured calls URL is required before any call.
     * Example: ".../calls" with id "42" gives ".../calls/transfer/42"; appendPath encodes the id.
     */
    private Uri buildTransferUriById(String transferId) {
        Uri callsUrl = ApiEndpoints.getCallsUrl();
        if (callsUrl == null) return null;
        Uri.Builder builder = callsUrl.buildUpon();
        builder.appendPath("transfer");
        builder.appendPath(transferId);
        return builder.build();
    }

    private Uri buildTransfersUri() {
        Uri callsUrl = ApiEndpoints.getCallsUrl();
        if (callsUrl == null) return null;
        Uri.Builder builder = callsUrl.buildUpon();
        builder.appendPath("transfer");
        return builder.build();
    }

    /**
     * Produces ".../calls/transfer?transferType=<type>&destination=<number>", with both query
     * values URL-encoded.
     */
    private Uri buildTransferCreateUri(String toNumber, MobileConfig.TransferTypes transferType) {
        Uri callsUrl = ApiEndpoints.getCallsUrl();
        if (callsUrl == null) return null;
        Uri.Builder builder = callsUrl.buildUpon();
        builder.appendPath("transfer");
        String transferTypeString;
        switch (transferType) {

            case BLIND_TRANSFER:
            case ATTENDED_TRANSFER:
                transferTypeString = transferType.name();
                break;
            default:
                // Any type other than blind or attended is replaced by the configured
                // FeatureTransfer setting, read as an ordinal of TransferTypes (default 0).
                // Example: a setting of 1 picks values()[1].
                transferTypeString = MobileConfig.TransferTypes.values()[MobileConfig.getInstance().getInt(MobileConfig.Keys.FeatureTransfer, 0)].name();
                break;
        }
        builder.appendQueryParameter("transferType", transferTypeString);
        builder.appendQueryParameter("destination", toNumber);
        return builder.build();
    }

    /**
     * Sends DELETE to the transfer's URI. Any successful response counts as success, whatever its
     * body.
     */
    public void cancelTransfer(String transferId, final TransferCancelCallback callback) {
    	String url = buildTransferUriById(transferId).toString();
        ApiStringRequest request = new ApiStringRequest(Request.Method.DELETE,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The status code comes from the HTTP response when there is one; a
                        // timeout or no connection leaves networkResponse null, which gives 0.
                        int errorCode = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
                        String errorMessage = VolleyErrorMessages.getMessage(error);
                        callback.onError(errorCode, errorMessage);
                    }
                });

    	VolleyErrorMessages volleyManager = EvrizoApplication.requireInstance().getVolleyManager();
        volleyManager.getRequestQueue().add(request);
    }

    /**
     * Sends GET to the transfer collection. Any success means a transfer exists, a 404 means none
     * exists, and every other error goes to onError.
     */
    public void checkTransferExists(final TransferCheckCallback callback) {
    	String url = buildTransfersUri().toString();
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onChecked(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        int errorCode = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
                        String errorMessage = VolleyErrorMessages.getMessage(error);
                        if (errorCode == 404) {
                            callback.onChecked(false);
                        } else {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
    	VolleyErrorMessages volleyManager = EvrizoApplication.requireInstance().getVolleyManager();
        volleyManager.getRequestQueue().add(request);
    }

    /**
     * Sends POST with an empty JSON body. The new id is read from the "id" field of the response's
     * "transferId" object.
     */
    public void createTransfer(String toNumber, MobileConfig.TransferTypes transferType, final TransferCreateCallback callback) {
    	String url = buildTransferCreateUri(toNumber, transferType).toString();
        JsonHeadersRequest jsonHeadersRequest = new JsonHeadersRequest(Request.Method.POST,
                url,
                new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            String newTransferId = response.optJSONObject("transferId").optString("id");
                            callback.onCreated(newTransferId);
                        } else {
                            // A null response is reported as error 0 with an empty message.
                            callback.onError(0, "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        int errorCode = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
                        String errorMessage = VolleyErrorMessages.getMessage(error);
                        String fieldErrorCode = "";
                        try {
                            // The error text is parsed as JSON, and the callback receives the
                            // first entry's "code" from the "field" array instead of the raw
                            // message. Example: {"field":[{"code":"E1"}]} gives "E1". Text that
                            // isn't JSON, or that has no code, gives "".
                            JSONObject errorJsonObject = new JSONObject(errorMessage);
                            JSONArray fieldsJsonArray = errorJsonObject.optJSONArray("field");
                            if (fieldsJsonArray != null && fieldsJsonArray.length() > 0) {
                                String code = fieldsJsonArray.getJSONObject(0).optString("code", null);
                                fieldErrorCode = !TextUtils.isEmpty(code) ? code : fieldErrorCode;
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        callback.onError(errorCode, fieldErrorCode);
                    }
                }
        );
        VolleyErrorMessages volleyManager = EvrizoApplication.requireInstance().getVolleyManager();
        volleyManager.getRequestQueue().add(jsonHeadersRequest);
    }

    /**
     * One callback per operation; each reports failure as the HTTP status (0 when there was no
     * response) and a message.
     */
    public interface TransferCancelCallback {
        void onSuccess();

        void onError(int errorCode, String errorMessage);
    }

    public interface TransferCheckCallback {
        void onChecked(boolean isExist);

        void onError(int errorCode, String errorMessage);
    }

    public interface TransferCreateCallback {
        void onCreated(String newTransferId);

        void onError(int errorCode, String errorMessage);
    }
}
