/*
 * Holds the views of one chat row and binds a message's text, time and photo visibility according
 * to the type fixed at construction. Information rows have only a text view. The other two types
 * also look up a timestamp and a photo and register a context menu whose copy item carries the
 * message text in its Intent under "message". Message text uses one shared link movement method
 * that consumes a release ending a long press.
 */
package app.calllog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ChatsManager;
import com.evrizo.mobile.android.ui.fragments.ChatFragment;

public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

    TextView messageText;
    TextView timestampText;
    ImageView contactPhoto;

    ChatsManager.MessageType messageType;

    public MessageViewHolder(View itemView, ChatsManager.MessageType messageType) {
        super(itemView);
        this.messageType = messageType;

        if (messageType == ChatsManager.MessageType.OUTGOING_MESSAGE) {
            messageText = (TextView) itemView.findViewById(R.id.message);
            timestampText = (TextView) itemView.findViewById(com.evrizo.mobile.android.cloudberry.R.id.timestamp);
            contactPhoto = (ImageView) itemView.findViewById(com.evrizo.mobile.android.cloudberry.R.id.contact_row_photo);
        } else if (messageType == ChatsManager.MessageType.INCOMING_MESSAGE) {
            messageText = (TextView) itemView.findViewById(R.id.message);
            timestampText = (TextView) itemView.findViewById(com.evrizo.mobile.android.cloudberry.R.id.timestamp);
            contactPhoto = (ImageView) itemView.findViewById(com.evrizo.mobile.android.cloudberry.R.id.contact_row_photo);
        } else if (messageType == ChatsManager.MessageType.INFORMATION_MESSAGE) {
            // Information rows look up only the text view, so timestampText and contactPhoto stay
            // null, and bind must not touch them for this type.
            messageText = (TextView) itemView.findViewById(R.id.message);
        }
    }

    // link movement method that ignores a release ending a long press
    static class LongPressAwareLinkMovementMethod extends LinkMovementMethod {
        /**
         * One shared instance serves every text view, so lastDownTime records the latest press on
         * any of them.
         */
        private static final LongPressAwareLinkMovementMethod instance = new LongPressAwareLinkMovementMethod();

        public static MovementMethod getInstance() {
            return instance;
        }

        long lastDownTime;
        /**
         * Read once, when the shared instance is created.
         */
        long longPressTimeout = ViewConfiguration.getLongPressTimeout();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                lastDownTime = System.currentTimeMillis();
            }

            if (action == MotionEvent.ACTION_UP) {
                long holdTime = System.currentTimeMillis() - lastDownTime;
                // Consuming the up event keeps LinkMovementMethod from following the link under
                // the finger. With a 500 ms timeout, for example, a release 700 ms after the press
                // is swallowed, while a release after 200 ms follows the link.
                if (holdTime >= longPressTimeout) {
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }

    }

    public void bind(ChatFragment.ChatMessage chatMessage) {
        switch (messageType) {
            case INFORMATION_MESSAGE:
                messageText.setText(chatMessage.text);
                // Set again on every bind because holders are reused across messages.
                messageText.setMovementMethod(MessageViewHolder.LongPressAwareLinkMovementMethod.getInstance());
                break;
            case INCOMING_MESSAGE:
            case OUTGOING_MESSAGE:
                messageText.setText(chatMessage.text);
                messageText.setMovementMethod(MessageViewHolder.LongPressAwareLinkMovementMethod.getInstance());

                timestampText.setText(chatMessage.time);
                timestampText.setVisibility(View.VISIBLE);
                contactPhoto.setVisibility(View.VISIBLE);
                // Only rows that are not information rows register for the context menu.
                itemView.setOnCreateContextMenuListener(this);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if (messageType != ChatsManager.MessageType.INFORMATION_MESSAGE) {


            String text = messageText.getText().toString();
            // No menu items are added when the text is empty.
            if (!TextUtils.isEmpty(text)) {

                menu.setHeaderTitle(com.evrizo.mobile.android.cloudberry.R.string.message);

                MenuItem copyAction = menu.add(Menu.NONE, 101, Menu.NONE, com.evrizo.mobile.android.cloudberry.R.string.context_menu_copy);

                Bundle rowAction = new Bundle();
                rowAction.putString("message", text);

                // No click listener is set on this item; the text travels in the Intent extras to
                // whatever handles the menu selection.
                copyAction.setIntent(new Intent().putExtras(rowAction));
            }
        }
    }
}
