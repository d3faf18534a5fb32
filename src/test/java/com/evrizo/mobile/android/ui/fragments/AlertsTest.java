package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.NotificationsTest;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J05: the menu counts the missed calls the history sync brings, and drops one the user deletes. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    private static TextView badge(MainFragmentActivity main, int item) {
        return main.findViewById(R.id.main_menu_items).findViewWithTag(item).findViewById(R.id.main_menu_item_badge);
    }

    @Test
    public void missedCallShowsOnTheMenuUntilDeleted() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        NotificationsTest.screenOn();
        AppStart.waitUntil("the History row counts one missed call", () -> badge(main, MainMenuFragment.MENU_HISTORY).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(main, MainMenuFragment.MENU_HISTORY).getText().toString());

        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_HISTORY).performClick();
        AppStart.waitUntil("the history shows the missed call", () -> AppStart.screenText(main).contains("Carol Cruz"));
        main.findViewById(R.id.calllog_filters).findViewById(R.id.button3).requestFocus();
        AppStart.waitUntil("only the missed call shows", () -> !AppStart.screenText(main).contains("Bob Baker"));
        RecyclerView list = main.findViewById(R.id.call_log_recyclerview);
        list.getChildAt(0).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (main.getString(R.string.delete_ok_button).equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the History row no longer counts it", () -> badge(main, MainMenuFragment.MENU_HISTORY).getVisibility() == View.GONE);
    }
}
