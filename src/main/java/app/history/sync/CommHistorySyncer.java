/*
 * Keeps a local communication history store in step with a server call-log endpoint, using Volley
 * requests that the calling thread waits on for up to 30 seconds each. onPerformSync is the entry
 * point: it fills in a default set of item types when the caller gives none, then either carries
 * out a "sync_action" (delete, read, played) or sends a GET built by buildQueryUri. For a
 * "sync_action" it sends a DELETE or PUT and copies the change into the local providers. For a GET
 * it parses the response and passes the items to applyServerItems. applyServerItems marks rows
 * outdated on a full refresh, then updates or inserts each item and creates placeholder contacts
 * for unknown contact ids. It also checks new unseen missed calls and voicemails against a
 * persisted set of already-notified ids, so it can show one single or one summary notification.
 * All local reads and writes go through the application's ContentResolver, and callers obtain the
 * shared object through getInstance.
 */
package app.history.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.NotificationPreferences;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;
import com.evrizo.mobile.android.providers.ContactsProvider;

import logging.Logger2;
import request.ApiStringRequest;
import request.JsonHeadersRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds most of the logic to sync from/to the server.
 */
class CommHistorySyncer {
    /**
     * Single-column projection used by findEarliestStartTime and findLatestStartTime, so both
     * return the itemId of the first row in startTime order, not the startTime value itself.
     */
    static private final String[] projection =     { "itemId" };
    
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static CommHistorySyncer instance;
    
    /**
     * Private so that the only way to obtain an object is getInstance.
     */
    private CommHistorySyncer() {
    }
    
    /*
     * private method to apply returned server items to DB.
     * and perform updates to it
     */
    private synchronized void applyServerItems(ArrayList<ContentValues> items, SyncResult result, Bundle extras) {
        // Applies one parsed server batch to the history table: it refreshes sync_state, upserts
        // rows by itemId, fills stats in the SyncResult, and then updates the notified-id set and
        // notifications based on the new rows.
        final ContentResolver cr = getContext().getContentResolver();
        
        /*
         * First, we will mark records in DB as outdated. 
         * Then we will update existing records to not-outdated. 
         */
        final ContentValues markOutdatedCV = new ContentValues();
        // Rows keep "old" unless the loop below rewrites them with "updated", so after a full
        // refresh any row the server no longer returns stays marked "old".
        markOutdatedCV.put("sync_state", "old");
        // Only a full refresh marks rows outdated; paged requests (olderThan, since) and
        // per-contact requests return a subset, and marking everything would flag rows that simply
        // were not asked for. A null bundle skips marking entirely.
        if (extras != null && !extras.containsKey("olderThan") && !extras.containsKey("since") && !extras.containsKey("contactId")) {
            if(extras.containsKey("itemType")) {
                // With a single requested itemType only rows of that type are marked. When
                // onPerformSync supplied type_count instead, every row is marked.
                cr.update(CommunicationHistoryProvider.HISTORY_URI, markOutdatedCV, "itemType = ?", new String[] { extras.getString("itemType")});
            }else {
                cr.update(CommunicationHistoryProvider.HISTORY_URI, markOutdatedCV, null, null);
            }
        }

        NotificationHandler handler = NotificationHandler.INSTANCE;
        // Ids for which a notification was already shown. This set is edited during the loop and
        // written back at the end, so one id is not announced again on a later sync.
        Set<String> notifiedList = handler.getPersistedHistory().getHistoryItems();
        Logger2.debug("ComHistSync","notifiedList : " + notifiedList);
        Iterator<ContentValues> iter = items.iterator();
        String type = "";
        String displayName = "";
        Set<String> newMissedCallList = new HashSet<String>();
        Set<String> newVoiceMailList = new HashSet<String>();
        while(iter.hasNext()) {
            ContentValues item = iter.next();
            // An item carrying "general" is batch metadata rather than a log entry; it is read for
            // paging and cache hints and never written to the table.
            if (item.containsKey("general")) {
                if (item.containsKey("hintCount")) {
                    try {
                        // hintCount is the server's total, and items.size() - 1 discounts this
                        // metadata item. For example, hintCount 50 with 31 items (30 entries plus
                        // metadata) gives 50 > 30, so moreRecordsToGet is set. A missing or
                        // non-numeric hintCount ends in an exception that is swallowed, and the
                        // flag stays unchanged.
                        int remoteSize = item.getAsInteger("hintCount");
                        if (remoteSize > items.size() - 1)
                            result.moreRecordsToGet = true;
                    } catch (Exception e) {
                    }
                }
                // Only the exact string "true" triggers the flush; it deletes every row through
                // the raw history URI before the remaining items in this batch are applied.
                if (item.containsKey("flushCache") && "true".equals(item.getAsString("flushCache"))) {
                    Logger2.error("ComHistSync", "flush cache");
                    cr.delete(ContactsProvider.HISTORY_RAW_URI, null, null);
                }
                continue;
            }
            /*
             * Lets update item and get back the itemId to check if it already exists in DB.
             */
            item.put("sync_state", "updated");
            // When the item names a contact that is not yet in the raw contacts table, a minimal
            // contact is inserted. It uses the item's display name and number, version "1", and
            // UPDATING sync states so that later contact syncs fill in the image and vCard.
            if (item.containsKey("contactId") ) {
                final String contactIdStr = item.getAsString("contactId");
                if( !TextUtils.isEmpty(contactIdStr)) {
                    final Cursor c = cr.query(ContactsProvider.RAW_CONTACTS_URI, null,
                            "id = ?",
                            new String[] { contactIdStr }, null);
                    
                    // A null cursor leaves count at 0, so the placeholder insert is still
                    // attempted.
                    int count = 0;
                    if (c != null) {
                        count = c.getCount();
                        c.close();
                    }
                    if (count == 0) {
                        ContentValues values = new ContentValues();
                        values.put("id", contactIdStr);
                        values.put("fname", item.getAsString("displayName"));
                        values.put("pnumber", item.getAsString("number"));
                        values.put("imgver", "1");
                        values.put("vcaver", "1");
                        values.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
                        values.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
                        // A constraint failure (for example, the id was inserted by another path
                        // in the meantime) is logged and the item is still applied.
                        try {
                            cr.insert(ContactsProvider.CONTACTS_URI, values);
                        } catch (SQLiteConstraintException sqlcEx) {
                            Logger2.debug("example.debug", sqlcEx.getMessage());
                        }
                    }
                }
            }
            String isSeen = item.getAsString("isSeen");
            String itemType = item.getAsString("itemType");
            String itemId = item.getAsString("itemId");
            // The item already carries sync_state "updated", so an existing row is both refreshed
            // and un-marked as outdated in this single update.
            int upRows = cr.update(CommunicationHistoryProvider.HISTORY_URI, item, "itemId = ?", new String[] { itemId });
            // No row was updated, so the item is new. It is inserted only when it has an itemType;
            // items without one are dropped without touching any counter.
            if (upRows < 1) {
                 if (!TextUtils.isEmpty(item.getAsString("itemType"))) {
                     /*
                      * At this point, entry doesn't exist in DB. We will create a new entry.
                      */
                     Uri uri = cr.insert(CommunicationHistoryProvider.HISTORY_URI, item);
                     // Only new, unseen items become notification candidates, and ids already in
                     // notifiedList are never notified twice. type and displayName keep the values
                     // of the last item added as a new candidate in this batch.
                     if("false".equals(isSeen)) {
                         // Notifications fall back to the phone number when the server sent no
                         // display name.
                         String name = item.getAsString("displayName");
                         if(TextUtils.isEmpty(name))
                             name = item.getAsString("number");
                         // Type names are compared in upper case, so "missed_call" and
                         // "MISSED_CALL" both match. Types other than missed call and voicemail
                         // never become candidates.
                         if(!notifiedList.contains(itemId) && (CommunicationHistoryProvider.LOG_TYPES.MISSED_CALL.name().equals(itemType.toUpperCase())))
                             newMissedCallList.add(itemId);
                         else if(!notifiedList.contains(itemId) && (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(itemType.toUpperCase())))
                             newVoiceMailList.add(itemId);
                         // Only an id that became a candidate just now updates displayName and
                         // type, so these end up holding the last such item in the batch.
                         if(newMissedCallList.contains(itemId) || newVoiceMailList.contains(itemId)) {
                             displayName = name;
                             type = itemType;
                         }
                     }else {
                         // A new item that is already seen (or has no isSeen value) leaves the
                         // notified set, so the set does not keep ids that need no alert.
                         notifiedList.remove(itemId);
                     }
                     // The insert result is counted after the notification bookkeeping, so an item
                     // whose insert returns null may still be a notification candidate.
                     if (uri != null) {
                         ++result.stats.numInserts;
                     } else {
                         ++result.stats.numSkippedEntries;
                         continue;
                     }
                 } else {
                     continue;
                 }
            } else {
                // Existing row updated. If the server now reports it seen, its id is dropped from
                // the notified set.
                ++result.stats.numUpdates;
                if(notifiedList.contains(itemId) && "true".equals(isSeen))
                    notifiedList.remove(itemId);
                // A hidden flag removes the id from this batch's missed-call candidates; this only
                // matters when the same itemId appeared earlier in the batch as a new unseen
                // missed call.
                if(item.containsKey("hidden")) {
                    boolean isHidden = item.getAsBoolean("hidden");
                    if(isHidden && !TextUtils.isEmpty(itemId)) {
                        newMissedCallList.remove(itemId);
                    }
                }
            }

        }

        // The new ids join the notified set before it is saved, so the next sync does not show
        // them again.
        notifiedList.addAll(newMissedCallList);
        notifiedList.addAll(newVoiceMailList);
        int voicemailSize = newVoiceMailList.size();
        int missedSize = newMissedCallList.size();
        // Exactly one new missed call or voicemail gives a named notification using the last
        // recorded displayName and type. Zero or several go to the summary path, which does
        // nothing when both counts are 0.
        if((missedSize + voicemailSize) == 1)
            showSingleNotification(displayName, type);
        else
            showSummaryNotification(missedSize, voicemailSize);

        // One change notification for the whole batch rather than one per row.
        cr.notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
        Logger2.debug("ComHistSync","notifiedList saving back : " + notifiedList);
        handler.getPersistedHistory().saveHistoryItems(notifiedList);
    }

    /**
     * Builds the GET URL from the sync extras. A limit of 30 applies only when the bundle is
     * empty, which does not happen from onPerformSync because it always leaves type_count or
     * itemType in place. Empty strings are skipped for limit, contactId and itemType. type_count
     * adds one repeated itemType parameter per indexed type; the default five types give
     * itemType=INCOMING_CALL&itemType=OUTGOING_CALL and so on.
     */
    private Uri buildQueryUri(final Uri uri, final Bundle extras) {
	    final Uri.Builder builder = uri.buildUpon();

	    if (extras.isEmpty()) {
	        builder.appendQueryParameter("limit", "30");
		} else {
	        if (extras.containsKey("limit")) {
	            final String limit = extras.getString("limit");
            	if (limit != null && !"".equals(limit)) {
            		builder.appendQueryParameter("limit", extras.getString("limit"));
            	}
	        }
	        
	        if (extras.containsKey("contactId")) {
	            final String contactId = extras.getString("contactId");
            	if (contactId != null && !"".equals(contactId)) {
            		builder.appendQueryParameter("contactId", extras.getString("contactId"));
            	}
	        }
	
	        if (extras.containsKey("itemType")) {
	            final String itemType = extras.getString("itemType");
            	if (itemType != null && !"".equals(itemType)) {
            		builder.appendQueryParameter("itemType", extras.getString("itemType"));
            	}
	        }
	
	        if (extras.containsKey("type_count")) {
	            int tCount = extras.getInt("type_count");
	            for (int i = 0; i < tCount; i++) {
	            	builder.appendQueryParameter("itemType", extras.getString("itemType" + i));
	            }
	        }
	
	        // An empty "since" is replaced by the itemId of the newest local row matching
	        // contactId and itemType. If there is no such row the parameter is left out, so the
	        // server returns from the start.
	        if (extras.containsKey("since")) {
	            String since = extras.getString("since");
	            if (since == null || since.isEmpty()) {
	                since = findLatestStartTime(extras);
	            }
	            if (since != null)
	            	builder.appendQueryParameter("since", since);
	        }
	
	        // Likewise, an empty "olderThan" takes the itemId of the oldest matching local row and
	        // is left out when none is found.
	        if (extras.containsKey("olderThan")) {
	            String olderThan = extras.getString("olderThan");
	            if (olderThan == null || olderThan.isEmpty()) {
	                olderThan = findEarliestStartTime(extras);
	            }
	            if (olderThan != null)
	            	builder.appendQueryParameter("olderThan", olderThan);
	        }
	
		}
		
		return builder.build();
    }
    
    /**
     * Sends a DELETE for the selected items and, on success, removes the same rows locally. On
     * failure it makes rows chosen by itemId or count visible again and broadcasts
     * DELETE_LOG_FAILED. An IllegalArgumentException from the endpoint lookup is only logged, and
     * nothing is sent or changed.
     */
    private void deleteItems(Bundle extras) {
    	try {
	        // A null endpoint means no request and no local change.
	        Uri uri = ApiEndpoints.getCommunicationLogUrl();
	        if (uri != null) {
	            Uri.Builder builder = uri.buildUpon();
	            // Query parameters are chosen in priority order: itemId, then count, then
	            // type_count, then itemType. Only the first key present contributes.
	            if (extras.containsKey("itemId")) {
	                builder.appendQueryParameter("itemId", extras.getString("itemId"));
	            } else if (extras.containsKey("count")) {
	                // count mode reads itemId0 to itemId{count-1}; each becomes a repeated itemId
	                // parameter.
	                final String[] itemIds = getItemIds(extras);
	                for (String itemId : itemIds) {
	                        builder.appendQueryParameter("itemId", itemId);
	            }
	            } else if (extras.containsKey("type_count")) {
	            	int typeCount = extras.getInt("type_count");
	            	final String[] itemTypes = getItemTypes(extras);
	            	for (String itemType : itemTypes) {
	                        builder.appendQueryParameter("itemType", itemType);
	                }
	            	// A lone voicemail type also asks the server to update the related call item;
	            	// the plain itemType branch below does the same.
	            	if( typeCount == 1 && 
	            			(CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(extras.getString("itemType" + 0)))) {
	            		builder.appendQueryParameter("updateCallItem", "true");
	            	}
	            } else if (extras.containsKey("itemType")) {
	                    String itemType = extras.getString("itemType");
	                    builder.appendQueryParameter("itemType", itemType);
	                    if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(extras.getString("itemType"))) {
	                    	builder.appendQueryParameter("updateCallItem", "true");
	                    }
	            }
	            // untilItemId is added whichever selection branch ran above.
	            if (extras.containsKey("untilItemId")) {
	                builder.appendQueryParameter("untilItemId", extras.getString("untilItemId"));
	            }
	
	            String deleteUrl = builder.toString();
	            
	            final RequestFuture<String> future = RequestFuture.newFuture();
	            // The error listener hands the error to the future, so get below throws
	            // ExecutionException instead of waiting for the timeout.
	            final ApiStringRequest deleteReq = new ApiStringRequest(Request.Method.DELETE, deleteUrl, future,
	                            new Response.ErrorListener() {
	                                @Override
	                                public void onErrorResponse(VolleyError ex) {
	                                    future.onErrorResponse(ex);
	                                }
	                            });
	            EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(deleteReq);
	            
	            try {
	                // Blocks the calling thread for up to 30 seconds. Local rows change only after
	                // this returns a response.
	                String response = future.get(30L, TimeUnit.SECONDS);
	                Logger2.debug("CommHistorySyncService", "done delete: " + response);

	            	// The upper bound built here is applied only in the type_count branch. For
	            	// example, types [MISSED_CALL, VOICEMAIL] with untilItemId "900" run two
	            	// deletes, "itemType = ? and itemId <= ?" with [MISSED_CALL, "900"] and then
	            	// [VOICEMAIL, "900"].
	            	StringBuilder untilItemWhere = new StringBuilder("itemType = ?");
	            	String untilItemArg = null;
	                if (extras.containsKey("untilItemId")) {
	                	untilItemWhere.append(" and itemId <= ?");
	                	untilItemArg = String.valueOf(extras.getString("untilItemId"));
	                }

	            	// The local delete checks itemId first, as the URL above does.
	            	if (extras.containsKey("itemId")) {
	            		// Observers are notified only when a row was actually removed; the count
	            		// and type_count branches follow the same rule per id or type.
	            		int deletedRecords = getContext().getContentResolver().delete(CommunicationHistoryProvider.HISTORY_RAW_URI, "itemId = ?", new String[] { extras.getString("itemId")});
		                if (deletedRecords > 0)
		                {
		                	Logger2.debug("CommHistorySyncService", "Calling notifychange : EXTRA_ID  ");
		                	EvrizoApplication.requireInstance().getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
		                }                		
	            	} else if (extras.containsKey("count")) {
	            		final String[] itemIds = getItemIds(extras);
	            		for (String itemId : itemIds ) {
		            		int deletedRecords = getContext().getContentResolver().delete(CommunicationHistoryProvider.HISTORY_RAW_URI, "itemId = ?", new String[] { itemId });
			                if (deletedRecords > 0)
			                {
			                	Logger2.debug("CommHistorySyncService", "Calling notifychange : EXTRA_ID_COUNT  ");
			                	EvrizoApplication.requireInstance().getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
			                }	            			
	            		}
	            	} else if (extras.containsKey("type_count")) {
	            		final String[] itemTypes = getItemTypes(extras);
	            		for (String itemType : itemTypes ) {
	            			final String[] whereArgs = untilItemArg != null
	            					? new String[] { itemType, untilItemArg }
	            					: new String[] { itemType };
		            		int deletedRecords = getContext().getContentResolver().delete(CommunicationHistoryProvider.HISTORY_RAW_URI, untilItemWhere.toString(), whereArgs);
			                if (deletedRecords > 0)
			                {
			                	Logger2.debug("CommHistorySyncService", "Calling notifychange : EXTRA_ITEM_TYPE_COUNT  ");
			                	EvrizoApplication.requireInstance().getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
			                }	            			
	            		}
	            	} else {
	            		// Reached when none of itemId, count or type_count is present. Only an
	            		// untilItemId bounds the delete, optionally narrowed by itemType. The
	            		// change notification is sent even when nothing was deleted.
	            		final String untilItemId = extras.getString("untilItemId");
	            		// a missing id matches no rows
	            		if (untilItemId != null) {
	            			final String typeFilter = extras.getString("itemType");
	            			getContext().getContentResolver()
	            			.delete(ContactsProvider.HISTORY_RAW_URI,
	            					typeFilter != null ? "itemType = ? and itemId <= ?" : "itemId <= ?",
	            					typeFilter != null ? new String[] { typeFilter, untilItemId } : new String[] { untilItemId });
	            		}
	                    Logger2.debug("CommHistorySyncService", "Calling notifychange : ELSE {}  ");
	                    EvrizoApplication.requireInstance().getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
	            	}
	            } catch (InterruptedException |ExecutionException|TimeoutException ex) {
	                Logger2.error("CommHistorySyncService", "Failed to delete: " + ex.getMessage());
	                // Failure path: rows hidden earlier (presumably to show the delete before the
	                // server answered) are made visible again as hidden=false with sync_state
	                // "updated". This applies only in itemId and count modes; type-based deletes
	                // get just the broadcast.
	                final ContentValues values = new ContentValues();
	                values.put("hidden", false);
	                values.put("sync_state", "updated");
	                
	                if (extras.containsKey("itemId")) {
	                	getContext().getContentResolver().update(CommunicationHistoryProvider.HISTORY_URI, values, "itemId = ?", new String[] {extras.getString("itemId")}  );
		                getContext().getContentResolver()
		                		.notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
	                } else if (extras.containsKey("count")) {
	            		final String[] itemIds = getItemIds(extras);
	            		for (String itemId : itemIds ) {
	                    	getContext().getContentResolver().update(CommunicationHistoryProvider.HISTORY_URI, values, "itemId = ?", new String[] { itemId }  );
	    	                getContext().getContentResolver()
	    	                		.notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
	            		}
	                }
	
	        		// Broadcast after every failed request, whatever selection mode was used.
	        		Intent delFailIntent = new Intent("DELETE_LOG_FAILED");
	        		getContext().sendBroadcast(delFailIntent);
	            }

	        }
            
    	} catch (IllegalArgumentException e) {
    		// The only exception handled at this level is IllegalArgumentException; request
    		// failures are handled in the inner catch.
    		Logger2.warn("CommHistorySyncService", "cant reach mobileconfig : " + Log.getStackTraceString(e));
    	}
    	    	
    }
    
    /**
     * Marks voicemail-style items as played on the server with a PUT carrying isPlayed=true and
     * the ids from count mode. After a response it sets local column data5 to "true" for each id.
     * Without "count" the PUT carries no ids and no local row is changed.
     */
    private void markPlayed(Bundle extras) {
    	try {
                    Uri uri = ApiEndpoints.getCommunicationLogUrl();
	        if (uri != null) {
	                        Uri.Builder builder = uri.buildUpon();
	                        String[] params = new String[0];
	        	if (extras.containsKey("count")) {
	                            params = getItemIds(extras);
	                            for (String itemId : params) {
	                                builder.appendQueryParameter("itemId", itemId);
	                            }
	                        }
	
	                        builder.appendQueryParameter("isPlayed", "true");
	                        String updateUrl = builder.toString();
	
	                        final RequestFuture<JSONObject> future = RequestFuture.newFuture();
	
	            final JsonHeadersRequest updateReq = new JsonHeadersRequest(Request.Method.PUT, updateUrl, new JSONObject(), future,
                        new Response.ErrorListener() {
	                                @Override
	                                public void onErrorResponse(VolleyError ex) {
	                                }
	                            });
	            EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(updateReq);
	            
	            // Local rows are changed only after a response arrives; an exception here jumps to
	            // the catch and skips the update.
	            final JSONObject response = future.get(30L, TimeUnit.SECONDS);
        	    final ContentValues values = new ContentValues();
          		values.put("data5", "true");

	                        if (params != null && params.length > 0) {
	                            for (String itemId : params) {
	                                // a missing id matches no rows
	                                if (itemId != null) {
	                                    getContext().getContentResolver().update(CommunicationHistoryProvider.HISTORY_URI, values, "itemId = ?", new String[] { itemId });
	                                }
	                            }
	                            // One notification after all ids are written, sent only when there
	                            // was at least one id.
	                            getContext().getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
	                        }                        	
	                    }	        
    	} catch (IllegalArgumentException | InterruptedException | ExecutionException | TimeoutException e) {
    		Logger2.error("CommHistorySyncService", "Failed to mark played: " + Log.getStackTraceString(e));
    	}
    }
    
    /**
     * Marks items as seen on the server with a PUT. The ids come either as a String[] (repeated
     * itemId parameters) or as a single String (added as a path segment), and the request can be
     * narrowed by untilItemId, itemType and updateCallItem. Locally, only the untilItemId case
     * changes rows; observers are notified in either case once the server responds.
     */
    private void markSeen(Bundle extras) {
    	try {
	        Uri uri = ApiEndpoints.getCommunicationLogUrl();
	        if (uri != null) {
	            Uri.Builder builder = uri.buildUpon();
	            if (extras.containsKey("itemId")) {
	                // The bundle value may be a String array or a single string, and the type
	                // decides whether ids go in the query or the path.
	                if (extras.get("itemId") instanceof String[]) {
	                    String[] ids = extras.getStringArray("itemId");
	                    if (ids != null) {
		                    for (String id : ids)
		                        builder.appendQueryParameter("itemId", id);
	                    }
	                } else 
		                builder.appendPath(extras.getString("itemId"));
	            }
	            if (extras.containsKey("untilItemId")) {
	                builder.appendQueryParameter("untilItemId", extras.getString("untilItemId"));
	            }
	
	            // type_count takes priority over a single itemType, as in deleteItems.
	            if (extras.containsKey("type_count")) {
	            	int typeCount = extras.getInt("type_count");
	            	for (int i=0; i<typeCount; i++) {
	            			builder.appendQueryParameter("itemType", extras.getString("itemType" + i));	            		
	            	}
	            	if( typeCount == 1 && 
	            			(CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(extras.getString("itemType" + 0)))) {
	                            builder.appendQueryParameter("updateCallItem", "true");
	            	}
	            } else if (extras.containsKey("itemType")) {
	                    String itemType = extras.getString("itemType");
	                    builder.appendQueryParameter("itemType", itemType);
	                    if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(extras.getString("itemType"))) {
	                            builder.appendQueryParameter("updateCallItem", "true");
	                    }
	            }	
	            // Always sent last, whatever selection parameters came before it.
	            builder.appendQueryParameter("isSeen", "true");
	            
	            String updateUrl = builder.toString();
	            
	            final RequestFuture<JSONObject> future = RequestFuture.newFuture();
	            
	            final JsonHeadersRequest markSeenReq = new JsonHeadersRequest(Request.Method.PUT, updateUrl, new JSONObject(), future,
	                        new Response.ErrorListener() {
	                            @Override
	                            public void onErrorResponse(VolleyError ex) {
	                            }
	                        });
	            EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(markSeenReq);
	            
	            final JSONObject response = future.get(30L, TimeUnit.SECONDS);
	            final ContentValues values = new ContentValues();
	            values.put("isSeen", "true");

	            final String untilItemId = extras.getString("untilItemId");
	            // a missing id matches no rows
	            if (untilItemId != null) {
                    // Every row whose startTime is at or before the startTime of the untilItemId
                    // row (looked up in the view) becomes seen, with no type filter. For example,
                    // if item "42" started at T, all rows at T or earlier are marked, whatever
                    // their type.
                    getContext().getContentResolver().update(CommunicationHistoryProvider.HISTORY_URI, values, "startTime <= " +
                            "(select startTime from view_log_with_presence_and_number_type where itemId = ? )",
                            new String[] { untilItemId });
	            }
                getContext().getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
	
	        }	        
    	} catch (IllegalArgumentException | InterruptedException | ExecutionException | TimeoutException e) {
    		Logger2.error("CommHistorySyncService", "Failed to mark seen: " + e.getMessage());
    	}
    }
    
    /**
     * Every resolver call here uses the application object as its context.
     */
    private Context getContext() {
		return EvrizoApplication.requireInstance();
    }
    
    /**
     * Reads "count" and then itemId0 to itemId{count-1}. Missing keys give null entries, and no
     * "count" gives an empty array. For example, count 2 yields [itemId0, itemId1].
     */
    private String[] getItemIds(final Bundle extras) {
        String[] itemIds = new String[0];
        if (extras.containsKey("count")) {
                        int count = extras.getInt("count");
                        itemIds = new String[count];
                        for (int i = 0; i < count; i++) {
                            itemIds[i] = extras.getString("itemId" + i);
                        }
        }
        return itemIds;
    }
    
    /**
     * Same indexed pattern for types: type_count 3 yields the values of itemType0, itemType1 and
     * itemType2, and no type_count yields an empty array.
     */
    private String[] getItemTypes(final Bundle extras) {
        String[] params = new String[0];
        if (extras.containsKey("type_count")) {
                        int count = extras.getInt("type_count");
                        params = new String[count];
                        for (int i = 0; i < count; i++) {
                            params[i] = extras.getString("itemType" + i);
                        }
        }
        return params;
	}
    
    /**
     * Creates the object on the first call and returns the same one after that.
     */
    public static CommHistorySyncer getInstance() {
    	if (instance == null) {
    		instance = new CommHistorySyncer();
    	}
    	return instance;
    }

    /**
     * Returns the itemId of the oldest row by startTime, optionally filtered by a non-empty
     * contactId and itemType. It returns null when no row matches, when the cursor is null, or
     * when any exception occurs. For example, contactId "7" with itemType MISSED_CALL queries
     * "contactId = ? AND itemType = ?" with ["7", "MISSED_CALL"].
     */
    private String findEarliestStartTime(final Bundle extras) {
        String earliest = null;
        Vector<String> args = new Vector<String>();
        String filter = null;
        if (extras.containsKey("contactId")) {
            final String contactId = extras.getString("contactId");
            if (contactId != null && !"".equals(contactId)) {
                filter = "contactId = ?";
                args.add(contactId);
            }
        }

        if (extras.containsKey("itemType")) {
            final String itemType = extras.getString("itemType");
            if (itemType != null && !"".equals(itemType)) {
                if (filter == null)
                    filter = "itemType = ?";
                else
                    filter += " AND itemType = ?";
                args.add(extras.getString("itemType"));
            }
        }

        try {
            // With no filters the selection args stay null, matching the null filter string.
            String[] filterArg = args.isEmpty() ? null : new String[args.size()];
            if (filterArg != null)
                filterArg = args.toArray(filterArg);

            final Cursor cursor = getContext().getContentResolver().query(CommunicationHistoryProvider.HISTORY_URI, projection, filter, filterArg,
                    "startTime ASC");

            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isNull(0))
                    earliest = cursor.getString(0);
            } else {
                earliest = null;
            }
            if (cursor != null)
                cursor.close();

        } catch (Exception e) {
            earliest = null;
        }

        return earliest;
    }
    
    /**
     * Runs one sync. Default item types are filled in first; a sync_action then routes to delete,
     * read or played and returns. Otherwise the method fetches, parses and applies the server
     * history, recording failures in syncResult.
     */
    void onPerformSync(final Bundle extras, final SyncResult syncResult) {

        // Changes the caller's bundle. Without this, the GET would ask for no types. Because
        // itemType stays absent, a full refresh in applyServerItems then marks every row outdated.
        if (!extras.containsKey("type_count") && !extras.containsKey("itemType")) {
            extras.putInt("type_count", 5);
            extras.putString("itemType" + 0, CommunicationHistoryProvider.LOG_TYPES.INCOMING_CALL.name());
            extras.putString("itemType" + 1, CommunicationHistoryProvider.LOG_TYPES.OUTGOING_CALL.name());
            extras.putString("itemType" + 2, CommunicationHistoryProvider.LOG_TYPES.MISSED_CALL.name());
            extras.putString("itemType" + 3, CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name());
            extras.putString("itemType" + 4, CommunicationHistoryProvider.LOG_TYPES.RECORDING.name());
        }
        
        // An unknown sync_action value does nothing, and no fetch follows.
        if (extras.containsKey("sync_action")) {
        	if ("delete".equals(extras.getString("sync_action"))) {
        		deleteItems(extras);
        	} else if ("read".equals(extras.getString("sync_action"))) {
        		markSeen(extras);
        	} else if ("played".equals(extras.getString("sync_action"))) {
        		markPlayed(extras);
        	} 
        	return;
        } else {
	        /* make request to the server
	         */
	        final Uri uri =  ApiEndpoints.getCommunicationLogUrl();
	        // Without an endpoint the sync ends silently, with no stats recorded.
	        if (uri != null) {
	            final Uri requestUri = buildQueryUri(uri, extras);
	            
	            final RequestFuture<String> future = RequestFuture.newFuture();
	            final ApiStringRequest getReq = new ApiStringRequest(Request.Method.GET, requestUri.toString(), future,
	                            new Response.ErrorListener() {
	                                @Override
	                                public void onErrorResponse(VolleyError ex) {
	                                    future.onErrorResponse(ex);
	                                }
	                            });
	            EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(getReq);
	
	
	            ArrayList<ContentValues> items = null;
	            try {
	                String handle = future.get(30L, TimeUnit.SECONDS);
	                Logger2.debug("Paging", "Response is  " + handle);
	
	                // A parse failure is handled like a network failure: it counts an IO exception
	                // and sets tooManyRetries, and no rows are changed.
	                items = CallLogParser.parseHistory(handle);
	                applyServerItems(items, syncResult, extras);
	            } catch (JSONException | InterruptedException | ExecutionException|TimeoutException e) {
	                syncResult.stats.numIoExceptions++;
	                Logger2.warn("ComHistSync", Log.getStackTraceString(e));
	                syncResult.tooManyRetries = true;
	            }
	            Logger2.debug("ComHistSync", syncResult.toString());
	        }
        }
    }

    /**
     * Mirror of findEarliestStartTime with descending order, so it returns the itemId of the
     * newest matching row, or null. buildQueryUri uses it to fill an empty "since".
     */
    public String findLatestStartTime(final Bundle extras) {
        String latest = null;
        final Vector<String> args = new Vector<String>();
        String filter = null;
        if (extras.containsKey("contactId")) {
            final String contactId = extras.getString("contactId");
            if (contactId != null && !"".equals(contactId)) {
                filter = "contactId = ?";
                args.add(contactId);
            }
        }

        if (extras.containsKey("itemType")) {
            final String itemType = extras.getString("itemType");
            if (itemType != null && !"".equals(itemType)) {
                if (filter == null)
                    filter = "itemType = ?";
                else
                    filter += " AND itemType = ?";
                args.add(extras.getString("itemType"));
            }
        }

        try {
            String[] filterArg = args.isEmpty() ? null : new String[args.size()];
            if (filterArg != null)
                filterArg = args.toArray(filterArg);

            final Cursor cursor = getContext().getContentResolver().query(CommunicationHistoryProvider.HISTORY_URI, projection, filter,
                    filterArg, "startTime DESC");

            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isNull(0))
                    latest = cursor.getString(0);
            } else
                latest = null;

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            latest = null;
        }

        Logger2.debug("Paging", "Since value is " + latest);
        return latest;
    }
    
    /**
     * Only when at least one new missed call or voicemail exists does this raise the combined
     * notification and switch on call-log notifications in preferences.
     */
    private void showSummaryNotification(int missedCount, int voiceMailCount) {
    	if(missedCount > 0 || voiceMailCount > 0) {
			NotificationHandler.INSTANCE.addMissedCalls(missedCount, voiceMailCount);
			NotificationPreferences prefs = new NotificationPreferences( getContext().getApplicationContext());
			prefs.setCallLogEnabled(true);
    	}
    }
    
    /**
     * Shows a single named notification. Missed calls use id 7 and voicemails use id 8, so each
     * kind replaces its own earlier single notice. Any other non-empty type returns before the
     * preference is set. An empty type skips the notification but still enables call-log
     * notifications.
     */
    private void showSingleNotification(String displayName, String type) {
    	if(!TextUtils.isEmpty(type)) {
    		String text = "";
    		String title = "";
    		int notificationId = 0;
    		final String VOICEMAIL = CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name();
    		final String MISSEDCALL = CommunicationHistoryProvider.LOG_TYPES.MISSED_CALL.name();
    		if(MISSEDCALL.equals(type.toUpperCase())) {
    			text = getContext().getApplicationContext().getString(R.string.missed_call_single_notification_text);
    			title = NotificationHandler.INSTANCE.buildMissedCallTitle(1, 0);
    			notificationId = 7;
    		} else if(VOICEMAIL.equals(type.toUpperCase())) {
    			text = getContext().getApplicationContext().getString(R.string.voice_mail_single_notification_text);
    			title = NotificationHandler.INSTANCE.buildMissedCallTitle(0, 1);
    			notificationId = 8;
    		} else
    			return;
    		
    		// For example, text "Missed call from" and name "555 0100" give the message "Missed
    		// call from 555 0100".
    		final String message = text + " " + displayName;
    		NotificationHandler handler = NotificationHandler.INSTANCE;
    		handler.showNotification(notificationId, message, title, message, System.currentTimeMillis(), null);
    	}
    	NotificationPreferences prefs = new NotificationPreferences(getContext().getApplicationContext());
    	prefs.setCallLogEnabled(true);
    }
}
