/*
 * Drives the activity-diversion tab from start to finish. It signs in, opens the diversion dialog
 * through CallDiversionTest's helpers, maps a presence activity to a number, and checks that both
 * the server and the list hold the mapping. It then deletes the mapping through the row's popup
 * menu and checks that both the server and the list are empty again. Each step waits on a polled
 * condition rather than a fixed delay, and the list and editor are found by searching the whole
 * fragment tree.
 */
package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.google.android.material.tabs.TabLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Which number each presence activity diverts to, from the presence drawer's diversion row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDiversionTest {

    /**
     * Server path of the user's activity mappings. Both the add check and the delete check read it
     * back as raw text and use a substring match.
     */
    static final String MAPPINGS = "api/activitydiversionmapping/example.test/alice";

    @Test
    public void mapsAnActivityToANumberAndRemovesTheMapping() {
        AppStart.validatedNetwork(); // adding is offered on a validated network only
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        ((TabLayout) CallDiversionTest.openDiversions(main).requireView().findViewById(R.id.tabs)).getTabAt(0).select();
        // The wait requires the list fragment to be resumed, not just present, because its view
        // and add button are read right after.
        AppStart.waitUntil("the mappings list", () -> find(main, DiversionListFragment.class) != null && find(main, DiversionListFragment.class).isResumed());
        View list = find(main, DiversionListFragment.class).requireView();
        // The add button may still be disabled when the list first shows, and a click before it
        // enables would do nothing.
        AppStart.waitUntil("the add button is enabled", () -> list.findViewById(R.id.add_button).isEnabled());
        list.findViewById(R.id.add_button).performClick();
        AppStart.waitUntil("the editor", () -> find(main, DiversionEditFragment.class) != null && find(main, DiversionEditFragment.class).getView() != null);
        View editor = find(main, DiversionEditFragment.class).requireView();
        Spinner activities = editor.findViewById(R.id.activity_spinner);
        // Selects the spinner entry whose activity address is "lunch". If no entry matches, the
        // spinner keeps its default and the later server check for "lunch" fails.
        for (int i = 0; i < activities.getCount(); i++) {
            if ("lunch".equals(((UserActivity) activities.getItemAtPosition(i)).getAddress())) activities.setSelection(i);
        }
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        ((EditText) editor.findViewById(R.id.activity_diversion_value)).setText("12a");
        assertFalse("an invalid number is refused", toolbar.getMenu().findItem(R.id.rp_picker_done_item).isEnabled());
        ((EditText) editor.findViewById(R.id.activity_diversion_value)).setText("+15550177");
        // Triggers the done item through the toolbar menu. The save reaches the server
        // asynchronously, hence the polling below.
        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // Matches the exact JSON pair, so the server reply's key order and the absence of spaces
        // matter.
        AppStart.waitUntil("the server holds the mapping", () -> AppStart.serverGet("alice", MAPPINGS).contains("{\"activityId\":\"lunch\",\"phoneNumber\":\"+15550177\"}"));
        RecyclerView rows = list.findViewById(R.id.activity_diversions_recyclerview);
        AppStart.waitUntil("the list shows it", () -> rows.getChildCount() == 1 && text(rows).contains("+15550177"));

        // A long press opens the row's popup menu. The test calls its click listener directly with
        // the delete item, then confirms with the dialog's positive button.
        rows.getChildAt(0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.item_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Checks that no mapping mentions the activity at all, not only that the number is gone.
        AppStart.waitUntil("the server no longer holds it", () -> !AppStart.serverGet("alice", MAPPINGS).contains("lunch"));
        AppStart.waitUntil("the list is empty", () -> rows.getChildCount() == 0);
        // isShown is true only if the empty-state view and every one of its ancestors are visible.
        assertTrue(list.findViewById(R.id.activity_diversion_empty).isShown());
    }
}
