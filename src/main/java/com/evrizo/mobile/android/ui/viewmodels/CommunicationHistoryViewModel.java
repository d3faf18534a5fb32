/*
 * Loads communication history rows from content provider URIs on a background executor, turns each
 * cursor row into a CallLogItem and posts the list to a LiveData. getHistory must run first to
 * create that LiveData, because loadHistory returns early until it exists. The uriType and
 * arguments setters supply defaults, and registerObserver attaches a content observer that reruns
 * loadHistory with the stored arguments whenever the history URI changes; onCleared detaches it.
 * The uri type (20, 21 or other), the voicemail menu visibility and the showAll flag choose which
 * provider URI and filter a query uses.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.calllog.CallLogItem;
import com.evrizo.mobile.android.MenuSettingsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;
import com.evrizo.mobile.android.providers.ContactsProvider;
import concurrent.AsyncExecutor;
import logging.Logger2;

import java.util.ArrayList;

public class CommunicationHistoryViewModel extends AndroidViewModel {

    /**
     * Bound to the main looper so the content observer's onChange is delivered on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by getHistory; while it is null, loadHistory posts nothing.
     */
    private MutableLiveData<ArrayList<CallLogItem>> results;
    /**
     * Replayed by the content observer on every change, so it should hold the same bundle the
     * screen first loaded with.
     */
    private Bundle arguments;
    /**
     * Default type used when the arguments carry no "uri_type" key.
     */
    private int uriType;
    /**
     * Read only for type 21, where true selects the full inbox URI whatever the voicemail menu
     * setting is.
     */
    private boolean showAll = false;

    public CommunicationHistoryViewModel(Application application) {
        super(application);
    }

    /**
     * An argument value overrides the stored uriType, and "contact_id" limits rows to one contact
     * through a bound parameter; for example {uri_type=21, contact_id="7"} becomes
     * queryEntries(21, "contactId = ?", ["7"]). With null args, the stored uriType is used without
     * a contact filter.
     */
    public synchronized void loadHistory(Bundle args) {
        Logger2.log("callLog", "Fetch com hist log called");
        // Without a LiveData there is nowhere to post, so the query is skipped.
        if (results == null) {
            return;
        }
        int myUriType = this.uriType;
        String selection = null;
        String[] selectionArgs = null;
        if (args != null) {
            if (args.containsKey("uri_type")) {
                myUriType = args.getInt("uri_type");
            }
            if (args.containsKey("contact_id")) {
                selection = "contactId = ?";
                selectionArgs = new String[]{args.getString("contact_id")};
            }
        }
        queryEntries(myUriType, selection, selectionArgs);
    }

    /**
     * The bundle is ignored, and each call returns the same instance; this call does not start a
     * load by itself.
     */
    public MutableLiveData<ArrayList<CallLogItem>> getHistory(Bundle args) {
        if (results == null) {
            results = new MutableLiveData<ArrayList<CallLogItem>>();
        }
        return results;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setUriType(int uriType) {
        this.uriType = uriType;
    }

    public void registerObserver() {
        // With notifyForDescendants false, only changes reported for exactly this URI trigger a
        // reload.
        EvrizoApplication.requireInstance().getContentResolver().registerContentObserver(CommunicationHistoryProvider.HISTORY_URI,
                false, contentObserver);
        Logger2.log("ComHistListFragmentViewModel", "observer set *!*!*!*!*!*");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering here stops the observer, which holds this view model, from reloading after
        // the model is discarded.
        unregisterObserver();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }


    /**
     * Closes the cursor on every path. An empty cursor returns an empty list at once. A null
     * cursor enters the loop once, and the continue jumps to the loop condition, which is false,
     * so the result is also empty.
     */
    private ArrayList<CallLogItem> readEntries(Cursor cursor) {
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return new ArrayList<>();
        }
        ArrayList<CallLogItem> items = new ArrayList<>();
        try {
            do {
                if (cursor == null) {
                    continue;
                }

                CallLogItem item = new CallLogItem();
                item.setId(AppUtils.getColumnString(cursor, "itemId"));

                // itemType must be the exact name of a LOG_TYPES constant, otherwise valueOf
                // throws; the finally block still closes the cursor, but nothing is posted.
                item.setType(CommunicationHistoryProvider.LOG_TYPES.valueOf(AppUtils.getColumnString(cursor, "itemType")));
                item.setContactId(AppUtils.getColumnString(cursor, "contactId"));
                item.setCallItemId(AppUtils.getColumnString(cursor, "data2"));
                item.setClick2CallUri(AppUtils.getColumnString(cursor, "data6"));
                item.setSeen("true".equals(AppUtils.getColumnString(cursor, "isSeen")));

                String displayName = AppUtils.getColumnString(cursor, "displayName");
                String number = AppUtils.getColumnString(cursor, "number");
                // Name fallback order is display name, then number, then the hidden-number string,
                // with the literal text "null" treated as missing; for example displayName "null"
                // and number "5551234" give the name "5551234".
                if (TextUtils.isEmpty(displayName) || TextUtils.equals("null", displayName)) {
                    if (!TextUtils.isEmpty(number)) {
                        item.setName(number);
                    } else {
                        item.setName(EvrizoApplication.requireInstance().getString(R.string.hidden_number));
                    }
                } else {
                    item.setName(displayName);
                }
                item.setNumber(number);

                item.setPresenceActId(AppUtils.getColumnString(cursor, "act_id"));
                // These presence flags are stored as the text "1"; any other value, or a missing
                // one, means false.
                item.setInCall("1".equals(AppUtils.getColumnString(cursor, "incall")));
                item.setPresenceAvailable("1".equals(AppUtils.getColumnString(cursor, "avail")));

                item.setStartTime(AppUtils.getColumnString(cursor, "startTime"));
                item.setUrl(AppUtils.getColumnString(cursor, "data4"));

                String capabilities = AppUtils.getColumnString(cursor, "caps");
                // Capabilities are matched by substring, so "CHAT,SMS" sets both chat and SMS to
                // true.
                if (!TextUtils.isEmpty(capabilities)) {
                    item.setCapChat(capabilities.contains("MESSAGE")
                            || capabilities.contains("CHAT"));
                    item.setCapSms(capabilities.contains("SMS"));
                } else {
                    item.setCapChat(false);
                    item.setCapSms(false);
                }
                item.setLicenseCollaboration(AppUtils.getColumnInt(cursor, "collaboration") == 1);

                // Collaboration capabilities are read only when the license column equals 1; a
                // licensed row whose caps lack both tokens keeps the CallLogItem's default flags.
                if (item.getLicenseCollaboration()) { // get collaboration capabilities from caps
                    String caps = AppUtils.getColumnString(cursor, "caps");
                    if (!TextUtils.isEmpty(caps)) {
                        if (caps.contains("FULL_COLLABORATION")) {
                            item.setCapCollaboration(true);
                        }
                        if (caps.contains("PARTIAL_COLLABORATION")) {
                            item.setCapPartialCollaboration(true);
                        }
                    }
                } else {
                    item.setCapCollaboration(false);
                    item.setCapPartialCollaboration(false);
                }

                // Boolean.parseBoolean gives true only for "true" in any case, and false for null.
                item.setPlayed(Boolean.parseBoolean(AppUtils.getColumnString(cursor, "data5")));
                items.add(item);

            } while (cursor != null && cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private synchronized void queryEntries(int uriType, String selection, String[] selectionArgs) {

        // The query and the cursor reading run off the main thread, which is why results are
        // delivered with postValue; showAll is read when the task runs, not when it was queued.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;

                String concatenatedSelection = selection;
                switch (uriType) {
                    // Missed calls: when the voicemail menu is hidden, rows marked hidden are
                    // dropped, and the condition is joined with AND so a contact filter is kept.
                    case 20:
                        if (!MenuSettingsManager.getInstance().isItemVisible("menu_voicemail", EvrizoApplication.requireInstance())) {
                            if (!TextUtils.isEmpty(concatenatedSelection)) {
                                concatenatedSelection += " AND hidden is not '1'";
                            } else {
                                concatenatedSelection = "hidden is not '1'";
                            }
                        }
                        cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.MISSED_CALLS_URI, null, concatenatedSelection, selectionArgs, null);
                        break;

                    // Inbox: the caller's selection is passed unchanged with no hidden filter, and
                    // this branch reads and posts its result itself before returning.
                    case 21:
                        if (showAll) {
                            cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.INBOX_URI, null, selection, selectionArgs, null);
                        } else if (MenuSettingsManager.getInstance().isItemVisible("menu_voicemail", EvrizoApplication.requireInstance())) {
                            cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.VOICEMAILS_URI, null, selection, selectionArgs, null);
                        } else {
                            cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.INBOX_NO_VOICEMAIL_URI, null, selection, selectionArgs, null);
                        }
                        ArrayList<CallLogItem> data = readEntries(cursor);
                        results.postValue(data);
                        return;

                    // Full history: with the voicemail menu visible, VOICEMAIL items are excluded,
                    // otherwise hidden rows are excluded; for example "contactId = ?" becomes
                    // "contactId = ? AND itemType NOT IN ('VOICEMAIL')".
                    default:
                        if (MenuSettingsManager.getInstance().isItemVisible("menu_voicemail", EvrizoApplication.requireInstance())) {
                            if (TextUtils.isEmpty(concatenatedSelection)) {
                                concatenatedSelection = "itemType NOT IN ('VOICEMAIL')";
                            } else {
                                concatenatedSelection += " AND itemType NOT IN ('VOICEMAIL')";
                            }
                        } else {
                            if (!TextUtils.isEmpty(concatenatedSelection)) {
                                concatenatedSelection += " AND hidden is not '1'";
                            } else {
                                concatenatedSelection = "hidden is not '1'";
                            }
                        }
                        cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.HISTORY_URI, null, concatenatedSelection, selectionArgs, null);
                        break;
                }

                ArrayList<CallLogItem> data = readEntries(cursor);
                results.postValue(data);
            }
        });


    }

    private final ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Logger2.log("ComHistListFragmentViewModel", "onChange Called for *!*!*!*!*!*" + uri + " , selfChange:" + selfChange);
            // Reposts onto the main thread and reloads with the stored arguments; if these are
            // null, the uriType field is used without a contact filter.
            EvrizoApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadHistory(arguments);
                }
            });
        }
    };

    public void unregisterObserver() {
        // Public so a screen can stop reloads early; onCleared also calls it.
        EvrizoApplication.requireInstance().getContentResolver().unregisterContentObserver(contentObserver);
        Logger2.log("ComHistListFragmentViewModel", "observer cleared *!*!*!*!*!*");
    }
}
