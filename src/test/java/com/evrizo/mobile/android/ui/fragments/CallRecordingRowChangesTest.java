/*
 * Checks that a call recording row shows the last of two item lists handed to its adapter with no
 * layout pass between them. The test builds a bare RecyclerView with a linear layout manager
 * inside a plain activity. It hands the adapter a first list, then runs the main looper for 100 ms
 * so the row gets drawn. It then hands over the resume reply and the save reply back to back and
 * runs the looper again. On failure the assertion prints the list's whole text.
 */
package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;
import com.evrizo.mobile.android.ui.viewmodels.CallRecordingsRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.calls.recording.CallRecordingsAdapter;

/** Two refreshed lists that arrive before the row is drawn again both reach the row. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingRowChangesTest {

    @Test
    public void aRowTakesEveryChangeThatCameBeforeItWasDrawn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CallRecordingsAdapter adapter = new CallRecordingsAdapter(activity, new CallRecordingsRepository(activity), null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The starting state is paused and not saved, so the row's actions are RESUME and SAVE.
        adapter.setItems(recording(true, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        adapter.setItems(recording(false, false)); // the reply to "resume"
        adapter.setItems(recording(false, true)); // the reply to "save", before the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the second list has the saved flag set, so the save hint can appear only if the row
        // draws that later list.
        assertTrue(text(list), text(list).contains("The call recording will be saved"));
    }

    /**
     * Both lists use the same id, so they describe one row. The actions follow the flags:
     * paused=true, saved=false gives [RESUME, SAVE], and paused=false, saved=true gives [PAUSE,
     * DISCARD].
     */
    private static List<CallRecordingDTO> recording(boolean paused, boolean saved) {
        CallRecordingDTO recording = new CallRecordingDTO();
        recording.setId("call-1");
        recording.setDisplayName("Carol Cruz");
        recording.setPaused(paused);
        recording.setSaved(saved);
        ArrayList<String> actions = new ArrayList<>(List.of(paused ? "RESUME" : "PAUSE", saved ? "DISCARD" : "SAVE"));
        recording.setAllowedActions(actions);
        return new ArrayList<>(List.of(recording));
    }
}
