package com.evrizo.mobile.android.ui.fragments;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.ContactImageLoader;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Lists active chat sessions, newest first, followed by one footer row when the list is not empty.
 */
public class CollaborationFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SessionAdapter adapter;
    private View emptyView;

    /**
     * With a null Handler, onChange may run on any thread, so the reload is posted to the main
     * thread.
     */
    private final ContentObserver messagesObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            EvrizoApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.reloadSessions("ContentObserver1");
                }
            });
        }
    };
    /**
     * Registered on ContactsProvider.IMAGE_URI, so contact image changes also reload the list.
     */
    private final ContentObserver sessionsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            EvrizoApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adapter.reloadSessions("ContentObserver2");
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(R.layout.activity_chat_list, container, false);
        recyclerView = contentView.findViewById(R.id.rv_chat_list);

        // Item changes do not resize the RecyclerView itself, which lets it skip a full layout
        // pass.
        recyclerView.setHasFixedSize(true);

        emptyView = contentView.findViewById(R.id.empty);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SessionAdapter();
        recyclerView.setAdapter(adapter);

        registerForContextMenu(recyclerView);

        return contentView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if ( getActivity() != null ) {
            getActivity().getContentResolver().unregisterContentObserver(sessionsObserver);
            getActivity().getContentResolver().unregisterContentObserver(messagesObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are off while paused, so this reload picks up anything that changed in the
        // meantime.
        adapter.reloadSessions("onResume");
        if ( getActivity() != null ) {
            getActivity().getContentResolver().registerContentObserver(ContactsProvider.IMAGE_URI, true, sessionsObserver);
            getActivity().getContentResolver().registerContentObserver(ContactsProvider.IM_MESSAGES_URI, true, messagesObserver);

            ((MainFragmentActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.menu_chat_sessions));
            NotificationHandler.INSTANCE.cancelNotificationType(12);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
    }

    /**
     * Ids 0 and 1 are consumed with no action; unknown ids go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
            case 1:
                return true;
            case 2:
                item.getIntent().getStringExtra("binderId");
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
    }

    public interface ChatActionListener {

        public void openChat(String contactId, String remoteCpt);

        public void openChatSession( Bundle bundle);

    }
    public class SessionAdapter extends RecyclerView.Adapter {


        List<CollaboationSession> sessions;

        private final int viewTypeHeader = 0;
        private final int viewTypeItem = 1;
        private final int viewTypeFooter = 2;


        /**
         * Sorts newest first. Comparing instead of subtracting avoids long overflow. This must run
         * before the footer is added, because getTime casts the payload and the footer's payload
         * is null.
         */
        private void sortByTime() {
            // sort the sessions by last update
            Collections.sort(sessions, new Comparator<CollaboationSession>() {
                @Override
                public int compare(CollaboationSession lhs, CollaboationSession rhs) {
                    if (lhs.getTime() > rhs.getTime())
                        return -1;
                    if (lhs.getTime()  < rhs.getTime())
                        return 1;
                    return 0;
                }
            });

        }

        /**
         * Rebuilds the list from active sessions. With no activity the list ends up empty. An
         * empty result shows emptyView and gets no footer, so getItemCount returns 0.
         */
        public void reloadSessions(String txt) {

            List<CollaboationSession> sess = new ArrayList<>();

            if(getActivity() != null) {
                Cursor cursor = getActivity().getContentResolver().query(ContactsProvider.IM_SESSIONS_URI, null, "active = 1", null, "time DESC");
                while (cursor.moveToNext()) {
                    sess.add(new CollaboationSession(new SessionRecord(cursor)));
                }
                cursor.close();
            }

            sessions = sess;

            // Show empty view if needed
            if (sessions.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            sortByTime();

            // trailing footer entry
            if (sessions.size() > 0) {
                // Example: 3 sessions give 4 items, and position 3 is the footer.
                sessions.add(new CollaboationSession(null));
            }

            notifyDataSetChanged();
        }

        public SessionAdapter() {
        }

        @Override
        public int getItemCount() {

            // sessions stays null until the first reload.
            if (sessions == null)
                return 0;

            return sessions.size();
        }

        @Override
        public int getItemViewType(int position) {

            // The last position is always the footer, because reloadSessions appends it after
            // sorting.
            if (sessions.size() == position + 1)
                return viewTypeFooter;

            return viewTypeItem;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);
            // Footer holders have null view fields, so there is nothing to bind.
            if (viewType == viewTypeFooter) {
                return;
            }

            SessionViewHolder viewHolder = (SessionViewHolder)holder;
            viewHolder.session = sessions.get(position);
            // Clears the recycled photo before loading. The tag records which contact this view
            // now shows.
            viewHolder.photo.setImageDrawable(null);
            viewHolder.itemView.findViewById(R.id.btn_join_meet).setVisibility(View.GONE);

            if(CollaboationSession.typeOf(viewHolder.session) == CollaboationSession.TYPE.COLLABORATION){
                return;
            }

            SessionRecord session = (SessionRecord)viewHolder.session.getPayload();

            String contactId = session.contactId;

            viewHolder.sessionId = session.localCpt;
            viewHolder.contactId = contactId;
            viewHolder.photo.setTag(contactId);
            ContactImageLoader.loadContactImage(viewHolder.contactId, viewHolder.photo, R.drawable.evrizo_theme_photo_frame, null);

            viewHolder.nameText.setText(session.displayName);

            // Unread messages
            Cursor unreadCursor = getActivity().getContentResolver().query(ContactsProvider.IM_MESSAGES_URI, new String[]{"isRead"}, "session = ? AND isRead = 1", new String[]{session.localCpt}, null);
            // Any count above zero shows the badge. INVISIBLE keeps the badge's space in the row
            // layout.
            if (unreadCursor.getCount() > 0) {
                viewHolder.unreadBadge.setText("" + unreadCursor.getCount());
                viewHolder.unreadBadge.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.unreadBadge.setVisibility(View.INVISIBLE);
            }
            unreadCursor.close();

            // "LIMIT 1" is appended to the sort order so only the newest message is returned.
            Cursor messagesCursor =  getActivity().getContentResolver().query(ContactsProvider.IM_MESSAGES_URI, null, "session = ? ", new String[]{viewHolder.sessionId}, "time DESC LIMIT 1");
            if ( messagesCursor.getCount() > 0 ) {
                messagesCursor.moveToFirst();
                String fullMessage = messagesCursor.getString(messagesCursor.getColumnIndex("mData"));
                // Only the last line is shown: "hi\nthere" gives "there". trim drops the newline
                // that substring keeps.
                String lastMessage = fullMessage.contains("\n") ? fullMessage.substring(fullMessage.lastIndexOf("\n")).trim() : fullMessage;
                viewHolder.messageText.setText(lastMessage);

                long timeMsec = messagesCursor.getLong(messagesCursor.getColumnIndex("time"));
                viewHolder.timeText.setText(AppUtils.formatDateOrTime(new Date(timeMsec),  getActivity()));
            }
            messagesCursor.close();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            switch (viewType) {

                // Any unknown view type, including the header type 0, gets a session row.
                default:
                case viewTypeItem:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_sessions_row, parent, false);
                    viewHolder = new SessionViewHolder(view);
                    break;

                case viewTypeFooter:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rounded_list_footer, parent, false);
                    viewHolder = new FooterViewHolder(view);
                    break;
            }

            return viewHolder;
        }

        public class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            CollaboationSession session;
            View itemView;
            ImageView photo;
            TextView nameText;
            TextView messageText;
            TextView timeText;
            TextView unreadBadge;
            String sessionId;
            String contactId;

            public SessionViewHolder(View view) {
                super(view);

                itemView = view;
                photo = view.findViewById(R.id.contact_row_photo);
                nameText = view.findViewById(R.id.contact_row_name);
                messageText = view.findViewById(R.id.imsession_rom_unread);
                timeText = view.findViewById(R.id.imsession_row_last_message);
                unreadBadge = view.findViewById(R.id.NumberOfMessages);

                view.findViewById(R.id.btn_join_meet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onJoinMeetClicked();
                    }
                });

                // The activity must implement ChatActionListener, otherwise the cast throws
                // ClassCastException.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(CollaboationSession.typeOf(session) == CollaboationSession.TYPE.COLLABORATION){
                            return;
                        }

                        Bundle bundle = new Bundle();

                        bundle.putString("id", contactId);
                        bundle.putString("displayname", nameText.getText().toString());
                        ((ChatActionListener)getActivity()).openChatSession(bundle);
                    }
                });
                view.setOnCreateContextMenuListener(this);

            }

            // Used by footer rows, which have none of the session row views.
            public SessionViewHolder(View view, boolean footer) {
                // All view fields stay null here; this is why onBindViewHolder returns early for
                // footers.
                super(view);
            }

            @Override
            public void onClick(View v) {
                if(CollaboationSession.typeOf(session) == CollaboationSession.TYPE.COLLABORATION){
                    return;
                }

                ((ChatActionListener)getActivity()).openChat(contactId, nameText.getText().toString());
            }

            public void onJoinMeetClicked() {

            }

            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {

                if (session.getType() == CollaboationSession.TYPE.COLLABORATION) {
                } else {
                }
            }
        }

        public class FooterViewHolder extends SessionViewHolder {

            public FooterViewHolder(View view) {
                super(view, true);
            }
        }
    }

    /**
     * One row of IM_SESSIONS_URI. time is what the list is sorted by.
     */
    private class SessionRecord {

        public String localCpt;
        public String remoteCpt;
        public String displayName;
        public String contactId;
        public String replyTo;
        public long time;
        public boolean isRemote;

        public SessionRecord(Cursor cursor) {
            this.localCpt = cursor.getString(cursor.getColumnIndex("localCpt"));
            this.contactId = cursor.getString(cursor.getColumnIndex("cid"));
            this.displayName = cursor.getString(cursor.getColumnIndex("dispName"));
            this.remoteCpt = cursor.getString(cursor.getColumnIndex("remoteCpt"));
            this.time = cursor.getLong(cursor.getColumnIndex("time"));
            this.replyTo =  cursor.getString(cursor.getColumnIndex("replyTo"));
            this.isRemote = "1".equals(cursor.getString(cursor.getColumnIndex("remoteCpt")));
        }
    }

    /**
     * Wraps a SessionRecord. A null payload marks the footer, and getTime fails for it.
     */
    private static class CollaboationSession {

        private Object payload;
        private TYPE type;
        public enum TYPE       {COLLABORATION, CHAT}

        public CollaboationSession(Object payload) {
            this.payload = payload;
            this.type = TYPE.CHAT;
        }

        /**
         * session must not be null.
         */
        static CollaboationSession.TYPE typeOf(CollaboationSession session) {
            return session.type;
        }

        public long getTime() {
            return ((SessionRecord)payload).time;
        }

        public Object getPayload() {
            return payload;
        }

        public TYPE getType() {
            return type;
        }
    }
}
