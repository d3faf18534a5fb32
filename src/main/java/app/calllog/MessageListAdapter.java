/*
 * Shows chat messages in three row layouts (outgoing, incoming and information), chosen from each
 * message's type, and fills in avatars for rows that are not information rows. Avatars are looked
 * up by author in an in-memory map; on a miss the view is cleared and ContactInfoLoader is queried
 * on an io thread, with results delivered on the main thread. Each photo view is tagged with the
 * author it currently shows, and an async result is applied only if the tag still matches, so
 * recycled views do not show a stale avatar. The message list is held by reference, and
 * setMessages refills that same list.
 */
package app.calllog;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.ChatsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.ui.fragments.ChatFragment;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MessageListAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    /**
     * Maps author to bitmap. Only contacts with a real id are stored, so unknown authors are
     * looked up again on each bind.
     */
    private final HashMap<String, Bitmap> avatarCache = new HashMap<>();

    private final ArrayList<ChatFragment.ChatMessage> messages;

    private final int outgoingViewType = 0;
    private final int incomingViewType = 1;
    private final int infoViewType = 2;

    public MessageListAdapter(ArrayList<ChatFragment.ChatMessage> messages) {
        this.messages = messages;
    }

    private void loadAvatar(final String contact, final ImageView imageView) {

        // There is nothing to look up without an author, and nowhere to show a result without a
        // view.
        if (TextUtils.isEmpty(contact) || imageView == null) return;

        ContactInfoLoader.getContactInfo(EvrizoApplication.requireInstance(), contact, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CombinedContactInfo>() {
                    @Override
                    public void onNext(CombinedContactInfo contactInfo) {
                        // The view may have been recycled for another author while the lookup ran;
                        // the tag shows whether it still belongs to this contact.
                        final boolean current = contact.equals(imageView.getTag());
                        // Ids "-1" and "0" are treated as no matching contact: the frame drawable
                        // is shown and nothing is cached. Any other id caches the bitmap, even
                        // when the view has moved on to another author.
                        if (!TextUtils.equals(contactInfo.contactDTO.getId(), "-1") && !TextUtils.equals(contactInfo.contactDTO.getId(), "0")) {
                            if (current) imageView.setImageBitmap(contactInfo.bitmap);
                            avatarCache.put(contact, contactInfo.bitmap);
                        } else if (current) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.evrizo_theme_photo_frame));
                        }
                        // Force a redraw.
                        imageView.invalidate();
                        imageView.postInvalidate();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Uses the same tag check as onNext, so a failure resets the view only if
                        // it still belongs to this author.
                        if (imageView.getContext() != null && contact.equals(imageView.getTag())) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.evrizo_theme_photo_frame));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {

        final ChatFragment.ChatMessage message = messages.get(position);
        holder.bind(message);
        if (message.type != ChatsManager.MessageType.INFORMATION_MESSAGE) {
            // The avatar key is the message's author (the contact id), used both for the cache and
            // for the lookup.
            final String contact = message.author;
            // The tag is set before the cache check, so it is already current when any async
            // result arrives.
            holder.contactPhoto.setTag(contact);
            // if the avatar exist in hashmap, fill avatar view.
            if (avatarCache.containsKey(contact)) {
                holder.contactPhoto.setImageBitmap(avatarCache.get(contact));
            } else {
                // load the avatar and cache it.
                holder.contactPhoto.setImageDrawable(null);
                // The photo was cleared just above, so a recycled view does not show the previous
                // author's picture while loading.
                loadAvatar(contact, holder.contactPhoto);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        // An empty list or an unmatched type yields -1, which onCreateViewHolder handles in the
        // same way as the information type.
        int size = messages.size();
        if (size > 0) {
            ChatFragment.ChatMessage entryItem = messages.get(position);
            switch (entryItem.type) {
                case INCOMING_MESSAGE:
                    return incomingViewType;
                case OUTGOING_MESSAGE:
                    return outgoingViewType;
                case INFORMATION_MESSAGE:
                    return infoViewType;
            }
        }

        return -1;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MessageViewHolder viewHolder = null;
        View v;

        if (viewType == outgoingViewType) {
            // Create a new view.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message, parent, false);
            viewHolder = new MessageViewHolder(v, ChatsManager.MessageType.OUTGOING_MESSAGE);
        } else if (viewType == incomingViewType) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_received, parent, false);
            viewHolder = new MessageViewHolder(v, ChatsManager.MessageType.INCOMING_MESSAGE);
        } else {
            // Any type other than 0 or 1, including -1, gets the information layout.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_info, parent, false);
            viewHolder = new MessageViewHolder(v, ChatsManager.MessageType.INFORMATION_MESSAGE);
        }

        return viewHolder;
    }

    public void setMessages(ArrayList<ChatFragment.ChatMessage> messages) {
        // Refills the list given to the constructor in place, so the caller's list changes too;
        // this method calls no notify method.
        this.messages.clear();
        this.messages.addAll(messages);
    }

}
