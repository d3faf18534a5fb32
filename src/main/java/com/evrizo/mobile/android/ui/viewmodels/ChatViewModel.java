/*
 * Keeps the messages of one chat session in LiveData, loaded from the IM messages URI of
 * ContactsProvider. A content observer registered in the constructor reloads the list whenever
 * that URI or one below it changes, and onCleared unregisters it. setSessionId must be called
 * before the first reloadMessages, because the query filters on the stored session id.
 */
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
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.ui.fragments.ChatFragment.ChatMessage;
import logging.Logger2;

import java.util.ArrayList;
import java.util.Date;

public class ChatViewModel extends AndroidViewModel {
    /**
     * buildMessages reads columns by name through AppUtils, not by these positions.
     */
    private static final String[] PROJECTION =
            new String[]{
                    "_id",    //0
                    "cid",    //1
                    "mId",    //2
                    "mData",  //3
                    "time",   //4
                    "mType",  //5
                    "isRead"}; //6

    private String sessionId;
    /**
     * Ties the observer's callbacks to the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentObserver observer = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Logger2.debug("ChatFragmentViewModel", "onChange Called for contentresolver URI");
            // The reload is queued to run on the main thread, so the query and the cursor reading
            // happen there.
            EvrizoApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    reloadMessages();
                }
            });
        }
    };

    private final MutableLiveData<ArrayList<ChatMessage>> messages = new MutableLiveData<ArrayList<ChatMessage>>();

    public ChatViewModel(Application application) {
        super(application);

        EvrizoApplication.requireInstance().getContentResolver()
                .registerContentObserver(ContactsProvider.IM_MESSAGES_URI, true, observer);
    }

    /**
     * Turns each row into a ChatMessage and closes the cursor. An empty cursor returns an empty
     * list at once. A null cursor skips that check, runs the loop body once without adding
     * anything, and also yields an empty list.
     */
    private ArrayList<ChatMessage> buildMessages(Cursor cursor) {
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return new ArrayList<>();
        }

        ArrayList<ChatMessage> messages = new ArrayList<>();
        try {
            do {
                if (cursor != null) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.text = AppUtils.getColumnString(cursor, "mData");
                    String mtype = AppUtils.getColumnString(cursor, "mType");
                    if (ChatsManager.MessageType.OUTGOING_MESSAGE.name().equals(mtype)) {
                        chatMessage.type = ChatsManager.MessageType.OUTGOING_MESSAGE;
                    } else if (ChatsManager.MessageType.INCOMING_MESSAGE.name().equals(mtype)) {
                        chatMessage.type = ChatsManager.MessageType.INCOMING_MESSAGE;
                    } else if (ChatsManager.MessageType.INFORMATION_MESSAGE.name().equals(mtype)) {
                        chatMessage.type = ChatsManager.MessageType.INFORMATION_MESSAGE;
                    }
                    // Information messages get only text and type. The other two types also get an
                    // author id and a formatted time.
                    if (chatMessage.type != ChatsManager.MessageType.INFORMATION_MESSAGE) {
                        chatMessage.author = AppUtils.getColumnString(cursor, "cid");
                        chatMessage.time = AppUtils.formatDateOrTime(new Date(AppUtils.getColumnLong(cursor, "time")), EvrizoApplication.requireInstance());
                    }
                    messages.add(chatMessage);
                }
            } while (cursor != null && cursor.moveToNext());
        } finally {
            if (cursor != null) cursor.close();
        }
        return messages;
    }

    public MutableLiveData<ArrayList<ChatMessage>> getMessages() {
        return messages;
    }

    public void reloadMessages() {
        // Rows are filtered by session and ordered by time, oldest first. postValue lets this run
        // from any thread, and observers receive the latest value on the main thread.
        Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.IM_MESSAGES_URI, PROJECTION, "session = ?", new String[]{sessionId}, "time");
        messages.postValue(buildMessages(cursor));
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering stops the provider from holding this observer and triggering reloads after
        // the ViewModel is gone.
        EvrizoApplication.requireInstance().getContentResolver().unregisterContentObserver(observer);
    }
}
