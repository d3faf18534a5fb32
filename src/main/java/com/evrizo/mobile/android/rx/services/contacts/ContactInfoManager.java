/*
 * Fetches a contact, its vcard, its image and its presence from the contacts API through Volley,
 * wrapping each request in an RxJava Observable that sends the request on subscription. A single
 * lazily created instance shares the object from getResponse(), to which requests are added and
 * whose cache is read, and the TTL settings from getCache(). JSON requests may emit a cached
 * result first and again after a refresh, and they complete only once the cache entry no longer
 * needs a refresh or the soft TTL is zero. UrlFactory builds every URL under the contacts base
 * URL, so cache keys and requests use the same strings.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import contacts.config.AccountConfig;
import contacts.config.CacheSource;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import logging.Logger2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import request.CacheConfig;
import request.CachingGsonRequest;
import request.VolleyErrorMessages;

public class ContactInfoManager extends SyncSource {

    /**
     * Created on the first getInstance call; later calls return it and ignore the context they are
     * given.
     */
    private static ContactInfoManager instance;
    private final UrlFactory urls = new UrlFactory();
    /**
     * 20 seconds, that is 20000 ms; a background contact request older than this marks the cached
     * entry for refresh.
     */
    public final long maxAgeMillis = TimeUnit.SECONDS.toMillis(20);
    /**
     * Maps a contact id to the time of its last background getContact call; only the background
     * path reads and writes it.
     */
    private final HashMap<String,Long> lastRequestTimes = new HashMap<>();

    public ContactInfoManager(AccountConfig accountConfig, CacheConfig cacheConfig, RequestQueue requestQueue) {
        super(accountConfig, cacheConfig, requestQueue);
    }

    /**
     * The request queue comes from the VolleyErrorMessages singleton for the given context.
     */
    public static ContactInfoManager getInstance(Context context) {
        if(instance == null) {
            instance = new ContactInfoManager(
                    new DefaultAccountConfig(),
                    new CacheSource(),
                    VolleyErrorMessages.getInstance(context).getRequestQueue());
        }
        return instance;
    }

    /**
     * background takes precedence: when it is true, invalidate is ignored and the age check below
     * decides; when it is false, invalidate true soft-expires the cached entry. The returned
     * Observable never errors, because failures become an empty ContactDTO.
     */
    public Observable<ContactDTO> getContact(final String id, boolean invalidate, boolean background) {
        // Computed once, outside subscribe, so invalidation and the request use the same cache
        // key.
        final String url = urls.buildUri(id, "").toString();
        if (background) {
            Logger2.log("ContactInfoManager", "getContact : " + id);

            Long lastRequest = lastRequestTimes.get(id);

            // only a previously requested contact can be expired
            boolean expired = false;
            // Example: a request at t=0 and another at t=25000 ms gives 25000 > 20000, so the
            // entry expires; a first request has no timestamp and never counts as expired.
            if (lastRequest != null && System.currentTimeMillis() - lastRequest > maxAgeMillis) {
                expired = true;
            }

            // Only an existing cache entry is invalidated; with no entry the request goes to the
            // network anyway.
            if ((getResponse().getCache().get(url) != null) &&
                    expired) {
                Logger2.log("ContactInfoManager", "getContact -> new network request for : " + id);
                // Volley's invalidate with fullExpire false keeps the data but marks it for
                // refresh, so the cached contact is delivered first and the network response
                // follows.
                getResponse().getCache().invalidate(urls.buildUri(id, "").toString(), false);
            }
            // Recorded on every background call, expired or not, so calls every 15 s keep moving
            // the timestamp and never reach the 20 s limit.
            lastRequestTimes.put(id, System.currentTimeMillis());

        } else if (invalidate) {
            // Soft expiry again: cached data is still delivered, followed by a fresh response.
            getResponse().getCache().invalidate(url, false);
        }
        // Each subscription sends a new request, so subscribing twice issues two requests.
        return Observable.create(new ObservableOnSubscribe<ContactDTO>() {

            @Override
            public void subscribe(ObservableEmitter<ContactDTO> emitter) {
                CachingGsonRequest<ContactDTO> request = new CachingGsonRequest<>(
                        Request.Method.GET,
                        url,
                        ContactDTO.class,
                        new Response.Listener<ContactDTO>() {
                            @Override
                            public void onResponse(ContactDTO contact) {
                                // id is used only for logging and stays empty when the response is
                                // null.
                                String id = "";
                                if(contact!=null) {
                                    emitter.onNext(contact);
                                    id = contact.getId();
                                }

                                Cache.Entry entry = getResponse().getCache().get(url);

                                // Only logged, and only when no cache entry exists.
                                long expirationInMillis = 1234L;

                                if (entry != null) {
                                    expirationInMillis = entry.ttl;
                                }

                                Logger2.log("ContactInfoManager", "getContact response : " + id + " cacheEntry : " + entry + " , " + expirationInMillis);

                                // Completes when the stored entry is fresh, or when the soft TTL
                                // is zero and no refresh will follow; a soft-expired entry leaves
                                // the stream open for the refreshed second response, and with no
                                // stored entry it never completes.
                                if(entry != null && (!entry.refreshNeeded() || getCache().softTtlMillis == 0)) {
                                    Logger2.log("ContactInfoManager","getContact response : " + id);
                                    emitter.onComplete();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // tryOnError does nothing after disposal, so a late error after
                                // the subscriber has gone is not routed to RxJava's global
                                // handler.
                                emitter.tryOnError(error);
                            }
                        },
                        getCache().softTtlMillis,
                        getCache().hardTtlMillis);
                getResponse().add(request);
            }
        }).onErrorReturnItem(new ContactDTO());
    }

    /**
     * Unlike getContact, errors reach the subscriber, and the stream completes after the first
     * response whether or not a bitmap arrived.
     */
    public Observable<Bitmap> getImage(final String id, final String version) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // Max width and height of 0 make Volley decode the image at full size, in
                // ARGB_8888.
                ImageRequest imageRequest = new ImageRequest(
                        getUrls(ContactInfoManager.this).imageUri(id, version).toString(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                if (response != null)
                                    emitter.onNext(response);
                                emitter.onComplete();
                            }
                        },
                        0,
                        0,
                        ImageView.ScaleType.CENTER_INSIDE,
                        Bitmap.Config.ARGB_8888,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // auth failures are not passed to the emitter
                                if (error instanceof AuthFailureError) return;

                                try {
                                    // A missing networkResponse throws the NullPointerException
                                    // caught below, where the error is signalled as well.
                                    if (error.networkResponse.statusCode == 404) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(error);
                                            return;
                                        }
                                    } else {
                                        emitter.tryOnError(error);
                                    }
                                } catch (NullPointerException n) {
                                    // no network response
                                    emitter.tryOnError(error);
                                }
                            }


                        }) {
                    @Override
                    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                        try {
                            Response<Bitmap> result = super.parseNetworkResponse(response);

                            if (result.isSuccess()) {
                                Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                                if (entry == null) {
                                    entry = new Cache.Entry();
                                }
                                final long now = System.currentTimeMillis();
                                // Both expiries use the hard TTL; with a hard TTL of 3600000 ms
                                // and now T, ttl and softTtl are both T+3600000, so a cached image
                                // is never soft-refreshed and simply expires.
                                final long ttl = now + getCache().hardTtlMillis;
                                final long softTtl = now + getCache().hardTtlMillis;

                                long cacheExpiration = ttl;

                                entry.data = response.data;
                                entry.ttl = cacheExpiration;
                                entry.softTtl = softTtl;

                                String headerValue;
                                // Date and Last-Modified are kept so Volley can send conditional
                                // headers when the entry is fetched again.
                                headerValue = response.headers.get("Date");
                                if (headerValue != null) {
                                    entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                                }
                                headerValue = response.headers.get("Last-Modified");
                                if (headerValue != null) {
                                    entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                                }

                                entry.responseHeaders = response.headers;

                                // Keeps the decoded bitmap but attaches the rebuilt entry, which
                                // Volley then stores under the request's cache key.
                                return Response.success(result.result, entry);
                            }
                            return result;
                        } catch (NullPointerException e) {
                            // A NullPointerException while building the entry, for instance with
                            // missing headers, is reported as a parse error instead of crashing
                            // the network thread.
                            return Response.error(new ParseError(e));
                        }
                    }
                };
                getResponse().add(imageRequest);
            }
        });
    }


    /**
     * Presence uses the same emit-then-maybe-refresh completion rule as getContact, but errors are
     * not replaced and reach the subscriber.
     */
    public Observable<PresenceDTO> getPresence(final String id, boolean invalidate) {
        // Soft-expires the cached presence so the cached value is delivered first and a fresh one
        // follows.
        if (invalidate) {
            getResponse().getCache().invalidate(urls.presenceUri(id).toString(), false);
        }
        return Observable.create(new ObservableOnSubscribe<PresenceDTO>() {
            @Override
            public void subscribe(ObservableEmitter<PresenceDTO> emitter) {
                final String url = getUrls(ContactInfoManager.this).presenceUri(id).toString();
                CachingGsonRequest<PresenceDTO> request = new CachingGsonRequest<>(
                        Request.Method.GET,
                        url,
                        PresenceDTO.class,
                        new Response.Listener<PresenceDTO>() {
                            @Override
                            public void onResponse(PresenceDTO _response) {
                                if(_response != null)
                                    emitter.onNext(_response);

                                Cache.Entry entry = getResponse().getCache().get(url);
                                // Completes only when the entry is fresh or the soft TTL is zero;
                                // otherwise the stream waits for the refreshed response.
                                if (entry != null && (!entry.refreshNeeded() || getCache().softTtlMillis == 0)) {
                                    emitter.onComplete();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                emitter.tryOnError(error);
                            }
                        },
                        getCache().softTtlMillis,
                        getCache().hardTtlMillis);
                getResponse().add(request);
            }
        });
    }

    /**
     * The version goes into the ver query parameter, so a new vcard version yields a new URL and
     * cache key and does not reuse the older cached vcard.
     */
    public Observable<VcardDTO> getVcard(final String id, final String version) {
        return Observable.create(new ObservableOnSubscribe<VcardDTO>() {
            @Override
            public void subscribe(ObservableEmitter<VcardDTO> emitter) {

                // Built inside subscribe, so the base URL is read again on each subscription.
                final String url = getUrls(ContactInfoManager.this).vcardUri(id, version).toString();
                CachingGsonRequest<VcardDTO> request = new CachingGsonRequest<>(
                        Request.Method.GET,
                        url,
                        VcardDTO.class,
                        new Response.Listener<VcardDTO>() {
                            @Override
                            public void onResponse(VcardDTO _response) {
                                if(_response != null)
                                    emitter.onNext(_response);
                                Cache.Entry entry = getResponse().getCache().get(url);
                                // Same completion rule as getContact and getPresence; a
                                // soft-expired vcard emits twice before completing.
                                if (entry != null && (!entry.refreshNeeded() || getCache().softTtlMillis == 0)) {
                                    emitter.onComplete();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                emitter.tryOnError(error);
                            }
                        },
                        getCache().softTtlMillis,
                        getCache().hardTtlMillis);
                getResponse().add(request);


            }
        });

    }

    /**
     * Builds contact URLs as <base>/<id>/<path>, with the base taken from
     * ApiEndpoints.getContactsInfoUrl() each time.
     */
    private static class UrlFactory {

        public Uri baseUri() {
            return ApiEndpoints.getContactsInfoUrl();
        }

        Uri buildUri(String id, String path) {

            Uri uri = baseUri();
            // With no base URL configured the result is Uri.EMPTY rather than null.
            if (uri == null) return Uri.EMPTY;

            return uri.buildUpon().appendPath(id).appendPath(path).build();

        }

        Uri imageUri(String id, String version) {

            // A null or empty version omits the parameter; version "7" gives
            // <base>/<id>/image?ver=7.
            return !TextUtils.isEmpty(version) ?
                    buildUri(id, "image").buildUpon().appendQueryParameter("ver", version).build() :
                    buildUri(id, "image");
        }

        Uri vcardUri(String id, String version) {

            return !TextUtils.isEmpty(version) ?
                    buildUri(id, "vcard").buildUpon().appendQueryParameter("ver", version).build() :
                    buildUri(id, "vcard");
        }

        Uri presenceUri(String id) {

            Uri uri = baseUri();
            if (uri == null) return Uri.EMPTY;

            return uri.buildUpon().appendPath(id).appendPath("presence").build();
        }
    }

    /**
     * Gives the anonymous request classes access to the instance's private UrlFactory; it returns
     * the same urls field that getContact uses.
     */
    static UrlFactory getUrls(ContactInfoManager manager) {
        return manager.urls;
    }
}
