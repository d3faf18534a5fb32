/*
 * Plays one remote audio clip at a time inside a list row's media bar, through the voice-call
 * stream and communication audio mode, and keeps that row's seek bar, time labels, play button and
 * audio-route icon in step with playback. startNewStream resets the shared MediaPlayer and
 * prepares it asynchronously. onPrepared then takes audio focus, starts playback and sizes the
 * seek bar. A 50 ms Timer task pushes the player position to the UI thread, and user drags on the
 * seek bar move the player. togglePlayback, pausePlayback and resumePlayback switch state,
 * updateMediaBar and onItemViewClick rebind to recycled row views, and release tears everything
 * down.
 */
package com.evrizo.mobile.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.calllog.ChatHistoryAdapter;

import com.evrizo.engine.sdk.AudioController;
import com.evrizo.engine.sdk.audiohandling.AppRTCAudioManager;
import com.evrizo.engine.sdk.audiohandling.AudioManagerEvents;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AudioPlayerManager implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener, DiscreteSeekBar.OnProgressChangeListener, MediaPlayer.OnErrorListener {
    private AudioManager audioManager;
    /**
     * Set by requestAudioFocus and cleared by releaseAudioFocus or by focus loss; resumePlayback
     * skips a new request while it is true.
     */
    private boolean audioFocusHeld = false;
    /**
     * Id of the clip in use; stopMediaPlayer resets it to the empty string when playback was
     * active.
     */
    private String streamId = "";
    /**
     * Becomes true only in onPrepared and false again in startNewStream, so resumePlayback cannot
     * start a player that is still preparing.
     */
    private boolean prepared = false;
    /**
     * Icon ids replaced per stream by startNewStream; the play icon is restored on stop and the
     * pause icon is shown once onPrepared starts playback.
     */
    private int playIconRes = R.drawable.ic_content_play;
    private int pauseIconRes = R.drawable.ic_content_pause;
    private Timer progressTimer;
    private PlaybackProgressTask progressTask;
    private boolean routeInitialized = false;
    /**
     * MODE_INVALID means no mode is saved; any other value is the mode to restore when focus is
     * released.
     */
    private int previousAudioMode = AudioManager.MODE_INVALID;
    private Context context;
    private ImageView playButton;
    private ImageView audioRouteButton;
    /**
     * Adapter position of the row whose media bar shows the clip; -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * stopMediaPlayer clears the selection and stream id only while this is true.
     */
    private boolean playbackActive = false;
    /**
     * Media bar UI elements
     */
    private DiscreteSeekBar seekBar;
    private TextView elapsedTimeView;
    private TextView durationView;
    private View mediaBarView;
    private ChatHistoryAdapter adapter;
    private Uri mediaUri;
    /**
     * Refreshes the route icon when the engine reports a device change, and asks the adapter to
     * rebind the selected row so that row shows the new icon.
     */
    private AudioManagerEvents audioEventsListener = new AudioManagerEvents() {

        @Override
        public void onAudioDeviceChanged(
                AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
            // Before a route button is bound, or after release has cleared the context, there is
            // nothing to update.
            if (audioRouteButton != null && context != null) {
                Logger2.log("onAudioDeviceChanged", "onAudioDeviceChanged***: " + availableAudioDevices.toString());
                Logger2.log("onAudioDeviceChanged", "onAudioDeviceChanged****: Current Selected " + selectedAudioDevice.name());
                Logger2.log("**route", "onAudioDeviceChanged : audioRouteButton " + audioRouteButton.hashCode());
                audioRouteButton.setImageDrawable(createAudioRouteDrawable());
                if (adapter != null) {
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        }
    };

    /**
     * mediaPlayer is declared further down, but field initializers run before the constructor
     * body, so it already exists here. STREAM_VOICE_CALL sends playback through the call audio
     * path, which matches the communication mode set in requestAudioFocus.
     */
    public AudioPlayerManager(Context context) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        this.context = context;
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().registerAudioManagerEventsListener(audioEventsListener);
    }

    /**
     * Picks the route icon from the engine's selected device and from whether Bluetooth is among
     * the available devices. Example: with Bluetooth present and route WIRED_HEADSET, the small
     * headset "more" icon is returned; with no Bluetooth and route EARPIECE, the loudspeaker_on
     * icon is returned.
     */
    public Drawable createAudioRouteDrawable() {
        Drawable drawable;
        AudioController audioController = EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController();
        Set<AppRTCAudioManager.AudioDevice> audioDeviceSet = audioController.getAvailableAudioDevices();
        AppRTCAudioManager.AudioDevice currentRoute = audioController.getSelectedAudioDevice();
        Logger2.log("getSelectedAudioRouteDrawable", "getSelectedAudioRouteDrawable: " + currentRoute);
        // When no device is selected yet, the method falls back to the loudspeaker_on icon.
        if (currentRoute == null) {
            drawable = ContextCompat.
                    getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_loudspeaker_on);
            Logger2.log("**route", "getSelectedAudioRouteDrawable : returned drawable NULL");

            return drawable;
        }

        // With Bluetooth available, each of the four routes maps to its own "more" icon variant.
        if (audioDeviceSet.contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
            switch (currentRoute) {
                case EARPIECE:
                    drawable = ContextCompat.
                            getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_phonemore);
                    Logger2.log("**route", "getSelectedAudioRouteDrawable : returned drawable EARPIECE");

                    return drawable;
                case SPEAKER_PHONE:
                    drawable = ContextCompat.
                            getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_speakermore);
                    Logger2.log("**route", "getSelectedAudioRouteDrawable : returned drawable SPEAKER_PHONE");

                    return drawable;
                case WIRED_HEADSET:
                    drawable = ContextCompat.
                            getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_headsetmore_small);
                    Logger2.log("**route", "getSelectedAudioRouteDrawable : returned drawable WIRED_HEADSET");

                    return drawable;
                case BLUETOOTH:

                    drawable = ContextCompat.
                            getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_bluetoothmore);
                    Logger2.log("**route", "getSelectedAudioRouteDrawable : returned drawable BlueTooth");

                    return drawable;
            }
        } else {
            // Without Bluetooth only the speaker route gets its own icon; every other route shows
            // loudspeaker_on.
            if (currentRoute == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE)
                drawable =
                        ContextCompat.getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_speaker_enabled);
            else
                drawable =
                        ContextCompat.getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_loudspeaker_on);
            return drawable;
        }
        // Reached only when Bluetooth is available and the route matches none of the four cases
        // above.
        drawable = ContextCompat.
                getDrawable(EvrizoApplication.requireInstance(), R.drawable.ic_content_speakermore);
        Logger2.log("**route", "getSelectedAudioRouteDrawable : returned drawable DEFAULT");
        return drawable;
    }

    /**
     * Cancels any running timer first, so at most one progress task updates the views. The new
     * task runs immediately and then every 50 ms, about 20 updates a second.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new PlaybackProgressTask();
        progressTimer.schedule(progressTask, 0, 50);
    }

    /**
     * Single player reused for every clip: startNewStream resets it instead of creating a new one,
     * and release frees it for good.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Cancelling the task ends its runs; purging removes cancelled tasks from the timer's queue
     * before the reference is dropped.
     */
    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    /**
     * audioFocusHeld is cleared only if the system grants the abandon request. The saved mode is
     * restored once and the sentinel reset, so a second call leaves the mode alone.
     */
    private void releaseAudioFocus() {
        if (audioManager != null) {
            if (audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusHeld = false;
            }

            if (previousAudioMode != AudioManager.MODE_INVALID) {
                audioManager.setMode(previousAudioMode);
                previousAudioMode = AudioManager.MODE_INVALID;
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getMediaUriString() {
        if (mediaUri != null)
            return mediaUri.toString();
        return null;
    }

    public void setMediaUri(Uri uri) {
        this.mediaUri = uri;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public View getMediaBarView() {
        return mediaBarView;
    }

    /**
     * Formats milliseconds as mm:ss with whole hours removed. Example: 125000 ms gives 2 minutes
     * and 125 - 120 = 5 seconds, so "02:05"; 3725000 ms also gives "02:05" because the hour is
     * subtracted from the minutes.
     */
    private String formatDuration(int duration) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }

    /**
     * Needs audioManager, which startNewStream sets, and does nothing while focus is already held.
     * The current mode is saved only when it differs from MODE_IN_COMMUNICATION, so
     * releaseAudioFocus restores exactly what was replaced.
     */
    private boolean requestAudioFocus() {
        if (!audioFocusHeld) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            int currentAudioMode;
            currentAudioMode = audioManager.getMode();
            if (currentAudioMode != AudioManager.MODE_IN_COMMUNICATION) {
                previousAudioMode = currentAudioMode;
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            audioFocusHeld = true;
        }
        return audioFocusHeld;
    }

    /**
     * Returns false without touching any state when no network is connected. Also returns false if
     * the data source is rejected. true means preparation has started, not that playback has
     * begun. audioMediaView must contain the seek bar, time views and loading_progress, and
     * audioRouteButton must be non-null.
     */
    public boolean startNewStream(Uri mediaUri, String streamId, ImageView playButton, View audioMediaView, Context context, int playIconResId, int pauseIconResId, ImageView audioRouteButton) {
        // Without a network no field or view is changed, so the current clip and its bar stay as
        // they were.
        if (!AppUtils.isNetworkConnected(context)) {
            return false;
        }
        this.context = context;
        audioManager = (AudioManager)
                context.getSystemService(Context.AUDIO_SERVICE);
        // Starts the engine's audio manager and listens for route changes before the new route
        // button is bound.
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().startRtcAudioManager();
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().registerAudioManagerEventsListener(audioEventsListener);
        if (!routeInitialized)
            initAudioRoute();
        playbackActive = false;
        Logger2.log("expand", "///////Going to set to false   startNewStream");
        // reset returns the player to its idle state, which setDataSource requires even if a clip
        // was playing or still preparing.
        mediaPlayer.reset();

        // Detaches the previous row's bar: its seek bar is disabled, zeroed and loses its
        // listener, and its play button shows the play icon again, all before the fields point at
        // the new row.
        if (seekBar != null) {
            seekBar.setEnabled(false);
            seekBar.setProgress(0);
            seekBar.setOnProgressChangeListener(null);
            this.playButton.setImageResource(playIconRes);
        }
        bufferPercent = 0;

        // The new icon ids are stored only after the old button was reset with the previous ones.
        playIconRes = playIconResId;
        pauseIconRes = pauseIconResId;
        if (elapsedTimeView != null)
            elapsedTimeView.setText("00:00");
        mediaBarView = audioMediaView;
        seekBar = ((DiscreteSeekBar) audioMediaView.findViewById(R.id.seekbar));
        // On a light action bar colour, the seek bar is drawn in the theme's primary text colour
        // with a white thumb.
        if (!UiUtils.isColorDark(context.getResources().getColor(R.color.actionbar_color))) {
            if (seekBar != null) {

                int blackColor = UiUtils.getThemeColor(context, android.R.attr.textColorPrimary);
                int whiteColor = context.getResources().getColor(R.color.white);
                this.seekBar.setTrackColor(blackColor);
                this.seekBar.setRippleColor(blackColor);
                this.seekBar.setThumbColor(blackColor, whiteColor);
                this.seekBar.setScrubberColor(blackColor);
            }
        }

        elapsedTimeView =
                ((TextView) audioMediaView.findViewById(R.id.elapsed_time));
        durationView =
                ((TextView) audioMediaView.findViewById(R.id.duration));
        elapsedTimeView.setText("00:00");
        durationView.setText("00:00");
        // The seek bar stays hidden and the loading spinner shows until the progress task sees
        // playback running with more than 80% buffered.
        seekBar.setVisibility(View.GONE);
        Logger2.log("expand", "Going to visible loading media bar to selected value" + selectedPosition);

        audioMediaView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);


        Logger2.log("expand", "****Old id is " + this.streamId + "****** new id is " + streamId);
        // With prepared false, resumePlayback cannot start the player until onPrepared runs.
        prepared = false;
        this.mediaUri = mediaUri;
        this.streamId = streamId;
        this.playButton = playButton;
        this.audioRouteButton = audioRouteButton;
        Logger2.log("**route", "startNewStream : audioRouteButton " + this.audioRouteButton.hashCode());


        seekBar.setEnabled(true);

        // The thumb label shows the position as mm:ss; progress values are milliseconds because
        // onPrepared sets the maximum to the duration.
        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return value;
            }

            @Override
            public boolean useStringTransform() {
                return true;
            }

            @Override
            public String transformToString(int value) {
                return formatDuration(value);
            }
        });
        seekBar.setOnProgressChangeListener(this);

        /**
         * Start playing new stream
         */

        try {
            // prepareAsync returns at once and onPrepared finishes the start, so true here only
            // means preparation began.
            mediaPlayer.setDataSource(mediaUri.toString());
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            Logger2.logError("AudioPlayerManager", e.toString());
            return false;
        }
    }

    /**
     * Rewinds instead of stopping, so the player stays prepared and togglePlayback can play the
     * clip again from the start.
     */
    public void stopMediaPlayer() {
        mediaPlayer.seekTo(0);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (elapsedTimeView != null)
            elapsedTimeView.setText(formatDuration(0));
        Logger2.log("expand", "Going to Stop Media");
        stopProgressTimer();
        if (playButton != null)
            playButton.setImageResource(playIconRes);
        releaseAudioFocus();
        // Only an Activity context has a window whose keep-screen-on flag can be cleared.
        if (context instanceof Activity)
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Stopping a bar that is not active keeps its row selected; only active playback gives up
        // the selection.
        if (playbackActive) {
            selectedPosition = -1;
            this.streamId = "";
            playbackActive = false;
            Logger2.log("expand", "///////Going to set to false  stopMediaPlayer");
        }
        if (mediaBarView != null)
            mediaBarView.setVisibility(View.GONE);

    }

    /**
     * Decides by the player's own state. A playing clip is paused and its timer stopped. Otherwise
     * playback is marked active, the timer restarts and resumePlayback runs, which starts only a
     * prepared clip.
     */
    public void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            stopProgressTimer();
            pausePlayback();

        } else {
            playbackActive = true;
            startProgressTimer();
            resumePlayback();
        }
    }

    /**
     * Rebinds the current clip to recycled row views, restoring duration, position and listeners
     * from the player without restarting it. audioRouteButton must be non-null.
     */
    public void updateMediaBar(ImageView playButton, View audioMediaView, ImageView audioRouteButton) {
        this.playButton = playButton;
        this.audioRouteButton = audioRouteButton;
        Logger2.log("**route", "updateMediaBar : audioRouteButton " + this.audioRouteButton.hashCode());

        mediaBarView = audioMediaView;
        seekBar = ((DiscreteSeekBar) audioMediaView.findViewById(R.id.seekbar));

        elapsedTimeView =
                ((TextView) audioMediaView.findViewById(R.id.elapsed_time));
        durationView =
                ((TextView) audioMediaView.findViewById(R.id.duration));
        seekBar.setEnabled(true);
        seekBar.setMin(0);
        Logger2.log("expand", "Going to set old value of media bar to selected value" + selectedPosition);
        int duration = 0, currentPosition = 0;
        // If the player's state makes these calls throw, both values stay 0 and the bar shows
        // 00:00.
        try {
            duration = mediaPlayer.getDuration();
            currentPosition = mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        seekBar.setMax(duration);

        durationView.setText(formatDuration(duration));
        elapsedTimeView.setText(formatDuration(currentPosition));
        seekBar.setProgress(currentPosition);
        seekBar.setOnProgressChangeListener(this);

        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return value;
            }

            @Override
            public boolean useStringTransform() {
                return true;
            }

            @Override
            public String transformToString(int value) {
                return formatDuration(value);
            }
        });
    }

    public boolean isPlaying() {
        if (mediaPlayer == null)
            return false;
        // A player in an invalid state can throw here; that counts as not playing.
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Latest buffering percentage from onBufferingUpdate; reset to 0 for each stream and compared
     * against 80 by the progress task.
     */
    private int bufferPercent = 0;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopMediaPlayer();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return true;
    }

    /**
     * Pauses the current clip and points the manager at a newly tapped row's media bar and route
     * button, then refreshes the route icon. Clearing playbackActive means a later stopMediaPlayer
     * keeps the selection.
     */
    public void onItemViewClick(View audioMediaView, ImageView audioRouteButton) {
        stopProgressTimer();
        pausePlayback();
        playbackActive = false;
        Logger2.log("expand", "///////Going to set to false   itemViewOnClick");
        mediaBarView = audioMediaView;
        this.audioRouteButton = audioRouteButton;
        Logger2.log("**route", "itemViewOnClick : audioRouteButton " + this.audioRouteButton.hashCode());

        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().startRtcAudioManager();
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().registerAudioManagerEventsListener(audioEventsListener);

        if (!routeInitialized)
            initAudioRoute();
        //Set audio route icon
        if (this.audioRouteButton != null)
            this.audioRouteButton.setImageDrawable(createAudioRouteDrawable());

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        startProgressTimer();
        if (requestAudioFocus()) {
            mediaPlayer.start();
            playButton.setImageResource(pauseIconRes);
        }
        prepared = true;
        seekBar.setMin(0);
        seekBar.setProgress(0);
        seekBar.setMax(mediaPlayer.getDuration());
        durationView.setText(formatDuration(mediaPlayer.getDuration()));
        playbackActive = true;

    }

    /**
     * If isPlaying throws in the player's current state, the error is printed and focus is
     * released anyway.
     */
    public void pausePlayback() {
        try {
            if (mediaPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_content_play);
                mediaPlayer.pause();
            }
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
        releaseAudioFocus();
    }

    public void resumePlayback() {
        // Focus is requested only when not already held; an unprepared clip does nothing.
        if (prepared && (audioFocusHeld || (requestAudioFocus()))) {
            playButton.setImageResource(R.drawable.ic_content_pause);
            mediaPlayer.start();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                resumePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                audioFocusHeld = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                audioFocusHeld = false;
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    /**
     * Final teardown. After mediaPlayer.release the player cannot be used, so this instance must
     * not start another stream. With no selected row, the bar is stopped only while it is visible.
     */
    public void release() {
        if (selectedPosition == -1) {
            if (mediaBarView != null && mediaBarView.getVisibility() == View.VISIBLE)
                stopMediaPlayer();
        } else
            stopMediaPlayer();
        releaseAudioFocus();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        stopProgressTimer();
        mediaPlayer.release();
        // A null context makes any late timer tick skip its UI update.
        context = null;
        audioManager = null;
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().unRegisterAudioDevicesListener(audioEventsListener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // b is true only for user drags, so progress set by the timer task never seeks the player.
        if (mediaPlayer != null && b) {
            mediaPlayer.seekTo(i);
            elapsedTimeView.setText(formatDuration(i));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
        try {
            if (mediaPlayer != null && b) {
                mediaPlayer.seekTo(i);
                elapsedTimeView.setText(formatDuration(i));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(ChatHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    public void initAudioRoute() {
        EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().initAudioRoute();
    }

    /**
     * Runs on the Timer's background thread and posts view updates to the UI thread; the context
     * must be an Activity for the cast to work.
     */
    private class PlaybackProgressTask extends TimerTask {
        @Override
        public void run() {
            if (context != null)
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seekBar != null) {
                            try {
                                // The bar appears only once playback runs with more than 80%
                                // buffered; until then, position updates still go to the hidden
                                // bar.
                                if (mediaPlayer.isPlaying() && bufferPercent > 80) {

                                    seekBar.setVisibility(View.VISIBLE);
                                    mediaBarView.findViewById(R.id.loading_progress).setVisibility(View.GONE);

                                }
                                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                elapsedTimeView.setText(formatDuration(mediaPlayer.getCurrentPosition()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        }
    }


}
