/*
 * Exposes communication history through four content URIs under its own authority and forwards
 * every query, insert, delete and update to the matching ContactsProvider URI. A UriMatcher built
 * once in a static block maps the history, missed calls, voicemails and raw history paths to codes
 * 1 to 4. Each operation switches on these codes. The provider stores nothing itself, so its
 * results depend entirely on ContactsProvider.
 */
package com.evrizo.mobile.android.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class CommunicationHistoryProvider extends ContentProvider {
    public static final Uri HISTORY_URI =
            Uri.parse("content://com.evrizo.mobile.android.cloudberry.communication_history/history");
    public static final Uri MISSED_CALLS_URI =
            Uri.parse("content://com.evrizo.mobile.android.cloudberry.communication_history/missed_calls");
    public static final Uri VOICEMAILS_URI =
            Uri.parse("content://com.evrizo.mobile.android.cloudberry.communication_history/voicemails");
    public static final Uri HISTORY_RAW_URI =
            Uri.parse("content://com.evrizo.mobile.android.cloudberry.communication_history/history_raw");

    /**
     * Unmatched URIs return NO_MATCH (-1), which falls to the default branch of every switch.
     */
    private static final UriMatcher uriMatcher =
            new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.evrizo.mobile.android.cloudberry.communication_history", "history", 1);
        uriMatcher.addURI("com.evrizo.mobile.android.cloudberry.communication_history", "missed_calls", 2);
        uriMatcher.addURI("com.evrizo.mobile.android.cloudberry.communication_history", "voicemails", 3);
        uriMatcher.addURI("com.evrizo.mobile.android.cloudberry.communication_history", "history_raw", 4);
    }

    /**
     * Returns a directory MIME type for each of the four paths, and null for any other URI.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1 :
                return "vnd.android.cursor.dir/vnd.evrizo.history";
            case 2 :
                return "vnd.android.cursor.dir/vnd.evrizo.history.missed_calls";
            case 3 :
                return "vnd.android.cursor.dir/vnd.evrizo.history.voicemails";
            case 4 :
                return "vnd.android.cursor.dir/vnd.evrizo.history.history_raw";
            default:
                return null;
        }
    }

    // All requests are forwarded to the contacts provider; change notifications use its history URI.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c;
        // The raw history path (code 4) is not a case here, so querying it throws the same
        // IllegalArgumentException as an unknown URI.
        switch (uriMatcher.match(uri)) {
            case 1 :
                c = getContext().getContentResolver().query(ContactsProvider.HISTORY_URI, projection, selection, selectionArgs, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), ContactsProvider.HISTORY_URI);
                return c;
            case 2 :
                c = getContext().getContentResolver().query(ContactsProvider.MISSED_CALLS_URI, projection, selection, selectionArgs, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), ContactsProvider.HISTORY_URI);
                return c;
            case 3 :
                c = getContext().getContentResolver().query(ContactsProvider.VOICEMAILS_URI, projection, selection, selectionArgs, sortOrder);
                c.setNotificationUri(getContext().getContentResolver(), ContactsProvider.HISTORY_URI);
                return c;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * The incoming URI is ignored, so an insert through any path, or through an unmatched URI,
     * lands in the history table. The values are copied, and null becomes an empty ContentValues.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues newValues = new ContentValues();
        if (initialValues != null) {
            newValues = new ContentValues(initialValues);
        }
        return getContext().getContentResolver().insert(ContactsProvider.HISTORY_URI, newValues);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Codes 1 to 3 all delete from the full history table, so a selection given for missed
        // calls or voicemails is applied to all of history. Only code 4 reaches the raw table, and
        // unknown URIs delete nothing.
        switch (uriMatcher.match(uri)) {
            case 1 :
            case 2 :
            case 3 :
                return getContext().getContentResolver().delete(ContactsProvider.HISTORY_URI, selection, selectionArgs);
            case 4 :
                return getContext().getContentResolver().delete(ContactsProvider.HISTORY_RAW_URI, selection, selectionArgs);
            default:
                return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Like delete, codes 1 to 3 update the full history table. The raw path and unknown URIs
        // return 0 without forwarding.
        switch (uriMatcher.match(uri)) {
            case 1 :
            case 2 :
            case 3 :
                return getContext().getContentResolver().update(ContactsProvider.HISTORY_URI, values, selection, selectionArgs);
            default:
                return 0;
        }
    }

    /**
     * Returns true without setup, because all work is delegated per call through the context's
     * ContentResolver.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    public enum LOG_TYPES {
        MISSED_CALL,
        INCOMING_CALL,
        OUTGOING_CALL,
        VOICEMAIL,
        FAX,
        RECORDING,
        IM
    }
}
