package com.evrizo.mobile.android.rx.services.contacts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;

import java.util.ArrayList;
import java.util.List;

import contacts.config.AccountConfig;
import contacts.config.CacheSource;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import request.CacheConfig;
import request.CachingGsonRequest;
import request.CachingRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import logging.Logger2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class ContactsManager2 extends SyncSource {

    private final ContactUris uris = new ContactUris();

    public ContactsManager2(AccountConfig account, CacheConfig cache, RequestQueue response) {
        super(account, cache, response);
    }

    /**
     * The first call fixes the request queue to the given context's. Later contexts are ignored.
     */
    public static ContactsManager2 getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new ContactsManager2(
                    new DefaultAccountConfig(),
                    new CacheSource(),
                    VolleyErrorMessages
                            .getInstance(mContext)
                            .getRequestQueue());
        }
        return mInstance;
    }

    private static ContactsManager2 mInstance = null;

    /**
     * Sends a PUT to the contact's own path. On success it drops the cached unfiltered search, so
     * the next full list is fetched again. Filtered searches keep their entries.
     */
    public Observable<Object> addContact(ContactDTO contact) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<Object> emitter) {
                CachingRequest<Object> request = new CachingRequest<Object>(Request.Method.PUT,
                        uris.getPath(contact.getId()).toString(),
                        new Response.Listener<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                ContactsManager2.this.getResponse().getCache().invalidate(uris.getSearchUri(null).toString(), false);
                                // A null reply still completes, just without a value.
                                if (response != null)
                                    emitter.onNext(response);
                                emitter.onComplete();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                emitter.tryOnError(error);
                            }
                        },
                        0L,
                        0L) {
                    @Override
                    public byte[] getBody() {
                        return "add".getBytes();
                    }
                };

                ContactsManager2.this.getResponse().add(request);
            }
        });
    }

    /**
     * Invalidation runs when this method is called, not on subscription, so it happens even if the
     * result is never subscribed.
     */
    public Observable<List<ContactDTO>> getContactList(final String query, boolean invalidateCache) {
        if (invalidateCache) {
            invalidateCache(query, false);
        }

        return Observable.create(new ObservableOnSubscribe<List<ContactDTO>>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<List<ContactDTO>> emitter) {

                final Class<ContactsDTO> type = ContactsDTO.class;
                final String url = uris.getSearchUri(query).toString();

                CachingGsonRequest<ContactsDTO> request = new CachingGsonRequest<ContactsDTO>(Request.Method.GET,
                        url, type,
                        new Response.Listener<ContactsDTO>() {
                            @Override
                            public void onResponse(ContactsDTO response) {
                                // A null reply is sent as an empty list, so subscribers always get
                                // a list.
                                if (response != null) {
                                    emitter.onNext(response.getContacts());
                                    Logger2.log("ContactsManager", "getContactList onNext " + response.getContacts().size());
                                } else {
                                    Logger2.log("ContactsManager", "getContactList onNext , sending empty list");
                                    emitter.onNext(new ArrayList<ContactDTO>());
                                }
                                com.android.volley.Cache.Entry cacheEntry = getResponse().getCache().get(url);
                                boolean isCached = cacheEntry != null ? cacheEntry.c() : false;

                                // With a soft TTL a flagged cache entry is followed by another delivery
                                if (!isCached || getCache().softTtlMillis == 0) {
                                    Logger2.log("ContactsManager", "onComplete");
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

                ContactsManager2.this.getResponse().add(request);

            }
        });

    }

    /**
     * Same request as getContactList, but a null reply sends nothing and only the completion is
     * delivered.
     */
    public Observable<ContactsDTO> getContacts(final String query, boolean invalidateCache) {
        if (invalidateCache) {
            invalidateCache(query, false);
        }

        return Observable.create(new ObservableOnSubscribe<ContactsDTO>() {
            @Override
            public void subscribe(final ObservableEmitter<ContactsDTO> emitter) {
                final Class<ContactsDTO> type = ContactsDTO.class;
                final String url = uris.getSearchUri(query).toString();

                CachingGsonRequest<ContactsDTO> request = new CachingGsonRequest<ContactsDTO>(Request.Method.GET,
                        url, type,
                        new Response.Listener<ContactsDTO>() {
                            @Override
                            public void onResponse(ContactsDTO response) {
                                if (response != null) {
                                    emitter.onNext(response);
                                }
                                if (response != null && response.getContacts() != null)
                                    Logger2.log("ContactsManager", "onNext " + response.getContacts().size());
                                Cache.Entry cacheEntry = getResponse().getCache().get(url);
                                boolean isCached = cacheEntry != null ? cacheEntry.c() : false;

                                // With a soft TTL a flagged cache entry is followed by another delivery
                                if (!isCached || getCache().softTtlMillis == 0) {
                                    Logger2.log("ContactsManager", "onComplete");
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
                request.setSuppressCachedDelivery(true);
                ContactsManager2.this.getResponse().add(request);
            }
        });
    }

    /**
     * The key is the search URI, so an empty or null query targets the unfiltered list entry.
     */
    public void invalidateCache(String query, boolean condition) {
        Uri uri = uris.getSearchUri(query);
        if (uri != null)
            getResponse().getCache().invalidate(uri.toString(), condition);
    }

    /**
     * POSTs {"contactStatus": <enum name>} to the contact's update URL.
     */
    public Observable<JSONObject> updateContactStatus(final String id, final ContactDTO.ContactStatus callStatus) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(@NotNull final ObservableEmitter<JSONObject> emitter) {
                JSONObject params = new JSONObject();
                try {
                    params.put("contactStatus", callStatus.name());
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }

                JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.POST,
                        uris.getUserUri(id).toString(),
                        params,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response != null) {
                                    emitter.onNext(response);
                                }
                                emitter.onComplete();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A ParseError counts as success: the POST is taken to have gone
                                // through even when the reply is not a JSON object.
                                if (error instanceof ParseError) {
                                    emitter.onComplete();
                                } else
                                    emitter.tryOnError(error);
                            }
                        });

                ContactsManager2.this.getResponse().add(request);
            }
        });
    }

    private static class ContactUris {

        public Uri getBaseUri() {
            return ApiEndpoints.getContactsListUrl();
        }

        /**
         * With a base of .../contacts and id "42", gives .../contacts/42. A missing base gives
         * Uri.EMPTY.
         */
        public Uri getPath(String id) {
            Uri uri = getBaseUri();
            return uri == null ? Uri.EMPTY
                    : uri.buildUpon()
                    .appendPath(id)
                    .build();
        }

        /**
         * A null or empty query returns the bare base URI. "anna" gives base?query=anna, with the
         * value encoded by the builder.
         */
        public Uri getSearchUri(String query) {
            Uri uri = getBaseUri();
            if (uri == null)
                return Uri.EMPTY;
            return TextUtils.isEmpty(query) ? uri
                    : uri.buildUpon().appendQueryParameter("query", query).build();
        }

        /**
         * Uses the update endpoint, not the list base, and falls back to Uri.EMPTY the same way.
         */
        public Uri getUserUri(String id) {
            Uri uri = ApiEndpoints.getContactsUpdateUrl();
            if (uri == null)
                return Uri.EMPTY;
            return uri.buildUpon().appendPath(id).build();
        }

    }

}
