/*
 * Drives the recordings screen end to end for a signed-in user. It opens the screen from the main
 * menu and waits for the row and its save hint. It then taps the row's two buttons in turn: pause,
 * resume, save and discard. After each tap it polls the server's list endpoint until the JSON flag
 * flips, then polls the row's text or button state. button and list look the views up anew on
 * every call, so each poll reads the current rows rather than ones held from before.
 */
package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recordings of ongoing calls, from the main menu: pause and resume, save, then discard. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingsTest {

    /**
     * The recordings list polled through AppStart.serverGet; the checks match raw JSON substrings
     * such as "isPaused":true.
     */
    static final String LIST = "api/call/recording/example.test/alice/list";

    @Test
    public void pausesResumesSavesAndDiscardsARecording() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        items.findViewWithTag(MainMenuFragment.MENU_RECORDINGS).performClick();
        // The fragment and its view must both exist first, because list() calls requireView, which
        // throws before the view is created.
        AppStart.waitUntil("the recordings list", () -> find(main, CallRecordingsFragment.class) != null && find(main, CallRecordingsFragment.class).getView() != null
                && text(list(main)).contains("Carol Cruz"));
        AppStart.waitUntil("the save hint", () -> text(list(main)).contains("Press to save the call recording"));

        // Index 0 is the pause or resume button.
        button(main, 0).performClick();
        AppStart.waitUntil("the server has it paused", () -> AppStart.serverGet("alice", LIST).contains("\"isPaused\":true"));
        // The second tap waits until the button is enabled again, so it is not made on a disabled
        // button.
        AppStart.waitUntil("the row offers resume", () -> button(main, 0).isEnabled());
        button(main, 0).performClick();
        AppStart.waitUntil("the server has it resumed", () -> AppStart.serverGet("alice", LIST).contains("\"isPaused\":false"));

        // Index 1 is the save or discard button.
        button(main, 1).performClick();
        AppStart.waitUntil("the server will save it", () -> AppStart.serverGet("alice", LIST).contains("\"isSaved\":true"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // a status shown after a tap gives way after 4 s
        // Each poll moves the clock 200 ms, so queued work and the reply can run between checks.
        AppStart.waitUntil("the row says so", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // time passes while the reply comes
            return text(list(main)).contains("The call recording will be saved");
        });

        AppStart.waitUntil("the row offers discard", () -> button(main, 1).isEnabled());
        button(main, 1).performClick();
        AppStart.waitUntil("the server discards it", () -> AppStart.serverGet("alice", LIST).contains("\"isSaved\":false"));
        AppStart.waitUntil("the row says so", () -> text(list(main)).contains(main.getString(R.string.call_recording_discarded)));
    }

    /** The recording row's buttons (below the list's header): pause or resume first, then save or undo. */
    static View button(MainFragmentActivity main, int which) {
        // The counter which is shared across rows, so a match in one row counts toward the next.
        // Every child of the list is cast to ViewGroup.
        for (int r = 0; r < list(main).getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list(main).getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                // The post-decrement runs only for clickable ImageViews, because &&
                // short-circuits. With which=1, the first match compares 1==0 and leaves which at
                // 0, and the second match then returns.
                if (row.getChildAt(i) instanceof android.widget.ImageView && row.getChildAt(i).hasOnClickListeners() && which-- == 0) return row.getChildAt(i);
            }
        }
        // Reached when the rows hold fewer matching buttons than which+1.
        return null;
    }

    static RecyclerView list(MainFragmentActivity main) {
        View root = find(main, CallRecordingsFragment.class).requireView();
        return root.findViewById(R.id.calls_recyclerview);
    }
}
