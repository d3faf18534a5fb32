/*
 * Plays one audio URI at a time through a single shared instance and shows its state on a
 * caller-supplied ImageView. startPlayback stores the icon, title and context, requests transient
 * audio focus, then calls play. play replaces any player with a new one on the main thread and
 * prepares it synchronously; the prepared callback starts audio and shows the pause icon.
 * Completion or a setup failure runs stopPlayback, which frees the player, shows the recording
 * icon and abandons focus.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.evrizo.mobile.android.cloudberry.R;

import java.io.IOException;

public class MediaPlaybackManager {
    /**
     * Created by getInstance on its first call.
     */
    private static MediaPlaybackManager instance;
    private Uri uri;
    private MediaPlayer mediaPlayer;
    private ImageView statusIcon = null;
    private String title = null;
    private Context context;

    /**
     * Passed to both requestAudioFocus and abandonAudioFocus so the abandon matches the request;
     * its callback does nothing.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    private MediaPlaybackManager () {}

    public static MediaPlaybackManager getInstance() {
        if (instance == null) {
            instance = new MediaPlaybackManager();
        }

        return instance;
    }

    /**
     * Requires an earlier play call; until then uri is null.
     */
    public String getUriString() {
        return uri.toString();
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        } else {
            return mediaPlayer.isPlaying();
        }
    }

    /**
     * Stops only while a status icon is set; otherwise the finished player is kept until the next
     * play or stop.
     */
    private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        public PlaybackCompletionListener() {}

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (statusIcon != null) {
                stopPlayback();
            }
        }
    }

    public void play(Uri uri) {
        if (isPlaying()) {
            stopPlayback();
        }

        this.uri = uri;

        // Player setup runs on the main thread, and prepare blocks there until the source is
        // ready.
        EvrizoApplication.runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A leftover player is released before it is replaced, since stopPlayback
                        // runs only when something was playing.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                // Needs statusIcon to be non-null, which startPlayback sets but
                                // play alone does not.
                                statusIcon.setImageResource(R.drawable.ic_content_pause);
                            }
                        });

                        try {
                            mediaPlayer.setDataSource(uri.toString());
                            mediaPlayer.prepare();
                        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                            // Any setup failure releases the new player and resets the icon.
                            stopPlayback();
                        }
                    }
                }
        );
    }

    /**
     * Stopping first resets the previous clip's icon before the fields point at the new one. Focus
     * is requested as transient gain for music playback.
     */
    public void startPlayback(Uri uri, String title, ImageView statusIcon, Context context) {
        if (isPlaying()) {
            stopPlayback();
        }
        this.statusIcon = statusIcon;
        this.title = title;
        this.context = context;
        // Register to get audio focus
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        this.statusIcon.setImageResource(R.drawable.ic_content_pause);
        play(uri);
    }

    public void setStatusIcon(ImageView statusIcon) {
        this.statusIcon = statusIcon;
    }

    /**
     * Each step checks its own state, so this can run when nothing is playing. Nulling the player
     * makes isPlaying report false afterwards.
     */
    public void stopPlayback() {
        if (isPlaying()) {
            mediaPlayer.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (statusIcon != null) {
            statusIcon.setImageResource(R.drawable.ic_content_recording);
        }

        // Abandon audio focus
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
}
