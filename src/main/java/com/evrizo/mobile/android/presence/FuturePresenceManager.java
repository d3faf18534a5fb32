/*
 * Builds presence URLs under the contacts-info user endpoint and sends Volley requests that
 * create, update, delete and fetch a user's presence events, reporting results to a
 * PresenceListener. Creates and updates go through sendRequest with a JSON body made by
 * PresenceJsonConverter, while deletes and fetches build string requests inline.
 * fetchAndCacheSchedules also stores the raw response under future_schedules/<directory>, which
 * getCachedSchedules, getCacheTimestamp and hasCachedSchedules read back. One shared instance
 * holds two calendar sync strings that are only set and read through their accessors. When
 * buildPresenceUri returns null, each request method returns without calling its listener.
 */
package com.evrizo.mobile.android.presence;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.CacheFileManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;

import presence.PresenceListener;
import concurrent.AsyncExecutor;
import request.ApiStringRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Manages future calendar events through the presence endpoint.
 */

public class FuturePresenceManager {
	/**
	 * Created on the first getInstance call and kept for the process, so the calendar sync fields
	 * below are shared by every caller.
	 */
	private static FuturePresenceManager instance = null;
	private String logTag = "FuturePresenceManager";
	/**
	 * Written only by setCalendarSyncStatus and setCalendarSyncEndDate and read only by their
	 * getters; both stay null until a caller sets them.
	 */
	private String calendarSyncStatus = null;
	private String calendarSyncEndDate = null;

	private FuturePresenceManager() {

	}

	/**
	 * Produces <contactsInfoV1UserUrl>/<username>/presence, then /<eventId>, startDate, endDate
	 * and expandRecurrence=true when given; for example username "ann", eventId "42", startDate
	 * "S" gives .../ann/presence/42?startDate=S. Null or empty strings are left out, and a null
	 * base URL gives null.
	 */
	private Uri buildPresenceUri(String username, String startDate, String endDate, String eventId, boolean hasRecurrenceInstances)
	{
		// A null username means the signed-in account, written as "user@domain" from ApiEndpoints.
		// The calendar sync fields of this class are not used here.
		if (username == null) {
			username = ApiEndpoints.getUserName() + "@" + ApiEndpoints.getUserDomain();
		}
		Uri uri = ApiEndpoints.getContactsInfoV1UserUrl();
		if (uri == null) {
			return null;
		}
		Uri.Builder uriBuilder = uri.buildUpon();
		uriBuilder.appendPath(username);
		uriBuilder.appendPath("presence");
		if (!TextUtils.isEmpty(eventId)) {
			uriBuilder.appendPath(eventId);
		}
		if(!TextUtils.isEmpty(startDate)){
			uriBuilder.appendQueryParameter("startDate", startDate);
		}
		if(!TextUtils.isEmpty(endDate)){
			uriBuilder.appendQueryParameter("endDate", endDate);
		}
		if(hasRecurrenceInstances){
			uriBuilder.appendQueryParameter("expandRecurrence", "true");
		}

		return uriBuilder.build();
	}
	
	/**
	 * The first call creates the instance; later calls return that same object.
	 */
	public static FuturePresenceManager getInstance() {
		if (instance == null) {
			instance = new FuturePresenceManager();
		}
		return instance;
	}

	/**
	 * Shared by the POST and PUT methods: queues a JSON request on the application's Volley queue
	 * and turns its callbacks into listener calls, converting a returned body back into one
	 * PresenceEvent with the same converter that built the request body.
	 */
	private void sendRequest(String url, int requestType, JSONObject obj, final PresenceJsonConverter converter,
			final PresenceListener listener)
	{
		
		Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject jsonResponse)
			{
				// onSuccess comes before the null check, so a null body still counts as success
				// but produces no onEvent call.
				listener.onSuccess();
				
				if (jsonResponse != null)
				{
					PresenceEvent event = converter.jsonToPresenceEvent(jsonResponse);
					listener.onEvent(event);
				}
			}

		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Status code of the network response, 0 if there is none
				int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
				// The listener gets the status code, or 0 from the line above, together with the
				// message VolleyErrorMessages builds for the error.
				String errorMsg = VolleyErrorMessages.getMessage(error);
				listener.onError(code, errorMsg);
			}
		};
		
		JsonHeadersRequest request = new JsonHeadersRequest(requestType, url, obj, responseListener, errorListener);
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

	}
	
	/**
	 * POSTs the converted event to .../<username>/presence; a null username targets the signed-in
	 * account, which makes this the same call as addOwnPresence.
	 */
	public void addPresenceForUser(PresenceEvent event, final String username, final PresenceListener listener)
	{
		Uri uri = buildPresenceUri(username, null, null, null, false);
		if (uri == null) {
			return;
		}
		String url = uri.toString();
		
		PresenceJsonConverter converter = new PresenceJsonConverter();
		JSONObject obj = converter.toJson(event);
		
		sendRequest(url, Request.Method.POST, obj, converter, listener);	
	}

	/**
	 * POSTs to the signed-in account's presence path, with the account built as "user@domain" by
	 * buildPresenceUri.
	 */
	public void addOwnPresence(PresenceEvent event, final PresenceListener listener)
	{
		Uri uri = buildPresenceUri(null, null, null, null, false);
		if (uri == null) {
			return;
		}
		String url = uri.toString();
		PresenceJsonConverter converter = new PresenceJsonConverter();
		JSONObject obj = converter.toJson(event);
		
		sendRequest(url, Request.Method.POST, obj,converter, listener);
	}
	

	/**
	 * If the current  {@link MobileConfig.Keys#HasTimeZones} flag is not set, fetch the timezones from the API and set the flag
	 * 
	 */
	public void fetchTimeZones() {
		// Runs the request only while the flag is false or unset, so after one successful response
		// later calls do nothing.
		if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.HasTimeZones, false)) {
			
			// fetch the tz's
			Uri uri = ApiEndpoints.getContactsInfoV1Url();
			if(uri == null){
				return;
			}
			Uri.Builder builder = uri.buildUpon();
			// The request goes to <contactsInfoV1Url>/timezones, not to the per-user presence
			// path.
			builder.appendPath("timezones");

			Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
					{

				@Override
				public void onResponse(JSONObject response)
				{
					// Only the flag is stored; the returned JSON body is not kept by this
					// listener.
					MobileConfig.getInstance().putBoolean(MobileConfig.Keys.HasTimeZones, true);

				}
					};

					Response.ErrorListener errorListener = new Response.ErrorListener()
			{

				@Override
				public void onErrorResponse(VolleyError error)
				{
					// Clearing the flag on failure lets the next fetchTimeZones call try again.
					MobileConfig.getInstance().putBoolean(MobileConfig.Keys.HasTimeZones, false);
				}
			};

			JsonHeadersRequest request = new JsonHeadersRequest(builder.build().toString(), null, listener, errorListener);
			EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

		}
	}


	/**
	 * True when CacheFileManager reports a last-modified date for the future_schedules directory
	 * itself, which fetchAndCacheSchedules creates before it writes any file.
	 */
	public boolean hasCachedSchedules(Context context){

		return CacheFileManager.getInstance(context).getLastModified("future_schedules") != null;
	}


	/**
	 * Sends DELETE to .../<username>/presence/<eventId>?startDate=<startDate>; an empty eventId
	 * would leave the path at .../presence. The response body is ignored and success is reported
	 * only through onSuccess.
	 */
	public void deletePresence(String username, String eventId, String startDate,
			final PresenceListener listener)
	{
		Uri uri = buildPresenceUri(username, startDate, null, eventId, false);
		if (uri == null) {
			return;
		}
		String url = uri.toString();

		// Response Listener
		Response.Listener<String> responseListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response){
				listener.onSuccess();
			}

		};

		// Error Listener
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Status code of the network response, 0 if there is none
				int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
				String errorMsg = VolleyErrorMessages.getMessage(error);
				listener.onError(code, errorMsg);
			}
		};


		ApiStringRequest request = new ApiStringRequest(Request.Method.DELETE, url, responseListener, errorListener);
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

	}

	/**
	 * Same DELETE as deletePresence, but always for the signed-in account.
	 */
	public void deletePresenceFromDate(String eventId, String startDate,
			final PresenceListener listener)
	{
		Uri uri = buildPresenceUri(null, startDate, null, eventId, false);
		if (uri == null) {
			return;
		}
		String url = uri.toString();

		// Response Listener
		Response.Listener<String> responseListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response){
				listener.onSuccess();
			}

		};

		// Error Listener
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Status code of the network response, 0 if there is none
				int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
				String errorMsg = VolleyErrorMessages.getMessage(error);
				listener.onError(code, errorMsg);
			}
		};


		ApiStringRequest request = new ApiStringRequest(Request.Method.DELETE, url, responseListener, errorListener);
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

	}

	/**
	 * Get the schedules saved as an internal json file.  
	 * @param context
	 * @param directoryName
	 * @return
	 */
	public List<PresenceEvent> getCachedSchedules(Context context, String directoryName){ 

		// Reads the file that fetchAndCacheSchedules writes for the same directory name.
		String cachedSchedules = CacheFileManager.getInstance(context).readFileText("future_schedules/"+ directoryName);
		PresenceJsonConverter converter = new PresenceJsonConverter();
		// A null or empty read yields a new empty list, so this branch never returns null.
		if(TextUtils.isEmpty(cachedSchedules)){
			return  new ArrayList<PresenceEvent>();
		}
		return converter.fromJson(cachedSchedules);
	}

	/**
	 * Dates are UTC strings understood by AppUtils. A start before now is moved to now, so the
	 * server is never asked for past events here.
	 */
	public void fetchPresence(final String username, String startDate, String endDate, boolean hasRecurrenceInstances, final PresenceListener listener, Context context)
	{
		Date start = AppUtils.parseUtcDate(startDate);
		Calendar today = Calendar.getInstance();
		
		if(start.before(today.getTime())){
			// A start date in the past is replaced by the current time
			startDate = AppUtils.formatIsoUtc(today.getTime());
		}
		
		// A null username fetches the signed-in account's events; the context argument is not used
		// in building the request.
		Uri uri = buildPresenceUri(username, startDate, endDate, null, hasRecurrenceInstances);
		if (uri == null) {
			return;
		}
		String url = uri.toString();
		
		

		Response.Listener<String> responseListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				PresenceJsonConverter converter = new PresenceJsonConverter();
				// The whole response string is parsed as a list of events; onSuccess is called
				// before onEvents.
				ArrayList<PresenceEvent> events = converter.fromJson(response);
				listener.onSuccess();
				listener.onEvents(events);
			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Status code of the network response, 0 if there is none
				int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
				String errorMsg = VolleyErrorMessages.getMessage(error);
				listener.onError(code, errorMsg);
			}
		};

		ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, responseListener, errorListener);
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

	}


	public String getCalendarSyncStatus() {
		return calendarSyncStatus;
	}

	public String getCalendarSyncEndDate() {
		return calendarSyncEndDate;
	}

	/**
	 * Fetches the signed-in account's events with the same start-date rule as fetchPresence, and
	 * also replaces the cached copy for the given directory with the raw response text.
	 */
	public void fetchAndCacheSchedules(String startDate, String endDate, boolean hasRecurrenceInstances, final String directory,
			final PresenceListener listener, Context context){
		
		Date start = AppUtils.parseUtcDate(startDate);
		Calendar today = Calendar.getInstance();
		
		if(start.before(today.getTime())){
			// A start date in the past is replaced by the current time
			startDate = AppUtils.formatIsoUtc(today.getTime());
		}
		
		Uri uri = buildPresenceUri(null, startDate, endDate, null, hasRecurrenceInstances);
		
		if(uri == null){
			return;
		}
		String url = uri.toString();
		

		// Get the data
		Response.Listener<String> responseListener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				// The cache write is handed to AsyncExecutor, and the parsing and listener calls
				// below run in this callback without waiting for it.
				AsyncExecutor.execute(new Runnable() {

					@Override
					public void run() {
							
						// Delete and rewrite the cached schedules for this directory.
						
						if(!TextUtils.isEmpty(directory) && CacheFileManager.getInstance(EvrizoApplication.requireInstance()).createDirectory("future_schedules") ){
							
							// Deleting first means the new response replaces the old file instead
							// of being added to it.
							CacheFileManager.getInstance(EvrizoApplication.requireInstance()).deleteFile("future_schedules/"+directory);
						
							try {
								CacheFileManager.getInstance(EvrizoApplication.requireInstance()).writeCacheFile("future_schedules/"+ directory, response);
							} catch (FileNotFoundException e) {
								// A failed write is only printed; the listener is not told, so the
								// cache can be stale or missing after a reported success.
								e.printStackTrace();
							}

							
						}
					}
				});
				
				
				PresenceJsonConverter converter = new PresenceJsonConverter();
				// Cached text and reported events come from the same response string, so
				// getCachedSchedules later parses exactly what was delivered here.
				ArrayList<PresenceEvent> events = converter.fromJson(response);
				listener.onSuccess();
				listener.onEvents(events);
			}

		};

		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// Status code of the network response, 0 if there is none
				int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;

				String errorMsg = VolleyErrorMessages.getMessage(error);
				listener.onError(code, errorMsg);
			}
		};

		ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url, responseListener, errorListener);
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

	}

	/**
	 * Returns the last-modified date CacheFileManager reports for future_schedules/<directory>,
	 * the file fetchAndCacheSchedules writes.
	 */
	public Date getCacheTimestamp(Context context, String directory){

		return CacheFileManager.getInstance(context).getLastModified("future_schedules/"+directory);
	}

	/**
	 * PUTs the converted event to .../<username>/presence/<id>; a null username targets the
	 * signed-in account.
	 */
	public void updatePresenceForUser(String username, String id, PresenceEvent event,
			final PresenceListener listener)
	{
		Uri uri = buildPresenceUri(username, null, null, id, false);
		if (uri == null) {
			return;
		}
		String url = uri.toString();
		PresenceJsonConverter converter = new PresenceJsonConverter();
		JSONObject obj = converter.toJson(event);
		
		sendRequest(url, Request.Method.PUT, obj, converter, listener);
	}

	/**
	 * PUT of the event to the signed-in account's .../presence/<id>.
	 */
	public void updateOwnPresence(String id, PresenceEvent event, PresenceListener listener)
	{
		Uri uri = buildPresenceUri(null, null, null, id, false);
		if (uri == null) {
			return;
		}
		String url = uri.toString();
		PresenceJsonConverter converter = new PresenceJsonConverter();
		JSONObject obj = converter.toJson(event);
		
		sendRequest(url, Request.Method.PUT, obj, converter, listener);
		
	}

	public void setCalendarSyncStatus(String calendarSyncStatus) {
		this.calendarSyncStatus = calendarSyncStatus;
	}

	public void setCalendarSyncEndDate(String calendarSyncEndDate) {
		this.calendarSyncEndDate = calendarSyncEndDate;
	}


	/**
	 * Each constant carries a dashed string that toString returns and equalsName compares against,
	 * for example ExchangeSyncFailed matches "calendar-sync-failed".
	 */
	public static enum EXCHANGE_SYNC_STATUSES {
		ExchangeSyncSuccessful("calendar-sync-successful"),
		ExchangeSyncFailed("calendar-sync-failed"),
		ExchangeSyncnotEnabled("calendar-sync-not-enabled"),
		ExchangeSyncCachedEventsOnly("calendar-sync-cached-events-only");

		private final String name;

		EXCHANGE_SYNC_STATUSES(String name)
		{
			this.name = name;
		}

		public boolean equalsName(String otherName)
		{
			// A null argument gives false instead of throwing; the comparison is exact and
			// case-sensitive.
			return (otherName == null) ? false : this.name.equals(otherName);
		}

		@Override
		public String toString()
		{
			return name;
		}

	}

}
