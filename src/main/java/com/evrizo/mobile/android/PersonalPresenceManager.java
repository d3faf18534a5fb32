/*
 * Keeps the user's own presence (activity, role, note, availability) in step with the server
 * through a small state machine run on a main-looper Handler. Callers post events:
 * submitPresenceIntent merges intent changes into the cached presence rows and sends them with a
 * PUT, and requestUpdate fetches them with a GET. Volley callbacks parse the reply into the
 * provider, then post completion (12) or failure (14) back to the handler. The handler moves the
 * state field and arms two timers: invalidation (13) after a configured delay, and an
 * activity-expiry notification (0) at the cached expiry time. Each step also sends a
 * PRESENCE_SYNC_STATE broadcast.
 */
package com.evrizo.mobile.android;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.json.VcardParserCallbackAPI3;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.rx.services.events.model.error.Field;

import logging.Logger2;
import parser.VcardJsonParser;
import presence.ErrorResponse;
import request.ApiStringRequest;
import request.JsonHeadersRequest;
import request.VolleyErrorMessages;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonalPresenceManager {

	/**
	 * Requests to fetch and set presence are written as Message objects to this class'
	 * internal handler, which processes them one at a time depending on the current state.
	 *
	 * Events: 10 set presence, 11 update, 12 update completed, 13 presence invalidated,
	 * 14 update failed.
	 */

	private Cursor cursor;
	public static String UPDATE_PRESENCE_INTENT = "INTENT_UPDATE_PRESENCE";
	/**
	 * Created lazily by getInstance; the constructor opens the presence cursor and registers its
	 * observer, so the first call does provider I/O.
	 */
	private static PersonalPresenceManager instance;

	/**
	 * Read and written only through getState and setState; it starts at NOT_UPDATED, and each
	 * handle* method picks the next state from the event code in arg1.
	 */
	private State state;
	/**
	 * Events carry their code in both arg1 and what: dispatch reads arg1, while removeMessages
	 * matches what, so the two must stay equal for the timers to replace one another.
	 */
	private final Handler handler;

	private static enum State {
		UPDATED, SETTING_PRESENCE, UPDATING_PRESENCE, NOT_UPDATED
	}

	/**
	 * Holds the manager only weakly, so a message still queued after the manager is gone is
	 * dropped instead of reaching it.
	 */
	private static class PresenceHandler extends Handler {
		private final WeakReference<PersonalPresenceManager> managerRef;

		PresenceHandler(PersonalPresenceManager manager) {
			super(Looper.getMainLooper());
			this.managerRef = new WeakReference<>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			PersonalPresenceManager manager = managerRef.get();
			if (manager == null) {
				return;
			}
			// Codes 0 (activity expired) and 1 (set failed) are timer messages handled before the
			// state switch, so they notify in every state and never change state. If the current
			// activity id is not in the user config, the config is refreshed instead of notifying.
			if (msg.arg1 == 0) {
				try {
					NotificationHandler.INSTANCE.showNotification(3,
							EvrizoApplication.requireInstance().getString(R.string.notification_presence_expired),
							EvrizoApplication.requireInstance().getString(R.string.notification_presence_expired),
							UserConfigManager.getInstance().getActivity(manager.getActivityId()).getName(),
							System.currentTimeMillis(), null);
				} catch (IllegalActivityIdException ex) {
					Logger2.debug("evrizo.debug", "Updating due to unknown activity");
					UserConfigManager.getInstance().requestConfigUpdate();
				}
				return;
			}
			if (msg.arg1 == 1) {
				try {
					NotificationHandler.INSTANCE.showNotification(3,
							EvrizoApplication.requireInstance().getString(R.string.notification_failed_setting_presence),
							EvrizoApplication.requireInstance().getString(R.string.notification_failed_setting_presence),
							UserConfigManager.getInstance().getActivity(manager.getActivityId()).getName(),
							System.currentTimeMillis(), "error");
				} catch (IllegalActivityIdException ex) {
					Logger2.debug("evrizo.debug", "Updating due to unknown activity");
					UserConfigManager.getInstance().requestConfigUpdate();
				}
				return;
			}
			// All other codes go to the handler for the current state; a code that state does not
			// list is only logged.
			switch (PersonalPresenceManager.getState(manager)) {
				case UPDATED:
					manager.handleUpdated(msg);
					break;
				case NOT_UPDATED:
					manager.handleNotUpdated(msg);
					break;
				case SETTING_PRESENCE:
					manager.handleSettingPresence(msg);
					break;
				case UPDATING_PRESENCE:
					manager.handleUpdating(msg);
					break;
			}
		}
	}
	
	/**
	 * The handler is built before the observer is registered because the observer delivers
	 * onChange through it; any change to the presence rows reschedules the expiry timer on the
	 * main looper.
	 */
	private PersonalPresenceManager() {
		state = State.NOT_UPDATED;
		handler = new PresenceHandler(this);
		cursor = openPresenceCursor();
		cursor.registerContentObserver(new ContentObserver(handler) {
			@Override
			public void onChange(boolean selfChange) {
				scheduleActivityTimeout();
			}
		});
	}

	private Cursor openPresenceCursor() {
		return EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.PERSONAL_PRESENCE_URI, null, null, null, null);
	}
	
	public static PersonalPresenceManager getInstance() {
		if (null == instance) {
			instance = new PersonalPresenceManager();
		}
		return instance;
	}

	/**
	 * Returns data1 of the first row whose type is 5, or an empty string when the query yields
	 * null or no such row exists. The cursor is closed on every path, including the early return.
	 */
	public String getActivityId() {
		Cursor cursor = openPresenceCursor();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						if (AppUtils.getColumnInt(cursor, "type") == 5)
							return AppUtils.getColumnString(cursor, "data1");
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}

		return "";
	}

	/**
	 * Rows of type 5 give the activity id (data1), availability (data2, 1 means true) and expiry
	 * (data3); type 6 gives the role and type 4 the note; type -1 rows are skipped. If several
	 * rows share a type, the last one wins.
	 */
	private JSONObject buildPresenceFromIntent(Intent intent) {
		//start from the cached presence values
		Cursor cursor = openPresenceCursor();
		String activityId = null;
		String expire = null;
		String roleId = null;
		String note = null;
		boolean isAvailable = true;
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int type = AppUtils.getColumnInt(cursor, "type");
					
					if (type == -1)
						continue;
					
					if (type == 5) {
						expire = AppUtils.getColumnString(cursor, "data3");
						activityId = AppUtils.getColumnString(cursor, "data1");
						
						int available = AppUtils.getColumnInt(cursor, "data2");
		
						isAvailable = available == 1 ? true : false;
					}
	
					if (type == 6)
						roleId = AppUtils.getColumnString(cursor, "data1");
	
					if (type == 4)
						note = AppUtils.getColumnString(cursor, "data1");
					
				} while (cursor.moveToNext());
			}
		}
		
		if (cursor != null)
			cursor.close();
		Logger2.debug("PersonalPresenceManager", "Existing values : " + activityId + " , " + note);
		
		//fill according to the intent what was changed
		if (intent.hasExtra("set_act")) {
			activityId = intent.getStringExtra("set_act");
			
			if (intent.hasExtra("set_timed"))
				expire = intent.getStringExtra("set_timed");
			
			sendTestInfoBroadcast("act");
		}
		else if (intent.hasExtra("set_role")) {
			roleId = intent.getStringExtra("set_role");
			
			sendTestInfoBroadcast("role");
		}
		else if (intent.hasExtra("set_note")) {
			note = intent.getStringExtra("set_note");
			
			sendTestInfoBroadcast("note");
		}
		
		if (intent.hasExtra("set_availability"))
			isAvailable = intent.getBooleanExtra("set_availability", true);
		
		Logger2.debug("PersonalPresenceManager", "after reading from intent the latest values are: "
				+ "ActivityId is  " + activityId + " , exp is  " + expire + " , roleId is  " + roleId + " , note is  " + note);
		
		JSONObject presenceJSON = createPresenceJson(activityId, expire, roleId, note, isAvailable);
		
		return presenceJSON;
	}

	/**
	 * The JSON is built on the caller's thread at submit time, not when the handler runs; the raw
	 * extras ride along as message data for sendPresenceUpdate's query flag and test broadcast.
	 */
	public void submitPresenceIntent(Intent intent) {
		Message message = Message.obtain();
		message.arg1 = 10;
		message.what = 10;
		message.obj = buildPresenceFromIntent(intent);
		message.setData(intent.getExtras());
		handler.sendMessage(message);
	}

	/**
	 * Sends a PUT of the full presence document to <contacts base>/<user address>/presence, and
	 * returns with no request or broadcast when no base URL is configured. extras must not be null
	 * because its flag is read directly; a missing flag reads as false.
	 */
	public void sendPresenceUpdate(JSONObject parameters, Bundle extras) {
		Uri url = ApiEndpoints.getContactsInfoUrl();
		if (null == url) {
			return;
		}
		sendSettingBroadcast();
		// The concatenation yields the literal "true" or "false" as the query value.
		String forcePremapped = "" + extras.getBoolean("forcePremappedDiversion");
		String userAddress = MobileConfig.getInstance().getUserAddress();
		url = url.buildUpon().appendPath(userAddress).appendPath("presence")
				.appendQueryParameter("forcePremappedDiversion", forcePremapped).build();

		Logger2.debug("PersonalPresenceManager", "setPresence url : " + url.toString() + " , PresenceDoc : " + parameters.toString());
		JsonHeadersRequest presence = new JsonHeadersRequest(Method.PUT, url.toString(), parameters,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Logger2.debug("PersonalPresenceManager", "onResponse : " + jsonObject);
						NotificationHandler.INSTANCE.cancelNotificationType(123887);
						// State is set to UPDATED before event 12 is posted, so handleUpdated
						// processes it and arms the expiry and invalidation timers.
						setState(State.UPDATED);
						try {
							parsePresence(jsonObject);
							sendUpdatedMessage();
							sendUpdatedBroadcast();
							sendTestBroadcastForBundle(extras);
						} catch (InvalidPresenceException e) {
							final String ERROR = EvrizoApplication
									.requireInstance().getResources().
											getString(R.string.error_json_response_parse_exception, e.getMessage());
							Logger2.debug("PersonalPresenceManager", "onResponse error parsing data: " + ERROR);
							sendErrorMessage(ERROR);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Code 0 stands for an error that carries no HTTP response, such as a timeout.
				int errorCode = volleyError != null && volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : 0;

				final String errorMessage = VolleyErrorMessages.getMessage(volleyError);

				Logger2.error("PersonalPresenceManager", "Error code: " + errorCode + " , " + "Error setting presence : " + errorMessage);
				String errorResponse = "";
				// Only a 400 whose body is JSON and whose first field has the code
				// contact.presence.invalid.date yields a specific reason, that field's message;
				// otherwise the reason passed on is empty.
				if (errorCode == 400 && AppUtils.isValidJson(errorMessage)) {
					ErrorResponse errorResponseJSON = new Gson().fromJson(errorMessage, ErrorResponse.class);
					List<Field> field = errorResponseJSON.getFields();
					if (!field.isEmpty() && TextUtils.equals(field.get(0).getCode(), "contact.presence.invalid.date"))
						errorResponse = field.get(0).getMessage();
				}
				// Receivers get two 258 broadcasts, one from sendErrorMessage with the formatted
				// text and one with errorResponse; the failure notification follows 300 ms later.
				setState(State.NOT_UPDATED);
				final String ERROR = EvrizoApplication.requireInstance().getResources()
						.getString(R.string.error_failed_setting_presence, errorMessage);
				sendErrorMessage(ERROR);
				scheduleFailureMessage();
				sendErrorBroadcast(errorResponse);
			}
		});

		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(presence);
	}

	/**
	 * Posts event 11 only when setPresenceToServer is true and a user name is configured.
	 * Otherwise it posts failure event 14 and an error broadcast with the no-network text. The
	 * force flag travels as a Boolean in obj.
	 */
	public void requestUpdate(boolean setPresenceToServer, boolean forcePresenceUpdate) {
		if (setPresenceToServer && !MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, "").isEmpty()) {
			Message message = Message.obtain();
			message.arg1 = 11;
			message.what = 11;
			message.obj = forcePresenceUpdate;
			handler.sendMessage(message);
		} else {
			final String ERROR = EvrizoApplication.requireInstance().getResources().
					getString(R.string.notification_no_network);
			sendErrorMessage(ERROR);
		}
	}

	/**
	 * From NOT_UPDATED, a set (10) or a fetch (11) starts a request. A completion (12) marks the
	 * presence fresh and arms both timers. An invalidation (13) changes nothing.
	 */
	private void handleNotUpdated(Message msg) {
	    switch (msg.arg1) {
	    	case 10:
	    		setState(State.SETTING_PRESENCE);
	    		sendPresenceUpdate((JSONObject) msg.obj, msg.getData());
	    		break;
	    	case 11:
	    		setState(State.UPDATING_PRESENCE);
	    		fetchPresenceFromServer();
	    		break;
	    	case 12:
	    		setState(State.UPDATED);
				scheduleInvalidation();
				scheduleActivityTimeout();
	    		break;
	    	case 13:
	    		break;
		    default: Logger2.debug("evrizo.debug", "PersonalPresenceManager unknown event");
	    }
	}

	/**
	 * In UPDATED a fetch is skipped. An invalidation (13) drops back to NOT_UPDATED, so the next
	 * requestUpdate fetches again.
	 */
	private void handleUpdated(Message msg) {
	    switch (msg.arg1) {
    		case 10:
	    		setState(State.SETTING_PRESENCE);
	    		sendPresenceUpdate((JSONObject) msg.obj, msg.getData());
				break;
    		case 11:
	    		Logger2.debug("evrizo.debug", "PersonalPresenceManager Ignoring event UPDATE. Already up to date");
				// forced update: report the current activities to the test package
				if((Boolean) msg.obj)
					sendTestUpdatedBroadcast();
				break;
    		case 12:
	    		setState(State.UPDATED);
				scheduleActivityTimeout();
				scheduleInvalidation();
				break;
    		case 13:
	    		setState(State.NOT_UPDATED);
				break;
	    	default: Logger2.debug("evrizo.debug", "PersonalPresenceManager unknown event");
	    }
	}

	/**
	 * While fetching, a repeated request or a failure (14) only restarts the invalidation timer,
	 * so the state stays UPDATING_PRESENCE until 13 fires and returns it to NOT_UPDATED.
	 */
	private void handleUpdating(Message msg) {
	    switch (msg.arg1) {
	    	case 10:
	    		setState(State.SETTING_PRESENCE);
	    		sendPresenceUpdate((JSONObject) msg.obj, msg.getData());
	    		break;
	    	case 11:
	    		Logger2.debug("evrizo.debug", "PersonalPresenceManager Ignoring event UPDATE. Already updating");
				scheduleInvalidation();
	    		break;
	    	case 12:
	    		setState(State.UPDATED);
				scheduleInvalidation();
				scheduleActivityTimeout();
	    		break;
	    	case 13:
	    		setState(State.NOT_UPDATED);
				break;
	    	case 14:
				scheduleInvalidation();
	    		break;
	    	default: Logger2.debug("evrizo.debug", "PersonalPresenceManager unknown event");
	    }
	}

	/**
	 * While a set is in flight, a newer set sends another PUT and fetch or completion events are
	 * ignored; an invalidation or a failure returns to NOT_UPDATED.
	 */
	private void handleSettingPresence(Message msg) {
	    switch (msg.arg1) {
	    	case 10:
	    		setState(State.SETTING_PRESENCE);
	    		sendPresenceUpdate((JSONObject) msg.obj, msg.getData());
				break;
	    	case 11:
	    		break;
	    	case 12:
	    		break;
	    	case 13:
	    		setState(State.NOT_UPDATED);
	    		break;
	    	case 14:
	    		setState(State.NOT_UPDATED);
				break;
	    	default: Logger2.debug("evrizo.debug", "PersonalPresenceManager unknown event");
	    }
	}

	/**
	 * Removing any pending code 1 first keeps at most one failure notification queued; it fires
	 * 300 ms after the call.
	 */
	private void scheduleFailureMessage() {
		handler.removeMessages(1);
		int FAILURE = 1;
		Message failure = Message.obtain();
		failure.arg1 = FAILURE;
		failure.what = FAILURE;
		failure.obj = "Failed to set presence";
		int delay = 300;
		handler.sendMessageDelayed(failure, delay);
	}

	/**
	 * Parses the "presence" sub-object when present, else the whole body, through the
	 * application's content resolver. A NullPointerException during parsing becomes
	 * InvalidPresenceException so callers report it as a parse error; errors passed to the
	 * callback are only logged.
	 */
	private void parsePresence(JSONObject presenceJson) throws InvalidPresenceException {
		try {
			JSONObject resourceJSON = presenceJson.optJSONObject("presence");
			VcardJsonParser.parse(resourceJSON != null ? resourceJSON : presenceJson, new VcardParserCallbackAPI3() {
				@Override
				public void onParseError(JSONException e) {
					Logger2.debug("PersonalPresenceManager", "parse error: " + e.getMessage());
				}

				@Override
				public void onParseFinished() {

				}
			}, EvrizoApplication.requireInstance().getContentResolver());
		} catch (NullPointerException e) {
			Logger2.debug("PersonalPresenceManager", "in catch block: " + e.getMessage());
			throw new InvalidPresenceException(e.getMessage());
		}
	}

	/**
	 * Replaces any pending expiry message with one timed to the data3 expiry of the first type-5
	 * row. No timer is set when the value is "never", when no such row exists, or when the time
	 * has already passed. Example: an expiry 10 minutes ahead gives a delay of 600000 ms.
	 */
	private void scheduleActivityTimeout() {
		handler.removeMessages(0);
		final int timeout = 0;
		Message m = Message.obtain();
		m.arg1 = timeout;
		m.what = timeout;
		m.obj = "Your activity expired";

		//get the actual activity expire time from the cache
		Cursor cursor = openPresenceCursor();
		String expire = "never";
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					if(AppUtils.getColumnInt(cursor, "type") == 5){
						expire = AppUtils.getColumnString(cursor, "data3");
						break;
					}
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null)
			cursor.close();
		Logger2.debug("evrizo.debug", "PersonalPresenceManager Setting new timeout " + expire);

		//schedule the expiry unless the activity never expires
		if(!expire.equals("never"))
		{
			Date expireDate = AppUtils.parseUtcDate(expire);
			long delta = expireDate.getTime() - System.currentTimeMillis();
			if (delta > 0) handler.sendMessageDelayed(m, delta);
		}
	}

	/**
	 * Replaces any pending invalidation with one after TimeoutUpdateFromServer milliseconds, or
	 * 30000 when unset; the setting must parse as an int.
	 */
	private void scheduleInvalidation() {
		handler.removeMessages(13);
		final int timeout = 13;
		Message m = Message.obtain();
		m.arg1 = timeout;
		m.what = timeout;
		m.obj = "presence invalidated";
		int delta = Integer.parseInt(MobileConfig.getInstance().getString(MobileConfig.Keys.TimeoutUpdateFromServer, "30000"));
		handler.sendMessageDelayed(m, delta);
	}

	/**
	 * State 256 is sent when a request starts, 257 on success and 258 on failure. The in-app
	 * broadcasts are limited to this application's package and include the user's activity list.
	 */
	private void sendErrorBroadcast(String reason) {
		Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
		broadcastIntent.setPackage(EvrizoApplication.requireInstance().getPackageName());
		broadcastIntent.putExtra("state", 258);
		broadcastIntent.putExtra("reson", reason);
		broadcastIntent.putParcelableArrayListExtra("acts", UserConfigManager.getInstance().getActivityList());
		EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
	}

	private void sendSettingBroadcast() {
		Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
		broadcastIntent.setPackage(EvrizoApplication.requireInstance().getPackageName());
		broadcastIntent.putExtra("state", 256);
		broadcastIntent.putParcelableArrayListExtra("acts", UserConfigManager.getInstance().getActivityList());
		EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
	}

	/**
	 * Test broadcast. This doesn't have any functionality
	 */
	private void sendTestInfoBroadcast(String info) {
		Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
		broadcastIntent.putExtra("state", 256);
		broadcastIntent.putExtra("testInfo", info);
		broadcastIntent.setPackage("com.evrizo.mobile.android.autotest");
		EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
	}

	private void sendUpdatedBroadcast() {
		Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
		broadcastIntent.setPackage(EvrizoApplication.requireInstance().getPackageName());
		broadcastIntent.putExtra("state", 257);
		broadcastIntent.putParcelableArrayListExtra("acts", UserConfigManager.getInstance().getActivityList());
		EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
	}

	/**
	 * Test broadcast. This doesn't have any functionality
	 */
	private void sendTestBroadcastForBundle(Bundle extras) {
		if(extras.containsKey("set_act")) {
			Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
			broadcastIntent.putExtra("state", 257);
			broadcastIntent.putExtra("testInfo", "act");
			broadcastIntent.setPackage("com.evrizo.mobile.android.autotest");
			EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
		}
		else if(extras.containsKey("set_role")) {
			Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
			broadcastIntent.putExtra("state", 257);
			broadcastIntent.putExtra("testInfo", "role");
			broadcastIntent.setPackage("com.evrizo.mobile.android.autotest");
			EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
		}
		else if(extras.containsKey("set_note")) {
			Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
			broadcastIntent.putExtra("state", 257);
			broadcastIntent.putExtra("testInfo", "note");
			broadcastIntent.setPackage("com.evrizo.mobile.android.autotest");
			EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
		}
	}

	private void sendTestUpdatedBroadcast() {
		Intent broadcastIntent = new Intent("PRESENCE_SYNC_STATE");
		broadcastIntent.putExtra("state", 257);
		broadcastIntent.setPackage("com.evrizo.mobile.android.autotest");
		broadcastIntent.putParcelableArrayListExtra("acts", UserConfigManager.getInstance().getActivityList());
		EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
	}

	/**
	 * Static accessor that lets PresenceHandler read the state.
	 */
	private static State getState(PersonalPresenceManager mgr) {
		return mgr.state;
	}

	private void setState(State state) {
		this.state = state;
	}

	/**
	 * Posts failure event 14 to the state machine and sends a 258 broadcast with the reason; the
	 * message's obj stays empty.
	 */
	private void sendErrorMessage(String reason) {
		Message message = Message.obtain();
		message.arg1 = 14;
		message.what = 14;
		handler.sendMessage(message);
		sendErrorBroadcast(reason);
	}

	private void sendUpdatedMessage() {
		Message message = Message.obtain();
		message.arg1 = 12;
		message.what = 12;
		handler.sendMessage(message);
	}

	/**
	 * The activity object is added only for a non-empty id. Putting a null value removes the key
	 * in org.json, so a null expiry, note or role is left out. Example: id "a", no expiry, no role
	 * or note, available gives {"activity":{"id":"a","available":true},"idle":"false"}.
	 */
	private JSONObject createPresenceJson(String activityId, String expire, String roleId, String note,
			boolean isAvailable) {
		JSONObject json = new JSONObject();
		JSONObject activity = new JSONObject();
		
		try {
			if (!TextUtils.isEmpty(activityId)) {
				activity.put("id", activityId);
				activity.put("expiration", expire);
				activity.put("available", isAvailable);
				
				json.put("activity", activity);
			}

			json.put("note", note);
			json.put("role", roleId);

			json.put("idle", "false");


		} catch (JSONException e) {
			Logger2.warn("PersonalPresenceManager", "createJSON : " + Log.getStackTraceString(e));
		}
		
		return json;
	} 

	/**
	 * Sends a GET to <contacts base>/<user address>/presence and returns silently without a base
	 * URL. The 256 broadcast is sent after the request is queued.
	 */
	private void fetchPresenceFromServer() {
		Uri url = ApiEndpoints.getContactsInfoUrl();
		if (null == url) {
			return;
		}
		String userAddress = MobileConfig.getInstance().getUserAddress();
		url = url.buildUpon().appendPath(userAddress).appendPath("presence").build();

		ApiStringRequest presence = new ApiStringRequest(Method.GET, url.toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonString) {
				NotificationHandler.INSTANCE.cancelNotificationType(123887);
				try {
					JSONObject jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
					parsePresence(jsonObject);
					sendUpdatedMessage();
					sendUpdatedBroadcast();
				} catch (JSONException | InvalidPresenceException e) {
					final String ERROR = EvrizoApplication
							.requireInstance().getResources().
									getString(R.string.error_json_response_parse_exception, e.
											getMessage());
					sendErrorMessage(ERROR);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				int errorCode = volleyError != null && volleyError.networkResponse != null ? volleyError.networkResponse.statusCode : 0;
				final String errorMessage = VolleyErrorMessages.getMessage(volleyError);
				// For any 4xx status, an HTTP_ERROR broadcast carries the listener's class name
				// and the code. Code 0 and 5xx skip it, and every failure still posts event 14.
				if (errorCode >= HttpURLConnection.HTTP_BAD_REQUEST &&
						errorCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
					Intent errorIntent = new Intent("HTTP_ERROR");
					errorIntent.putExtra("HTTP_ERROR", this.
							getClass().
							getName());
					errorIntent.putExtra("HTTP_ERROR_CODE", errorCode);
					EvrizoApplication.requireInstance().sendBroadcast(errorIntent);
				}
				final String ERROR = EvrizoApplication
						.requireInstance().getResources().
								getString(R.string.error_failed_to_connect_to_server,
										errorMessage);
				sendErrorMessage(ERROR);
			}
		});

		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(presence);
		sendSettingBroadcast();
	}
}
