/*
 * Fills a LinearLayout with one row per call-history cursor row and plays voicemail and recording
 * audio inside those rows. populate posts a staggered RowUpdater for each row. That updater either
 * rebinds the row already tagged with the same itemId, or builds a new one through addItemView,
 * which ends in bindItemView. Each row carries an ItemViewHolder and a ContactDetails tag that its
 * click handlers read to place calls, open the voicemail callback screen or stream audio. All rows
 * share one AudioPlayerManager, which is recreated lazily after release().
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.history.sync.CallLogSync;
import app.voip.ui.AudioRouteViewModel;
import com.evrizo.mobile.android.AudioPlayerManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.CommunicationHistoryProvider;
import com.evrizo.mobile.android.ui.VoiceMailCallbackActivity;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CallHistoryListBuilder {

    private final LinearLayout container;
    /**
     * Shared by every row; release() sets it to null and getMediaPlayer or populate recreate it,
     * so code that reads the field directly checks for null first.
     */
    private AudioPlayerManager mediaPlayer;
    private final ContactSelectionCallback callback;
    /**
     * Set by pausePlayback and cleared by the next bind of a voicemail or recording row, which
     * then resets the shared media bar if playback is idle.
     */
    private boolean playbackPending = false;
    private final AppCompatActivity activity;
    /**
     * Handles taps on the speaker button of voicemail and recording rows.
     */
    private final AudioRouteViewModel mediaLoader;


    public CallHistoryListBuilder(LinearLayout list, AppCompatActivity activity, ContactSelectionCallback callback) {
        this.container = list;
        this.activity = activity;
        this.callback = callback;
        this.mediaPlayer = new AudioPlayerManager(activity);
        mediaLoader = new AudioRouteViewModel(activity);
    }


    /**
     * Inflates the layout for the row's type and wires its clicks. It tags the row with a new
     * ContactDetails and its itemId, inserts it at the cursor position and binds it. Call and fax
     * rows react to a tap anywhere on the row. Voicemail and recording rows instead get a media
     * bar, speaker, callback and action buttons, and tapping the row opens their media bar.
     */
    private void addItemView(Cursor cursor) {

        View contactView;
        View.OnClickListener clickListener = null;

        // getItemType yields 0 to 5, and both INCOMING_CALL and an unknown or missing type give 0,
        // so those rows share the incoming layout.
        int itemType = getItemType(cursor);

        switch (itemType) {

            case 0:
                // Inflated without a parent, so the root's XML layout params are not applied and
                // addView later supplies the container's defaults.
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_incoming, null, false);
                clickListener = new CallClickListener();
                break;
            case 1:
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_outgoing, null, false);
                clickListener = new CallClickListener();
                break;
            case 2:
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_missed, null, false);
                clickListener = new CallClickListener();
                break;
            case 3:
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_voicemail, null, false);
                break;
            case 4:
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_recording, null, false);
                contactView.findViewById(R.id.media_bar).setEnabled(false);
                break;
            case 5:
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_fax, null, false);
                clickListener = new FaxClickListener();
                break;
            default:
                contactView = LayoutInflater.from(container.getContext()).inflate(R.layout.details_comhist_list_item_outgoing, null, false);
                clickListener = new CallClickListener();
        }

        ItemViewHolder holder = new ItemViewHolder();

        holder.durationText = contactView.findViewById(R.id.details_comhist_list_item_duration);
        holder.numberText = contactView.findViewById(R.id.details_comhist_list_item_number);
        holder.timeText = contactView.findViewById(R.id.details_comhist_list_item_time);
        holder.actionButton = contactView.findViewById(R.id.second_action_button);

        // Only voicemail (3) and recording (4) rows look up the media bar and its buttons; both
        // start disabled until the player takes over.
        if (itemType == 3 || itemType == 4) {
            holder.mediaBar = contactView.findViewById(R.id.media_bar);
            holder.mediaBar.setEnabled(false);
            contactView.findViewById(R.id.seekbar).setEnabled(false);

            holder.speakerButton = contactView.findViewById(R.id.media_bar_action_speaker);
            holder.callbackButton = contactView.findViewById(R.id.media_bar_action_callback);

            // The holder itself listens to the callback and action buttons and tells them apart by
            // view id.
            holder.callbackButton.setOnClickListener(holder);
            holder.speakerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaLoader.onSpeakerClick(activity, (ImageView) v);
                }
            });
            holder.actionButton.setOnClickListener(holder);
            // Tapping a media row hides whichever bar the player currently owns and shows this
            // row's bar.
            contactView.setOnClickListener(v -> onPlayClicked(holder, v));

        } else {
            contactView.setOnClickListener(clickListener);
        }

        // Stored on the row so ItemViewHolder.onClick and bindItemView can reach the holder from a
        // view.
        contactView.setTag(R.id.TAG_VIEW_HOLDER_2, holder);

        CallListFragment.ContactDetails info = new CallListFragment.ContactDetails();

        contactView.setTag(R.id.TAG_INFO, info);
        // The plain tag is the row's itemId, which populate matches with findViewWithTag to decide
        // between rebinding and adding.
        contactView.setTag(AppUtils.getColumnString(cursor, "itemId"));

        // Inserts at the cursor position when enough children exist, for example position 2 with 5
        // children goes to index 2; otherwise the row is appended at the end.
        if (container.getChildCount() > cursor.getPosition()) {
            container.addView(contactView, cursor.getPosition());
        } else {
            container.addView(contactView);
        }

        holder.info = info;
        bindItemView(cursor, contactView);

    }

    /**
     * Maps the itemType column to the codes used by addItemView by comparing it with LOG_TYPES
     * names: incoming 0, outgoing 1, missed 2, voicemail 3, recording 4, fax 5.
     */
    private int getItemType(Cursor cursor) {

        if (cursor.getColumnIndex("itemType") > -1) {
            String type = AppUtils.getColumnString(cursor, "itemType");
            if (CommunicationHistoryProvider.LOG_TYPES.INCOMING_CALL.name().equals(type)) {
                return 0;
            } else if (CommunicationHistoryProvider.LOG_TYPES.OUTGOING_CALL.name().equals(type)) {
                return 1;
            } else if (CommunicationHistoryProvider.LOG_TYPES.MISSED_CALL.name().equals(type)) {
                return 2;
            } else if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(type)) {
                return 3;
            } else if (CommunicationHistoryProvider.LOG_TYPES.RECORDING.name().equals(type)) {
                return 4;
            } else if (CommunicationHistoryProvider.LOG_TYPES.FAX.name().equals(type)) {
                return 5;
            }
        }
        // A missing column or unmatched value falls back to 0.
        return 0;
    }

    /**
     * Keeps one media bar visible at a time: the player's current bar is hidden, then this row's
     * bar is shown and handed to the player with its speaker button.
     */
    private void onPlayClicked(ItemViewHolder holder, View v) {

        if (this.getMediaPlayer().getMediaBarView() != null) {
            this.mediaPlayer.getMediaBarView().setVisibility(View.GONE);
        }

        holder.mediaBar.setVisibility(View.VISIBLE);

        this.getMediaPlayer().onItemViewClick(holder.mediaBar, holder.speakerButton);

    }

    /**
     * Holds a row's views and ContactDetails, and handles the callback and action buttons of
     * voicemail and recording rows.
     */
    private class ItemViewHolder implements View.OnClickListener {

        View mediaBar;
        TextView durationText;
        TextView numberText;
        TextView timeText;
        ImageView speakerButton;
        ImageView callbackButton;
        ImageView actionButton;
        CallListFragment.ContactDetails info;

        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (id == R.id.media_bar_action_callback) {

                // contactName holds the contactId column and contactLabel the number, as set in
                // bindItemView, so no call is placed when the contactId is empty.
                if (info != null && !TextUtils.isEmpty(info.contactName)) {
                    EvrizoCallsManager.getInstance().makeCall(info.contactLabel, activity, info.contactName, null);
                }

            } else if (id == R.id.second_action_button) {

                if (info != null) {

                    // contactExtension holds the itemType column.
                    if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(info.contactExtension)) {

                        // With voicemail download off, the action opens VoiceMailCallbackActivity
                        // with the data6 callback URL instead of streaming, and does nothing when
                        // that URL is empty.
                        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDownloadVoiceMail, false)) {

                            if (!TextUtils.isEmpty(info.contactNote)) {

                                Intent i = new Intent(v.getContext(), VoiceMailCallbackActivity.class);
                                i.putExtra("contact.id", info.contactName);
                                i.putExtra("number", info.contactLabel);
                                i.putExtra("callbackUrl", info.contactNote);
                                i.putExtra("displayname", info.displayName);

                                v.getContext().startActivity(i);
                            }

                        } else {

                            // The stream URL is the data4 column with the configured ticket
                            // appended as the t query parameter.
                            Uri uri = Uri.parse(info.contactType + "?t=" + MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
                            // The action button sits two levels below the row view that carries
                            // the holder tag.
                            ItemViewHolder holder = (ItemViewHolder) ((View) v.getParent().getParent()).getTag(R.id.TAG_VIEW_HOLDER_2);
                            ImageView resourceId = holder.actionButton;
                            this.speakerButton.setImageDrawable(getMediaPlayer().createAudioRouteDrawable());

                            if (mediaPlayer != null) {

                                // A matching URI means this row's audio is already loaded, so the
                                // click toggles play and pause, flips the icon and keeps the
                                // screen on only while playing.
                                if (mediaPlayer.getMediaUriString() != null && mediaPlayer.getMediaUriString().equals(uri.toString())) {
                                    if (!mediaPlayer.isPlaying()) {
                                        if (mediaPlayer.getMediaBarView() != null) {
                                            mediaPlayer.getMediaBarView().setVisibility(View.GONE);
                                        }  //can stay null
                                        mediaBar.setVisibility(View.VISIBLE);

                                        resourceId.setImageResource(R.drawable.ic_content_pause);
                                    } else
                                        resourceId.setImageResource(R.drawable.ic_content_play);
                                    // isPlaying is read before togglePlayback so the screen flag
                                    // follows the new state; for example, a paused stream becomes
                                    // playing and sets keep-screen-on.
                                    boolean wasPlaying = mediaPlayer.isPlaying();
                                    mediaPlayer.togglePlayback();

                                    if (wasPlaying)
                                        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                    else
                                        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                } else {
                                    // A different URI starts a new stream. The previous bar is
                                    // hidden in a 100 ms transition, this bar is shown and the
                                    // entry is marked played by its itemId.
                                    TransitionManager.beginDelayedTransition(container, new AutoTransition().setDuration(100));

                                    if (mediaPlayer.getMediaBarView() != null) {
                                        mediaPlayer.getMediaBarView().setVisibility(View.GONE);
                                    } //can stay null

                                    // Notifies the callback before the stream starts; the
                                    // recording branch calls onApply at this point instead.
                                    callback.onCancel(null);

                                    mediaBar.setVisibility(View.VISIBLE);

                                    mediaPlayer.startNewStream(uri, info.contactPhoto, resourceId, mediaBar, container.getContext(), R.drawable.ic_content_play, R.drawable.ic_content_pause, speakerButton);

                                    CallLogSync.markPlayed(v.getContext(), info.phoneNumber);

                                    activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                                }

                            }
                            return;
                        }

                    } else if (CommunicationHistoryProvider.LOG_TYPES.RECORDING.name().equals(info.contactExtension) && !TextUtils.isEmpty(info.contactType)) {

                        // Recordings stream whenever data4 is set, regardless of the download
                        // feature flag, using the same toggle-or-start steps as voicemail.
                        Uri uri = Uri.parse(info.contactType + "?t=" + MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));

                        ItemViewHolder holder = (ItemViewHolder) ((View) v.getParent().getParent()).getTag(R.id.TAG_VIEW_HOLDER_2);

                        ImageView resourceId = holder.actionButton;
                        this.speakerButton.setImageDrawable(getMediaPlayer().createAudioRouteDrawable());

                        if (mediaPlayer != null) {

                            if (mediaPlayer.getMediaUriString() != null && mediaPlayer.getMediaUriString().equals(uri.toString())) {
                                if (!mediaPlayer.isPlaying()) {
                                    if (mediaPlayer.getMediaBarView() != null) {
                                        mediaPlayer.getMediaBarView().setVisibility(View.GONE);
                                    }  //can stay null
                                    mediaBar.setVisibility(View.VISIBLE);

                                    resourceId.setImageResource(R.drawable.ic_content_pause);
                                } else
                                    resourceId.setImageResource(R.drawable.ic_content_play);
                                boolean wasPlaying = mediaPlayer.isPlaying();
                                mediaPlayer.togglePlayback();

                                if (wasPlaying)
                                    activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                else
                                    activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            } else {
                                TransitionManager.beginDelayedTransition(container, new AutoTransition().setDuration(100));

                                if (mediaPlayer.getMediaBarView() != null) {
                                    mediaPlayer.getMediaBarView().setVisibility(View.GONE);
                                } //can stay null

                                callback.onApply(null);

                                mediaBar.setVisibility(View.VISIBLE);

                                mediaPlayer.startNewStream(uri, info.contactPhoto, resourceId, mediaBar, container.getContext(), R.drawable.ic_content_play, R.drawable.ic_content_pause, speakerButton);

                                CallLogSync.markPlayed(v.getContext(), info.phoneNumber);

                                activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Places a call to the number stored in the row's ContactDetails tag, which bindItemView fills
     * for every row before any tap.
     */
    private class CallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CallListFragment.ContactDetails info = (CallListFragment.ContactDetails) view.getTag(R.id.TAG_INFO);
            EvrizoCallsManager.getInstance().makeCall(info.contactLabel, activity, info.contactName, null);
        }
    }

    /**
     * Fax rows only log a tap.
     */
    public class FaxClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Logger2.log("iButton", "fax ");
        }
    }


    /**
     * Fills a row's texts and ContactDetails from the cursor's current row. It serves both new
     * rows and rows found again by itemId, so fields are overwritten on each bind. The action
     * button is made clickable only for voicemail and recording rows.
     */
    private void bindItemView(Cursor cursor, View contactView) {

        contactView.findViewById(R.id.second_action_button).setClickable(false);

        ItemViewHolder holder = (ItemViewHolder) contactView.getTag(R.id.TAG_VIEW_HOLDER_2);

        // numbertype is matched by substring in the order cell, home, fax, work, else other, and
        // turned into a localized label; an empty value means no label.
        String label = AppUtils.getColumnString(cursor, "numbertype");

        if (!TextUtils.isEmpty(label)) {
            if (label.contains("cell")) {
                label = container.getContext().getResources().getString(R.string.detail_cell_title);
            } else if (label.contains("home")) {
                label = container.getContext().getResources().getString(R.string.detail_home_title);
            } else if (label.contains("fax")) {
                label = container.getContext().getResources().getString(R.string.detail_fax_title);
            } else if (label.contains("work")) {
                label = container.getContext().getResources().getString(R.string.detail_work_title);
            } else {
                label = container.getContext().getResources().getString(R.string.detail_other_title);
            }
        }

        try {

            // data1 is a duration in seconds. For example, 3725 gives 1 hour, 62 - 60 = 2 minutes
            // and 3725 - 3600 - 120 = 5 seconds. Zero leaves the text empty, and a missing or
            // non-numeric value ends in the catch.
            long hours = TimeUnit.SECONDS.toHours(Integer.parseInt(AppUtils.getColumnString(cursor, "data1")));
            long minutes = TimeUnit.SECONDS.toMinutes(Integer.parseInt(AppUtils.getColumnString(cursor, "data1"))) - hours * 60;
            long seconds = Integer.parseInt(AppUtils.getColumnString(cursor, "data1")) - hours * 60 * 60 - minutes * 60;

            String duration = "";

            // The largest non-zero unit picks the format, so 65 seconds uses the minute format
            // with 1 and 5.
            if (hours > 0) {
                duration = String.format(container.getContext().getString(R.string.call_duration_hour_min_sec), hours, minutes, seconds);
            } else if (minutes > 0) {
                duration = String.format(container.getContext().getString(R.string.call_duration_min_sec), minutes, seconds);
            } else if (seconds > 0) {
                duration = String.format(container.getContext().getString(R.string.call_duration_sec), seconds);
            }

            holder.durationText.setText(duration);
        } catch (Exception ex) {
            holder.durationText.setText("");
        }

        holder.timeText.setText(AppUtils.formatServerTime(AppUtils.getColumnString(cursor, "startTime"), container.getContext()));

        String number = AppUtils.getColumnString(cursor, "number");
        number = !TextUtils.isEmpty(label) ? number.concat(" (" + label + ")") : number;

        holder.numberText.setText(number);

        CallListFragment.ContactDetails info = (CallListFragment.ContactDetails) contactView.getTag(R.id.TAG_INFO);

        info.contactExtension = AppUtils.getColumnString(cursor, "itemType"); //this is item type.
        info.contactPhoto = AppUtils.getColumnString(cursor, "data2");
        info.contactNote = AppUtils.getColumnString(cursor, "data6");
        // isBlocked defaults to true and follows data5 when present; for voicemail, false shows
        // the number in bold.
        info.isBlocked = true;

        String isPlayedString = AppUtils.getColumnString(cursor, "data5");
        if (!TextUtils.isEmpty(isPlayedString)) {
            info.isBlocked = Boolean.parseBoolean(isPlayedString);
        }

        // Only a non-null data4 replaces contactType, so a rebound row keeps its earlier URL when
        // the column is null.
        if (AppUtils.getColumnString(cursor, "data4") != null) {     // this is recording url
            info.contactType = AppUtils.getColumnString(cursor, "data4");
        }

        // phoneNumber holds the itemId, which CallLogSync.markPlayed receives.
        info.phoneNumber = AppUtils.getColumnString(cursor, "itemId");

        String dis_name = AppUtils.getColumnString(cursor, "displayName");
        // displayName falls back to the number when the displayName column is empty.
        if (TextUtils.isEmpty(dis_name)) {
            info.displayName = AppUtils.getColumnString(cursor, "number");
        } else {
            info.displayName = dis_name;

        }

        info.contactName = AppUtils.getColumnString(cursor, "contactId");
        info.contactLabel = AppUtils.getColumnString(cursor, "number");

        // Queries the history entry the recording refers to and closes the cursor right away
        if (CommunicationHistoryProvider.LOG_TYPES.RECORDING.name().equals(info.contactExtension)) {
            container.getContext().getContentResolver().query(CommunicationHistoryProvider.HISTORY_URI, null, "itemId = ?", new String[]{info.contactPhoto}, null).close();
        }

        if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(info.contactExtension)) {
            Logger2.log("VOICEMAIL", "" + info.isBlocked);
            contactView.findViewById(R.id.second_action_button).setClickable(true);
            if (!info.isBlocked) {
                holder.numberText.setTypeface(Typeface.create(holder.numberText.getTypeface(), Typeface.BOLD));
            } else {
                holder.numberText.setTypeface(Typeface.create(holder.numberText.getTypeface(), Typeface.NORMAL));
            }
        } else {
            if (CommunicationHistoryProvider.LOG_TYPES.RECORDING.name().equals(info.contactExtension)) {
                contactView.findViewById(R.id.second_action_button).setClickable(true);
            }
        }

        if (CommunicationHistoryProvider.LOG_TYPES.VOICEMAIL.name().equals(info.contactExtension) || CommunicationHistoryProvider.LOG_TYPES.RECORDING.name().equals(info.contactExtension)) {

            // After pausePlayback, the first voicemail or recording bind hides an idle player's
            // bar and resets its seek bar and times to 00:00. The flag clears even when the player
            // is playing, so no later reset follows.
            if (playbackPending) {
                AudioPlayerManager player = this.mediaPlayer;
                if (player != null && !player.isPlaying() && this.mediaPlayer.getMediaBarView() != null) {
                    this.mediaPlayer.getMediaBarView().setVisibility(View.GONE);
                    DiscreteSeekBar bar = this.mediaPlayer.getMediaBarView().findViewById(R.id.seekbar);
                    bar.setEnabled(false);
                    bar.setProgress(0);

                    TextView ttl = this.mediaPlayer.getMediaBarView().findViewById(R.id.elapsed_time);
                    TextView dur = this.mediaPlayer.getMediaBarView().findViewById(R.id.duration);

                    ttl.setText("00:00");
                    dur.setText("00:00");

                }
                playbackPending = false;
            }
        }

        holder.info = info;
    }

    /**
     * Creates the player again if release() has set it to null.
     */
    public AudioPlayerManager getMediaPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new AudioPlayerManager(activity);
        }
        return this.mediaPlayer;
    }

    /**
     * Arms the media-bar reset for the next bind. An idle player also drops its URI, so the next
     * action click starts a fresh stream instead of toggling.
     */
    public void pausePlayback() {
        playbackPending = true;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.setMediaUri(null);
        }
    }

    /**
     * Frees the player; getMediaPlayer or populate create a new one when needed.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Schedules one update for each cursor row after its current position, staggered 50 ms per
     * position, so row 0 runs at once and row 3 after 150 ms. The cursor is read later on the UI
     * thread; once it is closed, pending updates skip their work.
     */
    public void populate(Cursor cursor) {

        if (this.mediaPlayer == null) {
            mediaPlayer = new AudioPlayerManager(this.activity);
        }


        while (cursor.moveToNext()) {

            // Keeps the row position because the loop has moved the cursor on by the time run()
            // executes.
            class RowUpdater implements java.lang.Runnable {

                private final int position;

                public RowUpdater(int position) {
                    this.position = position;
                }

                @Override
                public void run() {

                    if (!cursor.isClosed()) {

                        try {

                            // Repositions the shared cursor to this row before reading any column.
                            cursor.moveToPosition(this.position);

                            // A row with this itemId is rebound in place; otherwise a new row is
                            // inflated and inserted.
                            View contactView = container.findViewWithTag(AppUtils.getColumnString(cursor, "itemId"));

                            if (contactView != null) {
                                bindItemView(cursor, contactView);
                            } else {
                                addItemView(cursor);
                            }

                        } catch (IllegalStateException ex) {
                            // The cursor may no longer be usable
                        }
                    }
                }
            }

            RowUpdater rowUpdater = new RowUpdater(cursor.getPosition());
            container.postDelayed(rowUpdater, cursor.getPosition() * 50L);

        }
    }
}
