/*
 * Keeps the local contacts table in step with the server's contact list, and carries out
 * single-contact add, remove and upload requests. Sync requests are posted as Messages to a
 * Handler on the main looper, and the current State decides which process method handles each one:
 * arg1 0 asks for a full sync, 1 for a sync filtered by one query, and 2 is the timeout that
 * re-arms a full sync. startSync sends a Volley GET, syncContacts merges the reply into the
 * content provider through AsyncExecutor, and the outcome is broadcast as a CONTACT_SYNC_STATE
 * intent. Add and remove calls update the provider and broadcast 256 for busy, 257 for success and
 * 258 for failure, with toasts for some failures.
 */
package com.evrizo.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.rx.services.contacts.ContactsManager2;
import com.evrizo.mobile.android.sync.SyncResult;

import concurrent.AsyncExecutor;

import logging.Logger2;

import request.ApiStringRequest;
import request.JsonHeadersRequest;

import parser.ContactJsonParser;
import parser.ContactParseListener;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles all the state changes and synchronizing contacts with the server.
 */
public class ContactsManager {
	
	
	/**
	 * Created lazily by getInstance; every request and state change goes through this one manager
	 * and its handler.
	 */
	private static ContactsManager instance;
	
	/**
	 * Projection used by markVersionsUpdating and applyContactAddResult to read a contact's stored
	 * image and vcard versions.
	 */
	private static final String[] versionColumns = { 
		"imgver",
		"vcaver"
	};
	
	/**
	 * Created along with the instance, so every sync message of the singleton is queued on the
	 * main looper through this handler.
	 */
	private Handler handler = new ContactsHandler(this);
	
	/**
	 * Starts in SYNC_NEXT, so the first full sync request is served at once without the schedule
	 * flag. The handler methods read and write it, and startSync and the response callbacks also
	 * change it.
	 */
	private State syncState = State.SYNC_NEXT;
	
	/**
	 * IDLE follows a finished full sync until the timeout fires; SYNC_NEXT means a full sync may
	 * start; SYNC_IN_PROGRESS means one is running and further full sync requests are dropped.
	 */
	enum State
	{
		IDLE,
		SYNC_NEXT,
		SYNC_IN_PROGRESS
	};
	
	/**
	 * Parcelable enum whose constants also carry a rights string. Each constant is a single shared
	 * object, so setRights on READ changes what getRights returns for every holder of READ.
	 */
	public enum PresenceAccessRight implements Parcelable
	{
		NONE,
		READ,
		WRITE;
		
		
		/**
		 * Lets the Creator set the private option field of the constant it has just looked up.
		 */
		static void applyRights(PresenceAccessRight presence, String rights){
			presence.setRights(rights);
		}
		
		public static final Parcelable.Creator<PresenceAccessRight> CREATOR = new Creator<ContactsManager.PresenceAccessRight>() {
			
			@Override
			public PresenceAccessRight[] newArray(int size) {
				return new PresenceAccessRight[size];
			}
			
			@Override
			public PresenceAccessRight createFromParcel(Parcel source) {
				// Reads back the ordinal written by writeToParcel, so the write order and read
				// order (int, then string) must match; an ordinal outside 0..2 throws
				// ArrayIndexOutOfBoundsException.
				PresenceAccessRight result = PresenceAccessRight.values()[source.readInt()];
				// The string overwrites the option of the shared constant, not of a copy.
				PresenceAccessRight.applyRights(result, source.readString());
				return result;
			}
		};
		
		/**
		 * Rights text attached through applyRights; null until a parcel or applyRights sets it.
		 */
		private String option;
		
		private void setRights(String s)
		{
			this.option = s;
		}
		
		public String getRights()
		{
			return this.option;
		}
		
		/**
		 * Exact, case-sensitive match on the constant names; TextUtils.equals also accepts null.
		 * Any other input, such as "read" or null, yields null, so callers must check the result.
		 */
		public static PresenceAccessRight getEnum(String value)
		{
			PresenceAccessRight result = null;
			
			if(TextUtils.equals(value, "NONE")) {
				result = PresenceAccessRight.NONE;
			} else if(TextUtils.equals(value, "READ")) {
				result = PresenceAccessRight.READ;
			} else if(TextUtils.equals(value, "WRITE")) {
				result = PresenceAccessRight.WRITE;
			}
			
			return result;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The parcel format is the ordinal followed by the rights string, read back in the
			// same order by CREATOR.
			dest.writeInt(this.ordinal());
			dest.writeString(this.option);
		}
		
	};
	
	/**
	 * applyContactAddResult writes these by name into the contactStatus column.
	 */
	public enum ContactStatus
	{
		FAVORITE,
		CONTACT,
		VIP,
		BLOCKED
	};
	
	
		
	private ContactsManager() {
		//prevent instantiation
	}
	
	/**
	 * Returns the single manager, creating it and its main-looper handler on the first call.
	 */
	public static ContactsManager getInstance()
	{
		if(ContactsManager.instance == null) {
			ContactsManager.instance = new ContactsManager();
		}
		
		return ContactsManager.instance;
	}
	
	/**
	 * Dispatches each message to the process method for the current state. It is static and holds
	 * only a weak reference, so queued messages do not keep the manager reachable.
	 */
	private static class ContactsHandler extends Handler
	{
		private final WeakReference<ContactsManager> instanceRef;
		
		ContactsHandler(ContactsManager manager)
		{
			// The main looper ties message handling to the UI thread, whatever thread posts the
			// request.
			super(Looper.getMainLooper());
			this.instanceRef = new WeakReference<ContactsManager>(manager);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// If the manager has been collected, the message is dropped.
			ContactsManager instance = this.instanceRef.get();
			
			if(instance != null) {
				switch(instance.syncState) {
					case IDLE:
						instance.processIdleMessage(msg);
						break;
					case SYNC_NEXT:
						instance.processNextMessage(msg);
						break;
					case SYNC_IN_PROGRESS:
						instance.processInProgressMessage(msg);
						break;
				}
			}
		}
	};

	
	
	/**
	 * Handles the messages that the manager receives while IDLE. 
	 * @param msg the Message object
	 */
	private void processIdleMessage(Message msg)
	{
		// In IDLE, a full sync proceeds only when requested with arg2 = 1. Otherwise the request
		// is dropped and the list waits for the timeout (arg1 2) to move to SYNC_NEXT. Granular
		// requests run in every state.
		switch(msg.arg1) {
			case 0:
				//full sync was requested with scheduling enabled
				if(msg.arg2 == 1) {
					transitionState(State.SYNC_NEXT);
					
					//re-queue the full sync request so it is handled in SYNC_NEXT
					Message newMsg = Message.obtain();
					// what is set to match arg1, as in every message here; scheduleTimeout removes
					// pending timeouts by their what value.
					newMsg.arg1 = 0;
					newMsg.what = 0;
					// The re-queued message is handled after the switch to SYNC_NEXT, where
					// processNextMessage starts the full sync. Example: in IDLE,
					// requestFullSync(true) sets the state to SYNC_NEXT after 100 ms, and
					// startSync(null) runs after another 100 ms.
					handler.sendMessageDelayed(newMsg, 100);
				}
				
				break;
			case 1:
				//granular sync was requested
				String guid = (String) msg.obj;
				
				startSync(guid);
				break;
			case 2:
				// The timeout ("list too old") has fired, so the next full sync request is allowed
				// to start.
				transitionState(State.SYNC_NEXT);
				break;
		}
	}
		
	/**
	 * Handles any messages that the manager receives IN PROGRESS
	 * @param msg the Message object
	 */
	private void processInProgressMessage(Message msg)
	{
		// There is no case 0, so a full sync requested while one is running is ignored; only the
		// timeout (2) resets the state to SYNC_NEXT.
		switch(msg.arg1)
		{
			case 1:
				//granular sync was requested
				String guid = (String) msg.obj;
				
				startSync(guid);
				break;
			case 2:
				transitionState(State.SYNC_NEXT);
				break;
		}
	}
	
	/**
	 * Handles any message that the manager receives NEXT
	 * @param msg the Message object
	 */
	private void processNextMessage(Message msg)
	{
		switch(msg.arg1) {
			case 0:
				//full sync was requested
				transitionState(State.SYNC_IN_PROGRESS);
				startSync(null);
				break;
			case 1:
				//granular sync was requested
				String guid = (String) msg.obj;
				
				// A granular sync leaves the state in SYNC_NEXT, so it does not block a later full
				// sync.
				startSync(guid);
				
				break;
			default:
				//unknown request type, just ignore
				break;
		}
		
	}
	
	
	/**
	 * Triggers a new full synchronization
	 * @param schedule whether the sync is re-queued when the manager is idle
	 */
	public void requestFullSync(boolean schedule)
	{
		Message msg = Message.obtain();
		msg.arg1 = 0;
		// arg2 only matters when the manager is IDLE. In SYNC_NEXT the sync starts regardless, and
		// in SYNC_IN_PROGRESS the request is ignored.
		msg.arg2 = (schedule) ? 1 : 0;
		msg.what = 0;
		
		handler.sendMessageDelayed(msg, 100);
	}
	
	
	/**
	 * Triggers a granular contact synchronization
	 * @param guid the guid of the contact that needs to be synchronized
	 */
	public void requestContactSync(String guid)
	{
		// Empty or null guids are dropped, because startSync would treat an empty query as a full
		// sync.
		if(TextUtils.isEmpty(guid) == false) {
	    	Message msg = Message.obtain();
	    	msg.arg1 = 1;
	    	msg.what = 1;
	    	msg.obj = guid;
	    	
	    	handler.sendMessageDelayed(msg, 100);
		}
	}
	
	/**Transition from one state to next																		 
	 * @param state the target state
	 */
	private void transitionState(State state)
	{
		// Only leaving SYNC_NEXT has a side effect: the presence row with type 999 gets data1 =
		// UPDATING, updated in place or inserted when no row matched. A move from SYNC_NEXT to
		// IDLE returns here after that write, so the state stays SYNC_NEXT.
		switch(syncState) {
			case SYNC_NEXT:
				ContentValues values = new ContentValues();
				values.put("type", 999);
				values.put("data1", ContactsProvider.SyncState.UPDATING.name());
				
				int count = EvrizoApplication.requireInstance().getContentResolver().update(ContactsProvider.PERSONAL_PRESENCE_URI, values, 
						"type = ?", new String[] {"999"});
				
				if(count <= 0) {
					EvrizoApplication.requireInstance().getContentResolver().insert(ContactsProvider.PERSONAL_PRESENCE_URI, values);
				}
				
				if(state == State.IDLE) {
					return;
				}
			break;
		}
		
		//do the actual transition
		syncState = state;
		
		// The entry actions for the new state are empty in every case.
		switch(syncState)
		{
			case IDLE:
				break;
			case SYNC_IN_PROGRESS:
				break;
		}
	}
	
	/**
	 * Starts the parsing of the contact list and merging with the local one
	 * @param query the query to match contacts against, or null for a full sync
	 */
	private void startSync(String query)
	{
		// Without an endpoint no request is sent. The state is set straight to SYNC_NEXT, skipping
		// the presence write in transitionState, so a later full sync can run.
		Uri url = ApiEndpoints.getContactsListUrl();
		
		if(url == null) {
			syncState = State.SYNC_NEXT;
			return;
		}
		
		Uri finalUrl;
		
		// A non-empty query narrows the list request to matching contacts through the query
		// parameter; null or empty fetches the whole list.
		if(!TextUtils.isEmpty(query)) {
			finalUrl = url.buildUpon().appendQueryParameter("query", query).build();
		} else {
			finalUrl = url;
		}
		
		ApiStringRequest request = new ApiStringRequest(Request.Method.GET, finalUrl.toString(), new Response.Listener<String>() {

			@Override
			public void onResponse(final String response) {
				
				// Parsing and provider writes run through AsyncExecutor, so state changes made
				// from there are posted back to the handler and run on the main looper.
				AsyncExecutor.execute(() -> {
					try {
						SyncResult result = syncContacts(response, query);
						broadcastSyncSuccess(query, result);
						
						if(TextUtils.isEmpty(query)) {
							// Only a full sync ends in IDLE; a granular sync leaves the state as
							// it was.
							handler.post(() -> transitionState(State.IDLE));
						}
						
						// This also runs after granular syncs, so each successful reply restarts
						// the timeout that later moves IDLE back to SYNC_NEXT.
						scheduleTimeout();
						
					} catch (JSONException e) {
						//publish that we have had a failure to sync contacts
						broadcastSyncFailure(query);
						//only reset to sync next state if it was not a query
						if(TextUtils.isEmpty(query)) {
							handler.post(() -> transitionState(State.SYNC_NEXT));
						}
					}
				});
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				//publish that we have had a failure to sync contacts
				broadcastSyncFailure(query);
				//only reset to sync next if it was not a query
				if(TextUtils.isEmpty(query)) {
					// Volley delivers errors on the main thread by default, so the state is
					// changed directly here rather than posted.
					transitionState(State.SYNC_NEXT);
				}
			}
		});
		
		// Caching is disabled so each sync sees the server's current list.
		request.setShouldCache(false);
		
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
	}
	
	
	/**
	 * Broadcasts the status of the contact sync
	 */
	private void broadcastSyncSuccess(String query, SyncResult result)
	{
		Intent intent = new Intent("CONTACT_SYNC_STATE");
		// In every broadcast of this class, 257 marks success, 258 failure and 256 a request in
		// progress.
		intent.putExtra("state", 257);
		// Counts inserted plus updated contacts; deletes are not included.
		intent.putExtra("contact_count", result.stats.numInserts + result.stats.numUpdates);
		
		if(TextUtils.isEmpty(query) == false) {
			intent.putExtra("QUERY", query);
		}
		
		try {
			// A NullPointerException while broadcasting is swallowed; it does not affect the sync
			// result or the state change that follows.
			EvrizoApplication.requireInstance().sendBroadcast(intent);	
		} catch(NullPointerException e) {}
	}
	
	/**
	 * Broadcasts the faliure of a contact sync
	 */
	private void broadcastSyncFailure(String query)
	{
		Intent intent = new Intent("CONTACT_SYNC_STATE");
		intent.putExtra("state", 258);
				
		if(TextUtils.isEmpty(query) == false) {
			intent.putExtra("QUERY", query);
		}
		
		try {
			EvrizoApplication.requireInstance().sendBroadcast(intent);	
		} catch(NullPointerException e) {}
	}
	
	
	/**
	 * Parses the contact list and merges it with the local version
	 * @param json The JSON object that was received as a response
	 * @param query the query that triggered the call(if used)
	 * @return the statistics of the merge
	 * @throws JSONException
	 */
	public SyncResult syncContacts(final String json, final String query) throws JSONException {
		//the body must be a JSON object before anything local is changed
		new JSONObject(json);
		//strike on every contact
		if(TextUtils.isEmpty(query)) {
			// A full sync first clears inlist on every contact that had it set to 1. Rows whose
			// inlist is not 1 after the merge, and that were last seen more than 24 hours ago, are
			// deleted further down.
			ContentValues striking = new ContentValues();
			striking.put("inlist", "0");
			
			try {
				EvrizoApplication.requireInstance().getContentResolver()
					.update(ContactsProvider.CONTACTS_URI, striking, 
					"inlist = ?", 
					new String[] { "1" });
			} catch(NullPointerException e) {
				//avoid the situation of any crash if we know it might occur
			}
		}
		
		// Collects insert, update, delete and error counts; the anonymous listener changes it,
		// hence final.
		final SyncResult result = new SyncResult();
		
		JSONObject dbg = null;
		try {
			// This checks that the body is a JSON object before it reaches the parser. The body
			// was already checked above, so a non-object never gets this far.
			dbg = new JSONObject(json);
		} catch(JSONException e) {}
				
		if(dbg != null) {		
			// The listener is called once for each contact in the reply and once for each parse
			// error.
			ContactJsonParser.parseContactList(json, new ContactParseListener() {
				@Override
				public void onContactParsed(ContentValues values) {
					try {
						// lastMatch holds the query that found this contact, or null for a full
						// sync.
						values.put("lastMatch", query);
						
						String contactId = values.getAsString("id");
						// lastSeen is refreshed for every contact in the reply, which keeps that
						// contact out of the 24-hour delete below.
						values.put("timestamp", System.currentTimeMillis());
						values.put("lastSeen", System.currentTimeMillis());
						
						// Sets imgSync and vcardSync to UPDATING where the stored versions differ
						// from the received ones, before the row is written.
						markVersionsUpdating(contactId, values);
						
						//try to update a contact
						int count = EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, contactId), values, null, null);
						//if no contact found
						if(count <= 0) {
							//we know it's missing now, so retrieve the two versions on the next cycle
							if(values.containsKey("imgver")) {
								values.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
							}
							
							// Only a contact with a vcard version starts an immediate fetch
							// through ContactSyncManager, and that fetch starts before the insert
							// below.
							if(values.containsKey("vcaver")) {
								values.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
								//start the fetching of the related information, if any
								ContactSyncManager.getInstance().syncContact(contactId);
							}
							
							//create the record
							EvrizoApplication.requireInstance().getContentResolver().insert(ContactsProvider.CONTACTS_URI, values);
							//increase the count
							result.stats.numInserts += 1;							
						} else {
							// An update that touched at least one row counts as an update; zero
							// rows leads to the insert branch instead.
							result.stats.numUpdates += 1;
						}
					} catch(RemoteException e) {
						// The RemoteException comes from markVersionsUpdating; the record is
						// counted and skipped. A NullPointerException, for example from a null
						// version value compared in markVersionsUpdating, skips the record without
						// counting it.
						result.stats.numRemoteExceptions += 1;
					} catch(NullPointerException e) {
						//just skip this record
					}
				}
				
				@Override
				public void onParseError(JSONException exception) {
					// Parse errors only increment the counter; the other contacts are still
					// processed.
					result.stats.numParseExceptions += 1;
				}
			});
		}
		
		//clean up for deleted entries, leave out anything below 24 hours back
		result.stats.numDeletes = EvrizoApplication.requireInstance().getContentResolver().delete(ContactsProvider.RAW_CONTACTS_URI, "lastSeen <= " + (System.currentTimeMillis() - 86400000L) + " AND inlist != 1", null);
		
		// After the time-based delete, whose cutoff is now minus 86400000 ms (24 × 60 × 60 × 1000,
		// so at now = 100,000,000 rows last seen at or before 13,600,000 go), a full sync also
		// removes every contact marked DELETING and adds that count to numDeletes.
		if(TextUtils.isEmpty(query)) {
			try {
				int count = EvrizoApplication.requireInstance().getContentResolver().delete(ContactsProvider.CONTACTS_URI, 
						"contactSync = ?", 
						new String[] { ContactsProvider.SyncState.DELETING.name() });
				
				result.stats.numDeletes += count;
			} catch(NullPointerException e) {
				//just ignore if happens
			}
		}
		
		
		// Listeners are notified once for the whole merge, and only when a row was inserted or
		// updated; deletions alone send no notification here.
		if(result.stats.numInserts > 0 || result.stats.numUpdates > 0) {
			try {
				EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.CONTACTS_URI, null);
			} catch(NullPointerException e) {}
		}
			
		// Returned to startSync, which broadcasts the counts.
		return result;
	}
	
	private void scheduleTimeout()
	{
		// Only one timeout is pending at a time, because the earlier one is removed before the new
		// one is queued. This works from the executor thread, since Handler methods may be called
		// from any thread.
		handler.removeMessages(2);
		
		Message msg = Message.obtain();
		msg.arg1 = 2;
		msg.what = 2;
		msg.obj = "list too old";
		
		// The delay in milliseconds comes from MobileConfig, with "30000" when unset. A
		// non-numeric value makes parseInt throw NumberFormatException, which the JSONException
		// handler in startSync does not catch.
		String numberString = MobileConfig.getInstance().getString(MobileConfig.Keys.TimeoutUpdateFromServer, "30000");
		int timeout = Integer.parseInt(numberString);
		
		// With the default value, IDLE turns back into SYNC_NEXT 30 seconds after the last
		// successful sync reply.
		handler.sendMessageDelayed(msg, timeout);
	}
	
	/**
	 * Marks version columns updating where they were found to be changed
	 * or marks the columns as needing update if they were not present
	 * @param guid the id of the contact
	 * @param values the values received from the server
	 * @throws RemoteException
	 */
	private void markVersionsUpdating(String guid, ContentValues values) throws RemoteException {
		// Reads the stored versions for this id from the raw contacts table; a null cursor leaves
		// values untouched.
		Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(
				ContactsProvider.RAW_CONTACTS_URI, 
				versionColumns,
				"id = ?", 
				new String[] { guid }, 
				null);
		
		if(cursor == null) {
			return;
		}
		
		try {
			// For an existing row, a flag is set only where the received version is present and
			// differs from the stored one; for example, stored imgver "3" and received "4" gives
			// imgSync UPDATING. Equal versions leave the flag out of values, so the update keeps
			// the old value.
			if(cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				if(values.containsKey("imgver")) {
					String remoteVersion = values.getAsString("imgver");
					String localVersion = cursor.getString(cursor.getColumnIndex("imgver"));
					
					if(!remoteVersion.equals(localVersion)) {
						values.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
					}
				}
				
				if(values.containsKey("vcaver")) {
					String remoteVersion = values.getAsString("vcaver");
					String localVersion = cursor.getString(cursor.getColumnIndex("vcaver"));
					
					if(!remoteVersion.equals(localVersion)) {
						values.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
					}
				}
			} else {
				// With no stored row, every version the server sent is marked UPDATING.
				if(values.containsKey("imgver")) {
					values.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
				}
				
				if(values.containsKey("vcaver")) {
					values.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
				}
			}
		} finally {
			// Closed in finally so an exception during the reads does not leave the cursor open.
			cursor.close();
		}
	}
	
	/**
	 * Resets the presence fields of every contact (a null selection matches all rows), marks every
	 * image for refetch, and then narrows capabilities.
	 */
	public void resetContactStates()
	{
		ContentValues cidleValues = new ContentValues();
		cidleValues.put("incall", false); 
		cidleValues.put("idle", false);
		// role and act_id get the literal text "null", not SQL NULL, and avail gets the text "-1".
		cidleValues.put("avail", "-1");
		cidleValues.put("role", "null");
		cidleValues.put("act_exp", "never");
		cidleValues.put("act_id", "null");
		cidleValues.put("note", "");
		cidleValues.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
		
		EvrizoApplication.requireInstance().getContentResolver().update(ContactsProvider.CONTACTS_URI, 
				cidleValues, 
				null,
				null);
			
		//reduce the capabilities of contacts supporting SMS to SMS only
		ContentValues capsValues = new ContentValues();
		// The two caps updates must run in this order. A contact with caps "SMS,MESSAGE" becomes
		// "SMS" here and then no longer matches '%MESSAGE%', so it keeps SMS; a contact with only
		// "MESSAGE" ends with an empty string.
		capsValues.put("caps", "SMS");
		
		EvrizoApplication.requireInstance().getContentResolver().update(ContactsProvider.CONTACTS_URI, 
				capsValues, 
				"caps like '%SMS%'",
				null);
		
		//clear the capabilities of contacts supporting messages
		capsValues = new ContentValues();
		capsValues.put("caps", "");
		
		EvrizoApplication.requireInstance().getContentResolver().update(ContactsProvider.CONTACTS_URI, 
				capsValues,
				"caps like '%MESSAGE%'",
				null);
		
		//trigger the update event
		try {
			// One notification covers all three updates.
			EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.CONTACTS_URI, null);
		} catch(NullPointerException e) {}
	}
	
	public void addContact(final String guid)
	{
		// Without a contacts endpoint the call returns before broadcasting anything.
		Uri contactsUrl = ApiEndpoints.getContactsListUrl();
		
		if(contactsUrl == null) {
			return;
		}
		
		//let the others know we are busy
		Intent intent = new Intent("CONTACT_ADD_STATE");
		intent.putExtra("contact_id", guid);
		// 256 tells listeners the add has started; the result arrives later through
		// applyContactAddResult.
		intent.putExtra("state", 256);
		
		try {
			EvrizoApplication.requireInstance().sendBroadcast(intent);	
		} catch(NullPointerException e) {}
		
		Uri requestUri = contactsUrl.buildUpon().appendPath(guid).build();
		
		// Sends a PUT with an empty JSON body to the contacts list URL, extended by the guid.
		JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.PUT, requestUri.toString(), new JSONObject(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				//mark the fact that we got the contact inlist
				applyContactAddResult(200, guid, null, 1);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors without a network response, such as no connection or a timeout, report 0,
				// which applyContactAddResult treats as a failure and shows the add-failed toast.
				int statusCode = 0;
				if(error != null && error.networkResponse != null) {
					statusCode = error.networkResponse.statusCode;
				}
				
				applyContactAddResult(statusCode, guid, null, 1);
			}
		});
		
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
	}
	
	public void removeContactFromList(final String guid, final boolean silent)
	{
		// Uses the buddy list endpoint, unlike removeContact, and sends no busy broadcast first.
		Uri listUrl = ApiEndpoints.getBuddyListUrl();
		
		if(listUrl != null) {
			Uri deleteUrl = listUrl.buildUpon().appendPath(guid).build();
			
			ApiStringRequest request = new ApiStringRequest(Request.Method.DELETE, deleteUrl.toString(), new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					//let's mark the contact as not in list
					if(!silent) {
						// A successful removal is reported through applyContactAddResult with
						// inList 0, so listeners receive CONTACT_ADD_STATE 257 rather than a
						// delete state. With silent true, no local row changes at all.
						applyContactAddResult(200, guid, null, 0);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					int statusCode = 0;
					if(error != null && error.networkResponse != null) {
						statusCode = error.networkResponse.statusCode;
					}
					if(!silent) {
						applyContactAddResult(statusCode, guid, null, 0);
					}
				}
			});
			
			EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
		}
	}
	
	public void removeContact(final String guid)
	{
		Uri contactsUrl = ApiEndpoints.getContactsListUrl();
		
		if(contactsUrl == null) {
			return;
		}
		
		Uri requestUri = contactsUrl.buildUpon().appendPath(guid).build();
		
		//let's inform others we are doing something
		Intent intent = new Intent("CONTACT_DELETE_STATE");
		intent.putExtra("contact_id", guid);
		intent.putExtra("state", 256);
		
		try {
			EvrizoApplication.requireInstance().sendBroadcast(intent);	
		} catch(NullPointerException e) {}
		
		ApiStringRequest request = new ApiStringRequest(Request.Method.DELETE, requestUri.toString(), new Response.Listener<String>() {
			
			@Override
			public void onResponse(String arg0) {
				//let's mark the contact as not in list
				ContentValues strikeValues = new ContentValues();
				// Sets inlist to 0 and contactSync to empty; the row is kept, not deleted.
				strikeValues.put("inlist", 0);
				strikeValues.put("contactSync", "");
				
				EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, guid), strikeValues, null, null);
				
				//inform the others of the change
				EvrizoApplication.requireInstance().getContentResolver().notifyChange(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, guid), null);
				
				Intent intent = new Intent("CONTACT_DELETE_STATE");
				intent.putExtra("contact_id", guid);
				intent.putExtra("state", 257);
				
				EvrizoApplication.requireInstance().sendBroadcast(intent);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				int statusCode = 0;
				if(error != null && error.networkResponse != null) {
					statusCode = error.networkResponse.statusCode;
				}
				
				// Client errors (400–499) go out as a generic HTTP_ERROR broadcast with no toast;
				// inside this anonymous listener, getClass() names the listener class, not
				// ContactsManager. Anything else, including 0 for no response, sends delete state
				// 258 and a remove-failed toast.
				if(statusCode >= 400 && statusCode < 500) {
					Intent intent = new Intent("HTTP_ERROR");
					intent.putExtra("HTTP_ERROR", getClass().getName());
					intent.putExtra("HTTP_ERROR_CODE", statusCode);
					EvrizoApplication.requireInstance().sendBroadcast(intent);
				} else {
					//let's inform ui that we have a problem
					Intent intent = new Intent("CONTACT_DELETE_STATE");
					intent.putExtra("contact_id", guid);
					intent.putExtra("state", 258);
					EvrizoApplication.requireInstance().sendBroadcast(intent);
					
					showContactResultToast(258, guid, true);
				}
			}
		});
		
		EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
	}
	
	/**
	 * Applies the outcome of an add or remove request. Only exactly 200 counts as success: it
	 * writes inlist and, optionally, contactStatus, notifies, broadcasts CONTACT_ADD_STATE 257 and
	 * asks ContactSyncManager to sync the contact.
	 */
	private void applyContactAddResult(int statusCode, final String guid, ContactStatus status, int inList)
	{
		if(statusCode == 200) {
			ContentValues addValues = new ContentValues();
			addValues.put("inlist", inList);
			
			// Every caller here passes null, so contactStatus is left unchanged on those paths.
			if(status != null) {
				switch(status)
				{
					case FAVORITE:
						addValues.put("contactStatus", ContactStatus.FAVORITE.name());
						break;
					case CONTACT:
						addValues.put("contactStatus", ContactStatus.CONTACT.name());
						break;
					case VIP:
						addValues.put("contactStatus", ContactStatus.VIP.name());
						break;
					case BLOCKED:
						addValues.put("contactStatus", ContactStatus.BLOCKED.name());
						break;
				}
			}
			
			EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, guid), addValues, null, null);
			
			EvrizoApplication.requireInstance().getContentResolver().notifyChange(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, guid), null);
			
			Intent intent = new Intent("CONTACT_ADD_STATE");
			intent.putExtra("contact_id", guid);
			intent.putExtra("state", 257);
			
			EvrizoApplication.requireInstance().sendBroadcast(intent);
			
			Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(
					ContactsProvider.RAW_CONTACTS_URI, 
					versionColumns, 
					"id = ?", 
					new String[] { guid }, 
					null);
			
			if(cursor != null) {
				try {
					if(cursor.moveToFirst()) {
						String vcardVersion = cursor.getString(cursor.getColumnIndex("vcaver"));
						
						if(!TextUtils.isEmpty(vcardVersion)) {
							cursor.getString(cursor.getColumnIndex("vcaver"));
						}
					}						
				} finally {
					cursor.close();
				}
			}
			
			//request a granular sync of the contact
			ContactSyncManager.getInstance().syncContact(guid);
		} else if(statusCode >= 400 && statusCode < 500) {
			// A 4xx code sends HTTP_ERROR with the ContactsManager class name and the code, and no
			// state broadcast for the contact.
			Intent intent = new Intent("HTTP_ERROR");
			intent.putExtra("HTTP_ERROR", getClass().getName());
			intent.putExtra("HTTP_ERROR_CODE", statusCode);
			EvrizoApplication.requireInstance().sendBroadcast(intent);
		} else {
			// Other codes, including 0 and 5xx, broadcast 258. The toast follows the request:
			// inList 1 or FAVORITE shows add-failed, inList 0 or CONTACT shows remove-failed, and
			// VIP or BLOCKED shows none.
			Intent intent = new Intent("CONTACT_ADD_STATE");
			intent.putExtra("contact_id", guid);
			intent.putExtra("state", 258);
			
			EvrizoApplication.requireInstance().sendBroadcast(intent);
			
			if(status == null) {
				if(inList == 1) {
					showContactResultToast(258, guid, false);
				} else if(inList == 0) {
					showContactResultToast(258, guid, true);
				}
			} else if(status == ContactsManager.ContactStatus.FAVORITE) {
				showContactResultToast(258, guid, false);
			} else if(status == ContactsManager.ContactStatus.CONTACT) {
				showContactResultToast(258, guid, true);
			}
		}
		
		EvrizoApplication.requireInstance();
	}
	
	/**
	 * Fire-and-forget POST of the guid to the buddy list; the result is ignored and no local row
	 * changes.
	 */
	public static void postContactToList(final String guid)
	{
		Uri listUrl = ApiEndpoints.getBuddyListUrl();
		
		if(listUrl != null) {	
			Uri addUrl = listUrl.buildUpon().appendPath(guid).build();
			
			JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.POST, addUrl.toString(), new JSONObject(), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject arg0) {
					//nothing to do, just add the contact to the list
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError arg0) {
					//can't do much even if service fails
				}
			});
			
			EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
		}
	}
	
	
	/**
	 * Fire-and-forget DELETE on the personal contacts endpoint; nothing local changes and errors
	 * are ignored.
	 */
	public static void deleteContactRemote(final String guid) {
		Uri personalContactsUrl = ApiEndpoints.getPersonalContactsUrl();
		
		if(personalContactsUrl != null) {	
			Uri deleteUrl = personalContactsUrl.buildUpon().appendPath(guid).build();
			
			ApiStringRequest request = new ApiStringRequest(Request.Method.DELETE, deleteUrl.toString(), new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					//nothing do to, it went OK
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					//nothing to do
				}
			});
			
			EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
		}
	}
	
	/**
	 * Posts a serialized contact to the personal contacts endpoint and stores the contact the
	 * server returns. If contactSerialized is not valid JSON, the stack trace is printed and an
	 * empty object is posted.
	 */
	public static void uploadPrivateContact(final EvrizoApplication application, final String contactSerialized)
	{
		Uri personalContactsUrl = ApiEndpoints.getPersonalContactsUrl();
		
		if(personalContactsUrl != null) {
			JSONObject requestJson = new JSONObject();
			
			try {
				requestJson = new JSONObject(contactSerialized);
			} catch(JSONException e) {
				e.printStackTrace();
			}
			
			JsonHeadersRequest request = new JsonHeadersRequest(Request.Method.POST, 
					personalContactsUrl.toString(), 
					requestJson, 
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(final JSONObject response) {
							if(response == null) {
								return;
							}
							
							// The ContactsManager2 cache is invalidated before the returned
							// contact is written.
							ContactsManager2.getInstance(application).invalidateCache(null, false);
							
							ContactJsonParser.parseContact(response, new ContactParseListener() {

								@Override
								public void onParseError(JSONException exception) {
									Logger2.error("addPrivateContact", "parse error");
								}

								@Override
								public void onContactParsed(ContentValues values) {
									try {
										JSONArray phones = null;
										
										// phoneNumbers is taken out of values before the insert,
										// so it never reaches the contact row; it is used only to
										// link call history.
										if(values.containsKey("phoneNumbers")) {
											phones = new JSONArray(values.getAsString("phoneNumbers"));
											values.remove("phoneNumbers");
										}
										
										// Marked UPDATING so the vcard is fetched later.
										values.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
										
										application.getContentResolver().insert(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, values.getAsString("id")), values);
										
										if(phones != null && phones.length() > 0) {
											ContentValues item = new ContentValues();
											item.put("contactId", values.getAsString("id"));
											
											String name = values.getAsString("fname");
											
											if(values.containsKey("lname")) {
												String lname = values.getAsString("lname");
												
												if(!TextUtils.isEmpty(lname)) {
													name += " " + lname;
												}
											}
											
											item.put("displayName", name);
											
											String where = "";
											
											// One placeholder per phone, joined by OR; for two
											// numbers the selection is "number = ? OR number = ?",
											// with both numbers as arguments.
											String[] args = new String[phones.length()];
											
											for(int i = 0; i < phones.length(); i++) {
												JSONObject phone = phones.getJSONObject(i);
												String pstring = phone.getString("phoneNumber");
												args[i] = pstring;
												
												where += "number = ?";
												if(i + 1 < phones.length()) {
													where += " OR ";
												}
											}
											
											// Every history row whose number matches gets this
											// contact's id and display name; for example, fname
											// "A" and lname "B" give "A B", and an empty lname
											// leaves just the first name.
											application.getContentResolver().update(ContactsProvider.HISTORY_URI, item, where, args);
											application.getContentResolver().notifyChange(ContactsProvider.HISTORY_URI, null);
										}
										
									} catch(JSONException e) {
										// A malformed phone entry stops the remaining phone
										// handling for this contact, after the contact insert has
										// already been done.
										e.printStackTrace();
									}
								}
								
							});
							
						}
				
		},
		new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		
			EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
		}
	}
	
	private void showContactResultToast(final int resultCode, final String contactId, final boolean isDelete) {
		// Posted to the main-looper handler, so the toast is always built and shown on the main
		// thread whatever thread calls this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					String name = "";
					String fname = "";
					String lname = "";
					
					// With a null contactId or no matching row, name stays "" and the message is
					// formatted with an empty name.
					if(contactId != null) {
						Cursor contactsCursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.RAW_CONTACTS_URI, 
																new String[] {"fname", "lname"},
																"id = ?",
																new String[] {contactId}, 
																null);
						if(contactsCursor != null) {
							try {
								if(contactsCursor.moveToFirst()) {
									lname = contactsCursor.getString(contactsCursor.getColumnIndex("lname"));
									fname = contactsCursor.getString(contactsCursor.getColumnIndex("fname"));
									
									if(!TextUtils.isEmpty(fname)) {
										name = fname;
									}
									
									// With only lname present, the name starts with a space; for
									// example, an empty fname and lname "B" give " B".
									if(!TextUtils.isEmpty(lname)) {
										name += " " + lname;
									}
								}
							} finally {
								contactsCursor.close();
							}
						}
					}
					
					String message;
					if(isDelete) {
						message = EvrizoApplication.requireInstance().getString(R.string.toast_contact_removed, name);
						// Any code other than 257 selects the failure text.
						if(resultCode != 257) {
							message = EvrizoApplication.requireInstance().getString(R.string.toast_contact_remove_failed, name);
						}
					} else {
						message = EvrizoApplication.requireInstance().getString(R.string.toast_contact_added, name);
						if(resultCode != 257) {
							message = EvrizoApplication.requireInstance().getString(R.string.toast_contact_add_failed, name);
						}
					}
					
					// Failures get a long custom warning toast, while success (code 257) uses the
					// short toast of EvrizoAlertsManager.
					if(resultCode != 257) {	
						LayoutInflater inflater = (LayoutInflater) EvrizoApplication.requireInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View v = inflater.inflate(R.layout.toast_warning, null);
						
						TextView messageTv = (TextView) v.findViewById(R.id.warningText);
						messageTv.setText(message);
						
						Toast t = new Toast(EvrizoApplication.requireInstance());
						t.setDuration(Toast.LENGTH_LONG);
						t.setView(v);
						t.show();
					} else {
						EvrizoAlertsManager.getInstance().showShortToast(message);
					}					
				} catch(NullPointerException e) {}
			}
		});
	}
}
