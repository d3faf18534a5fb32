/*
 * Talks to the call-recording HTTP API through Volley and wraps each request in an RxJava
 * Observable. One shared instance is created lazily, with cache soft and hard TTLs of zero and the
 * request queue from VolleyErrorMessages. UrlBuilder derives the list and update URLs from the
 * configured base URL. Each subscription builds its URL, queues one request and emits at most one
 * response before completing, or ends with the Volley error.
 */
package app.calls.recording;

import android.content.Context;
import android.net.Uri;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingsDTO;

import contacts.config.AccountConfig;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import logging.Logger2;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import request.CacheConfig;
import request.GsonRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

public class CallRecordingsManager extends SyncSource
{
    private final String logTag = "CallsManager";

    /**
     * Created on the first call; later calls return the same instance and ignore their context.
     */
    private static CallRecordingsManager instance;
    public static CallRecordingsManager getInstance(Context ctx)
    {
        if(instance == null)
        {
            CacheConfig config = new CacheConfig();
            config.setSoftTtlMillis(0);
            config.setHardTtlMillis(0);
            instance = new CallRecordingsManager(new DefaultAccountConfig(), config, VolleyErrorMessages.getInstance(ctx).getRequestQueue());
        }
        return instance;
    }

    private static class UrlBuilder {
        /**
         * Gives <base>/list.
         */
        Uri buildListUri() {
            return buildUri("list").buildUpon()
                    .build();
        }

        /**
         * Gives <base>/update/<id>; appendPath adds the id as one encoded path segment.
         */
        Uri buildUpdateUri(String id) {
            return buildUri("update").buildUpon()
                    .appendPath(id)
                    .build();
        }

        public Uri getBaseUri() {
            return ApiEndpoints.getCallRecordingBaseUrl();
        }

        Uri buildUri(String path) {
            Uri host = getBaseUri();
            // With no base URL configured the result is Uri.EMPTY, and the list and update
            // builders then append to an empty URI rather than failing.
            if (host == null) {
                return Uri.EMPTY;
            }
            Uri.Builder builder = host
                    .buildUpon()
                    .appendPath(path);

            return builder
                    .build();
        }
    }

    private final UrlBuilder urlBuilder = new UrlBuilder();


    private CallRecordingsManager(AccountConfig account, CacheConfig cacheConfig, RequestQueue responseQueue)
    {
        super(account, cacheConfig, responseQueue);
    }

    public Observable<CallRecordingsDTO> getCallRecordings()
    {
        // Nothing is sent until subscription, and each subscription sends a new GET.
        return Observable.create(new ObservableOnSubscribe<CallRecordingsDTO>()
        {
            @Override
            public void subscribe(final ObservableEmitter<CallRecordingsDTO> emitter)
            {
                String url = urlBuilder.buildListUri().toString();
                GsonRequest request = new GsonRequest<CallRecordingsDTO>(Request.Method.GET,
                        url,
                        CallRecordingsDTO.class, new Response.Listener<CallRecordingsDTO>()
                {
                    @Override
                    public void onResponse(CallRecordingsDTO response)
                    {
                        // A null body completes the stream without emitting anything.
                        if(response != null)
                        {
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (error != null) {
                            Logger2.error(logTag, "error getCallRecordings " + error.getMessage());
                        }
                        // tryOnError drops the error when the subscriber is already gone, instead
                        // of passing it to the global RxJava error handler.
                        emitter.tryOnError(error);
                    }
                });
                // The request is queued on the queue returned by getResponse.
                getResponse().add(request);
            }
        });


    }

    /**
     * Only the first action is sent, e.g. SAVE gives <base>/update/<id>?action=SAVE; with no
     * actions the request goes out without an action parameter.
     */
    public Observable<JSONObject> setCallRecordingState(final String recordingId, final CallRecordingDTO.CallReordingActions... actions)
    {
         return Observable.create(new ObservableOnSubscribe<JSONObject>() {
             @Override
             public void subscribe(final ObservableEmitter<JSONObject> emitter) {
                 Uri resultUri = urlBuilder.buildUpdateUri(recordingId);
                 if (actions.length > 0) {
                     String action = actions[0].name();
                     resultUri = resultUri.buildUpon().appendQueryParameter("action", action).build();
                     Logger2.debug("CallsManager", "setCallRecordingState request recording id : " + recordingId + " , " + action);
                 }
                 String url = resultUri.toString();
                 // The POST has an empty JSON body.
                 JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.POST,
                         url,
                         new JSONObject(),
                         new Response.Listener<JSONObject>() {
                             @Override
                             public void onResponse(JSONObject object) {
                                 if(object != null)
                                 {
                                     emitter.onNext(object);
                                 }
                                 emitter.onComplete();
                             }
                         }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {
                         if (error != null) {
                             Logger2.error(logTag, "error setCallRecordingState " + error.getMessage());
                         }
                         // A ParseError means the reply could not be parsed; it is treated as
                         // success and completes without emitting.
                         if (error instanceof ParseError) {
                             emitter.onComplete();
                             return;
                         }
                         // As in getCallRecordings, the error is dropped when the subscriber has
                         // already disposed.
                         if (!emitter.isDisposed()) {
                             emitter.onError(error);
                         }
                     }
                 });
                 getResponse().add(request);
             }
         });
    }
}
