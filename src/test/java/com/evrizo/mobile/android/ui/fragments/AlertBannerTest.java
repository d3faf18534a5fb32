/*
 * Opens a contact's details and asks for the scheduled presence, which makes a calendar sync fail.
 * It waits for the main screen's alert banner to show the failure text, then touches the banner's
 * close icon and waits for the banner to empty. Each wait calls CallStart.advance(100) on every
 * poll so that delayed work posted by the app gets to run.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner on top of the main screen shows the warning the app raises, and the user closes it. */
@RunWith(RobolectricTestRunner.class)
public class AlertBannerTest {

    @Test
    public void failedCalendarSyncShowsABannerThatTheUserCloses() {
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.find(main.findViewById(R.id.contacts_recyclerview), "Bob Baker").performClick();
        AppStart.waitUntil("bob's details offer his scheduled presence", () -> main.findViewById(R.id.future_more) != null);
        main.findViewById(R.id.future_more).performClick();
        String failed = main.getString(R.string.external_events_sync_failed_error);
        AppStart.waitUntil("the banner tells that bob's calendar sync failed", () -> {
            CallStart.advance(100);
            return AppStart.screenText(main).contains(failed);
        });

        // The banner is the view of whichever fragment sits in the alert frame. Its child count is
        // checked later to tell whether it closed.
        ViewGroup banner = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.main_alert_frame).requireView();
        long now = SystemClock.uptimeMillis();
        // Sends only an ACTION_UP at (0,0) straight to the close icon, so the test relies on the
        // icon reacting to touch up rather than to a full click.
        banner.findViewById(R.id.cross_icon).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AppStart.waitUntil("the banner is gone", () -> {
            CallStart.advance(100);
            // Zero children means the banner's content was removed, while the banner view itself
            // stays in place.
            return banner.getChildCount() == 0;
        });
    }
}
