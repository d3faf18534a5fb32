/*
 * Fetches the user configuration from the mobile config endpoint through a caching Gson request on
 * the shared Volley queue, and exposes it as an Observable. A lazily made shared instance uses the
 * default account and cache configuration. Each subscription queues a GET request that adds
 * app-version and supported-feature headers. A cached answer that needs refreshing can emit twice,
 * the cached value and then the network one, before completing. Volley errors are passed to the
 * subscriber.
 */
package com.evrizo.mobile.android.rx.services.configuration;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.configuration.model.UserconfigDTO;
import com.evrizo.mobile.android.ApiEndpoints;

import request.CacheConfig;
import request.CachingGsonRequest;
import request.VolleyErrorMessages;

import java.util.Map;

import contacts.config.AccountConfig;
import contacts.config.CacheSource;
import contacts.config.DefaultAccountConfig;
import contacts.config.SyncSource;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Entry point for user configuration
 */
public class UserConfigurationManager extends SyncSource{

	/**
	 * Constant names go verbatim into the X-Evrizo-Supported header, so renaming a constant
	 * changes the header text sent.
	 */
	public enum SupportedFeatures {
		/**
		 * Adding a constant does not add it to the header, because getHeaders lists its names by
		 * hand.
		 */
		commLog, mobileTransferType, acdAttendantGroups, mobileVoIP, scheduledPresence, presenceUntilNextWorkingDay, availabilityOverride,
		diversion, activityDiversion, contactStatus, conference, federatedQueues, directoryFields, httpInitiatedTransfer, contactScheduledPresence,
		collaboration, miTeamCollaboration, outboundCallerId, groupsCallLog, groupsCallLogv2, downloadVoiceMail, groups, mobileVoIPSettings
	}

	private final UrlProvider urlProvider = new UrlProvider();
	private static UserConfigurationManager instance = null;

	public UserConfigurationManager(AccountConfig configuration, CacheConfig cacheConfig, RequestQueue requestQueue) {
		super(configuration, cacheConfig, requestQueue);
	}

	/**
	 * Built on the first call and reused afterwards. The context only serves to reach the request
	 * queue on that first call, and later contexts are ignored.
	 */
	public static UserConfigurationManager getInstance( Context context ) {
		if (instance == null) {
			instance = new UserConfigurationManager( new DefaultAccountConfig(), new CacheSource(), VolleyErrorMessages.getInstance(context).getRequestQueue());
		}

		return instance;
	}

	public Observable<UserconfigDTO> fetchUserConfiguration() {
		// The URL is computed once for each fetchUserConfiguration call, not once per
		// subscription. The same string later serves as the cache key lookup.
		final String url = urlProvider.buildUri().toString();
		// Nothing is sent until subscription, and each subscription queues a new request.
		return Observable.create(
				new ObservableOnSubscribe<UserconfigDTO>() {
					@Override
					public void subscribe(final ObservableEmitter<UserconfigDTO> emitter) {
						// method 0 is GET
						final CachingGsonRequest<UserconfigDTO> request =
								new CachingGsonRequest<UserconfigDTO>(0, url, UserconfigDTO.class,
										new Response.Listener<UserconfigDTO>() {
											@Override
											public void onResponse(UserconfigDTO response) {
												// A null response emits nothing, but the completion
												// check below still runs.
												if (response != null) {
													emitter.onNext(response);
												}

												// a cached response that needs refreshing is followed by a network response
												Cache.Entry entry = getResponse().getCache().get(url);
												// Completes at once when there is no cached entry,
												// the entry is still fresh, or the soft TTL is zero.
												// Otherwise the stream stays open for the network
												// delivery that follows the cached one.
												if (entry == null || !entry.refreshNeeded() || getCache().softTtlMillis == 0) {

													emitter.onComplete();
												}
											}
										},
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												// tryOnError does not route the error to RxJava's
												// global handler when the subscriber is already
												// disposed or terminated.
												emitter.tryOnError(error);
											}
										}, getCache().softTtlMillis, getCache().hardTtlMillis) {

									@Override
									public Map<String, String> getHeaders() throws AuthFailureError {
										// Extends the base request's headers in place, so the map
										// returned by super must accept put.
										Map<String, String> superHeaders = super.getHeaders();
										superHeaders.put("Evrizo-App-Info", AppUtils.getFullVersionName( EvrizoApplication.requireInstance()));
										// The header value is the constant names joined by commas,
										// in this fixed order.
										superHeaders.put("X-Evrizo-Supported", SupportedFeatures.mobileVoIP.name() + "," +
												SupportedFeatures.scheduledPresence.name() + "," +
												SupportedFeatures.scheduledPresence.name() + "," +
												SupportedFeatures.acdAttendantGroups.name() + "," +
												SupportedFeatures.commLog.name() + "," +
												SupportedFeatures.directoryFields.name() + "," +
												SupportedFeatures.mobileTransferType.name() + "," +
												SupportedFeatures.presenceUntilNextWorkingDay.name() + "," +
												SupportedFeatures.availabilityOverride.name() + "," +
												SupportedFeatures.diversion.name() + "," +
												SupportedFeatures.activityDiversion.name() + "," +
												SupportedFeatures.contactStatus.name() + "," +
												SupportedFeatures.conference.name() + "," +
												SupportedFeatures.federatedQueues.name() + "," +
												SupportedFeatures.httpInitiatedTransfer.name() + "," +
												SupportedFeatures.contactScheduledPresence.name() + "," +
												SupportedFeatures.collaboration.name() + "," +
												SupportedFeatures.miTeamCollaboration.name() + "," +
												SupportedFeatures.outboundCallerId.name() + "," +
												SupportedFeatures.groupsCallLog.name() + "," +
												SupportedFeatures.downloadVoiceMail.name() + "," +
												SupportedFeatures.groupsCallLogv2.name() + "," +
												SupportedFeatures.groups.name() + "," +
												SupportedFeatures.mobileVoIPSettings.name()
										);
										return superHeaders;
									}
									
								};

						// Adding the request to the queue is what starts it; the callbacks above
						// drive the emitter.
						getResponse().add(request);
					}
				});
	}

	private static class UrlProvider {

		public Uri buildUri() {
			Uri uri = ApiEndpoints.getMobileConfigUrl();

			// Falls back to Uri.EMPTY so that a missing endpoint does not cause a
			// NullPointerException on buildUpon.
			if (uri == null) {
				return Uri.EMPTY;
			}

			// appendQueryParameter encodes the locale tag before adding it as the lang parameter.
			return uri.buildUpon()
					.appendQueryParameter("lang", AppUtils.getLocaleTag())
					.build();
		}
	}

}
