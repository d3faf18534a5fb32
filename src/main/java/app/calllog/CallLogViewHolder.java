/*
 * Binds one call-history entry (call, missed call, fax, voicemail or recording) into a list row
 * and wires every click, touch and context-menu action on it. State is shared with the adapter:
 * the audio player's selected position and stream id decide which row shows the media bar, the
 * adapter's tag values cache looked-up names, and the adapter's selection puts a row into delete
 * mode. bind must run before any click, because the row click, the context menu and the inner
 * listeners all read the entry stored in the binding. Contact lookups run asynchronously and are
 * held in a disposable set, which is cleared when the holder is rebound to a different entry.
 */
package app.calllog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.CallTransferHelper;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.ContactApi;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.ui.UiUtils;
import com.evrizo.mobile.android.ui.VoiceMailCallbackActivity;
import com.evrizo.mobile.android.ui.fragments.AddEditPrivateContact;
import com.evrizo.mobile.android.ui.fragments.CallListFragment;
import com.evrizo.mobile.android.ui.fragments.ContactSelectionCallback;

import app.binding.ContactCardBinding;
import app.history.sync.CallLogSync;
import app.voip.ui.AudioRouteViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import logging.Logger2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The row itself is the click target and the context-menu source. The action, call, audio-route
 * and style icons get their own listeners in bind.
 */
public class CallLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    /**
     * Holds the contact-lookup subscriptions started in bind. It is cleared only when bind
     * receives an entry with a different id, so a late result cannot write into a row that now
     * shows another entry.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Context context;
    /**
     * Read once from the adapter when the holder is built. It switches row clicks to the player
     * path and changes the unread styling in bind.
     */
    private final boolean enhancedMode;
    private final ContactCardBinding binding;
    private final CallListFragment.ContactHistoryListener callListener;
    /**
     * Taken from the adapter. The audio-route icon uses it to toggle the speaker.
     */
    private final AudioRouteViewModel mediaPresenter;
    /**
     * Told onCancel before a voicemail stream starts and onApply before a recording stream starts.
     */
    private final ContactSelectionCallback selectionTracker;
    private final ChatHistoryAdapter adapter;
    /**
     * Starts the voicemail callback screen when voicemail download is disabled in the config.
     */
    private final ActivityResultLauncher<Intent> voicemailLauncher;

    /**
     * Sets up listeners that do not depend on the entry. The name stays invisible until bind fills
     * it in.
     */
    public CallLogViewHolder(final ContactCardBinding binding,
                             Context context,
                             CallListFragment.ContactHistoryListener callListener,
                             ChatHistoryAdapter adapter,
                             ContactSelectionCallback selectionTracker,
                             ActivityResultLauncher<Intent> voicemailLauncher) {
        super(binding.getRoot());

        this.binding = binding;
        this.enhancedMode = adapter.isEnabled();
        this.context = context;
        this.mediaPresenter = adapter.getAudioRouteViewModel();
        this.callListener = callListener;
        this.adapter = adapter;
        this.selectionTracker = selectionTracker;
        this.voicemailLauncher = voicemailLauncher;
        binding.nameText.setVisibility(View.INVISIBLE);
        binding.getRoot().setOnClickListener(this);
        binding.getRoot().setOnCreateContextMenuListener(this);
        // Asks the ancestors of the media bar not to intercept its touches. Returning true
        // consumes every event, so touches on the bar never reach the row's click listener. The
        // cast requires media_bar to be a ViewGroup.
        binding.getRoot().findViewById(R.id.media_bar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        // Stops the list from taking over seek-bar drags as scroll gestures. Returning false lets
        // the seek bar still handle the event itself.
        binding.getRoot().findViewById(R.id.seekbar).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Places a call only when the context is an AppCompatActivity. Any other context makes the tap
     * do nothing.
     */
    private void startCall(CallLogItem info, View v) {
        AppCompatActivity act = (context instanceof AppCompatActivity) ? (AppCompatActivity) context : null;
        if (act != null) {
            EvrizoCallsManager.getInstance().makeCall(info.getNumber(), act, info.getContactId(), null);
        }
    }

    private void onAudioClick(View v) {
        mediaPresenter.onSpeakerClick(context, (ImageView) v);
    }

    /**
     * Reports the entry currently stored in the binding, which is the one set by the latest bind.
     */
    private void onActionClick(View v) {
        callListener.onItemInfoRequested(binding.getPhoneInfo());
    }

    /**
     * Being in a call takes precedence over availability. For example, inCall true with presence
     * false still shows the line-state icon, not the red one.
     */
    private void setPresenceIcon(boolean inCall, boolean presence, ImageView presenceImg) {
        presenceImg.setVisibility(View.VISIBLE);
        if (inCall) {
            presenceImg.setImageResource(R.drawable.ic_line_state);
            return;
        }
        presenceImg.setImageResource(presence ? R.drawable.ic_presence_green : R.drawable.ic_presence_red);
    }

    /**
     * true turns the row into the swipe-delete view: red background, content views hidden, any
     * playing audio stopped, delete layout shown. false restores the content views and hides the
     * title layout. The chat layout's visibility in that case is left to the media-bar logic in
     * bind.
     */
    private void setDeleteMode(boolean selected) {
        if (selected) {
            itemView.setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.text_color_red)));
            binding.actionIcon.setVisibility(View.GONE);
            binding.nameText.setVisibility(View.GONE);
            binding.avatarViewLayout.setVisibility(View.GONE);
            binding.actionTitle.setVisibility(View.GONE);
            binding.numberText.setVisibility(View.GONE);
            // Stops playback so audio does not keep running for a row that is now showing delete
            // controls.
            if (adapter.getAudioPlayer() != null
                    && adapter.getAudioPlayer().isPlaying()) {
                adapter.getAudioPlayer().stopMediaPlayer();
            }
            binding.chatLayout.setVisibility(View.GONE);
            binding.actionsLayout.setVisibility(View.GONE);
            itemView.findViewById(R.id.swipe_delete_layout).setVisibility(View.VISIBLE);
        } else {
            itemView.setBackground(context.getResources().getDrawable(R.drawable.evrizo_theme_contactlist_selector));
            binding.actionIcon.setVisibility(View.VISIBLE);
            binding.nameText.setVisibility(View.VISIBLE);
            binding.avatarViewLayout.setVisibility(View.VISIBLE);
            binding.actionTitle.setVisibility(View.VISIBLE);
            binding.numberText.setVisibility(View.VISIBLE);
            binding.actionsLayout.setVisibility(View.VISIBLE);
            binding.titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an item into this recycled holder. Views changed in one branch are reset in the others
     * because the holder may still show another row's state. position is the adapter position at
     * bind time.
     */
    public void bind(CallLogItem item, int position) {

        // A null or different entry id means the holder is being recycled for another entry, so
        // pending contact loads for the old entry are cancelled first.
        if (binding.getPhoneInfo() == null
                || !TextUtils.equals(item.getId(), binding.getPhoneInfo().getId())) {

            disposables.clear();
        }
        // From here on, every read goes through the binding, including the click listeners,
        // onClick and the context menu.
        binding.setPhoneInfo(item);

        // When the type is null, the action icon keeps the listener and images from the previous
        // bind.
        if (binding.getPhoneInfo().getType() != null) {
            View.OnClickListener callListener;
            binding.avatarIcon.setVisibility(View.VISIBLE);
            // The type picks the action-icon listener. Fax rows get VoicemailLogClickListener,
            // call rows and unknown types get CallClickListener, voicemail gets
            // VoicemailClickListener and recordings get RecordingClickListener. Every branch
            // disables the seek bar; the player enables it later.
            switch (binding.getPhoneInfo().getType()) {

                case FAX:
                    callListener = new VoicemailLogClickListener();
                    binding.actionIcon.setImageResource(R.drawable.ic_content_fax);
                    binding.nameText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                    binding.avatarIcon.setImageResource(R.drawable.ic_content_fax_small);
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;
                case INCOMING_CALL:
                    callListener = new CallClickListener();
                    binding.actionIcon.setImageResource(R.drawable.ic_content_call);
                    binding.nameText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                    binding.avatarIcon.setImageResource(R.drawable.ic_content_incoming_call_small);
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;
                case OUTGOING_CALL:
                    callListener = new CallClickListener();
                    binding.actionIcon.setImageResource(R.drawable.ic_content_call);
                    binding.nameText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                    binding.avatarIcon.setImageResource(R.drawable.ic_content_outgoing_call_small);
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;
                // Missed calls are the only call type with a red name.
                case MISSED_CALL:
                    callListener = new CallClickListener();
                    binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));

                    binding.actionIcon.setImageResource(R.drawable.ic_content_call);
                    binding.avatarIcon.setImageResource(R.drawable.ic_content_missed_call_small);
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;

                // In enhanced mode, voicemail names use the normal text color and the small avatar
                // icon is hidden. Otherwise the name is red, as for missed calls.
                case VOICEMAIL:
                    callListener = new VoicemailClickListener();
                    if (enhancedMode) {
                        binding.nameText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                        binding.avatarIcon.setVisibility(View.GONE);
                    } else {
                        binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
                    }
                    binding.actionIcon.setImageResource(R.drawable.ic_content_play);
                    binding.avatarIcon.setImageResource(R.drawable.ic_content_voicemail_small);
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;

                case RECORDING:
                    callListener = new RecordingClickListener();
                    binding.actionIcon.setImageResource(R.drawable.ic_content_play);
                    binding.nameText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                    binding.avatarIcon.setImageResource(R.drawable.ic_content_record_small);
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;

                // This branch does not set the avatar image, so the image from an earlier bind
                // stays.
                default:
                    callListener = new CallClickListener();
                    binding.actionIcon.setImageResource(R.drawable.ic_content_call);
                    binding.nameText.setTextColor(UiUtils.getThemeColor(context, android.R.attr.textColorPrimary));
                    itemView.findViewById(R.id.seekbar).setEnabled(false);
                    break;
            }

            binding.actionIcon.setOnClickListener(callListener);
        }

        // startCall uses the item captured here. The other two icons act on the binding and the
        // presenter.
        binding.callIcon.setOnClickListener(v -> startCall(item, v));
        binding.chatIcon.setOnClickListener(v -> onAudioClick(v));
        binding.styleIcon.setOnClickListener(v -> onActionClick(v));

        // Always resets delete mode first. The end of bind switches it back on for selected rows.
        setDeleteMode(false);

        // The media bar is hidden by default; the block below shows it again only for the row tied
        // to the player. The null check allows for layouts without a media bar.
        if (itemView.findViewById(R.id.media_bar) != null){
            itemView.findViewById(R.id.media_bar).setVisibility(View.GONE);
        }
        // Only voicemail and recording rows with an existing player can show the media bar or
        // route icon.
        if (adapter.getAudioPlayer() != null &&
                item.getType()!= null &&
                (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL == item.getType() || CommunicationHistoryProvider.LOG_TYPES.RECORDING == item.getType())
        ) {
            binding.chatIcon.setImageDrawable(adapter.getAudioPlayer().createAudioRouteDrawable());
            int selectedIndex = adapter.getAudioPlayer().getSelectedPosition();
            // A null or empty stream id becomes "", so it never matches an entry id here.
            String id = TextUtils.isEmpty(adapter.getAudioPlayer().getStreamId()) ? "" : adapter.getAudioPlayer().getStreamId();
            //If the item position is selected, we should restore the media
            if (selectedIndex == position) {
                // The selected row always gets zeroed controls. The media bar is attached only
                // when the stream id also matches. For example, selected position 3 with a stream
                // for entry "a", when row 3 now shows entry "b": the controls reset but the bar
                // stays hidden.
                resetMediaControls();
                if (TextUtils.equals(item.getId(), id)) {
                    adapter.getAudioPlayer().updateMediaBar(binding.actionIcon, itemView.findViewById(R.id.media_bar), binding.chatIcon);
                    if (adapter.getAudioPlayer().isPlaying()) {
                        binding.actionIcon.setImageResource(R.drawable.ic_content_pause);
                    } else {
                        binding.actionIcon.setImageResource(R.drawable.ic_content_play);
                    }
                }
            } else if (TextUtils.equals(item.getId(), id) && selectedIndex == -1) {
                resetMediaControls();
                adapter.getAudioPlayer().updateMediaBar(binding.actionIcon, itemView.findViewById(R.id.media_bar), binding.chatIcon);
                if (adapter.getAudioPlayer().isPlaying()) {
                    binding.actionIcon.setImageResource(R.drawable.ic_content_pause);
                } else {
                    binding.actionIcon.setImageResource(R.drawable.ic_content_play);
                }
            } else {
                // Any other row hides the bar, so a recycled holder does not show another entry's
                // player.
                itemView.findViewById(R.id.media_bar).setVisibility(View.GONE);
            }
        }

        // Enhanced mode: an entry that is unplayed or unseen has a bold name. The space layout
        // appears only when it is unplayed. For example, played=true and seen=false gives a bold
        // name, an invisible space and the list selector background. played=false keeps the
        // background set by setDeleteMode(false).
        if (enhancedMode) {
            if (!item.isPlayed() || !item.isSeen()) {
                binding.nameText.setTypeface(Typeface.create(binding.nameText.getTypeface(), Typeface.BOLD));
                if (!item.isPlayed()) {
                    binding.spaceLayout.setVisibility(View.VISIBLE);
                } else {
                    itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_selector));
                    binding.spaceLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_selector));
                binding.nameText.setTypeface(Typeface.create(binding.nameText.getTypeface(), Typeface.NORMAL));
                binding.infoText.setVisibility(View.GONE);
                binding.spaceLayout.setVisibility(View.INVISIBLE);

            }
        } else {
            // Without enhanced mode, only the seen flag decides bold text and the space marker.
            itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.list_item_selector));
            binding.infoText.setVisibility(View.GONE);
            binding.spaceLayout.setVisibility(View.INVISIBLE);

            if (item.isSeen()) {
                binding.nameText.setTypeface(Typeface.create(binding.nameText.getTypeface(), Typeface.NORMAL));
            } else {
                binding.nameText.setTypeface(Typeface.create(binding.nameText.getTypeface(), Typeface.BOLD));
                binding.spaceLayout.setVisibility(View.VISIBLE);
            }
        }

        // A name equal to the number means no name is known. The adapter's tag cache is tried
        // first, then ContactApi. Only a non-empty result that differs from the number is cached
        // and shown, with the number moved to the second line. If ContactApi returns the number
        // itself, the row shows just the number.
        if (TextUtils.equals(binding.getPhoneInfo().getName(), binding.getPhoneInfo().getNumber())) {
            String number = binding.getPhoneInfo().getNumber();
            binding.nameText.setText(number);
            binding.nameText.setVisibility(View.VISIBLE);
            binding.numberText.setText("");
            String gaName = adapter.getTagValue(number);
            if (TextUtils.isEmpty(gaName)) {
                gaName = ContactApi.getInstance().getContactName(number);
                if (!TextUtils.isEmpty(gaName) && !TextUtils.equals(gaName, number)) {
                    adapter.putTagValue(binding.getPhoneInfo().getNumber(), gaName);
                }
            }
            if (!TextUtils.isEmpty(gaName) && !TextUtils.equals(gaName, number)) {
                // Writes the resolved name into the entry. Later binds then take the else branch,
                // and the context-menu header uses the name.
                binding.getPhoneInfo().setName(gaName);
                binding.nameText.setText(gaName);
                binding.nameText.setVisibility(View.VISIBLE);
                binding.numberText.setText(binding.getPhoneInfo().getNumber());
            }
        } else {
            binding.nameText.setText(binding.getPhoneInfo().getName());
            binding.nameText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(binding.getPhoneInfo().getNumber())) {
                binding.numberText.setText(binding.getPhoneInfo().getNumber());
            } else {
                binding.numberText.setText("");
            }
        }
        // With no number, voicemail and recordings keep their play button because playback does
        // not need a number. Call types hide the button, since calling does.
        if (item.getType() != null && (item.getNumber() == null || item.getNumber().length() == 0)) {
            if (CommunicationHistoryProvider.LOG_TYPES.RECORDING == item.getType() ||
                    CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL == item.getType()) {
                binding.actionIcon.setVisibility(View.VISIBLE);
            } else if (CommunicationHistoryProvider.LOG_TYPES.FAX != item.getType()) {
                // Fax entries keep the button's current visibility
                binding.actionIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.actionIcon.setVisibility(View.VISIBLE);
        }
        // Presence starts as available. It only matters when the entry carries a presence activity
        // id.
        boolean presence = true;
        boolean hasPresence = !TextUtils.isEmpty(item.getPresenceActId());

        if (hasPresence) {
            // A null in-call flag counts as not in a call.
            boolean inCall = item.getInCall() != null ? item.getInCall() : false;
            // true only when the entry explicitly reports unavailable, and then presence evaluates
            // to false. A null or true value falls through to the local UserActivity lookup.
            boolean serverPresenceCheck = (item.getPresenceAvailable() != null && Boolean.FALSE.equals(item.getPresenceAvailable()));
            if (serverPresenceCheck) {
                presence = item.getPresenceAvailable() != null && Boolean.TRUE.equals(item.getPresenceAvailable());
            } else {
                try {
                    // An unknown activity, or an id the manager rejects, hides the status icon
                    // instead of showing red.
                    UserActivity activity = UserConfigManager.getInstance().getActivity(item.getPresenceActId());
                    if (activity != null) {
                        presence = activity.isActive();
                    } else {
                        presence = false;
                        hasPresence = false;
                    }
                } catch (IllegalActivityIdException e) {
                    e.printStackTrace();
                    presence = false;
                    hasPresence = false;
                }
            }
            if (hasPresence) {
                setPresenceIcon(inCall, presence, binding.statusIcon);
            } else {
                binding.statusIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.statusIcon.setVisibility(View.INVISIBLE);
        }

        // Shows the entry's start time as the row's title.
        binding.actionTitle.setText(AppUtils.formatIsoTimestamp(item.getStartTime(), false, true));
        final String contactId = item.getContactId();
        // Clears the contact before the lookup, so the context menu and bindings never see the
        // previous entry's contact while the new one loads.
        binding.setContact(null);
        if (!TextUtils.isEmpty(contactId)) {

            // Loads the contact on the io scheduler and delivers it on the main thread. A contact
            // with presence overrides the entry-based icon set above. Errors are ignored, so the
            // contact stays null.
            ContactInfoManager.getInstance(context).getContact(contactId, false, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContactDTO>() {
                @Override
                public void onNext(ContactDTO contactDTO) {

                    binding.setContact(contactDTO);
                    if (contactDTO.getPresence() != null) {
                        binding.statusIcon.setVisibility(View.VISIBLE);
                        setPresenceIcon(contactDTO.getIncall(), contactDTO.getPresence().isAvailable(), binding.statusIcon);
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable subscription) {
                    // Registering here lets disposables.clear() in a later bind cancel this
                    // lookup.
                    disposables.add(subscription);
                }
            });

        }
        // Selected rows are drawn in delete mode with undo and delete actions applied to the
        // row's current position.
        if (adapter.isSelected(position)) {
            // Handle delete mode
            setDeleteMode(true);
            // Undo clears every selected row, not only this one, and redraws the whole list. Each
            // of those rows then rebinds out of delete mode.
            itemView.findViewById(R.id.undo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Undo the deletion
                    adapter.selectedItems.clear(); // Restore the item
                    adapter.notifyDataSetChanged();
                }
            });
            itemView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time rather than taken from bind, because rows
                    // may have moved since. NO_POSITION means the row is no longer in the adapter,
                    // and the tap is ignored.
                    int current = getAbsoluteAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        adapter.scheduleRemoval(current);
                    }
                }
            });
            // Both touch listeners only change alpha for press feedback. Returning false lets the
            // click listeners above still receive the tap.
            itemView.findViewById(R.id.undo).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            itemView.findViewById(R.id.undo).setAlpha(0.5f); // Dim the button on press
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            itemView.findViewById(R.id.undo).setAlpha(1f); // Restore the button on release
                            break;
                    }
                    return false;
                }
            });
            itemView.findViewById(R.id.delete).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            itemView.findViewById(R.id.delete).setAlpha(0.5f); // Dim the button on press
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            itemView.findViewById(R.id.delete).setAlpha(1f); // Restore the button on release
                            break;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Shows the player area with a disabled, zeroed seek bar and 00:00 labels. Calling it before
     * updateMediaBar keeps a recycled row from showing another entry's progress.
     */
    public void resetMediaControls() {
        binding.chatLayout.setVisibility(View.VISIBLE);
        binding.seekBar.setEnabled(false);
        binding.seekBar.setProgress(0);
        binding.subtitleText.setText("00:00");
        binding.statusText.setText("00:00");
    }

    /**
     * In the normal mode, a tap on a non-media row opens its details. In enhanced mode, or on
     * voicemail and recording rows, the tap goes to the player instead, and nothing happens if
     * there is no player. For example, with row 2 selected and row 5 tapped: row 2 is refreshed,
     * which hides its bar on rebind, row 5 becomes selected and refreshed, and the list scrolls to
     * 5.
     */
    public void onClick(View v) {
        if (!enhancedMode
                && CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL != binding.getPhoneInfo().getType()
                && CommunicationHistoryProvider.LOG_TYPES.RECORDING != binding.getPhoneInfo().getType()) {

            callListener.onItemInfoRequested(binding.getPhoneInfo());
        } else {
            if (adapter.getAudioPlayer() != null) {
                if (adapter.getAudioPlayer().getSelectedPosition() > -1) {
                    adapter.notifyItemChanged(adapter.getAudioPlayer().getSelectedPosition());
                }
                adapter.getAudioPlayer().setSelectedPosition(getAbsoluteAdapterPosition());
                adapter.notifyItemChanged(adapter.getAudioPlayer().getSelectedPosition());
                adapter.getRecyclerView().smoothScrollToPosition(adapter.getAudioPlayer().getSelectedPosition());

                Logger2.debug("**route", "Item click in COMhis : audioRouteButton " + binding.chatIcon.hashCode());
                adapter.getAudioPlayer().onItemViewClick(binding.chatLayout, binding.chatIcon);

            }
        }
    }

    /**
     * Builds the menu from the stored entry and its loaded contact. One "context_menu" intent
     * carrying the entry bundle and contact is attached to the call, chat, details, add and delete
     * items. The numeric item ids tell those items apart.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Intent intent = new Intent("context_menu");

        intent.putExtras(binding.getPhoneInfo().toBundle());
        intent.putExtra("contactDTO", binding.getContact());

        String header = binding.getPhoneInfo().getName();
        // The header is left out for an empty name or the literal "Unknown".
        if (!TextUtils.isEmpty(header) && !TextUtils.equals("Unknown", header)) {
            menu.setHeaderTitle(header);
        }

        if (!TextUtils.isEmpty(binding.getPhoneInfo().getNumber())) {
            MenuItem callMenuItem = menu.add(0, 101, Menu.NONE, R.string.context_menu_call);
            callMenuItem.setIntent(intent);
        }
        // With a number, a call in progress gives a blind-transfer intent. With no call, it gives
        // an ACTION_CALL intent whose tel URI is built for an attended transfer. Without a number,
        // only the id is passed in a "transfer" intent.
        if (CallTransferManager.canTransfer()) {
            MenuItem transferMenuItem = menu.add(0, 107, Menu.NONE + 1, R.string.transfer);
            if (binding.getPhoneInfo().getNumber() != null) {
                final Intent i;
                if (VoipCallsController.getInstance().getCurrentCall() != null) {
                    i = new Intent("blindTransfer");
                } else {
                    i = new Intent(Intent.ACTION_CALL, CallTransferHelper.buildTelUri(binding.getPhoneInfo().getNumber(), MobileConfig.TransferTypes.ATTENDED_TRANSFER));
                }
                i.putExtra("contact.id", binding.getPhoneInfo().getId());
                i.putExtra("prefNumber", binding.getPhoneInfo().getNumber());
                i.putExtra("name", binding.getPhoneInfo().getName());

                transferMenuItem.setIntent(i);
            } else {
                Intent i = new Intent("transfer");
                i.putExtra("contact.id", binding.getPhoneInfo().getId());
                transferMenuItem.setIntent(i);
            }
        }

        // A loaded contact is checked by the chats manager. Without one, chat requires a contact
        // id, a chat or collaboration capability, and at least one chat type.
        boolean contactVisible = (binding.getContact() != null) ? EvrizoChatsManager.INSTANCE.isContactVisible(binding.getContact())
                : !TextUtils.isEmpty(binding.getPhoneInfo().getContactId())
                && (binding.getPhoneInfo().isCapChat() || binding.getPhoneInfo().isCollaborationEnabled())
                && EvrizoChatsManager.INSTANCE.hasAnyChatType();

        if (contactVisible) {
            MenuItem im = menu.add(1, 102, Menu.NONE, R.string.context_menu_im);
            im.setIntent(intent);
        }

        // Details are offered only for entries with a contact id. The add item below only appears
        // for entries without a contact id that have a number, so the two never appear together.
        if (!TextUtils.isEmpty(binding.getPhoneInfo().getContactId())) {
            MenuItem info = menu.add(1, 104, Menu.NONE, R.string.details_title);
            info.setIntent(intent);
        }

        if (TextUtils.isEmpty(binding.getPhoneInfo().getContactId())
                && !TextUtils.isEmpty(binding.getPhoneInfo().getNumber())) {

            MenuItem add = menu.add(1, 106, Menu.NONE, R.string.context_menu_add);
            intent.putExtra("private_contact_type", AddEditPrivateContact.PRIVATE_CONTACT_TYPE.FAVORITE.name());
            add.setIntent(intent);
        }
        // The delete item carries the adapter position at the time the menu was built.
        MenuItem selectMenuItem = menu.add(3, 105, Menu.NONE, R.string.delete_ok_button);
        intent.putExtra("position", getAbsoluteAdapterPosition());
        selectMenuItem.setIntent(intent);
    }

    /**
     * Calls the number and contact id stored in the binding when tapped, so it follows the current
     * entry of a recycled row. Nothing happens unless the context is an AppCompatActivity.
     */
    public class CallClickListener implements View.OnClickListener {

        public void onClick(View v) {
            Logger2.info("binding.actionIcon", "Call " + binding.getPhoneInfo().getName());
            AppCompatActivity act = (context instanceof AppCompatActivity) ? (AppCompatActivity) context : null;
            if (act != null) {
                EvrizoCallsManager.getInstance().makeCall(binding.getPhoneInfo().getNumber(), act, binding.getPhoneInfo().getContactId(), null);
            }
        }
    }

    /**
     * When voicemail download is enabled and the entry has a URL, it streams the voicemail, with
     * the config ticket added as the t query parameter. Otherwise it opens the callback screen,
     * but only if a click-to-call URI exists. After either branch, an unplayed entry is marked
     * played.
     */
    public class VoicemailClickListener implements View.OnClickListener {

        public void onClick(View v) {
            ImageView playButton = binding.actionIcon;
            binding.chatIcon.setImageDrawable(adapter.getAudioPlayer().createAudioRouteDrawable());
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDownloadVoiceMail, false)) {
                if (!TextUtils.isEmpty(binding.getPhoneInfo().getUrl())) {
                    Uri uri = Uri.parse(binding.getPhoneInfo().getUrl() + "?t=" + MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
                    // Finds the media bar from the grandparent of the tapped icon, so this depends
                    // on how the row's layout is nested.
                    View mediaBar = (View) v.getParent().getParent();
                    mediaBar = mediaBar.findViewById(R.id.media_bar);
                    // A different stream id means this entry is not loaded in the player, so a new
                    // stream starts. Otherwise the current stream is resumed or paused.
                    if (false == adapter.getAudioPlayer().getStreamId().equals(binding.getPhoneInfo().getId())) {
                        selectionTracker.onCancel(null);
                        if (adapter.getAudioPlayer().getSelectedPosition() > -1) {
                            adapter.notifyItemChanged(adapter.getAudioPlayer().getSelectedPosition());
                        }
                        adapter.getAudioPlayer().setSelectedPosition(getAbsoluteAdapterPosition());
                        Logger2.debug("expand", "=======Current index " + adapter.getAudioPlayer().getSelectedPosition());
                        // The stream id and position are set before the row is refreshed. When
                        // bind runs again, it then finds a matching position and id and attaches
                        // the media bar to this row.
                        adapter.getAudioPlayer().setStreamId(binding.getPhoneInfo().getId());
                        adapter.notifyItemChanged(adapter.getAudioPlayer().getSelectedPosition());
                        adapter.getRecyclerView().smoothScrollToPosition(adapter.getAudioPlayer().getSelectedPosition());

                        Logger2.debug("**route", "VoiceMailClick Stream : audioRouteButton " + binding.chatIcon.hashCode());
                        adapter.getAudioPlayer()
                                .startNewStream(uri,
                                        binding.getPhoneInfo().getId(),
                                        playButton, mediaBar,
                                        context,
                                        R.drawable.ic_content_play,
                                        R.drawable.ic_content_pause,
                                        binding.chatIcon);
                        ((Activity) context).getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        // When resuming, the bar moves to this row: the player's previous bar view
                        // is hidden, this row's bar is shown and reattached.
                        if (!adapter.getAudioPlayer().isPlaying()) {
                            adapter.getAudioPlayer().setSelectedPosition(getAbsoluteAdapterPosition());
                            if (adapter.getAudioPlayer().getMediaBarView() != null) {
                                adapter.getAudioPlayer().getMediaBarView().setVisibility(View.GONE);
                            }
                            mediaBar.setVisibility(View.VISIBLE);
                            Logger2.debug("**route", "VoiceMailClick : audioRouteButton " + binding.chatIcon.hashCode());
                            adapter.getAudioPlayer().updateMediaBar(playButton, mediaBar, binding.chatIcon);
                        }
                        // Read before toggling, so the screen is kept on while playback runs and
                        // released when it pauses.
                        boolean wasPlaying = adapter.getAudioPlayer().isPlaying();
                        adapter.getAudioPlayer().togglePlayback();
                        if (wasPlaying) {
                            ((Activity) context).getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            ((Activity) context).getWindow().addFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }

                    }
                }
            } else {
                if (!TextUtils.isEmpty(binding.getPhoneInfo().getClick2CallUri())) {
                    Intent i = new Intent(context, VoiceMailCallbackActivity.class);
                    i.putExtra("contact.id", binding.getPhoneInfo().getContactId());
                    i.putExtra("number", binding.getPhoneInfo().getNumber());
                    i.putExtra("callbackUrl", binding.getPhoneInfo().getClick2CallUri());
                    i.putExtra("displayname", binding.getPhoneInfo().getName());
                    voicemailLauncher.launch(i);
                }
            }
            if (!binding.getPhoneInfo().isPlayed()) {
                CallLogSync.markPlayed(context, binding.getPhoneInfo().getId());
            }
        }
    }

    /**
     * Same flow as voicemail streaming, but with no config switch and no callback fallback. It
     * calls onApply before a new stream, and scrolls only after the stream starts. The entry is
     * marked played only when it has a URL.
     */
    public class RecordingClickListener implements View.OnClickListener {

        public void onClick(View v) {
            ImageView playButton = binding.actionIcon;
            binding.chatIcon.setImageDrawable(adapter.getAudioPlayer().createAudioRouteDrawable());
            if (!TextUtils.isEmpty(binding.getPhoneInfo().getUrl())) {
                Uri uri = Uri.parse(binding.getPhoneInfo().getUrl() + "?t=" + MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
                View mediaBar = (View) v.getParent().getParent();
                mediaBar = mediaBar.findViewById(R.id.media_bar);

                // Same stream-id test as the voicemail path: a mismatch starts a new stream, a
                // match toggles the current one.
                if (false == adapter.getAudioPlayer().getStreamId().equals(binding.getPhoneInfo().getId())) {
                    selectionTracker.onApply(null);
                    if (adapter.getAudioPlayer().getSelectedPosition() > -1) {
                        adapter.notifyItemChanged(adapter.getAudioPlayer().getSelectedPosition());
                    }
                    adapter.getAudioPlayer().setSelectedPosition(getAbsoluteAdapterPosition());
                    adapter.getAudioPlayer().setStreamId(binding.getPhoneInfo().getId());
                    adapter.notifyItemChanged(adapter.getAudioPlayer().getSelectedPosition());

                    Logger2.debug("**route", "RecordingClick Stream : audioRouteButton " + binding.chatIcon.hashCode());

                    adapter.getAudioPlayer()
                            .startNewStream(uri, binding.getPhoneInfo().getId(),
                                    playButton,
                                    mediaBar,
                                    context,
                                    R.drawable.ic_content_play,
                                    R.drawable.ic_content_pause,
                                    binding.chatIcon);
                    adapter.getRecyclerView().smoothScrollToPosition(adapter.getAudioPlayer().getSelectedPosition());
                    ((Activity) context).getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    if (!adapter.getAudioPlayer().isPlaying()) {
                        adapter.getAudioPlayer().setSelectedPosition(getAbsoluteAdapterPosition());
                        if (adapter.getAudioPlayer().getMediaBarView() != null) {
                            adapter.getAudioPlayer().getMediaBarView().setVisibility(View.GONE);
                        }
                        mediaBar.setVisibility(View.VISIBLE);
                        Logger2.debug("**route", "RecordingClick : audioRouteButton " + binding.chatIcon.hashCode());
                        adapter.getAudioPlayer().updateMediaBar(playButton, mediaBar, binding.chatIcon);
                    }
                    boolean wasPlaying = adapter.getAudioPlayer().isPlaying();
                    adapter.getAudioPlayer().togglePlayback();
                    if (wasPlaying) {
                        ((Activity) context).getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        ((Activity) context).getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
                if (!binding.getPhoneInfo().isPlayed()) {
                    CallLogSync.markPlayed(context, binding.getPhoneInfo().getId());
                }
            }
        }

    }

    /**
     * Used for fax rows; it only logs the entry name and takes no other action.
     */
    public class VoicemailLogClickListener implements View.OnClickListener {

        public void onClick(View v) {
            Logger2.info("binding.actionIcon", "Voicemail " + binding.getPhoneInfo().getName());

        }
    }
}
