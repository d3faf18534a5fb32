/*
 * Robolectric tests of voicemail playback for bob. A shadow media player is told the length of the
 * served WAV file, and each test then signs bob in and opens the Voicemail screen. The first test
 * drives the first row's player: play, speaker, pause, seek, play to the end, then a swipe whose
 * undo keeps the message and a second swipe whose delete removes it from server and screen. The
 * second test plays the same message from alice's contact details after a refresh. The helpers
 * share the call log list: row is its first child, text reads a view in that row, and swipeLeft
 * drags that row.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Bob plays alice's voicemail from the Voicemail screen, on the speaker, then deletes it, first undoing; and from alice's details. */
@RunWith(RobolectricTestRunner.class)
public class VoicemailTest {

    /**
     * Path of bob's communication log on the test server; the media address and every server check
     * are built from it.
     */
    static final String HISTORY = "api/communicationlog/example.test/bob";

    @Test
    public void playsAVoicemailOnTheSpeakerAndDeletesItWithUndo() throws Exception {
        // The address the app plays from; it is registered with the shadow player so that
        // preparing it succeeds with a known length.
        String audio = AppStart.server().baseUrl() + "/" + HISTORY + "/1/media?t=ticket-bob-51c8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), decode(audio));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created player's shadow is collected, so the test can inspect the one the row is
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppStart.validatedNetwork();
        MainFragmentActivity main = LiveRecordingTest.signInBob();
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_VOICEMAIL).performClick();
        AppStart.waitUntil("alice's voicemail", () -> row(main) != null && AppStart.screenText(main).contains("Alice Archer"));

        // The row's second action button toggles playback, starting it here and pausing it later.
        row(main).findViewById(R.id.second_action_button).performClick();
        AppStart.waitUntil("the bar shows the whole message playing", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The total "00:30" comes from the duration decode computed from the WAV header.
            return row(main).findViewById(R.id.seekbar).isShown() && "00:30".equals(text(main, R.id.duration));
        });
        // The newest shadow is taken, as the player the row just created.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playing the message is expected to mark it played on the server's log.
        AppStart.waitUntil("the server has it played", () -> AppStart.serverGet("bob", HISTORY).contains("\"isPlayed\":true"));

        row(main).findViewById(R.id.media_bar_action_speaker).performClick();
        // The speaker button must switch the engine's audio route, not only light the button.
        assertTrue(EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().isSpeakerPhoneOn());
        assertTrue(row(main).findViewById(R.id.media_bar_action_speaker).isSelected());

        row(main).findViewById(R.id.second_action_button).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        Bundle to = new Bundle();
        // 29000 ms is one second before the 30 s end, so the elapsed label reads "00:29" and
        // resuming plays the last second.
        to.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 29000);
        row(main).findViewById(R.id.seekbar).performAccessibilityAction(android.R.id.accessibilityActionSetProgress, to);
        assertEquals("00:29", text(main, R.id.elapsed_time));
        // The seek reaches the player only after queued main-thread work runs, hence the idle
        // before reading its position.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(29000, player.getCurrentPositionRaw());
        row(main).findViewById(R.id.second_action_button).performClick();
        AppStart.waitUntil("the message plays to its end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The media bar hides once playback finishes, which ends the wait.
            return !row(main).findViewById(R.id.media_bar).isShown();
        });

        swipeLeft(main);
        row(main).findViewById(R.id.undo).performClick();
        AppStart.waitUntil("the row is back", () -> !row(main).findViewById(R.id.undo).isShown() && AppStart.screenText(main).contains("Alice Archer"));
        // A second of looper time passes so that any delayed delete would already have reached the
        // server before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("an undone delete sends nothing", AppStart.serverGet("bob", HISTORY).contains("VOICEMAIL"));
        swipeLeft(main);
        // This time delete is confirmed, so the server should drop the VOICEMAIL entry.
        row(main).findViewById(R.id.delete).performClick();
        AppStart.waitUntil("the server no longer holds it", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !AppStart.serverGet("bob", HISTORY).contains("VOICEMAIL");
        });
        // The list redraws after the server change, so the screen is polled separately.
        AppStart.waitUntil("the screen no longer shows it", () -> !AppStart.screenText(main).contains("Alice Archer"));
    }

    /** The voicemail also plays from alice's details, after bob pulls them to refresh (JUnit's order runs this before the case above deletes it). */
    @Test
    public void aVoicemailInTheDetailsPlaysAfterARefresh() throws Exception {
        String audio = AppStart.server().baseUrl() + "/" + HISTORY + "/1/media?t=ticket-bob-51c8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), decode(audio));
        AppStart.validatedNetwork();
        MainFragmentActivity main = LiveRecordingTest.signInBob();
        // Opening the Voicemail screen first makes the test wait until the message exists before
        // switching to contacts.
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_VOICEMAIL).performClick();
        AppStart.waitUntil("alice's voicemail", () -> row(main) != null && AppStart.screenText(main).contains("Alice Archer"));
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_CONTACTS).performClick();
        AppStart.waitUntil("the contacts", () -> main.findViewById(R.id.contacts_recyclerview) != null);
        ContactsListTest.search(main, "alice");
        AppStart.waitUntil("the search finds alice", () -> AppStart.screenText(main).contains("Alice Archer"));
        ContactsListTest.find(main.findViewById(R.id.contacts_recyclerview), "Alice Archer").performClick();
        AppStart.waitUntil("her voicemail in the details", () -> main.findViewById(R.id.logs) != null && ((ViewGroup) main.findViewById(R.id.logs)).getChildCount() > 0);
        // The row is captured before the refresh and clicked after it, so this reference must
        // still play.
        View voicemail = ((ViewGroup) main.findViewById(R.id.logs)).getChildAt(0);

        // Pulls the details to refresh, the case the test is named after.
        CallDiversionTest.find(main, ContactDetailsFragment.class).onRefresh();
        voicemail.findViewById(R.id.second_action_button).performClick();
        AppStart.waitUntil("it plays", () -> voicemail.findViewById(R.id.media_bar).isShown());
    }

    /** What a media player learns of the audio the server serves: its length, from the WAV header. */
    static ShadowMediaPlayer.MediaInfo decode(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            // In a standard 44-byte WAV header, offset 40 holds the data size in bytes and offset
            // 28 the byte rate, so size times 1000 over rate gives milliseconds; for example
            // 480000 bytes at 16000 bytes/s give 30000 ms. The long multiply keeps large sizes
            // from overflowing int, and the second argument is a zero preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0);
            // One millisecond into playback, the player's private buffering listener is called
            // with 100 percent, as if the whole file had loaded.
            info.scheduleEventAtOffset(1, (mp, shadow) -> ((MediaPlayer.OnBufferingUpdateListener)
                    ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener")).onBufferingUpdate(mp, 100));
            return info;
        }
    }

    /**
     * Returns the first row of the call log list, or null while that list is not on screen, which
     * lets waits poll before the screen opens.
     */
    static View row(MainFragmentActivity main) {
        RecyclerView list = main.findViewById(R.id.call_log_recyclerview);
        return list == null ? null : list.getChildAt(0);
    }

    static String text(MainFragmentActivity main, int id) {
        return ((TextView) row(main).findViewById(id)).getText().toString();
    }

    /** A finger drags the row to the left, past half the list's width. */
    static void swipeLeft(MainFragmentActivity main) {
        RecyclerView list = main.findViewById(R.id.call_log_recyclerview);
        View row = row(main);
        // The drag starts at 80 percent of the list width, halfway down the row.
        float x = list.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each 7 percent of the width further left, end at 10 percent: a
        // 70 percent drag.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.07f, y, 0));
        }
        // The finger lifts where the last move ended, 110 ms after touching down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - list.getWidth() * 0.7f, y, 0));
        AppStart.waitUntil("the row offers delete and undo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return row(main).findViewById(R.id.undo).isShown() && row(main).findViewById(R.id.delete).isShown();
        });
    }
}
