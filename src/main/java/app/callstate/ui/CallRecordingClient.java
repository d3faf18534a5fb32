/*
 * Sends a call recording action to the server as a JSON POST through Volley and exposes the
 * outcome as an RxJava Observable. getInstance builds one shared client, with both cache TTLs set
 * to zero and the request queue from VolleyErrorMessages. sendRecordingAction builds the target
 * URL through the inner RecordingUrlBuilder. It then enqueues a GsonRequest whose success and
 * error listeners finish the Observable's emitter.
 */
package app.callstate.ui;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingsDTO;
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO;

import contacts.config.AccountConfig;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import logging.Logger2;

import io.reactivex.rxjava3.core.Observable;

import request.CacheConfig;
import request.GsonRequest;
import request.VolleyErrorMessages;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CallRecordingClient extends SyncSource {

    private static CallRecordingClient instance;

    /**
     * The context is read only on the first call, to obtain the request queue; later calls return
     * the existing instance whatever context they pass.
     */
    public static CallRecordingClient getInstance( Context context) {
        if (instance == null) {
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.setSoftTtlMillis(0l);
            cacheConfig.setHardTtlMillis(0l);

            instance = new CallRecordingClient(new DefaultAccountConfig(), cacheConfig, VolleyErrorMessages.getInstance(context).getRequestQueue());
        }

        return instance;
    }

    public CallRecordingClient(
            AccountConfig accountConfig,
            CacheConfig cacheConfig,
            RequestQueue response
    ) {
        super(accountConfig, cacheConfig, response);
    }

    /**
     * On success the returned Observable completes without a value, so callers get no call state back.
     * Volley errors go to tryOnError, including a null error.
     */
    public Observable<CallRecordingsDTO> sendRecordingAction(String callId, String action, String rfcCallId) {
        // Nothing is sent until subscription, and each subscription builds and enqueues its own
        // request.
        return Observable.create(e -> {
                    // The builder receives the action, so the base URL is
                    // ApiEndpoints.getCallRecordingUrl(action) and callId is appended as its last
                    // path segment.
                    String sb = new RecordingUrlBuilder(action)
                            .buildUri(callId)
                            .toString();

                    JSONObject payload = new JSONObject();
                    payload.put("stateToken", "");

                    // The body is serialized once here, so every getBody call on the request
                    // returns the same bytes.
                    String body = payload.toString();

                    GsonRequest<CTICallStateDTO> request = new GsonRequest<CTICallStateDTO>(
                            Request.Method.POST,
                            sb,
                            CTICallStateDTO.class,
                            new Response.Listener<CTICallStateDTO>() {
                                @Override
                                public void onResponse(CTICallStateDTO response) {

                                    // The log line needs a non-null response, but completion below
                                    // happens whether or not the response is null.
                                    if(response!=null)Logger2.debug("CTICallsManager", "CTICallRecordingResponse: callId: "+callId+" action: "+action);

                                    e.onComplete();

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Logger2.error("CTICallsManager", "error getCallRecordings ");
                                    if (error != null) {
                                        Logger2.error("CTICallsManager", "error getCallRecordings " + error.getMessage());
                                    }
                                    // tryOnError returns false instead of routing the error to the
                                    // global RxJava handler when the subscriber has already
                                    // disposed.
                                    e.tryOnError(error);
                                }
                            }
                    ){
                        @Override
                        public byte[] getBody() throws AuthFailureError {
                            // The bytes are UTF-8, which is the default charset for the JSON
                            // content type declared below.
                            return body.getBytes(StandardCharsets.UTF_8);
                        }

                        @Override
                        public String getBodyContentType() {
                            return "application/json";
                        }
                    };

                    // Adding to the Volley queue starts the call; Volley then invokes one of the
                    // two listeners above.
                    getResponse().add(request);
                });
    }

    /**
     * The base URI comes from ApiEndpoints.getCallRecordingUrl with the constructor argument. buildUri
     * appends one path segment, which Uri.Builder encodes.
     */
    private class RecordingUrlBuilder {
        /**
         * Holds whatever the constructor was given, which sendRecordingAction passes as the action
         * value.
         */
        private String callId;

        public RecordingUrlBuilder(String callId) {
            this.callId = callId;
        }

        public Uri getBaseUri(){
            return ApiEndpoints.getCallRecordingUrl(callId);
        }

        /**
         * Uri.Builder encodes the segment, so characters such as a slash in the value cannot add
         * extra path levels.
         */
        Uri buildUri( String param){
            return getBaseUri().buildUpon().appendPath(param).build();
        }
    }

}
