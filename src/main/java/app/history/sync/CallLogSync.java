/*
 * Turns history actions (fetch, delete, mark read or played) into Bundles of sync extras and hands
 * each one to CommHistorySyncer's onPerformSync on an AsyncExecutor thread, so every request
 * returns before the sync runs. Some methods also touch rows at
 * CommunicationHistoryProvider.HISTORY_URI directly: markDeleted hides rows locally first,
 * markRead and deleteItemsOfTypes query local rows to decide what to send, and updateLog picks a
 * since-fetch or a limited fetch by whether any row exists. Lists travel as a count plus indexed
 * keys and limits as strings. Three static timestamps throttle fetchLatestLogIfDue, updateLog and
 * updateLogOfType separately.
 */
package app.history.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;
import com.evrizo.mobile.android.workers.EvrizoWorkManager;

import concurrent.AsyncExecutor;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

/**
 * Helper methods for handling API calls related to fetching communication history.
 *
 */
public class CallLogSync {

    private static final String TAG = "CommunicationHistoryHelper";
    /**
     * A 10,000 ms window shared by the three throttled methods.
     */
    private static final long syncIntervalMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * Each holds the last run time of one throttled method. Starting at 0 lets the first call
     * through, since the elapsed time is then the whole clock value.
     */
    private static long lastUpdateOfTypeTime = 0, lastFetchTime = 0, lastUpdateTime = 0;

    /**
     * Deletes all communication history items
     *
     * @param context application context
     */
    public static void deleteAll(Context context) {
        // With a null selection, every stored history row is deleted locally. No sync request is
        // made.
        context.getContentResolver().delete(CommunicationHistoryProvider.HISTORY_URI, null, null);
    }

    /**
     * Update (mark) a comm history item as deleted
     *
     * @param context application context
     * @param itemIds ids of the items to be deleted
     */
    public static void markDeleted(Context context, String... itemIds) {
        // The rows are hidden locally before the server is asked, so lists can drop them at once.
        // A change is notified after each single update.
        final ContentValues values = new ContentValues();
        values.put("hidden", true);
        values.put("sync_state", "deleted");

        Bundle extras = new Bundle();
        // The ids are encoded as count plus itemId0..itemIdN-1. For example, ids "7" and "9" give
        // count 2, itemId0 "7", itemId1 "9". An empty call still requests a delete sync with count
        // 0.
        extras.putInt("count", itemIds.length);
        for (int i = 0; i < itemIds.length; i++) {
            context.getContentResolver().update(CommunicationHistoryProvider.HISTORY_URI,
                    values,
                    "itemId = ?",
                    new String[]{itemIds[i]});
            context.getContentResolver().notifyChange(CommunicationHistoryProvider.HISTORY_URI, null);
            extras.putString("itemId" + i, itemIds[i]);
        }

        extras.putString("sync_action", "delete");
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        requestSync(context, extras);
    }

    /**
     * Remove ALL comm history items of required type(s).
     *
     * @param context  application context
     * @param itemType item type or types
     */
    public static void deleteItemsOfTypes(final Context context
            , final String... itemType) {
        // The types are encoded as type_count plus itemType0..; null types add no type keys.
        Bundle extras = new Bundle();
        if (itemType != null) {
            extras.putInt("type_count", itemType.length);
            for (int i = 0; i < itemType.length; i++) {
                extras.putString("itemType" + i, itemType[i]);
            }
        }

        // The newest stored id of these types bounds the delete through untilItemId.
        String latestItemId = getLatestItemId(context, itemType);
        // An empty id and the literal string "null" are rejected. With null itemType
        // the lookup covers all types.
        if (!TextUtils.isEmpty(latestItemId) && !"null".equals(latestItemId)) {
            extras.putString("untilItemId", latestItemId);
            extras.putString("sync_action", "delete");
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            // When no matching row is stored, no request is sent at all.
            requestSync(context, extras);
        }
    }

    /**
     * Get the latest (newest) log, if more than syncIntervalMillis has passed
     * since last fetch.
     *
     * @param context application context
     */
    public static void fetchLatestLogIfDue(Context context) {
        // The comparison is strict, so with lastFetchTime at 0 ms a call at 10,000 ms is skipped
        // and one at 10,001 ms runs.
        if ((System.currentTimeMillis() - lastFetchTime) > syncIntervalMillis) {
            Logger2.log(TAG, "fetchLatestLog");
            lastFetchTime = System.currentTimeMillis();
            // An empty type means no itemType key is sent, so all types are fetched.
            requestLogs(context, "");
        }
    }

    /**
     * Requests a Log sync from server, with Limit of 30.
     *
     * @param context application context
     * @param itemType Item type of logs to request.
     *                 Pass null or empty string to request all logs.
     */
    public static void requestLogs(Context context, String itemType) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // The limit is sent as a string; the other fetch methods also fall back to "30".
        extras.putString("limit", "30");

        if(!TextUtils.isEmpty(itemType)) {
            extras.putString("itemType", itemType);
        }

        requestSync(context, extras);
    }

    /**
     * Get id for latest log item of specified types
     *
     * @param context application context
     * @param itemTypes item type or types to check for
     *
     * @return latest item id, or an empty string if none is found
     */
    public static String getLatestItemId(Context context, String... itemTypes) {
        // Builds one "itemType= ? " placeholder per type, joined by OR and bound to itemTypes. For
        // example, two types give "itemType= ? OR itemType= ? ".
        StringBuilder typesToTest = new StringBuilder();
        // Stays "" when the context is null, the cursor is null or no row matches.
        String latest = "";
        if (context != null) {
            if (itemTypes != null) {
                for (int i = 0; i < itemTypes.length; i++) {
                    typesToTest.append("itemType= ? ");

                    if (i < itemTypes.length - 1) {
                        typesToTest.append("OR ");
                    }
                }

                Cursor cursor = context.getContentResolver()
                        .query(CommunicationHistoryProvider.HISTORY_URI,
                                new String[]{"itemId"},
                                typesToTest.toString(),
                                itemTypes,
                                "itemId DESC LIMIT 1");

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        latest = AppUtils.getColumnString(cursor, "itemId");
                    }
                    cursor.close();
                }
            } else {
                Cursor cursor = context.getContentResolver()
                        .query(CommunicationHistoryProvider.HISTORY_URI,
                                new String[]{"itemId"},
                                null,
                                null,
                                "itemId DESC LIMIT 1");

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        latest = AppUtils.getColumnString(cursor, "itemId");
                    }
                    cursor.close();
                }
            }
        }
        return latest;
    }

    /**
     * Get Id for earliest log item of specified types
     *
     * @param context application context
     * @param itemTypes item type or types to check for
     *
     * @return earliest item id, or null if none is found
     */
    public static String getEarliestItemId(Context context, String... itemTypes) {
        StringBuilder typesToTest = new StringBuilder();
        // Stays null when the cursor is null or no row matches. Callers must tell this apart from
        // getLatestItemId's "".
        String earliest = null;
        if (itemTypes != null) {
            for (int i = 0; i < itemTypes.length; i++) {
                typesToTest.append("itemType= ? ");

                if (i < itemTypes.length - 1) {
                    typesToTest.append("OR ");
                }
            }

            Cursor cursor = context.getContentResolver()
                    .query(CommunicationHistoryProvider.HISTORY_URI,
                            new String[]{"itemId"},
                            typesToTest.toString(),
                            itemTypes,
                            "itemId ASC LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    earliest = AppUtils.getColumnString(cursor, "itemId");
                }
                cursor.close();
            }

        } else {
            Cursor cursor = context.getContentResolver()
                    .query(CommunicationHistoryProvider.HISTORY_URI,
                            new String[]{"itemId"},
                            null,
                            null,
                            "itemId ASC LIMIT 1");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    earliest = AppUtils.getColumnString(cursor, "itemId");
                }
                cursor.close();
            }
        }


        return earliest;
    }

    /**
     * Used to update a log status as played.
     *
     * @param context application context
     * @param itemIds list of item Ids to update
     */
    public static void markPlayed(Context context, String... itemIds) {
        // Only a sync is requested; no local row is changed here. Null ids add no count key.
        Bundle extras = new Bundle();
        extras.putString("sync_action", "played");
        if (itemIds != null) {
            extras.putInt("count", itemIds.length);
            for (int i = 0; i < itemIds.length; i++) {
                extras.putString("itemId" + i, itemIds[i]);
            }
        }

        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        requestSync(context, extras);
    }

    /**
     * Used to update a log status as "read".
     *
     * @param context application context
     * @param itemId updated item id
     */
    public static void markRead(Context context, String itemId) {
        if (itemId != null) {
            String[] projection = new String[]{"isSeen"};
            Cursor cursor = context.getContentResolver()
                    .query(CommunicationHistoryProvider.HISTORY_URI,
                            projection,
                            "itemId =? ",
                            new String[]{itemId},
                            null);

            // 1. check if log need to be updated or not. ie isSeen == false
            if (cursor != null) {
                // A read sync is sent only when the row exists and its isSeen text isn't exactly
                // "true". A missing row, or one already seen, sends nothing.
                if (cursor.moveToFirst()
                        && !TextUtils.equals("true", AppUtils.getColumnString(cursor, "isSeen"))) {
                    // 2. update log as "read"
                    Bundle extras = new Bundle();
                    extras.putString("sync_action", "read");
                    // The read action is bounded by this item's id, passed as untilItemId.
                    extras.putString("untilItemId", itemId);
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                    extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                    requestSync(context, extras);
                }
                cursor.close();
            }
        }
    }

    /**
     * appContext is not used. Each call gets a new SyncResult, and its outcome is not read here.
     */
    private static void requestSync(final Context appContext, final Bundle extras) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommHistorySyncer.getInstance().onPerformSync(extras, new SyncResult());
            }
        });
    }

    public static void scheduleWorker(boolean replace) {
        Logger2.log(TAG, "scheduleCallLogWorker");
        // Passes 2,000 and 60,000 together with TimeUnit.MILLISECONDS, plus the replace flag, to
        // the work manager.
        EvrizoWorkManager.INSTANCE.scheduleUpdateCallLogWorker(TimeUnit.SECONDS.toMillis(2), TimeUnit.MINUTES.toMillis(1), TimeUnit.MILLISECONDS, replace);
    }

    public static void updateLog(Context context, String pItemType, boolean force) {
        // Unless force is set, a call within 10,000 ms of the last one is dropped, not deferred.
        // Exactly 10,000 ms is still skipped.
        if (!force && (System.currentTimeMillis() - lastUpdateTime) <= syncIntervalMillis) {
            return;
        }

        Logger2.log(TAG, "updateLog, force : " + force);

        lastUpdateTime = System.currentTimeMillis();

        // Checks only whether any row is stored. If one is, it asks for items since an empty id.
        // Otherwise it requests the first 30.
        Cursor cursor = context.getContentResolver().query(CommunicationHistoryProvider.HISTORY_URI
                , new String[]{"itemId"}
                , null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                fetchLogsSince(context, "", pItemType);
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            requestLogs(context, pItemType);
        }
    }

    public static void updateLogAll(Context context, boolean force) {
        // An empty type sends no itemType key, so all types are updated.
        updateLog(context, "", force);
    }

    public static void updateLogOfType(Context context, int limit, String... itemType) {
        // This method has its own timestamp, so it and updateLog don't throttle each other.
        if ((System.currentTimeMillis() - lastUpdateOfTypeTime) > syncIntervalMillis) {
            Logger2.log(TAG, "updateLogOfType");
            lastUpdateOfTypeTime = System.currentTimeMillis();

            String limitStr = String.valueOf(limit);
            // For example, limit 0 becomes "30" and limit 50 becomes "50".
            if (limit < 1) {
                limitStr = "30";
            }

            Bundle extras = new Bundle();
            if (itemType != null) {
                extras.putInt("type_count", itemType.length);
                for (int i = 0; i < itemType.length; i++) {
                    extras.putString("itemType" + i, itemType[i]);
                }
            }
            extras.putString("limit", limitStr);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

            requestSync(context, extras);
        }
    }

    public static void fetchLogsOfType(Context pContext, String pItemType, int pLimit) {
        // Not throttled, and itemType is put even when it is null or empty.
        String lLimit = String.valueOf(pLimit);
        if (pLimit < 1) {
            lLimit = "30";
        }

        Bundle lBundle = new Bundle();
        lBundle.putString("limit", lLimit);
        lBundle.putString("itemType", pItemType);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        requestSync(pContext, lBundle);
    }

    public static void fetchLogsOlderThan(Context pContext, String pItemId, int pLimit) {
        String lLimit = String.valueOf(pLimit);
        if (pLimit < 1) {
            lLimit = "30";
        }

        Bundle lBundle = new Bundle();
        // No type filter is sent; the older-than bound is pItemId.
        lBundle.putString("olderThan", pItemId);
        lBundle.putString("limit", lLimit);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        requestSync(pContext, lBundle);
    }

    public static void fetchLogsOlderThanOfTypes(Context pContext, String pItemId, int pLimit,
                                                 String... pItemTypes) {
        String lLimit = String.valueOf(pLimit);
        if (pLimit < 1) {
            lLimit = "30";
        }

        Bundle lBundle = new Bundle();
        if(pItemTypes != null) {
            lBundle.putInt("type_count", pItemTypes.length);
            for (int i = 0; i < pItemTypes.length; i++) {
                lBundle.putString("itemType" + i, pItemTypes[i]);
            }
        }

        // Combines the indexed type keys with the older-than bound and the limit.
        lBundle.putString("olderThan", pItemId);
        lBundle.putString("limit", lLimit);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        requestSync(pContext, lBundle);
    }

    public static void fetchLogsSince(Context pContext, String pItemId, String pItemType) {
        Bundle lBundle = new Bundle();
        // The since id may be empty, as updateLog passes "".
        lBundle.putString("since", pItemId);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        lBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        if (!TextUtils.isEmpty(pItemType)) {
            lBundle.putString("itemType", pItemType);
        }

        requestSync(pContext, lBundle);
    }

}
