/*
 * Tests the call-diversion rules tab and provides view-tree and fragment-tree helpers that other
 * tests in this package import. The main test adds a rule with a typed number, edits it by picking
 * a contact's number, then deletes it. After each step it polls both the server, read back over
 * HTTP by serverRules, and the text of the rule list. A second test dismisses the dialog just
 * after starting a refresh and checks that the app keeps running. diversionRow, text and find walk
 * the live view or fragment hierarchy depth first, and diversionRow and find return the first
 * match.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.PopupMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Call-diversion rules, reached from the presence drawer's diversion row: add (typed), edit (picked from contacts), delete. */
@RunWith(RobolectricTestRunner.class)
public class CallDiversionTest {

    /** Opens the diversion dialog from the presence drawer's diversion row. */
    static DiversionFragment openDiversions(MainFragmentActivity main) {
        // The row appears only after the drawer opens, so the wait searches the whole window's
        // view tree.
        main.findViewById(R.id.main_presence_handle).performClick();
        AppStart.waitUntil("the diversion row", () -> diversionRow(main.getWindow().getDecorView()) != null);
        // idleFor moves the paused main looper's clock forward and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap within a second of the start is ignored
        diversionRow(main.getWindow().getDecorView()).performClick();
        // find searches nested child fragment managers as well, so it reaches the dialog wherever
        // it is shown.
        AppStart.waitUntil("the diversion dialog", () -> find(main, DiversionFragment.class) != null);
        return find(main, DiversionFragment.class);
    }

    @Test
    public void addsEditsAndDeletesARuleThatTheServerHoldsAndTheListShows() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        DiversionFragment dialog = openDiversions(main);
        TabLayout tabs = dialog.requireView().findViewById(R.id.tabs);
        // Tab 1 holds the rules list, while ActivityDiversionTest uses tab 0 for activity
        // mappings.
        tabs.getTabAt(1).select();
        AppStart.waitUntil("the rules list", () -> find(main, CallDiversionFragment.class) != null);
        CallDiversionFragment rules = find(main, CallDiversionFragment.class);
        AppStart.waitUntil("the add button is enabled", () -> rules.requireView().findViewById(R.id.add_button).isEnabled());
        rules.requireView().findViewById(R.id.add_button).performClick();
        AppStart.waitUntil("the editor", () -> find(main, AddEditCallDiversionFragment.class) != null);
        View editor = find(main, AddEditCallDiversionFragment.class).requireView();
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        ((EditText) editor.findViewById(R.id.primary_diversion_number)).setText("12a");
        assertFalse("an invalid number is refused", toolbar.getMenu().findItem(R.id.rp_picker_done_item).isEnabled());
        ((EditText) editor.findViewById(R.id.primary_diversion_number)).setText("+15550123");
        assertTrue(toolbar.getMenu().findItem(R.id.rp_picker_done_item).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // The server check looks for the number with its plus sign. The list check leaves the plus
        // out, so it matches whether or not the row shows it.
        AppStart.waitUntil("the server holds the rule", () -> serverRules().contains("+15550123"));
        AppStart.waitUntil("the list shows it", () -> text(rules.requireView()).contains("15550123"));

        RecyclerView list = rules.requireView().findViewById(R.id.calls_diversion_recyclerview);
        // A short tap on the first row opens the editor in edit mode. The wait requires the edit
        // title and the stored number together, so it cannot pass on the editor left over from
        // adding.
        list.getChildAt(0).performClick();
        AppStart.waitUntil("the rule's editor", () -> find(main, AddEditCallDiversionFragment.class) != null
                && main.getString(R.string.edit_diversion).contentEquals(((Toolbar) find(main, AddEditCallDiversionFragment.class).requireView().findViewById(R.id.toolbar)).getTitle())
                && "+15550123".equals(((EditText) find(main, AddEditCallDiversionFragment.class).requireView().findViewById(R.id.primary_diversion_number)).getText().toString()));
        View edit = find(main, AddEditCallDiversionFragment.class).requireView();
        Toolbar editBar = edit.findViewById(R.id.toolbar);
        ((EditText) edit.findViewById(R.id.primary_diversion_number)).setText("");
        assertFalse("an empty number is refused", editBar.getMenu().findItem(R.id.rp_picker_done_item).isEnabled());
        edit.findViewById(R.id.primary_pick_contact).performClick();
        // The contact picker is found by its fragment tag, not by its class.
        AppStart.waitUntil("the contact picker", () -> main.getSupportFragmentManager().findFragmentByTag("addEditCallDiversion") != null
                && main.getSupportFragmentManager().findFragmentByTag("addEditCallDiversion").getView() != null);
        View picker = main.getSupportFragmentManager().findFragmentByTag("addEditCallDiversion").requireView();
        ((SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_contact).getActionView()).setQuery("bob", false);
        // Idles 700 ms so that delayed work posted by the search query runs before the results are
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView found = picker.findViewById(R.id.pick_contact_recyclerview);
        AppStart.waitUntil("the search finds bob", () -> text(found).contains("Bob Baker"));
        // Clicks every attached row whose text has the contact's name. With a single match, that
        // is exactly one click.
        for (int i = 0; i < found.getChildCount(); i++) {
            if (text(found.getChildAt(i)).contains("Bob Baker")) found.getChildAt(i).performClick();
        }
        // Picking a contact with several numbers opens a list dialog. The wait lasts until that
        // dialog is showing and has its list.
        AppStart.waitUntil("bob's numbers to choose from", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        android.widget.ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < numbers.getAdapter().getCount(); i++) {
            // Compares each adapter item with a String through equals, so the items must be the
            // number strings themselves.
            if ("+15550102".equals(numbers.getAdapter().getItem(i))) shadowOf(numbers).performItemClick(i);
        }
        AppStart.waitUntil("the picked number is in the form", () -> "+15550102".equals(((EditText) edit.findViewById(R.id.primary_diversion_number)).getText().toString()));
        editBar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // Requires both conditions, the new number present and the old one gone, which shows that
        // the rule was replaced rather than a second one added.
        AppStart.waitUntil("the server holds the changed rule", () -> serverRules().contains("+15550102") && !serverRules().contains("+15550123"));
        AppStart.waitUntil("the list shows it", () -> text(rules.requireView()).contains("15550102"));

        // Deletion follows the same path as in the activity test: a long press, then the popup's
        // delete item, then confirming the dialog.
        list.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the server no longer holds the rule", () -> !serverRules().contains("+15550102"));
        AppStart.waitUntil("the list no longer shows it", () -> !text(rules.requireView()).contains("15550102"));

    }

    /** Closing the diversions within a second of a pull to refresh: the refresh's end finds the list gone and nothing breaks. */
    @Test
    public void closingTheRulesRightAfterARefreshLeavesTheAppRunning() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        // shown as the diversion row shows it; the row's tap gate holds the time of the case before
        DiversionFragment dialog = DiversionFragment.Companion.newInstance();
        // The dialog goes into the right drawer fragment's child manager. find still reaches it
        // because it descends into child managers.
        dialog.show(main.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer).getChildFragmentManager(), "diversionfragment");
        AppStart.waitUntil("the diversion dialog", () -> dialog.getView() != null);
        ((TabLayout) dialog.requireView().findViewById(R.id.tabs)).getTabAt(1).select();
        AppStart.waitUntil("the rules list", () -> find(main, CallDiversionFragment.class) != null && find(main, CallDiversionFragment.class).getView() != null);
        // Starts a refresh by calling onRefresh directly, as a pull would, then dismisses at once,
        // so the refresh finishes after the list's view is gone.
        find(main, CallDiversionFragment.class).onRefresh();
        dialog.dismiss();
        // Two idle seconds let the refresh's pending completion run after the dismissal, so a
        // crash at that point fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // find returns null once the dismissal has removed the fragment from every manager.
        assertTrue("the diversions are closed", find(main, DiversionFragment.class) == null);
    }

    /** The presence drawer's diversion row (the one its header row binds). */
    static View diversionRow(View view) {
        // Matches only a view with the diversion id that also has a click listener, so other views
        // with that id are skipped. The search is depth first, and the first match wins.
        if (view.getId() == R.id.diversion_view && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = diversionRow(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String serverRules() {
        try {
            // Reads the rules straight from the server's REST path with the user's bearer header
            // and returns the raw body for substring checks. An error reply makes getInputStream
            // throw, and the IOException is rethrown unchecked so the method can be called inside
            // waitUntil lambdas.
            HttpURLConnection get = (HttpURLConnection) new URL(AppStart.server().baseUrl() + "/api/diversion/example.test/alice/rules").openConnection();
            get.setRequestProperty("Authorization", "Bearer ticket-alice-7f3a");
            try (InputStream in = get.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Collects visible TextViews only, one per line, but descends into every ViewGroup, hidden
        // ones included. A visible TextView under a hidden parent is therefore still collected.
        // EditText is a TextView, so typed field values are collected too.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static <T extends Fragment> T find(MainFragmentActivity main, Class<T> type) {
        // The search starts from the activity's top-level fragments.
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Each fragment is tested before its children, so a matching parent wins over a nested
            // match. Among siblings, the first in list order wins.
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
