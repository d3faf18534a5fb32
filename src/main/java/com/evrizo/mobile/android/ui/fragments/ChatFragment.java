/*
 * Shows one chat conversation with a contact, backed by session and message rows in
 * `ContactsProvider`. `onViewCreated` passes the "id" and "displayname" arguments to
 * `openSession`, which reuses the contact's active session or creates one. It then hands that
 * session's key to `ChatViewModel`, whose message `LiveData` feeds `showMessages` and the
 * `MessageListAdapter`. Outgoing text goes through `ChatsManager`. While the fragment is resumed
 * it broadcasts the session as the active chat, updates the session's read flags and cancels its
 * notification. On pause it clears the active chat and deletes the session if it has no messages.
 * The view model is obtained in `onAttach`, so it exists before `openSession` uses it.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.ChatsManager;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.viewmodels.ChatViewModel;

import app.calllog.MessageListAdapter;
import logging.Logger2;

import java.util.ArrayList;
import java.util.UUID;

public class ChatFragment extends BaseFragment {
    /**
     * Messages currently shown. This is replaced wholesale on each `LiveData` update, and the
     * adapter is created with it.
     */
    private ArrayList<com.evrizo.mobile.android.ui.fragments.ChatFragment.ChatMessage> messages = new ArrayList<>();
    private MessageListAdapter adapter;
    private RecyclerView recyclerView;
    private ChatViewModel viewModel;
    private String infoMessage = null;
    private String displayName;
    private String contactId;
    /**
     * `localCpt` key of the open session row; it stays null when no session is found or created.
     */
    private String sessionId;

    /**
     * Static helpers over the sessions and messages tables of `ContactsProvider`; each session is
     * keyed by its `localCpt` string.
     */
    public static abstract class SessionHelper {

        /**
         * Deletes every session row whose `localCpt` equals the given key.
         */
        public static void deleteSession(Context context, String localCpts) {
            ContentResolver mContentResolver = context.getContentResolver();
            String selection = "localCpt = ?";
            String[] selectionArgs = new String[]{localCpts};
            mContentResolver.delete(ContactsProvider.IM_SESSIONS_URI, selection, selectionArgs);
        }

        /**
         * Creates an active session row for contact `id`, stamped with the current time. Its key
         * is a fresh random UUID string, which is returned after observers of the new row's URI
         * are notified.
         */
        public static String createSession(Context context, String id, String dispName) {
            String localCpts = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            values.put("cid", id);
            values.put("dispName", dispName);
            values.put("localCpt", localCpts);
            values.put("active", true);
            ContentResolver mContentResolver = context.getContentResolver();
            Uri uri = mContentResolver.insert(ContactsProvider.IM_SESSIONS_URI, values);
            mContentResolver.notifyChange(uri, null);
            return localCpts;
        }

        /**
         * Writes `isRead` = false on every message row whose `session` column equals the key, then
         * notifies observers of the messages URI as a whole.
         */
        public static void markSessionRead(Context context, String localCpts) {
            ContentValues values = new ContentValues();
            values.put("isRead", false);
            ContentResolver mContentResolver = context.getContentResolver();
            String where = "session = ?";
            mContentResolver.update(ContactsProvider.IM_MESSAGES_URI, values, where, new String[]{localCpts});
            Uri uri = ContactsProvider.IM_MESSAGES_URI;
            mContentResolver.notifyChange(uri, null);
        }
    }

    /**
     * Puts an information entry at index 0 when `infoMessage` is non-empty; this changes the list
     * passed in. It then hands the list to the adapter and scrolls to the newest, last message.
     */
    private void showMessages(ArrayList<ChatMessage> msgs) {
        if (!TextUtils.isEmpty(infoMessage)) {
            com.evrizo.mobile.android.ui.fragments.ChatFragment.ChatMessage chatMsg = new com.evrizo.mobile.android.ui.fragments.ChatFragment.ChatMessage();
            chatMsg.type = ChatsManager.MessageType.INFORMATION_MESSAGE;
            chatMsg.text = infoMessage;
            msgs.add(0, chatMsg);
        }
        messages = msgs;
        adapter.setMessages(messages);
        if (msgs.size() > 0)
            recyclerView.scrollToPosition(msgs.size() - 1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Trims the typed text and sends it only if something is left: "  hi " goes out as "hi", while
     * "   " sends nothing. The input field is cleared in both cases.
     */
    private void sendMessage() {
        if (getView() != null) {
            Intent sendMessageIntent = new Intent("com.evrizo.mobile.android.immanager.send_message");
            sendMessageIntent.putExtra("contact_id", contactId);
            EditText keyboard = getView().findViewById(R.id.EditText01);
            String text = keyboard.getText().toString().trim();
            sendMessageIntent.putExtra("message_data", text);
            sendMessageIntent.setPackage(EvrizoApplication.requireInstance().getPackageName());
            if (text.length() > 0) {
                sendMessageIntent.setPackage(EvrizoApplication.requireInstance().getPackageName());
                ChatsManager mgr = ChatsManager.getInstance();
                mgr.sendMessage(contactId, text);
            }
            keyboard.setText("");
        }
    }

    /**
     * Plain holder for one displayed chat entry; `time` is kept as display text.
     */
    public static class ChatMessage {
        public ChatsManager.MessageType type;
        public String author;
        public String text;
        public String time;
    }

    /**
     * Looks for an active session with this contact and takes the first one's key, or creates a
     * session if none exists. The query passes `contactId` as an argument, so a null conversation
     * leaves `sessionId` null. It observes with the view lifecycle owner, so it must run after the
     * view exists, which is why it is called from `onViewCreated`.
     */
    private void openSession(String conversation, String dispName) {
        contactId = conversation;
        displayName = dispName;
        Cursor sessionsCursor;
        ContentResolver mContentResolver = EvrizoApplication.requireInstance().getContentResolver();
        sessionsCursor = mContentResolver.query(ContactsProvider.IM_SESSIONS_URI,
                null, "cid = ? AND active = 1", new String[]{contactId}, null);
        if (sessionsCursor.getCount() < 1) {
            if (conversation != null) {
                sessionId = SessionHelper.createSession(EvrizoApplication.requireInstance(), conversation, dispName);
            }
            Logger2.log("ChatFragment", "No sessions to show in chatfragment");
        } else {
            sessionsCursor.moveToFirst();
            sessionId = AppUtils.getColumnString(sessionsCursor, "localCpt");
        }
        sessionsCursor.close();

        viewModel.setSessionId(sessionId);
        // Each emission of the message list replaces the displayed messages through
        // `showMessages`.
        viewModel.getMessages().observe(getViewLifecycleOwner(), this::showMessages);
        viewModel.reloadMessages();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu id 101 copies the "message" extra of the item's intent to the clipboard as plain
        // text. It reports the item as handled even when there is no text to copy.
        if (item.getItemId() == 101) {
            String message = item.getIntent().getExtras().getString("message", null);
            if (message != null) {
                ClipboardManager clipboard = (ClipboardManager) EvrizoApplication.requireInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.message), message);
                clipboard.setPrimaryClip(clip);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im2, container, false);


        recyclerView = view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(false);
        // `stackFromEnd` anchors a short conversation to the bottom of the list, next to the input
        // field.
        layoutManager.setStackFromEnd(true);
        adapter = new MessageListAdapter(messages);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Ending the chat marks the session inactive, so the next `openSession` for this contact
        // no longer matches `active = 1` and starts a new session. The fragment then leaves the
        // back stack and asks the host activity to refresh its navigation.
        if (itemId == R.id.menu_end_chat) {
            ContentValues val = new ContentValues();
            val.put("active", false);

            ContentResolver mContentResolver = EvrizoApplication.requireInstance().getContentResolver();
            String where = "localCpt = ?";
            mContentResolver.update(ContactsProvider.IM_SESSIONS_URI, val, where, new String[]{sessionId});
            getParentFragmentManager().popBackStack();
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).updateNavigation(true);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty `CHAT_ID` signals that no chat is on screen any more.
        Intent intent = new Intent("ACTIVE_CHAT");
        intent.putExtra("CHAT_ID", "");
        EvrizoApplication.requireInstance().sendBroadcast(intent);
        if (sessionId != null) {
            ContentResolver mContentResolver = EvrizoApplication.requireInstance().getContentResolver();
            String where = "session = ?";
            // Only the row count matters here; the projection just keeps the query small.
            Cursor sessionCursor = mContentResolver.query(ContactsProvider.IM_MESSAGES_URI, new String[]{"isRead"},
                    where, new String[]{sessionId}, null);
            // A session without any messages is discarded when leaving the chat
            if (sessionCursor.getCount() == 0) {
                SessionHelper.deleteSession(EvrizoApplication.requireInstance(), sessionId);
            }
            sessionCursor.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces this session as the visible chat; the id may be null if no session was opened.
        Intent intent = new Intent("ACTIVE_CHAT");
        intent.putExtra("CHAT_ID", sessionId);
        EvrizoApplication.requireInstance().sendBroadcast(intent);
        SessionHelper.markSessionRead(EvrizoApplication.requireInstance(), sessionId);
        if (getActivity() != null) {
            // Resize mode keeps the input field above the soft keyboard while the chat is shown;
            // `onStop` switches it back to adjust nothing.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (sessionId != null)
                NotificationHandler.INSTANCE.cancelTaggedNotification(sessionId, 123888);
        }
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so that `onCreateOptionsMenu` is called to add the end-chat menu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            openSession(getArguments().getString("id"), getArguments().getString("displayname"));
        }
        TextView title = view.findViewById(R.id.IMTitle);
        // `displayName` is null when there were no arguments, because only `openSession` sets it.
        title.setText(getString(R.string.chat_with, displayName));

        EditText keyboard = ((EditText) view.findViewById(R.id.EditText01));
        // Enter sends the message and consumes the key. `onKey` fires for both the down and the up
        // event, so `sendMessage` runs twice, but the second call finds the field already cleared
        // and sends nothing.
        keyboard.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        // Touching the message list hides the keyboard. Returning false lets the list still scroll
        // on the same touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //Hide:
                imm.hideSoftInputFromWindow(keyboard.getWindowToken(), 0);
                return false;
            }
        });

        ImageButton button = view.findViewById(R.id.send_im_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }
}
