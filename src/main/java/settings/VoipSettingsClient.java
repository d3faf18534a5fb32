/*
 * Each subscription runs the block in Observable.create, which builds the URL from ApiEndpoints
 * and queues a GsonRequest on the queue that getResponse returns from the SyncSource base. The
 * result is at most one VoipSettingDTO followed by completion, or a failure carrying the
 * VolleyError.
 */
package settings;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.rx.services.voip.model.VoipSettingDTO;

import contacts.config.AccountConfig;
import contacts.config.SyncSource;
import io.reactivex.rxjava3.core.Observable;
import logging.Logger2;
import request.CacheConfig;
import request.GsonRequest;

/**
 * Client for the mobile VoIP settings of this device's SIP instance. Each subscription sends one
 * request, carrying the instance id and the push URI, and emits the settings the server returns.
 * A forced fetch bypasses Volley's cache.
 */
public class VoipSettingsClient extends SyncSource {

    private final String tag = "VoipSettingsClient";

    public VoipSettingsClient(AccountConfig accountConfig, CacheConfig cacheConfig, RequestQueue requestQueue) {
        super(accountConfig, cacheConfig, requestQueue);
    }

    public Observable<VoipSettingDTO> fetchSettings(String sipInstanceId, String pushUri, boolean force) {
        return Observable.create(emitter -> {
            Uri base = ApiEndpoints.getVoipSettingsUrl();
            // Without a configured settings URL the stream completes without emitting or failing,
            // so subscribers see no settings and no error.
            if (base == null) {
                emitter.onComplete();
                return;
            }
            // The instance id is appended as an encoded path segment and the push URI as the
            // encoded pn-uri query value, e.g. instance id abc gives <base>/abc?pn-uri=<encoded
            // push URI>.
            String url = base.buildUpon().appendPath(sipInstanceId).appendQueryParameter("pn-uri", pushUri).build().toString();
            Logger2.info(tag, "fetchSettings " + sipInstanceId);
            GsonRequest<VoipSettingDTO> request = new GsonRequest<>(Request.Method.GET, url, VoipSettingDTO.class,
                    new Response.Listener<VoipSettingDTO>() {
                        @Override
                        public void onResponse(VoipSettingDTO response) {
                            // A null parsed response ends the stream with no item rather than with
                            // an error.
                            if (response != null) {
                                emitter.onNext(response);
                            }
                            emitter.onComplete();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // After disposal the error is dropped instead of reaching RxJava's
                            // global error handler.
                            if (!emitter.isDisposed()) {
                                emitter.onError(error);
                            }
                        }
                    });
            // force turns off Volley's cache for this request, so no stored response is used and
            // this one is not stored; otherwise a cached answer may be served.
            request.setShouldCache(!force);
            getResponse().add(request);
        });
    }
}
