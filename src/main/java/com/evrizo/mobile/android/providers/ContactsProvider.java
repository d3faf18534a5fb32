/*
 * Serves a local SQLite cache of contacts, contact details, avatars, personal presence,
 * instant-message sessions and messages, and communication history through one content provider
 * authority. A static UriMatcher turns each path into an integer code, and query, insert, update,
 * delete and getType each switch on that code to pick a table or view. The instant-message codes
 * are passed on to queryIm, insertIm, updateIm and deleteIm, which match the URI again. Several
 * read paths first check a sync-state column and, when it holds the text UPDATING, ask a sync or
 * avatar manager to refetch before reading. onCreate must run first because the data paths read
 * and write through the single writable database it opens. openFile reuses the image query to
 * write an avatar to a private file and returns a read-only descriptor to it.
 */
package com.evrizo.mobile.android.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;

import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ContactAvatarManager;
import com.evrizo.mobile.android.ContactSyncManager;
import com.evrizo.mobile.android.AppUtils;

import app.contactcache.MobilePlusDatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds one database connection for the provider's lifetime; it is opened in onCreate and not
 * closed in this class, so cursors handed to callers stay usable while the provider lives.
 */
public class ContactsProvider extends ContentProvider
{
    /**
     * Sync markers are stored as their enum names in text columns such as vcardSync, imgSync and
     * contactSync, and reads compare the column text with UPDATING.name(). Writing any other
     * value, such as the millisecond timestamps stored by update and the personal-details reads,
     * stops the refetch trigger for that row.
     */
    public enum SyncState { UPDATING, POSTING, DELETING; }

    /**
     * Prefix of each public URI below and the authority registered with the matcher; it must equal
     * the authority the provider is registered under, or resolvers will not reach it.
     */
    private static final String AUTHORITY = "com.evrizo.mobile.android.cloudberry.contact";

    /**
     * Insert on any history code calls notifyChange on this URI, but the history query cursors
     * register for notifications on CommunicationHistoryProvider.HISTORY_URI instead.
     */
    public static final Uri HISTORY_URI = Uri.parse("content://" + AUTHORITY + "/history");

    public static final Uri MISSED_CALLS_URI = Uri.parse("content://" + AUTHORITY + "/missed_calls");

    public static final Uri VOICEMAILS_URI = Uri.parse("content://" + AUTHORITY + "/voicemails");

    public static final Uri INBOX_URI = Uri.parse("content://" + AUTHORITY + "/inbox");

    public static final Uri INBOX_NO_VOICEMAIL_URI = Uri.parse("content://" + AUTHORITY + "/inbox_no_voicemail");

    public static final Uri HISTORY_RAW_URI = Uri.parse("content://" + AUTHORITY + "/history_raw");

    public static final Uri CONTACTS_URI = Uri.parse("content://" + AUTHORITY + "/contacts");

    /**
     * Deleting this URI empties the contact, data, image, presence, IM and manager tables in one
     * call.
     */
    public static final Uri DELETE_URI = Uri.parse("content://" + AUTHORITY + "/delete");

    public static final Uri VCARD_URI = Uri.parse("content://" + AUTHORITY + "/vcard");

    /**
     * Append a contact id to get image/<id> (code 6); querySuggestions builds icon URIs this way
     * and openFile serves them.
     */
    public static final Uri IMAGE_URI = Uri.parse("content://" + AUTHORITY + "/image");

    public static final Uri PERSONAL_PRESENCE_URI = Uri.parse("content://" + AUTHORITY + "/personal_presence");

    /**
     * Matched only by the exact path with the trailing underscore (code 13), which reads pers_pres
     * directly, with no presence update request and no notification URI.
     */
    public static final Uri PERSONAL_PRESENCE_SUFFIX_URI = Uri.parse("content://" + AUTHORITY + "/personal_presence_");

    public static final Uri PERSONAL_DETAILS_URI = Uri.parse("content://" + AUTHORITY + "/personal_details");

    public static final Uri PERSONAL_DETAILS_NO_FIELDS_URI = Uri.parse("content://" + AUTHORITY + "/personal_details_no_fields");

    public static final Uri RAW_CONTACTS_URI = Uri.parse("content://" + AUTHORITY + "/raw_contacts");

    public static final Uri RAW_DATA_URI = Uri.parse("content://" + AUTHORITY + "/raw_data");

    public static final Uri IM_SESSIONS_URI = Uri.parse("content://" + AUTHORITY + "/imsessions");

    public static final Uri IM_MESSAGES_URI = Uri.parse("content://" + AUTHORITY + "/immessages");

    public static final Uri UNREAD_URI = Uri.parse("content://" + AUTHORITY + "/unread");


    /**
     * Codes are bare integer literals repeated in each switch and if chain below, so changing or
     * adding one here means editing query, getType, insert, update, delete and the IM helpers
     * together.
     */
    private static final UriMatcher uriMatcher;

    static
    {
        uriMatcher = new UriMatcher( UriMatcher.NO_MATCH );

        // The asterisk matches exactly one path segment, so image/abc matches and image or
        // image/a/b do not; handlers then read the id as path segment 1.
        uriMatcher.addURI( AUTHORITY, "image/*", 6 );

        uriMatcher.addURI( AUTHORITY, "contacts", 2 );

        // For contacts/<text>, query treats the segment as a name search prefix, while update and
        // delete treat the same segment as a contact id.
        uriMatcher.addURI( AUTHORITY, "contacts/*", 1 );

        uriMatcher.addURI( AUTHORITY, "vcard/*", 3 );

        uriMatcher.addURI( AUTHORITY, "raw_contacts", 7 );

        uriMatcher.addURI( AUTHORITY, "raw_data", 8 );

        uriMatcher.addURI( AUTHORITY, "personal_presence", 9 );

        uriMatcher.addURI( AUTHORITY, "personal_presence_", 13 );

        uriMatcher.addURI( AUTHORITY, "personal_details", 10 );

        uriMatcher.addURI( AUTHORITY, "personal_details_no_fields", 24 );

        uriMatcher.addURI( AUTHORITY, "delete", 12 );

        // Both suggestion forms map to code 4; for the form with no trailing segment,
        // getLastPathSegment returns the suggest path itself, which querySuggestions then uses as
        // the search prefix.
        uriMatcher.addURI( AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 4 );

        uriMatcher.addURI( AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, 4 );

        uriMatcher.addURI( AUTHORITY, "imsessions", 14 );

        uriMatcher.addURI( AUTHORITY, "imsessions/*", 16 );

        uriMatcher.addURI( AUTHORITY, "immessages", 15 );

        uriMatcher.addURI( AUTHORITY, "immessages/*", 17 );

        uriMatcher.addURI( AUTHORITY, "unread", 18 );

        uriMatcher.addURI( AUTHORITY, "history", 19 );

        uriMatcher.addURI( AUTHORITY, "missed_calls", 20 );

        uriMatcher.addURI( AUTHORITY, "voicemails", 21 );

        uriMatcher.addURI( AUTHORITY, "inbox", 25 );

        uriMatcher.addURI( AUTHORITY, "history_raw", 22);

        // Code 23 is handled only by query, which returns a null cursor for it.
        uriMatcher.addURI(AUTHORITY, "directories", 23);

        uriMatcher.addURI(AUTHORITY, "inbox_no_voicemail", 26);
    }

    /**
     * Opened once in onCreate and shared by all handlers; SQLite does not allow the WHERE
     * arguments used below to bind table names, which is why tables are chosen by code.
     */
    private SQLiteDatabase database;

    private MobilePlusDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate()
    {
        // Builds the helper and opens a writable database; returning false tells the platform the
        // provider failed to start.
        databaseHelper = new MobilePlusDatabaseHelper( getContext() );

        database = databaseHelper.getWritableDatabase();

        if ( database == null )
        {
            return false;
        }

        return true;
    }

    /**
     * Dispatches by matcher code. Paths with side effects or fixed joins go to helper methods,
     * while plain table and view reads use a fresh SQLiteQueryBuilder with the caller's
     * projection, selection, arguments and sort. A URI that matches nothing yields
     * UriMatcher.NO_MATCH and falls to the default branch, which reads the data table.
     */
    @Override
    public Cursor query( Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder )
    {
        int match = uriMatcher.match( uri );

        switch ( match )
        {
            case 4:
            {
                return querySuggestions( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 2:
            {
                return queryContactsInList( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 1:
            {
                return queryContactsBySearch( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 6:
            {
                return queryContactImage( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 3:
            {
                return queryContactVcard( uri, projection, selection, selectionArgs, sortOrder );
            }

            // Unlike the contacts list path, this reads the whole contacts table with no inlist
            // filter, no sync request and no notification URI.
            case 7:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables( "contacts" );

                return sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );
            }

            case 9:
            {
                return queryPersonalPresence( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 13:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables( "pers_pres" );

                return sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );
            }

            case 10:
            {
                return queryPersonalDetails( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 24:
            {
                return queryPersonalDetailsNoFields( uri, projection, selection, selectionArgs, sortOrder);
            }

            // Session, message, session-by-contact and unread codes share queryIm, which switches
            // on the code again. Code 17 (immessages/<text>) is not listed here and reaches the
            // default data-table read.
            case 14:
            case 15:
            case 16:
            case 18:
            {
                return queryIm( uri, projection, selection, selectionArgs, sortOrder );
            }

            case 19:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables("view_log_with_presence_and_number_type");

                Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

                // Registering on the history provider's URI means a notifyChange sent there makes
                // observers of this cursor requery; the same URI is used for each history-style
                // view below.
                cursor.setNotificationUri(  getContext().getContentResolver(), CommunicationHistoryProvider.HISTORY_URI );

                return cursor;
            }

            case 22:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables( "comhistory" );

                Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

                cursor.setNotificationUri(  getContext().getContentResolver(), CommunicationHistoryProvider.HISTORY_URI );

                return cursor;
            }

            case 20:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables("view_missed_calls");

                Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

                cursor.setNotificationUri(  getContext().getContentResolver(), CommunicationHistoryProvider.HISTORY_URI );

                return cursor;
            }

            case 21:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables("view_voicemail");

                Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

                cursor.setNotificationUri(  getContext().getContentResolver(), CommunicationHistoryProvider.HISTORY_URI );

                return cursor;
            }

            case 25:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables("view_inbox");

                Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

                cursor.setNotificationUri(  getContext().getContentResolver(), CommunicationHistoryProvider.HISTORY_URI );

                return cursor;
            }

            case 26:
            {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables("view_inbox_no_voicemail");

                Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

                cursor.setNotificationUri(  getContext().getContentResolver(), CommunicationHistoryProvider.HISTORY_URI );

                return cursor;
            }

            case 23:
            {
                // Callers of the directories path receive null rather than an empty cursor and
                // must check for it.
                return null;
            }

            default:
            {
                // Catches NO_MATCH as well as codes with no query branch, such as raw_data and
                // immessages/<text>, and reads the data table with the caller's arguments.
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

                sqLiteQueryBuilder.setTables( "data" );

                return sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );
            }
        }
    }

    /**
     * Prefix search over contacts joined with their data rows. The last path segment is lowercased
     * and given a trailing percent sign, so contacts/Ann becomes ann% and is bound to all four
     * placeholders. The caller's projection, selection and arguments are ignored in favour of a
     * fixed column list and filter; only sortOrder is used.
     */
    private Cursor queryContactsBySearch(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                         String sortOrder)
    {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        // The join set a few steps below replaces this table name before the query runs.
        sqLiteQueryBuilder.setTables( "contacts" );

        String queryString = uri.getLastPathSegment();

        queryString = queryString.toLowerCase();

        queryString = queryString + "%";

        String[] searchString = { queryString, queryString, queryString, queryString };

        sqLiteQueryBuilder.setTables("contacts LEFT JOIN data ON contacts.id = data.cid");

        // DISTINCT collapses the repeated contact rows the LEFT JOIN produces when several data
        // rows of one contact match the prefix.
        sqLiteQueryBuilder.setDistinct(true);

        // contacts._id is qualified because the join would make a bare name ambiguous, and it is
        // exposed as _id, the column cursor adapters require. A contact matches on lastMatch,
        // fname or lname, or on data1 of a data row whose type is in the fixed list.
        final Cursor cursor = sqLiteQueryBuilder.query(database,  new String[]{ "contacts." + BaseColumns._ID +
                        " AS " + BaseColumns._ID, "id", "fname", "lname",
                "company", "pnumber", "incall", "contacts.type AS type",
                "inlist", "act_id", "act_exp", "note",
                "avail", "idle", "caps", "imgver",
                "vcaver", "role", "vcardSync", "imgSync" ,
                "collaboration"}, "(lastMatch LIKE ? ) OR (fname LIKE ? ) OR ( lname LIKE ? ) OR ( data.type IN (8,9,10,11,12,13,100,3) AND data1 LIKE ? )",
                searchString, null, null, sortOrder);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Returns a contact's detail rows for vcard/<id>. It first reads vcardSync for that contact;
     * if it is UPDATING, it asks ContactSyncManager to sync the contact, then reads
     * view_contact_details for the same id. The lookup uses the id as given while the sync call
     * gets it lowercased, so vcard/ABC looks up ABC and syncs abc.
     */
    private Cursor queryContactVcard(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder)
    {
        final Cursor contactCursor = this.database.query( "contacts", new String[]{
                        "vcardSync", "vcaver" },
                "id = ?", new String[]{uri.getPathSegments().get( 1 )}, null, null, null);

        try
        {
            // A missing contact row skips the sync request, but the detail view is still queried
            // and may return an empty cursor.
            if ( contactCursor != null && contactCursor.getCount() > 0 )
            {
                contactCursor.moveToFirst();

                final String vcardSyncState = contactCursor.getString( contactCursor.getColumnIndex(
                        "vcardSync"  ) );

                if (SyncState.UPDATING.name().equals( vcardSyncState ) )
                {
                    final String contactId = uri.getLastPathSegment().toLowerCase();

                    ContactSyncManager.getInstance().syncContact(contactId);
                }
            }
        }
        finally
        {
            // The finally block closes the lookup cursor even if the sync call throws.
            if (contactCursor != null)
            {
                contactCursor.close();
            }
        }

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables( "view_contact_details" );

        sqLiteQueryBuilder.appendWhere( "cid = " );

        // appendWhereEscapeString wraps the id in single quotes and doubles any quote inside, so
        // O'Neil becomes 'O''Neil' and cannot end the literal early.
        sqLiteQueryBuilder.appendWhereEscapeString( uri.getPathSegments().get( 1 ) );

        // appendWhere text is ANDed with any caller selection, so callers can narrow these rows
        // but not widen them past this contact and type list.
        sqLiteQueryBuilder.appendWhere( " AND type IN (1,2,3,6,7,8,9,10,11,12,13,14,15,100,101)" );

        // Rows are always ordered by type here; the caller's sortOrder is ignored.
        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, "type" );

        cursor.setNotificationUri( getContext().getContentResolver(), uri );

        return cursor;
    }

    /**
     * Returns the images rows for image/<id>. If the contact's imgSync is UPDATING, it first asks
     * ContactAvatarManager to load the avatar, passing the stored imgver or null. openFile calls
     * this with null arguments and reads the data column of the first row.
     */
    private Cursor queryContactImage(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder)
    {
        final Cursor contactCursor = this.database.query( "contacts",
                new String[]{ "imgSync", "imgver" },
                "id = ?", new String[]{uri.getPathSegments().get( 1 )}, null, null, null );

        try
        {
            if ( contactCursor != null && contactCursor.getCount() > 0 )
            {
                contactCursor.moveToFirst();

                final String imgSyncState = contactCursor.getString( contactCursor.getColumnIndex(
                        "imgSync" ) );

                if ( SyncState.UPDATING.name().equals(imgSyncState ) )
                {
                    final String contactId = uri.getLastPathSegment().toLowerCase();

                    String imgVer = null;

                    // imgver counts as absent when it is SQL NULL or the literal text null; either
                    // way loadAvatar receives a Java null rather than a version string.
                    if ( contactCursor.isNull( contactCursor.getColumnIndex(
                            "imgver" ) ) == false &&
                            "null".equals( contactCursor.getString( contactCursor.getColumnIndex(
                                    "imgver" ) ) ) == false &&
                            contactCursor.getString( contactCursor.getColumnIndex(
                                    "imgver" ) ) != null )
                    {
                        imgVer = contactCursor.getString( contactCursor.getColumnIndex(
                                "imgver" ) );
                    }

                    ContactAvatarManager.getInstance().loadAvatar(contactId, imgVer);
                }
            }
        }
        finally
        {
            if (contactCursor != null)
            {
                contactCursor.close();
            }
        }

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables( "images" );

        sqLiteQueryBuilder.appendWhere( "cid = " );

        // The id is escaped as a SQL string literal, as in the vCard path, so any characters in
        // the segment are matched literally.
        sqLiteQueryBuilder.appendWhereEscapeString( uri.getPathSegments().get( 1 ) );

        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

        cursor.setNotificationUri( getContext().getContentResolver(), uri );

        return cursor;
    }

    /**
     * Plain read of pers_pres; the notification URI is the request URI, registered through the
     * application's content resolver rather than getContext().
     */
    private Cursor queryPersonalPresence(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables("pers_pres");

        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

        cursor.setNotificationUri( EvrizoApplication.requireInstance().getContentResolver(), uri );

        return cursor;
    }

    /**
     * Asks PersonalPresenceManager for an update, then reads the pers_pres row whose type is 999.
     * If its data1 holds UPDATING, it syncs the user's own address and overwrites data1 with the
     * current time in milliseconds, so later reads skip the sync until something writes UPDATING
     * there again. It then returns view_personal_details.
     */
    private Cursor queryPersonalDetails(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        PersonalPresenceManager.getInstance().requestUpdate( true, false );

        final Cursor pCursor = this.database.query( "pers_pres",
                null, "type = ?", new String[] { Integer.toString( 999 ) }, null, null, null);

        try
        {
            if ( pCursor != null && pCursor.getCount() > 0 )
            {
                pCursor.moveToFirst();

                // Reads data1 of the first matching row only; if several rows share type 999, the
                // rest are not checked.
                final String vcardSyncState = pCursor.getString( pCursor.getColumnIndex( "data1" ) );

                if ( SyncState.UPDATING.name().equals( vcardSyncState ) )
                {
                    ContactSyncManager.getInstance().syncContact( MobileConfig.getInstance().getUserAddress() );

                    ContentValues cv = new ContentValues();

                    cv.put( "data1", System.currentTimeMillis() );

                    // Updates every row with type 999, not just the one that was read.
                    this.database.update( "pers_pres", cv, "type = ?", new String[] { "999" } );
                }
            }
        }
        finally
        {
            if (pCursor != null)
            {
                pCursor.close();
            }
        }

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables( "view_personal_details" );

        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

        // Registers on VCARD_URI with descendants, so a notifyChange on vcard/<id> for any contact
        // also makes this cursor requery.
        cursor.setNotificationUri( EvrizoApplication.requireInstance().getContentResolver(), VCARD_URI );

        return cursor;
    }

    /**
     * Same steps as queryPersonalDetails, including the sync trigger and the timestamp write to
     * data1, but it returns view_personal_details_no_fields.
     */
    private Cursor queryPersonalDetailsNoFields(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        PersonalPresenceManager.getInstance().requestUpdate( true, false );

        final Cursor pCursor = this.database.query( "pers_pres",
                null, "type = ?", new String[] { Integer.toString( 999 ) }, null, null, null);

        try
        {
            if ( pCursor != null && pCursor.getCount() > 0 )
            {
                pCursor.moveToFirst();

                final String vcardSyncState = pCursor.getString( pCursor.getColumnIndex( "data1" ) );

                if ( SyncState.UPDATING.name().equals( vcardSyncState ) )
                {
                    ContactSyncManager.getInstance().syncContact( MobileConfig.getInstance().getUserAddress() );

                    ContentValues cv = new ContentValues();

                    cv.put( "data1", System.currentTimeMillis() );

                    // Replacing UPDATING with a millisecond value ends the trigger for both
                    // personal-details paths, since they share this row.
                    this.database.update( "pers_pres", cv, "type = ?", new String[] { "999" } );
                }
            }
        }
        finally
        {
            if (pCursor != null)
            {
                pCursor.close();
            }
        }

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables( "view_personal_details_no_fields" );

        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

        cursor.setNotificationUri( EvrizoApplication.requireInstance().getContentResolver(), VCARD_URI );

        return cursor;
    }

    /**
     * Builds search suggestions. The last segment is lowercased with a trailing percent sign and
     * matched against fname or lname. The SQL rows are copied into a MatrixCursor with the columns
     * the search framework expects and an icon URI of image/<id> for each row, so the icon is
     * later loaded through openFile. The returned MatrixCursor is a snapshot with no notification
     * URI.
     */
    private Cursor querySuggestions(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                    String sortOrder)
    {
        String queryString = uri.getLastPathSegment();

        queryString = queryString.toLowerCase();

        queryString = queryString + "%";

        String[] searchString = { queryString, queryString };

        // In SQLite, concatenation with NULL yields NULL, so a contact missing either fname or
        // lname gets a null first text line.
        final String[] SEARCH_CONTACTS_PROJECTION = new String[] {
                "fname || ' ' || lname AS " + SearchManager.SUGGEST_COLUMN_TEXT_1,
                "pnumber AS " + SearchManager.SUGGEST_COLUMN_TEXT_2,
                "id"
        };

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables("contacts LEFT JOIN data ON contacts.id = data.cid");

        sqLiteQueryBuilder.setDistinct(true);

        final Cursor cursor = sqLiteQueryBuilder.query(database,  SEARCH_CONTACTS_PROJECTION,
                "((fname LIKE ? ) OR ( lname LIKE ? ))", searchString, null, null, sortOrder);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        final MatrixCursor extras = new MatrixCursor( new String[] { BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_ICON_1 } );

        // Row ids are positions in read order, 0, 1, 2 and so on, not contact ids.
        int count = 0;

        try
        {
            while ( cursor.moveToNext() )
            {
                extras.addRow( new Object[]{
                        count,
                        cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)),
                        cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)),
                        Uri.withAppendedPath( IMAGE_URI, cursor.getString(
                                cursor.getColumnIndex( "id" ) ) )
                } );

                count++;
            }
        }
        finally
        {
            // The SQL cursor is closed once copied; only the MatrixCursor leaves this method.
            cursor.close();
        }

        return extras;
    }

    /**
     * Requests a full contacts sync on each call, then returns contacts with inlist = 1, ANDed
     * with the caller's selection. An empty or null sortOrder becomes fname, so rows come back
     * ordered by first name.
     */
    private Cursor queryContactsInList(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        ContactsManager.getInstance().requestFullSync(true);

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables( "contacts" );

        if ( sortOrder == null || sortOrder.isEmpty() )
        {
            sortOrder = "fname";
        }

        sqLiteQueryBuilder.appendWhere( "inlist = 1" );

        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

        cursor.setNotificationUri( getContext().getContentResolver(), uri );

        return cursor;
    }

    /**
     * Returns a MIME type per matcher code; codes not listed, such as image, raw_contacts and the
     * personal paths, and unmatched URIs get null. contacts/<text> is typed as a single item and
     * the vCard path as a directory.
     */
    @Override
    public String getType(Uri uri)
    {
        final int match = uriMatcher.match( uri );

        switch ( match )
        {
            case 1:
            {
                return "vnd.android.cursor.item/vnd.evrizo.contacts";
            }

            case 4:
            {
                return "vnd.android.cursor.dir/vnd.android.search.suggest";
            }

            case 2:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.contacts";
            }

            case 3:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.contacts";
            }

            case 14:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.imsessions";
            }

            case 15:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.immessages";
            }

            case 19:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.history";
            }

            case 22:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.history.history_raw";
            }

            case 20:
            {
                return "vnd.android.cursor.item/vnd.evrizo.history.missed_calls";
            }

            case 21:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.history.voicemails";
            }

            case 25:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.history.inbox";
            }

            case 26:
            {
                return "vnd.android.cursor.dir/vnd.evrizo.history.inbox_no_voicemail";
            }
        }

        return null;
    }

    /**
     * Routes an update by code to one table. The id-based codes (contacts/<id>, vcard/<id>,
     * image/<id>) ignore the caller's selection and match on the path id, which is why delete can
     * pass an empty selection. Unmatched codes change nothing and return 0. No notifyChange is
     * sent from this method.
     */
    @Override
    public int update( Uri uri, ContentValues values, String selection, String[] selectionArgs )
    {
        int count = 0;

        int match;
        if ( ( match = uriMatcher.match( uri ) ) == 1 )
        {
            count = database.update( "contacts", values,
                    "id = ?", new String[] { uri.getPathSegments().get( 1 ) } );
        }
        else if (match == 2)
        {
            count = database.update( "contacts", values, selection, selectionArgs );
        }
        else if (match == 3)
        {
            count = database.update( "data", values,
                    "cid = ?", new String[]{ uri.getPathSegments().get( 1 ) } );
        }
        else if ( match == 6 )
        {
            // Updates the image rows for the contact, then stamps contacts.imgSync with the
            // current time so it no longer reads UPDATING and queryContactImage stops asking for a
            // reload.
            count = database.update( "images", values,
                    "cid = ?", new String[]{ uri.getPathSegments().get( 1 ) } );

            //Stamp the contact's image sync time.
            final ContentValues contactValues = new ContentValues();

            contactValues.put( "imgSync", System.currentTimeMillis() );

            //We can simply use the response from images update as the return value.
            database.update( "contacts", contactValues,
                    "id = ?", new String[] { uri.getPathSegments().get( 1 ) } );

        }
        else if ( match == 9 )
        {
            count = database.update( "pers_pres", values, selection, selectionArgs );
        }
        else if ( match == 14 || match == 15 || match == 16 || match == 18 )
        {
            // Codes 16 and 18 reach updateIm but change no rows there, so they return 0.
            count = updateIm(uri, values, selection, selectionArgs);
        }
        else if (match == 19 || match == 20 || match == 21 || match == 25 || match == 26)
        {
            // All history-style codes write the comhistory table, whichever view they read from.
            count = database.update("comhistory", values, selection, selectionArgs);
        }


        return count;
    }

    /**
     * Routes an insert by code and returns a URI built from the new SQLite row id, not from a
     * contact id. A failed insert returns -1, which fails the positive-id checks and leads to a
     * null result.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = 0;

        final int match = uriMatcher.match(uri);

        if ( match == 1 || match == 2 )
        {
            // contacts and contacts/<text> both insert into contacts and return contacts/<rowid>.
            id = database.insert( "contacts", "null", values );

            if ( id > 0 )
            {
                return ContentUris.withAppendedId( CONTACTS_URI, id );
            }
        }
        else if ( match == 3 || match == 6 || match == 9 )
        {
            //Each URI inserts into its own table only.
            if ( match == 3 )
            {
                id = database.insert( "data", "null", values );

                if ( id > 0 )
                {
                    return ContentUris.withAppendedId( VCARD_URI, id );
                }
            }

            if ( match == 6 )
            {
                // After a new image row, stamps imgSync on the contact named by the path so its
                // reload trigger ends; the result is a contacts URI carrying the images row id.
                id = database.insert("images", "null", values);

                if (id > 0)
                {
                    //Stamp the contact's image sync time.
                    final ContentValues contactValues = new ContentValues();

                    contactValues.put( "imgSync", System.currentTimeMillis() );

                    database.update( "contacts", contactValues,
                            "id = ?", new String[] { uri.getPathSegments().get( 1 ) } );

                    return ContentUris.withAppendedId(CONTACTS_URI, id);
                }
            }

            if ( match == 9 )
            {
                id = database.insert( "pers_pres", "null", values);
            }

            // Only a successful presence insert reaches this point with a positive id, because the
            // data and image branches return on success and a failed insert leaves -1.
            if ( id > 0 )
            {
                return ContentUris.withAppendedId(PERSONAL_PRESENCE_URI, id);
            }
        }
        else if ( match == 14 || match == 15 || match == 16 || match == 18 )
        {
            return insertIm(uri, values);
        }
        else if (match == 19 || match == 20 || match == 21 || match == 25 || match == 26)
        {
            ContentValues contentValues;

            // Copying the values leaves the caller's object unchanged and allows a null argument,
            // which inserts a row of default values.
            if (values != null)
            {
                contentValues	= new ContentValues(values);
            }
            else
            {
                contentValues	= new ContentValues();
            }

            id = database.insert("comhistory", "null", contentValues);

            // Observers of HISTORY_URI are notified whether or not the insert succeeded.
            EvrizoApplication.requireInstance().getContentResolver().notifyChange( HISTORY_URI, null );

            if (id > 0)
            {
                return ContentUris.withAppendedId(HISTORY_URI, id);
            }
        }

        return null;
    }

    /**
     * Deletes by code and returns the number of rows removed where the branch records it; branches
     * that do not record a count return 0.
     */
    @Override
    public int delete( Uri uri, String selection, String[] selectionArgs )
    {
        int count = 0;

        final int match = uriMatcher.match( uri );

        // contacts/<id>: marks contactSync as DELETING through update, which targets the path id
        // and ignores the empty selection. The local row is then deleted only when its type column
        // is PERSONAL, and ContactsManager.removeContact is called in each case with the
        // lowercased id. The marker uses the id as given, while the lookup and delete use its
        // lowercase form.
        if ( match == 1 )
        {
            //Mark the contact as being deleted.
            final ContentValues contactValues = new ContentValues();

            contactValues.put( "contactSync", SyncState.DELETING.name() );

            update( uri, contactValues, "", new String[] {} );

            final Cursor contactCursor = database.query( "contacts", null,
                    "id = ?",
                    new String[]{uri.getLastPathSegment().toLowerCase()}, null, null, null);

            if (contactCursor != null)
            {
                try
                {
                    if ( contactCursor.moveToFirst() &&
                            AppUtils.getColumnString( contactCursor, "type" ).equals( "PERSONAL" ) )
                    {
                        //Delete local entry.
                        database.delete( "contacts",
                                "id = ?",
                                new String[]{uri.getLastPathSegment().toLowerCase()} );
                    }
                }
                finally
                {
                    contactCursor.close();
                }
            }

            ContactsManager.getInstance().removeContact(uri.getLastPathSegment().toLowerCase());
        }
        else if ( match == 12 )
        {
            // Clears seven tables with separate statements and no transaction, so a failure
            // partway leaves the earlier tables empty; comhistory is not cleared and the count
            // stays 0.
            database.execSQL("DELETE FROM contacts");

            database.execSQL("DELETE FROM data");

            database.execSQL("DELETE FROM images");

            database.execSQL("DELETE FROM pers_pres");

            database.execSQL("DELETE FROM immessages");

            database.execSQL("DELETE FROM imsessions");

            database.execSQL("DELETE FROM managers");
        }
        else
        {
            if ( match == 3 )
            {
                count = database.delete( "data",
                        "cid = ?",
                        new String[]{uri.getPathSegments().get( 1 )} );
            }
            else if ( match == 6 )
            {
                // The image and raw_data deletes do not store their row counts, so callers see 0
                // for them.
                database.delete( "images", "cid = ?",
                        new String[]{uri.getPathSegments().get( 1 )} );
            }
            else if ( match == 8 )
            {
                database.delete( "data", selection, selectionArgs );
            }
            else if ( match == 7 )
            {
                count = database.delete( "contacts", selection, selectionArgs );
            }
            else if ( match == 9 )
            {
                count = database.delete( "pers_pres", selection, selectionArgs );
            }
            else if ( match == 14 || match == 15 || match == 16 || match == 18 )
            {
                count = deleteIm(uri, selection, selectionArgs);
            }
            else if (match == 19 || match == 20 || match == 21 || match == 25 || match == 26)
            {
                // History-style codes and history_raw all delete from comhistory with the caller's
                // selection.
                count = database.delete( "comhistory", selection, selectionArgs );
            }
            else if (match == 22)
            {
                count = database.delete( "comhistory", selection, selectionArgs );
            }
        }

        return count;
    }

    /**
     * Serves an avatar file for image/<id>; the mode argument is not used. The blob comes from
     * queryContactImage, so opening a file can also trigger an avatar reload. If no image row
     * exists, a bundled drawable is compressed to JPEG instead. The bytes are written to <id>.jpg
     * in the app's private files directory, replacing any earlier copy, and that file is reopened
     * read-only.
     */
    @Override
    public ParcelFileDescriptor openFile( Uri uri, String mode )
    {
        final Cursor cursor = queryContactImage( uri, null, null, null, null );

        byte[] data = null;

        if ( cursor != null && cursor.getCount() > 0 )
        {
            try
            {
                cursor.moveToFirst();

                // Takes the data column of the first images row only.
                data = cursor.getBlob( cursor.getColumnIndex( "data" ) );
            }
            finally
            {
                cursor.close();
            }
        }
        else
        {
            if ( cursor != null )
            {
                cursor.close();
            }

            //Default image.
            Bitmap icon = ( ( BitmapDrawable ) getContext().getResources().getDrawable(
                    R.drawable.ic_voip_avatar_large_b ) ).getBitmap();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Quality 100 is the maximum JPEG quality, and the bytes are written with a .jpg name
            // whatever the format of the stored blobs.
            icon.compress( Bitmap.CompressFormat.JPEG, 100, stream );

            data = stream.toByteArray();
        }

        try
        {
            // Create temporary image
            FileOutputStream outputStream = getContext().openFileOutput( uri.getPathSegments().get( 1 ) + ".jpg",
                    Context.MODE_PRIVATE );

            try
            {
                outputStream.write( data );

                outputStream.flush();
            }
            finally
            {
                outputStream.close();
            }

            // For image/abc the file is abc.jpg in the directory returned by getFilesDir; the path
            // string and file name here must agree with the openFileOutput call above.
            final String path = getContext().getFilesDir().getAbsolutePath() + "/";

            String fileName = uri.getPathSegments().get( 1 ) + ".jpg";

            File file = new File( path );

            // Filter files of the particular contact.
            FileFilter fileFilter = new FileFilter()
            {
                @Override
                public boolean accept( File pathname )
                {
                    // Any file whose name starts with the contact's file name is accepted, and the
                    // first entry listFiles returns is opened.
                    if ( pathname.getName().startsWith( fileName ) )
                    {
                        return true;
                    }

                    return false;
                }
            };

            // Open the cached image read-only.
            return ParcelFileDescriptor.open( file.listFiles( fileFilter )[0], ParcelFileDescriptor.MODE_READ_ONLY );
        }
        catch ( IOException e )
        {
            cursor.close();
        }

        // A failure to write or open the file ends here with a null descriptor.
        return null;
    }

    /**
     * Updates imsessions for code 14 and immessages for code 15 with the caller's selection; other
     * codes return 0 without touching the database.
     */
    public int updateIm( Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int count = 0;

        int match;
        if ( ( match = uriMatcher.match( uri ) ) == 14 )
        {
            count = database.update( "imsessions", values, selection, selectionArgs );
        }
        else if ( match == 15 )
        {
            count = database.update( "immessages", values, selection, selectionArgs );
        }

        return count;
    }

    /**
     * Code 14 inserts a session and returns imsessions/<rowid>; code 15 goes through the merge
     * logic in upsertImMessage; other codes, and a failed session insert, return null.
     */
    public Uri insertIm( Uri uri, ContentValues values )
    {
        long id = 0;

        final int match = uriMatcher.match(uri);

        if ( match == 14 )
        {
            id = database.insert( "imsessions", "", values);

            if ( id > 0 )
            {
                return ContentUris.withAppendedId(IM_SESSIONS_URI, id);
            }
        }
        else if ( match == 15 )
        {
            return upsertImMessage(uri, values );
        }

        return null;
    }


    /**
     * Merges a new message into the newest stored message of the same session when both have the
     * same mType and cid and the new time is earlier than the stored one; otherwise it inserts a
     * row. Example: stored time 2000, mData hi, mId 7 and new time 1500, mData there, mId 8 give
     * one row with time 1500, mData hi, newline, there and mId 7,8. The caller's ContentValues are
     * modified in place, and when a stored message exists they must hold mType, cid and time,
     * which are read directly.
     */
    private Uri upsertImMessage( Uri uri, ContentValues values )
    {
        // Putting LIMIT inside the order string yields ORDER BY time DESC LIMIT 1, so the cursor
        // holds at most the newest message of the session.
        Cursor lastMessageCursor = database.query("immessages",
                IM_MESSAGE_COLUMNS, "session = ? ",
                new String[] { values.getAsString( "session" ) },
                null, null, "time DESC LIMIT 1" );

        try
        {
            if (lastMessageCursor != null && lastMessageCursor.getCount() == 1)
            {
                lastMessageCursor.moveToFirst();

                if (values.getAsString("mType").equals(
                        lastMessageCursor.getString(lastMessageCursor.getColumnIndex("mType")))
                        && values.getAsString("cid").equals(
                                lastMessageCursor.getString(lastMessageCursor.getColumnIndex("cid")))
                        && values.getAsLong("time") <
                        lastMessageCursor.getLong(lastMessageCursor.getColumnIndex("time")))
                {
                    //Join the two messages.
                    values.put( "mData",
                            lastMessageCursor.getString(lastMessageCursor.getColumnIndex("mData")) + "\n" +
                            values.getAsString("mData"));

                    values.put( "mId",
                            lastMessageCursor.getString(lastMessageCursor.getColumnIndex("mId")) + "," +
                            values.getAsString("mId"));

                    // The merged values include the new time, so the stored row takes the earlier
                    // timestamp; the row is found by session and its old time.
                    database.update("immessages", values,
                            "session = ? AND time = ?", new String[] {
                                    values.getAsString("session"),
                                    lastMessageCursor.getString(lastMessageCursor.getColumnIndex("time")) });

                    lastMessageCursor.close();

                    // A merge returns the request URI unchanged instead of a row URI, so callers
                    // cannot tell a merge from an insert by the URI form alone.
                    return uri;
                }
            }
        }
        finally
        {
            lastMessageCursor.close();
        }

        // Reached when there is no earlier message, the types or contacts differ, or the new
        // message is not earlier than the stored one.
        long id = database.insert( "immessages", "", values );

        if ( id > 0 )
        {
            return ContentUris.withAppendedId(IM_MESSAGES_URI, id);
        }

        // A failed insert returns the request URI rather than null.
        return uri;
    }

    /**
     * Switches on the code again. The unread code runs a fixed raw query that returns dispName of
     * active sessions whose localCpt appears as a session in messages with isRead = 1; it ignores
     * the caller's arguments and sets no notification URI. Sessions and messages read their tables
     * as asked, and imsessions/<text> replaces the caller's selection with a match of cid against
     * the path segment.
     */
    public Cursor queryIm( Uri uri, String[] projection, String selection, String[] selectionArgs,  String sortOrder)
    {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        switch ( uriMatcher.match( uri ) )
        {
            case 18:
            {
                final String query = "SELECT dispName FROM imsessions WHERE localCpt IN ( SELECT session FROM immessages WHERE isRead = 1 ) AND active = 1";

                return database.rawQuery( query, null );
            }

            case 14:
            {
                sqLiteQueryBuilder.setTables( "imsessions" );
                break;
            }

            case 15:
            {
                sqLiteQueryBuilder.setTables( "immessages" );
                break;
            }

            case 16:
            {
                sqLiteQueryBuilder.setTables( "imsessions" );
                // The caller's selection and arguments are discarded here, so imsessions/<text>
                // always filters on cid alone.
                selectionArgs = new String[]{uri.getLastPathSegment()};
                selection = "cid = ? ";
                break;
            }
        }

        final Cursor cursor = sqLiteQueryBuilder.query( database, projection, selection, selectionArgs, null, null, sortOrder );

        cursor.setNotificationUri( getContext().getContentResolver(), uri );

        return cursor;
    }

    /**
     * Deletes from imsessions for code 14 and immessages for code 15 with the caller's selection;
     * imsessions/<text> and unread delete nothing and return 0.
     */
    public int deleteIm( Uri uri, String selection, String[] selectionArgs )
    {
        int count = 0;

        final int match = uriMatcher.match( uri );

        switch ( match )
        {
            case 16:
            {
                break;
            }

            case 14:
            {
                count = database.delete( "imsessions", selection, selectionArgs );
                break;
            }

            case 18:
                break;

            case 15:
            {
                count = database.delete("immessages", selection, selectionArgs);
                break;
            }
        }

        return count;
    }

    /**
     * Columns read from the newest-message cursor in upsertImMessage; any column that method reads
     * by name must be listed here, or getColumnIndex returns -1.
     */
    private static final String[] IM_MESSAGE_COLUMNS =  new String[]{ "session",
            "cid", "mType", "time",
            "mData", "mId" };
}
