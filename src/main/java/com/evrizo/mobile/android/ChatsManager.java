/*
 * Stores incoming chat messages and sends outgoing ones over an event channel, keeping
 * conversations and messages as rows in the app's content provider. connect() creates the channel
 * and registers this singleton as its listener; onRequest() then handles each incoming message by
 * matching or creating a conversation row, adding a contact row if none exists, inserting the
 * message and maybe raising a notification. sendMessage() looks up the active conversation for a
 * destination, builds the request headers from that row and records the sent text. The cursor
 * field is shared by these paths, and each new conversation query closes the previous cursor.
 */
package com.evrizo.mobile.android;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.eventchannel.EventChannel;
import com.evrizo.mobile.android.eventchannel.EventMessage;
import com.evrizo.mobile.android.providers.ContactsProvider;
import channel.ChatSettings;
import channel.EventChannelListener;
import channel.EventChannelMode;
import logging.Logger2;

import java.util.UUID;

/**
 * Singleton that receives and sends chat messages over the event channel. It keeps conversation
 * rows under ContactsProvider.IM_SESSIONS_URI and message rows under ContactsProvider.IM_MESSAGES_URI.
 */
public class ChatsManager implements EventChannelListener {

    private static ChatsManager instance;
    /**
     * Resolved once when the singleton is built, so the application instance must already exist by
     * the first getInstance() call.
     */
    private final ContentResolver resolver = EvrizoApplication.requireInstance().getContentResolver();
    private EventChannel eventChannel;
    private ChatSettings channelConfig;
    /**
     * Latest conversation cursor, replaced through queryConversations() by onRequest, sendMessage
     * and connect; only the previous one is closed on each replacement.
     */
    private Cursor cursor;
    /**
     * Session id (localCpt) of the chat currently on screen, as announced by the ACTIVE_CHAT
     * broadcast; null until one arrives, so every incoming message notifies until then.
     */
    private String activeChatId;

    private BroadcastReceiver activeChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activeChatId = intent.getStringExtra("CHAT_ID");
        }
    };

    private ChatsManager() {
        // Not exported, so only broadcasts sent from inside this app can change activeChatId; the
        // receiver stays registered for the life of the singleton.
        androidx.core.content.ContextCompat.registerReceiver(EvrizoApplication.requireInstance(), activeChatReceiver, new IntentFilter("ACTIVE_CHAT"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static ChatsManager getInstance() {
        if (instance == null) {
            // Lazily created on first use, which is also when the ACTIVE_CHAT receiver gets
            // registered.
            instance = new ChatsManager();
        }

        return instance;
    }

    private Cursor queryConversations() {
        // Closes the previous shared cursor before replacing it, so the caller must not keep using
        // an older cursor after this call.
        if (cursor != null) {
            cursor.close();
        }
        return resolver.query(ContactsProvider.IM_SESSIONS_URI, null, null, null, null);
    }

    @Override
    public void onEvent(EventMessage messg) {
        Logger2.info("eventchannel", "receivedEvent: " + messg.getBody());
    }

    /**
     * This method is used to handle incoming messages.
     */
    @Override
    public synchronized void onRequest(EventMessage request, EventMessage immediateResponse) {
        //check if message is already received
        Cursor c = resolver.query(ContactsProvider.IM_MESSAGES_URI, null, "mId = ? ",
                new String[]{request.getMessageId()}, null);
        // A duplicate returns without setting a response status.
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    return; //duplicate message, already in db
                }
            } finally {
                c.close();
            }
        }

        // The Conversation-Party-Tag header marks a reply within an existing conversation: it
        // counts as closed unless some active row's localCpt equals the tag after trimming.
        // Separately, a row is reused when it is active and its cid equals the sender's SIP URI;
        // if several match, the last one in cursor order wins.
        cursor = queryConversations();
        boolean conversationClosed = false;
        boolean toCreateNewSession = true;
        String sessionId = "";
        String addr = request.getAddressHeader("From").getSipUri();
        String conversationPartyHeader = request.getHeader("Conversation-Party-Tag");

        if (conversationPartyHeader != null && !TextUtils.isEmpty(conversationPartyHeader)) {
            conversationClosed = true;
        }

        // Rewinds to before the first row, since the shared cursor may have been moved by an
        // earlier pass.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (conversationPartyHeader != null && !TextUtils.isEmpty(conversationPartyHeader)) {
                if (AppUtils.getColumnString(cursor, "localCpt").trim().equals(conversationPartyHeader.trim())
                        && (AppUtils.getColumnInt(cursor, "active") == 1)) {
                    conversationClosed = false;
                }
            }
            if (AppUtils.getColumnString(cursor, "cid").equals(addr) && AppUtils.getColumnInt(cursor, "active") == 1) {
                toCreateNewSession = false;
                sessionId = AppUtils.getColumnString(cursor, "localCpt");
            }
        }
        if (conversationClosed) {
            // Rejects a reply to a conversation this side no longer holds as active, and stores
            // nothing.
            immediateResponse.setResponseStatus(440, "Conversation closed");
            return;
        }
        if (toCreateNewSession) {
            // A new conversation gets a random UUID as its local party tag; sendMessage later
            // sends it in the Reply-To header, and the peer echoes it back as
            // Conversation-Party-Tag.
            sessionId = UUID.randomUUID().toString();
            ContentValues cv = new ContentValues();
            cv.put("time", System.currentTimeMillis());
            cv.put("cid", addr);
            if (request.getAddressHeader("Reply-To") != null) {
                cv.put("replyTo", request.getAddressHeader("Reply-To").getUriInBrackets());
                // The peer's own conversation-party-tag is kept as remoteCpt, so sendMessage can
                // echo it back in the Conversation-Party-Tag header.
                cv.put("remoteCpt", request.getAddressHeader("Reply-To").getParameter("conversation-party-tag"));
            }
            cv.put("dispName", request.getAddressHeader("From").getDisplayName());
            cv.put("localCpt", sessionId);
            cv.put("active", true);
            resolver.insert(ContactsProvider.IM_SESSIONS_URI, cv);
        } else {
            ContentValues cv = new ContentValues();
            if (request.getAddressHeader("Reply-To") != null) {
                cv.put("replyTo", request.getAddressHeader("Reply-To").getUriInBrackets());
                cv.put("remoteCpt", request.getAddressHeader("Reply-To").getParameter("conversation-party-tag"));
            }
            cv.put("dispName", request.getAddressHeader("From").getDisplayName());
            cv.put("time", System.currentTimeMillis());
            // The update matches on cid alone, so every session row for this sender gets the new
            // reply address, display name and time, inactive rows included.
            resolver.update(ContactsProvider.IM_SESSIONS_URI, cv, "cid = ?", new String[]{addr});
        }

        Cursor currentCursor = resolver.query(ContactsProvider.RAW_CONTACTS_URI, new String[]{"id"}, "id = ?", new String[]{addr}, null);
        if (currentCursor != null) {
            try {
                // Adds a placeholder contact for unknown senders, with both sync states set to
                // UPDATING and version "1".
                if (currentCursor.getCount() < 1) {
                    ContentValues cv = new ContentValues();
                    cv.put("id", addr);
                    cv.put("vcaver", "1");
                    cv.put("imgver", "1");
                    cv.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
                    cv.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
                    resolver.insert(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, addr), cv);
                }
            } finally {
                currentCursor.close();
            }
        }

        //insert in messages table
        ContentValues cv = new ContentValues();
        cv.put("cid", addr);
        // A body containing "Could not be delivered:" is stored as an INFORMATION_MESSAGE instead
        // of an INCOMING_MESSAGE, e.g. a delivery failure report.
        cv.put("mType", (request.getBody().contains("Could not be delivered:")) ? MessageType.INFORMATION_MESSAGE.name() :
                MessageType.INCOMING_MESSAGE.name());
        cv.put("mData", request.getBody());
        // The stored mId is what the duplicate check at the top of this method queries, so a
        // redelivered message is ignored.
        cv.put("mId", request.getMessageId());
        cv.put("session", sessionId);
        cv.put("time", System.currentTimeMillis());
        cv.put("isRead", true);
        Uri uri = resolver.insert(ContactsProvider.IM_MESSAGES_URI, cv);

        if (uri != null) {
            //update notifications
            resolver.notifyChange(uri, null);
        }

        //send notification
        if (toCreateNewSession || (!sessionId.equals(activeChatId))) {
            // Skipped only when an existing conversation is the one on screen; e.g. with
            // activeChatId "abc" and a message for session "abc", no notification is shown.
            showNotification(sessionId, request.getAddressHeader("From").getDisplayName());
        }

        // for autotests
        if ("com.evrizo.mobile.android.autotest".equals(EvrizoApplication.requireInstance().getPackageName())) {
            // Sent only in the autotest build, and restricted by setPackage to that package.
            Intent intent = new Intent("BROADCAST_CHAT_MESSAGE");
            intent.setPackage("com.evrizo.mobile.android.autotest");
            intent.putExtra("state", "MESSAGE_RECEIVED");
            intent.putExtra("message", cv);
            EvrizoApplication.requireInstance().sendBroadcast(intent);
        }
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public EventChannelMode getFilter() {
        return EventChannelMode.DEFAULT;
    }

    @Override
    public void onResponse(EventMessage message) {
        Logger2.info("eventchannel", "receivedResponse: " + message.getBody());
    }

    /**
     * This method is used to show notifications
     *
     * @param sessionId   session id
     * @param displayname display name of user
     */
    public void showNotification(String sessionId, String displayname) {
        String contentTextMsg = "";
        long msgTime = System.currentTimeMillis();

        EvrizoApplication app = EvrizoApplication.requireInstance();
        // Formats the R.string.notification_im resource with the sender's display name.
        String title = app.getString(R.string.notification_im, displayname);

        Cursor c = resolver.query(ContactsProvider.IM_MESSAGES_URI, null,
                "session = ? ", new String[]{sessionId}, "time DESC LIMIT 1");
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    if (c.moveToFirst()) {
                        contentTextMsg = AppUtils.getColumnString(c, "mData");
                        if (contentTextMsg.contains("\n")) {
                            // Keeps only the last line: the substring starts at the final newline
                            // and trim() removes it, so "Hi\nthere" becomes "there".
                            contentTextMsg = contentTextMsg.substring((contentTextMsg.lastIndexOf("\n"))).trim();
                        }
                        // Uses the stored message time; if no row is found, msgTime stays at the
                        // current time and the text stays empty.
                        msgTime = AppUtils.getColumnLong(c, "time");
                    }
                }
            } finally {
                c.close();
            }
        }
        NotificationHandler.INSTANCE.showNotification(1, app.getString(R.string.notification_im, displayname), title, contentTextMsg, msgTime, sessionId);
        NotificationPreferences badgeUpdater = new NotificationPreferences(app);
        badgeUpdater.setChatsEnabled(true);
    }

    public boolean isLegacyChatEnabled() {
        MobileConfig mc = MobileConfig.getInstance();
        // The legacy chat feature flag defaults to true when unset; when it is on, the menu item's
        // visibility decides the result.
        if (mc.getBoolean(MobileConfig.Keys.FeatureLegacyChat, true)) {
            return MenuSettingsManager.getInstance().isItemVisible("menu_chats", EvrizoApplication.requireInstance());
        } else {
            return false;
        }
    }

    public void onChannelError(String error) {
        Logger2.error("eventchannel", "onError: " + error);
    }

    @Override
    public void onDisconnected() {
        // for autotests
        if ("com.evrizo.mobile.android.autotest".equals(EvrizoApplication.requireInstance().getPackageName())) {
            Intent intent = new Intent("event_channel_state");
            intent.setPackage("com.evrizo.mobile.android.autotest");
            intent.putExtra("state", "DISCONNECTED");
            EvrizoApplication.requireInstance().sendBroadcast(intent);
        }
    }

    /**
     * This method is used to clear the chats
     */
    public void clearChats() {
        // Messages are deleted before sessions, and both URIs are then notified so that any
        // observers reload.
        EvrizoApplication.requireInstance().getContentResolver().delete(ContactsProvider.IM_MESSAGES_URI, null, null);
        EvrizoApplication.requireInstance().getContentResolver().delete(ContactsProvider.IM_SESSIONS_URI, null, null);
        EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.IM_MESSAGES_URI, null);
        EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.IM_SESSIONS_URI, null);
    }

    public enum MessageType {
        INCOMING_MESSAGE,
        OUTGOING_MESSAGE,
        INFORMATION_MESSAGE;
    }

    public void sendMessage(String dest, String message) {
        // Does nothing before connect() has created a channel.
        if (eventChannel != null) {
            cursor = queryConversations();
            // An empty conversation table and a destination without an active row both end with
            // the same log line and a "no active session" error.
            if (!cursor.moveToFirst()) {
                Logger2.info("evrizo.debug", "ChatsManager active session not found (" + dest + "). Message not sent");
                onChannelError("no active session");
                return;
            }
            boolean found = false;
            while (cursor.isAfterLast() == false) {
                // Stops at the first active row whose cid equals dest; the cursor then stays on
                // that row for the header lookups below.
                if (AppUtils.getColumnString(cursor, "cid").equals(dest) && AppUtils.getColumnInt(cursor, "active") == 1) {
                    found = true;
                    break;
                }
                cursor.moveToNext();
            }
            if (cursor.isAfterLast() || (!found)) {
                Logger2.info("evrizo.debug", "ChatsManager active session not found (" + dest + "). Message not sent");
                onChannelError("no active session");
                return;
            }
            // Goes to the stored Reply-To address when there is one, otherwise to "sip:" plus
            // dest.
            EventMessage request = EventMessage.createRequest("MESSAGE", TextUtils.isEmpty(AppUtils.getColumnString(cursor, "replyTo")) ? "sip:" + dest : AppUtils.getColumnString(cursor, "replyTo"));

            request.addHeader("From", "\"" + MobileConfig.getInstance().getString(MobileConfig.Keys.UserDisplayName, "") + "\" <sip:" + MobileConfig.getInstance().getUserAddress() + ">");
            // The gr parameter carries this connection's id, and conversation-party-tag carries
            // the local session tag that the peer will send back.
            request.addHeader("Reply-To", "<sip:" + MobileConfig.getInstance().getUserAddress() + ";gr=" + eventChannel.getConnectionId() + ">;conversation-party-tag=" + AppUtils.getColumnString(cursor, "localCpt"));

            // Added only after the peer has supplied its own tag, which onRequest stores as
            // remoteCpt.
            if (!TextUtils.isEmpty(AppUtils.getColumnString(cursor, "remoteCpt"))) {
                request.addHeader("Conversation-Party-Tag", AppUtils.getColumnString(cursor, "remoteCpt"));
            }

            request.setBody(message);
            eventChannel.send(request);

            //insert in messages table
            ContentValues cv = new ContentValues();
            // Outgoing rows use the user's own address as cid and stay linked to the conversation
            // through the session column.
            cv.put("cid", MobileConfig.getInstance().getUserAddress());
            cv.put("mType", MessageType.OUTGOING_MESSAGE.name());
            cv.put("mData", message);
            cv.put("session", AppUtils.getColumnString(cursor, "localCpt"));
            cv.put("time", System.currentTimeMillis());
            cv.put("isRead", false);
            Uri uri = resolver.insert(ContactsProvider.IM_MESSAGES_URI, cv);
            if (uri != null) {
                //update notifications
                resolver.notifyChange(uri, null);
            }

            if ("com.evrizo.mobile.android.autotest".equals(EvrizoApplication.requireInstance().getPackageName())) {
                Intent intent = new Intent("BROADCAST_CHAT_MESSAGE");
                intent.setPackage("com.evrizo.mobile.android.autotest");
                intent.putExtra("state", "MESSAGE_SENT");
                intent.putExtra("message", cv);
                EvrizoApplication.requireInstance().sendBroadcast(intent);
            }
        }
    }

    public void connect(ChatSettings settings) {
        if (settings == null) return;

        // channelConfig is set whenever eventChannel is, so the null check guards the dereference.
        // The same channel id reuses the existing channel through reconnect() without adding the
        // listener again.
        if (eventChannel != null && TextUtils.equals(settings.getChannelId(), channelConfig.getChannelId())) {
            eventChannel.reconnect();
            return;
        }

        channelConfig = settings;
        // A new channel is created for a different channel id, or for the first connect, and this
        // manager is registered to receive its callbacks.
        eventChannel = EventChannel.create(channelConfig);
        eventChannel.addListener(this);

        // Primes the shared conversation cursor right after connecting.
        cursor = queryConversations();
    }

    @Override
    public void onConnected() {
        // for autotests
        if ("com.evrizo.mobile.android.autotest".equals(EvrizoApplication.requireInstance().getPackageName())) {
            Intent intent = new Intent("event_channel_state");
            intent.setPackage("com.evrizo.mobile.android.autotest");
            intent.putExtra("state", "CONNECTED");
            EvrizoApplication.requireInstance().sendBroadcast(intent);
        }
    }

}
