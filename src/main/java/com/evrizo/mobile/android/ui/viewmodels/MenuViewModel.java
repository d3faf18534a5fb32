package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrizo.mobile.android.ChatsManager;
import com.evrizo.mobile.android.MenuSettingsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;
import com.evrizo.mobile.android.providers.ContactsProvider;
import app.room.RoomDataProvider;
import logging.Logger2;

/**
 * Supplies badge cursors for missed calls, voicemail and IM sessions. They are re-queried when
 * history or messages change.
 */
public class MenuViewModel extends AndroidViewModel {

    private final RoomDataProvider badgeSource;
    private final boolean voicemailEnabled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A history change refreshes both the missed-call and voicemail badges.
     */
    private final ContentObserver callLogObserver = new ContentObserver(handler)
    {
        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            Logger2.debug("MenuFragmentViewModel", "onChange Called for callLogObserver!!!!!!11");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MenuViewModel.this.loadMissedCallBadges(MenuViewModel.this.voicemailEnabled);
                    MenuViewModel.this.loadVoicemailBadges();
                }
            });

        }
    };
    private final ContentObserver imSessionObserver = new ContentObserver(handler)
    {
        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            Logger2.debug("MenuFragmentViewModel", "onChange Called for imSessionObserver!!!!!!11");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadImSessionBadges();
                }
            });

        }
    };
    private MutableLiveData<Cursor> missedCallBadges;
    private MutableLiveData<Cursor> voicemailBadges;
    private MutableLiveData<Cursor> imSessionBadges;

    public MenuViewModel(Application application, RoomDataProvider badgeSource) {
        super(application);

        this.badgeSource = badgeSource;
        // Read once at construction. Later changes to the menu setting do not reach this instance.
        this.voicemailEnabled = MenuSettingsManager.getInstance().isItemVisible("menu_voicemail", EvrizoApplication.requireInstance().getApplicationContext());
        Logger2.debug("MenuFragmentViewModel", "Going to register callLogObserver !!!!!");
        // Both observers stay registered until onCleared removes them.
        EvrizoApplication.requireInstance().getContentResolver().registerContentObserver(CommunicationHistoryProvider.HISTORY_URI, true, callLogObserver);
        EvrizoApplication.requireInstance().getContentResolver().registerContentObserver(ContactsProvider.IM_MESSAGES_URI, true, imSessionObserver);
    }

    /**
     * Before each load runs, its getter must have created the LiveData, which is null until then.
     * When the flag is false, unread voicemails also count as missed-call badges.
     */
    public void loadMissedCallBadges(boolean voicemail) {
        Cursor cursor;
        if (voicemail)
            cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.HISTORY_URI, new String[]{"itemId"}, "(itemType = 'MISSED_CALL' AND isSeen = 'false' AND hidden = 0 )", null, null);
        else {
            cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.HISTORY_URI, new String[]{"itemId"}, "(itemType = 'MISSED_CALL' AND isSeen = 'false' AND hidden = 0 ) OR (itemType = 'VOICEMAIL' AND data5 = 'false')", null, null);
        }
        missedCallBadges.postValue(cursor);
    }
    public void loadImSessionBadges() {
        Logger2.debug("MenuFragmentViewModel", "fetchImSessionBadges Called");
        Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.IM_MESSAGES_URI, new String[]{"cid"}, "isRead = 1 AND mType = '"+ ChatsManager.MessageType.INCOMING_MESSAGE + "' AND cid IN (SELECT cid FROM imsessions WHERE active=1)) GROUP BY ( cid", null, null);
        imSessionBadges.postValue(cursor);
    }

    public void loadVoicemailBadges() {
        Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.HISTORY_URI, new String[]{"itemId"}, "(itemType = 'VOICEMAIL' AND data5 = 'false')", null, null);
        voicemailBadges.postValue(cursor);
    }

    public MutableLiveData<Cursor> getMissedCallBadges()
    {
        if(missedCallBadges == null) {
            missedCallBadges = new MutableLiveData<>();
            loadMissedCallBadges(voicemailEnabled);
        }

        return missedCallBadges;
    }

    public MutableLiveData<Cursor> getImSessionBadges()
    {
        if(imSessionBadges == null) {
            imSessionBadges = new MutableLiveData<>();
            loadImSessionBadges();
        }

        return imSessionBadges;
    }

    /**
     * Returns 0 when no badge source was supplied.
     */
    public int getBadgeCount()
    {
        int count = 0;
        if(this.badgeSource != null)
            count = this.badgeSource.getRoomCount();

        return count;
    }

    public MutableLiveData<Cursor> getVoicemailBadges()
    {
        if(voicemailBadges == null) {
            voicemailBadges = new MutableLiveData<>();
            loadVoicemailBadges();
        }

        return voicemailBadges;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Logger2.debug("MenuFragmentViewModel", "Going to unRegister callLogObserver !!!!!");
        EvrizoApplication.requireInstance().getContentResolver().unregisterContentObserver(callLogObserver);
        EvrizoApplication.requireInstance().getContentResolver().unregisterContentObserver(imSessionObserver);
    }
}
