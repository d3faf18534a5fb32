/*
 * Reads and writes the user's diversion mappings through one process-wide instance, turning each
 * Volley call into an Observable. getMappings serves the last list from memory unless asked to
 * refresh, saveMappings sends a whole list with PUT, and addMapping chains a fresh GET, an edit in
 * memory and a PUT. Every successful response, whether to a read or a write, replaces the cached
 * list.
 */
package repository;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.activitydiversionmapping.model.DiversionMapping;
import com.evrizo.mobile.android.rx.services.activitydiversionmapping.model.DiversionMappings;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import request.ApiStringRequest;
import request.VolleyErrorMessages;

/**
 * The activity-based diversion mappings of the user ({S}/api/activitydiversionmapping/{d}/{u}):
 * which number calls divert to while a presence activity is set. The server keeps the whole list,
 * so a change is written as the full list.
 */
public class DiversionRepository {

    private static DiversionRepository instance;

    private final Context context;
    private final Gson gson = new Gson();
    /**
     * Null until the first successful request.
     */
    private DiversionMappings cached;

    private DiversionRepository(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DiversionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new DiversionRepository(context);
        }
        return instance;
    }

    /**
     * With refresh false, the list last read or written is reused when there is one.
     */
    public Observable<DiversionMappings> getMappings(boolean refresh) {
        // The cached instance itself is emitted, not a copy.
        if (!refresh && cached != null) {
            return Observable.just(cached);
        }
        return send(Request.Method.GET, null);
    }

    public Observable<DiversionMappings> saveMappings(DiversionMappings mappings) {
        return send(Request.Method.PUT, gson.toJson(mappings));
    }

    /**
     * Replaces the mapping of the same activity, or adds it, and writes the list.
     */
    public Observable<DiversionMapping> addMapping(final DiversionMapping mapping) {
        // Reads the server's current list first, so the change is applied to the latest list and
        // not to the cache.
        return getMappings(true).flatMap(mappings -> {
            // Only the first entry with the same activityId is removed. TextUtils.equals treats
            // two null ids as equal, so a mapping without an activity replaces another one without
            // an activity.
            for (int i = 0; i < mappings.diversionMappingList.size(); i++) {
                if (TextUtils.equals(mappings.diversionMappingList.get(i).activityId, mapping.activityId)) {
                    mappings.diversionMappingList.remove(i);
                    break;
                }
            }
            mappings.diversionMappingList.add(mapping);
            // Emits the mapping that was passed in, not the saved list.
            return saveMappings(mappings).map(saved -> mapping);
        });
    }

    private Observable<DiversionMappings> send(final int method, final String body) {
        return Observable.create(emitter -> {
            Uri url = ApiEndpoints.getActivityDiversionMappingUrl();
            // With no server URL the Observable fails as soon as it is subscribed, before any
            // request is queued.
            if (url == null) {
                emitter.onError(new IllegalStateException("server not configured"));
                return;
            }
            ApiStringRequest request = new ApiStringRequest(method, url.toString(), body, null,
                    response -> {
                        // An empty reply falls back to the body that was sent, so a save answered
                        // with no content still caches and emits the list it wrote. An empty reply
                        // to a GET gives a new DiversionMappings.
                        DiversionMappings mappings = TextUtils.isEmpty(response) ? null : gson.fromJson(response, DiversionMappings.class);
                        if (mappings == null) {
                            mappings = body != null ? gson.fromJson(body, DiversionMappings.class) : new DiversionMappings();
                        }
                        // Makes sure the list is never null, so addMapping can iterate over it and
                        // append to it without a null check.
                        if (mappings.diversionMappingList == null) {
                            mappings.diversionMappingList = new java.util.ArrayList<>();
                        }
                        cached = mappings;
                        emitter.onNext(mappings);
                        emitter.onComplete();
                    },
                    error -> emitter.tryOnError(error));
            // The Observable is cold: each subscription queues a new request.
            VolleyErrorMessages.getInstance(context).addToRequestQueue(request);
        });
    }
}
