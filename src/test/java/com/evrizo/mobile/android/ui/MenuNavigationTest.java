/*
 * After sign-in, clicks each row of the main menu in turn. For each row it waits until the main
 * content frame holds a fragment that is resumed, has a view and differs from the one shown before
 * the click. It then checks that the row is marked selected or checked.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After sign-in, each entry of the main menu opens its screen in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {

    @Test
    public void eachMenuEntryOpensItsScreen() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        assertNotNull("the main menu is shown", items);
        // The rows are copied into a list before any click, so the loop works on the rows as they
        // were first laid out.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            rows.add(items.getChildAt(i));
        }
        assertFalse("the menu has entries", rows.isEmpty());
        for (View row : rows) {
            // Every row must carry an Integer tag; a row without one fails here.
            int item = (Integer) row.getTag();
            // The fragment shown before the click is kept so the wait can tell a new screen from
            // the old one.
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
            row.performClick();
            AppStart.waitUntil("menu entry " + item + " is shown", () -> {
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
                return shown != null && shown != before && shown.isResumed() && shown.getView() != null;
            });
            // Either selection or a Checkable checked state counts; a row that is not selected is
            // cast to Checkable.
            assertTrue("entry " + item + " is the checked one", row.isSelected() || ((android.widget.Checkable) row).isChecked());
        }
    }
}
