/*
 * Adds "Offsite" to Bob's schedule through the app, then deletes it on the server directly as Bob,
 * then has the app delete it too. The server answers that delete with 404, and the app must show
 * delete_schedule_event_error with "404" in a toast.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Error path: a delete of a scheduled entry that the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDeleteRefusedTest {

    @Rule
    public final TestRule spinnerSelection = ContactPresenceTest.realSpinnerSelection();

    /** Bob removes the entry himself meanwhile: alice's delete is refused and the app says so. */
    @Test
    public void aDeleteTheServerRefusesIsReported() throws Exception {
        MainFragmentActivity main = ContactPresenceTest.openBob();
        RecyclerView list = ScheduledPresenceTest.addEntry(main, ScheduledPresenceTest.openSchedule(main), "Offsite");
        // The entry's presenceId, as the server lists Bob's schedule to Bob; the entry just added
        // is expected first.
        String id = new org.json.JSONObject(AppStart.serverGet("bob", ScheduledPresenceTest.BOBS_SCHEDULE)).getJSONArray("presence").getJSONObject(0).getString("presenceId");
        // Sends the DELETE straight to the entry's URL under the server's base address, with Bob's
        // bearer token.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppStart.server().baseUrl() + "/" + ScheduledPresenceTest.BOBS_SCHEDULE + "/" + id).openConnection();
        http.setRequestMethod("DELETE");
        http.setRequestProperty("Authorization", "Bearer ticket-bob-51c8");
        // The direct delete must succeed first, so the app's later delete targets an entry that no
        // longer exists.
        assertEquals(200, http.getResponseCode());
        ScheduledPresenceTest.delete(main, list, "Offsite");
        // String.valueOf gives "null" while no toast has been shown, so the check stays false
        // until the toast appears.
        AppStart.waitUntil("the app reports the refusal", () -> main.getString(R.string.delete_schedule_event_error, "404")
                .equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

}
