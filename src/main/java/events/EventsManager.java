/*
 * Wraps the event endpoints as RxJava Observables that do nothing until subscribed. On each
 * subscription a method builds a URI through the inner EventsUrls helper, creates a Volley request
 * (JSON, Gson-typed or plain string) and adds it to the queue returned by the inherited
 * getResponse(), so every new subscriber sends a fresh request. A success becomes at most one
 * onNext followed by onComplete, and a failure becomes an error. The write calls and the join call
 * instead treat a ParseError as plain completion. getInstance shares one instance whose cache
 * settings have both TTLs set to zero.
 */
package events;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.EventsList;
import presence.ErrorResponse;

import contacts.config.AccountConfig;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import logging.Logger2;

import request.ApiStringRequest;
import request.CacheConfig;
import request.GsonRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Talks to the event endpoints. Each method builds its Volley request inside the callback given to
 * Observable.h and adds it to the queue from getResponse().
 */
public class EventsManager extends SyncSource {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private final String tag = "EventsManager";
    /**
     * Created lazily by getInstance and then returned by every later call.
     */
    private static EventsManager instance;
    /**
     * URIs are rebuilt from ApiEndpoints on every call, so a change of event URL, domain or user
     * name applies to the next subscription.
     */
    private final EventsUrls urls = new EventsUrls();

    public EventsManager(AccountConfig config, CacheConfig cacheConfig, RequestQueue requestQueue) {
        super(config, cacheConfig, requestQueue);
    }

    public static EventsManager getInstance(Context context) {
        // The context is used only on the first call, to get the request queue; later calls return
        // the existing instance whatever context they pass.
        if (instance == null) {
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.setSoftTtlMillis(0L);
            cacheConfig.setHardTtlMillis(0L);
            instance = new EventsManager(new DefaultAccountConfig(), cacheConfig, VolleyErrorMessages.getInstance(context).getRequestQueue());
        }
        return instance;
    }

    /**
     * Volley's DefaultRetryPolicy takes timeout, retry count and backoff multiplier: 30000 ms,
     * zero retries, so each request gets exactly one attempt. getEventsForStream and
     * getFirstDayOfWeek never apply it and keep their request's own policy.
     */
    private RetryPolicy createRetryPolicy() {
        return new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), 0, 1);
    }

    /**
     * Returns null when there is no network response, the body is empty or not valid JSON, or any
     * step throws; otherwise it returns the body mapped by Gson onto ErrorResponse.
     */
    public ErrorResponse parseErrorResponse(VolleyError error) {
        ErrorResponse errorResponse = null;
        try {
            String json = "";
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {

                try {
                    // The body bytes are decoded with the charset named in the response headers;
                    // if that charset is unsupported, json stays empty and the method returns
                    // null.
                    json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            // The log line is written even when json is empty, so a bodiless error still leaves a
            // trace.
            Logger2.logError(tag, "parseErrorResponse -> " + json);
            // The validity check stops Gson from being handed a non-JSON body, such as an HTML
            // error page.
            if (!TextUtils.isEmpty(json) && AppUtils.isValidJson(json)) {
                errorResponse = new Gson().fromJson(json, ErrorResponse.class);
            }
        } catch (Exception exception) {
            // Any failure while reading the body yields no parsed error.
        }

        return errorResponse;
    }

    /**
     * Sends a PUT of json to the single-event URI for eventId and emits the response mapped by
     * Gson onto Event. If json is not a valid JSON object, the JSONObject constructor throws
     * inside subscribe, and Observable.create delivers that as onError.
     */
    public Observable<Event> updateEvent(final String eventId, final String json) {
        return Observable.create(new ObservableOnSubscribe<Event>() {
            @Override
            public void subscribe(final ObservableEmitter<Event> emitter) throws Exception {
                String uri = urls.buildEventUri(eventId).toString();
                Logger2.log(tag, " updateEvent " + json);
                JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.PUT, uri, new JSONObject(json), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response completes the stream without emitting anything.
                        if (response != null) {
                            Event event = new Gson().fromJson(response.toString(), Event.class);
                            emitter.onNext(event);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error updateEvent " + error.getMessage());
                        }
                        // A body that cannot be parsed as a JSON object counts as success here:
                        // the subscriber sees onComplete with no item, not an error.
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                            return;
                        }
                        // The dispose check keeps onError away from a subscriber that has already
                        // gone, because RxJava would otherwise route that error to its global
                        // handler.
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                });
                // The retry policy must be set before the request is queued for it to take effect.
                request.setRetryPolicy(createRetryPolicy());
                getResponse().add(request);
            }
        });
    }


    /**
     * Sends a POST of json to the user's base event URI and emits the raw response JSON without
     * mapping it to a model. Invalid json fails the stream in the same way as in updateEvent.
     */
    public Observable<JSONObject> createEvent(final String json) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                // New events go to the base URI itself, with no event id segment.
                String uri = urls.getBaseUri().toString();
                Logger2.log(tag, " createEvent " + json);
                JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.POST, uri, new JSONObject(json), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            Logger2.log(tag, " createdEvent " + response);
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error createEvent " + error.getMessage());
                        }
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                            return;
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                });
                request.setRetryPolicy(createRetryPolicy());
                getResponse().add(request);
            }
        });
    }

    /**
     * Sends a DELETE with an empty JSON body to the single-event URI for eventId. It emits the
     * response object when one is present, and a ParseError completes the stream quietly.
     */
    public Observable<Object> deleteEvent(final String eventId) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                String uri = urls.buildEventUri(eventId).toString();
                Logger2.log(tag, " deleteEvent " + uri);
                JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.DELETE, uri, new JSONObject(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.log(tag, " deleteEvent onResponse " + response);
                        if (response != null) {
                            emitter.onNext(response);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error deleteEvent " + error.getMessage());
                        }
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                            return;
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                });
                request.setRetryPolicy(createRetryPolicy());
                getResponse().add(request);
            }
        });
    }


    /**
     * Fetches the events for a stream with a GET that Gson maps onto EventsList. Unlike the write
     * calls, this method treats any error, including a ParseError, as a failure.
     */
    public Observable<EventsList> getEventsForStream(final String binderId, final String uniqueID) {
        return Observable.create(new ObservableOnSubscribe<EventsList>() {
            @Override
            public void subscribe(final ObservableEmitter<EventsList> emitter) {
                // This URI hangs off the bare event URL, not the per-user base path, with binderId
                // and uniqueID passed as query parameters.
                String uri = urls.buildStreamsUri(binderId, uniqueID).toString();
                GsonRequest<EventsList> request = new GsonRequest<EventsList>(Request.Method.GET, uri, EventsList.class, new Response.Listener<EventsList>() {
                    @Override
                    public void onResponse(EventsList list) {
                        if (list != null) {
                            emitter.onNext(list);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error getEventsForStream " + error.getMessage());
                        }
                        // tryOnError drops the error without any global report if the subscriber
                        // has already disposed.
                        emitter.tryOnError(error);
                    }
                });
                getResponse().add(request);
            }
        });
    }

    /**
     * Fetches the user's whole event list with a GET on the base URI, mapped onto EventsList;
     * every error, including a ParseError, ends the stream with onError.
     */
    public Observable<EventsList> getEventsList() {
        return Observable.create(new ObservableOnSubscribe<EventsList>() {
            @Override
            public void subscribe(final ObservableEmitter<EventsList> emitter) {
                String uri = urls.getBaseUri().toString();
                Logger2.log(tag, " getEventsList " + uri);
                Request<EventsList> request = new GsonRequest<>(Request.Method.GET, uri, EventsList.class, new Response.Listener<EventsList>() {
                    @Override
                    public void onResponse(EventsList list) {
                        if (list != null) {
                            emitter.onNext(list);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error getEventsList " + error.getMessage());
                        }
                        emitter.tryOnError(error);
                    }
                });
                request.setRetryPolicy(createRetryPolicy());
                getResponse().add(request);
            }
        });
    }

    /**
     * Builds the join URI for room, adds the optional parameters and issues a GET with an empty
     * JSON body. Inside this method the parameter instance hides the static field of the same
     * name, so every use below refers to the parameter.
     */
    public Observable<Object> joinConferenceCall(final String room, final String answerPlace, final String instance, final boolean autoAnswer) {

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                // autoAnswer goes into the URI as the text "true" or "false". For example, room
                // "r1", answerPlace "desk" and an empty instance give
                // <base>/r1/join?autoAnswer=true&answerPlace=desk.
                Uri uri = urls.buildJoinUri(room, Boolean.toString(autoAnswer));
                // A null or empty answerPlace is left out of the URI entirely rather than sent as
                // an empty value.
                if (!TextUtils.isEmpty(answerPlace))
                    uri = uri.buildUpon().appendQueryParameter("answerPlace", answerPlace).build();

                // Likewise, the sipInstance parameter is only added when instance is non-empty.
                if (!TextUtils.isEmpty(instance))
                    uri = uri.buildUpon().appendQueryParameter("sipInstance", instance).build();
                JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.GET, uri.toString(), new JSONObject(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        if (json != null) {
                            emitter.onNext(json);
                        }
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error joinConferenceCall " + error.getMessage());
                        }
                        if (error instanceof ParseError) {
                            emitter.onComplete();
                            return;
                        }
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                });
                request.setRetryPolicy(createRetryPolicy());
                getResponse().add(request);
            }
        });
    }

    /**
     * Issues a plain GET for the user's firstDayOfWeek resource and emits the raw response string
     * unparsed; any failure ends the stream through tryOnError.
     */
    public Observable<Object> getFirstDayOfWeek() {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                String uri = urls.buildFirstDayOfWeekUri().toString();
                // The queue is fetched before the request is built; it is the same queue the other
                // methods use through getResponse().
                RequestQueue response = getResponse();
                ApiStringRequest request = new ApiStringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        emitter.onNext(json);
                        Logger2.logError(tag, "getFirstDayOfWeek " + json);
                        emitter.onComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Logger2.logError(tag, "error getFirstDayOfWeek " + error.getMessage());
                        }
                        emitter.tryOnError(error);

                    }
                });
                response.add(request);
            }
        });
    }


    /**
     * Builds every endpoint URI from ApiEndpoints each time it is called, with no caching of
     * results.
     */
    private class EventsUrls {

        /**
         * Returns <eventUrl>/<domain>/<user>, with each part added as its own encoded path
         * segment. When no event URL is configured it returns Uri.EMPTY, and the builders below
         * extend that empty URI instead.
         */
        public Uri getBaseUri() {
            Uri uri = ApiEndpoints.getEventUrl();
            if (uri == null) {
                return Uri.EMPTY;
            }
            return uri.buildUpon()
                    .appendPath(ApiEndpoints.getUserDomain())
                    .appendPath(ApiEndpoints.getUserName())
                    .build();
        }

        /**
         * Gives <base>/firstDayOfWeek.
         */
        Uri buildFirstDayOfWeekUri() {
            return getBaseUri().buildUpon()
                    .appendPath("firstDayOfWeek")
                    .build();
        }

        /**
         * Gives <base>/<id>, with the id encoded as a single path segment.
         */
        Uri buildEventUri(String id) {
            return getBaseUri().buildUpon().appendPath(id).build();
        }

        /**
         * Gives <base>/<room>/join?autoAnswer=<value>; the other query parameters are added by the
         * caller.
         */
        Uri buildJoinUri(String room, String autoAnswer) {
            return getBaseUri().buildUpon()
                    .appendPath(room).appendPath("join")
                    .appendQueryParameter("autoAnswer", autoAnswer)
                    .build();
        }

        /**
         * Unlike the other builders, this one skips the domain and user segments and gives
         * <eventUrl>/streams?binder_id=…&unique_id=…, or Uri.EMPTY when no event URL is set.
         */
        Uri buildStreamsUri(String binderId, String uniqueID) {
            Uri uri = ApiEndpoints.getEventUrl();
            if (uri == null) {
                return Uri.EMPTY;
            }
            return uri.buildUpon()
                    .appendPath("streams")
                    .appendQueryParameter("binder_id", binderId)
                    .appendQueryParameter("unique_id", uniqueID)
                    .build();
        }
    }
}
