/*
 * Wraps the shortcut REST calls as cold RxJava Observables that run on a Volley queue reached
 * through the inherited getResponse(). Each public method builds and enqueues its request only
 * when subscribed, and each new subscription sends it again. Volley's success listener emits the
 * parsed reply if it is non-null and then completes; the error listener either completes or fails
 * the stream. URLs come from ShortcutUris, which appends an id to the endpoint URI or falls back
 * to Uri.EMPTY. Create, update and delete share a 30-second, no-retry policy and treat ParseError
 * as completion, while getShortcuts fails on every error.
 */
package shortcuts;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutDTO;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutsDTO;

import request.CacheConfig;
import request.GsonRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

import contacts.config.AccountConfig;
import contacts.config.CacheSource;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class ShortcutsManager extends SyncSource {

    /**
     * Prefix for every Logger2 line written by this class.
     */
    private final String tag = "ShortcutsManager";

    /**
     * Filled lazily by getInstance; the public constructor still allows separate instances with
     * other configs.
     */
    private static ShortcutsManager instance;

    /**
     * Holds no state of its own; every build calls ApiEndpoints again rather than caching the URI.
     */
    private final ShortcutUris uris;

    /**
     * Dependencies go to SyncSource; every request below is enqueued through the inherited
     * getResponse().
     */
    public ShortcutsManager(final AccountConfig accountProvider, final CacheConfig cacheProvider, final RequestQueue response) {
        super(accountProvider, cacheProvider, response);
        uris = new ShortcutUris();
    }

    /**
     * The first call builds the instance from a default account config, a new CacheSource and the
     * RequestQueue that VolleyErrorMessages holds for the context. Later calls ignore their
     * context and return that same object.
     */
    public static ShortcutsManager getInstance(final Context contex) {
        if (instance == null) {
            instance = new ShortcutsManager(new DefaultAccountConfig(), new CacheSource(), VolleyErrorMessages.getInstance(contex).getRequestQueue());
        }

        return instance;
    }

    private static class ShortcutUris
    {
        /**
         * With a base path p and id "42", the result is p/42; appendPath encodes the id as one
         * segment, so a slash inside it does not add a level. A null endpoint yields Uri.EMPTY
         * instead of throwing, and the request is still built from it.
         */
        public Uri buildUri(final String id)
        {
            Uri defaultUri = getDefaultUri();
            if (defaultUri == null)
            {
                return Uri.EMPTY;
            }
            return defaultUri.buildUpon().appendPath(id).build();
        }

        /**
         * Used by the list call; it applies the same null fallback but adds no id segment.
         */
        public Uri getBaseUri()
        {
            Uri defaultUri = getDefaultUri();
            return defaultUri == null ? Uri.EMPTY : defaultUri;
        }

        public Uri getDefaultUri()
        {
            return ApiEndpoints.getPresenceShortcutUrl();
        }
    }

    // 30 second timeout, no retries
    private RetryPolicy createRetryPolicy() {
        // With zero retries the 1f backoff multiplier is never used, so a timeout goes straight to
        // the error listener as a non-ParseError and fails the stream.
        return new DefaultRetryPolicy((int)TimeUnit.SECONDS.toMillis(30), 0, 1f);
    }

    /**
     * Emits at most one ShortcutDTO and then completes; a subscriber can receive completion with
     * no item.
     */
    public Observable<ShortcutDTO> createShortcut(final ShortcutDTO shortcut) {
        return Observable.create(new ObservableOnSubscribe<ShortcutDTO>() {
            @Override
            public void subscribe(final ObservableEmitter<ShortcutDTO> emitter) {
                // Serialized once at subscription, so the logged body matches what getBody sends,
                // even if the shortcut changes afterwards.
                final String json = shortcut.toJson();
                // POST goes to the id-specific URI, not to the base URI.
                final String url = uris.buildUri(shortcut.getId()).toString();
                Logger2.info(tag, " createShortcut " + url + " : body : " + json);
                Request<ShortcutDTO> request = new GsonRequest<ShortcutDTO>(Request.Method.POST,
                        url, ShortcutDTO.class, new Response.Listener<ShortcutDTO>() {
                    @Override
                    public void onResponse(ShortcutDTO response) {
                        Logger2.debug(tag,"createShortcut response " + response);
                        // A null parse result still completes the stream, so an empty stream also
                        // counts as success.
                        if (response != null) {
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.error(tag, "error createEvent " + error.getMessage());
                        }

                        // A response that cannot be parsed still completes the stream
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                        } else {
                            // Calling onError on a disposed emitter would route the error to the
                            // RxJavaPlugins global handler, so it is dropped here instead.
                            if (!emitter.isDisposed()) {
                                emitter.onError(error);
                            }
                        }
                    }
                }) {
                    @Override
                    public byte[] getBody() {
                        // String.getBytes() uses the platform default charset, and the content
                        // type below names no charset.
                        return json.getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                // The policy is attached before the request is handed to the queue.
                request.setRetryPolicy(createRetryPolicy());
                // Disposing the subscription does not cancel this request; the listeners still
                // run, and the emitter ignores their calls once disposed.
                getResponse().add(request);
            }
        });
    }

    /**
     * Unlike createShortcut, the body is serialized inside getBody, so it reflects the shortcut's
     * state when Volley asks for it, and toJson runs on each such call.
     */
    public Observable<ShortcutDTO> updateShortcut(final ShortcutDTO shortcut) {
        return Observable.create(new ObservableOnSubscribe<ShortcutDTO>() {
            @Override
            public void subscribe(final ObservableEmitter<ShortcutDTO> emitter) {
                // The URL is fixed at subscription, even though the body is computed later.
                String url = uris.buildUri(shortcut.getId()).toString();
                Logger2.info(tag, " updateShortcut " + url);
                Request<ShortcutDTO> request = new GsonRequest<ShortcutDTO>(Request.Method.PUT,
                        url, ShortcutDTO.class, new Response.Listener<ShortcutDTO>() {
                    @Override
                    public void onResponse(ShortcutDTO response) {
                        Logger2.debug(tag, "updateShortcut response " + response);
                        if (response != null) {
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.error(tag, "error updateEvent " + error.getMessage());
                        }

                        // Same rule as createShortcut: an unparseable reply ends the stream
                        // without an item instead of failing it.
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(error);
                            }
                        }
                    }
                }) {
                    @Override
                    public byte[] getBody() {
                        return shortcut.toJson().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                request.setRetryPolicy(createRetryPolicy());
                getResponse().add(request);
            }
        });
    }


    /**
     * GETs the whole list from the base URI. No retry policy is set here, so the request keeps
     * whatever default it was built with.
     */
    public Observable<ShortcutsDTO> getShortcuts() {
        return Observable.create(new ObservableOnSubscribe<ShortcutsDTO>() {
            @Override
            public void subscribe(final ObservableEmitter<ShortcutsDTO> emitter) {
                String url = uris.getBaseUri().toString();
                Logger2.info(tag, " getShortcutsList " + url);
                GsonRequest<ShortcutsDTO> request = new GsonRequest<ShortcutsDTO>(Request.Method.GET,
                        url, ShortcutsDTO.class, new Response.Listener<ShortcutsDTO>() {
                    @Override
                    public void onResponse(ShortcutsDTO response) {
                        Logger2.debug(tag, "getShortcuts response " + response);
                        if (response != null) {
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.error(tag, "error getShortcutsRequest " + error.getMessage());
                        }

                        // Unlike the other calls, even a ParseError fails this stream; tryOnError
                        // drops the error if the emitter is already disposed.
                        emitter.tryOnError(error);
                    }
                });
                getResponse().add(request);
            }
        });
    }

    /**
     * Emits the raw JSONObject reply, typed as Object, and then completes; a null reply means
     * completion with no item.
     */
    public Observable<Object> deleteShortcut(final String id) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                String url = uris.buildUri(id).toString();
                Logger2.info(tag, " deleteShortcut " + url);
                JsonHeadersRequest jsonRequest = new JsonHeadersRequest(Request.Method.DELETE,
                        url, new JSONObject(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.debug(tag, " deleteShortcut onResponse " + response);
                        if (response != null) {
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.error(tag, "error deleteShortcut " + error.getMessage());
                        }

                        // A delete whose reply body is not valid JSON still counts as success.
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(error);
                            }
                        }
                    }
                });
                // Deletes are never retried, so a timed-out delete fails the stream even if the
                // server went on to process it.
                jsonRequest.setRetryPolicy(createRetryPolicy());
                getResponse().add(jsonRequest);
            }
        });
    }

}
