/*
 * Robolectric tests of screens reached from the main menu. The open helper clicks a menu item and
 * waits until the content frame holds a fragment of the wanted class; row scrolls the settings
 * list to a preference and returns the attached row showing a given text. The portal test checks
 * which server-provided portal rows appear and that clicking one fires a view intent with the
 * user's address. The about test checks the version label and reads the URL behind the legal and
 * privacy links.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.text.Spanned;
import android.text.style.URLSpan;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, about and the external portal links, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Returns the fragment in the main content frame once it is an instance of the given type; the
     * wait fails the test if another screen stays there.
     */
    public static <T extends Fragment> T open(MainFragmentActivity main, int item, Class<T> type) {
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        // The menu rows carry their item constant as the view tag, so the autoboxed int finds the
        // row by equality.
        items.findViewWithTag(item).performClick();
        AppStart.waitUntil("the screen is shown", () -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame)));
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame));
    }

    /** The settings row of the key, scrolled into view, when it shows the text. */
    public static View row(VoipSettingsFragment settings, String key, String text) {
        // Scrolling only requests a layout, so the wait below lets the list lay out its new rows
        // before they are searched.
        settings.scrollToPreference(key);
        AppStart.waitUntil("the list has scrolled", () -> !settings.getListView().isLayoutRequested());
        RecyclerView list = settings.getListView();
        // Only attached children are searched, meaning rows currently laid out; a row scrolled out
        // of view or never added gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void portalLinksFromTheServerOpenInTheBrowser() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        VoipSettingsFragment settings = open(main, MainMenuFragment.MENU_SETTINGS, VoipSettingsFragment.class);
        // Polled because the portal rows only appear after the server's links arrive.
        AppStart.waitUntil("the server's portal links show", () -> row(settings, "smp_portal", "Self-service portal") != null);
        assertTrue(row(settings, "recording_portal", "Recording portal") != null);
        // The analytics portal is expected to be absent, so row must return null rather than a
        // stale row.
        assertEquals(null, row(settings, "uc_analytics_portal", "Analytics portal"));
        // Drains every intent already recorded, so the next one read can only come from the click
        // below.
        while (AppStart.nextStartedActivity() != null) { }
        row(settings, "smp_portal", "Self-service portal").performClick();
        AppStart.waitUntil("the browser opens the portal", () -> {
            Intent view = AppStart.nextStartedActivity();
            // String.valueOf turns a missing data Uri into "null", so a view intent without data
            // fails the comparison instead of throwing.
            return view != null && Intent.ACTION_VIEW.equals(view.getAction())
                    && "https://portal.example.test/self-service?user=alice@example.test".equals(String.valueOf(view.getData()));
        });
    }

    @Test
    public void aboutShowsTheVersionAndTheServersLegalAndPrivacyLinks() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        AboutFragment about = open(main, MainMenuFragment.MENU_ABOUT, AboutFragment.class);
        String text = AppStart.screenText(main);
        // Only the label and separator are checked, so the test does not depend on the version
        // number itself.
        assertTrue(text, text.contains(main.getString(R.string.about_version) + ": "));
        assertEquals("https://example.test/legal", linkOf(about.requireView().findViewById(R.id.legal), main.getString(R.string.legal_information)));
        assertEquals("https://example.test/privacy", linkOf(about.requireView().findViewById(R.id.privacy), main.getString(R.string.privacy_policy)));
    }

    /**
     * Asserts the link view is visible and shows exactly the label, then returns the URL of its
     * first URLSpan; a text without a span throws an index exception.
     */
    static String linkOf(TextView view, String label) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(label, String.valueOf(view.getText()));
        return ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class)[0].getURL();
    }
}
