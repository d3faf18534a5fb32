package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts list that the main screen opens on. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

    /** Signs in and opens the contacts list from the menu; it shows the favourites. */
    public static MainFragmentActivity openContacts() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        AppStart.waitUntil("the user's configuration is applied", () -> MobileConfig.getInstance().hasUserName());
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_CONTACTS).performClick();
        AppStart.waitUntil("the list shows alice's favourites", () -> AppStart.screenText(main).contains("Bob Baker"));
        // rows leave at once, not after a removal animation that the paused clock never ends
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.contacts_recyclerview)).setItemAnimator(null);
        return main;
    }

    static void search(MainFragmentActivity main, String text) {
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Long-presses the row that shows the text and picks the item of its context menu. */
    public static void contextMenu(MainFragmentActivity main, String rowText, int itemId) throws Exception {
        MenuItem item = menuOf(main, rowText).findItem(itemId);
        main.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listLoadsFavouritesAndSearchFindsOthers() {
        MainFragmentActivity main = openContacts();
        assertFalse(AppStart.screenText(main).contains("Carol Cruz"));
        search(main, "carol");
        AppStart.waitUntil("the search finds carol", () -> AppStart.screenText(main).contains("Carol Cruz"));
    }

    /** The context menu that a long press on the row that shows the text opens. */
    public static ContextMenu menuOf(MainFragmentActivity main, String rowText) {
        try {
            ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                    .getConstructor(android.content.Context.class).newInstance(main);
            find(main.findViewById(R.id.contacts_recyclerview), rowText).createContextMenu(menu);
            return menu;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A contact's image request that gets no answer at all (no connection) ends in an error, which rows fall back on. */
    @Test
    public void anImageRequestWithoutAnAnswerEnds() {
        MainFragmentActivity main = openContacts();
        MobileConfig.getInstance().putString(MobileConfig.Keys.ServerAddress, "https://127.0.0.1:1");
        List<Throwable> failures = new ArrayList<>();
        ContactInfoManager.getInstance(main).getImage("bob@example.test", "9").subscribe(image -> { }, failures::add);
        AppStart.waitUntil("the request ends in an error", () -> !failures.isEmpty());
    }

    /** Call and e-mail from a row's menu start what they name, with the contact's number and address. */
    @Test
    public void rowMenuCallsAndMailsTheContact() throws Exception {
        MainFragmentActivity main = openContacts();
        AppStart.waitUntil("bob's card offers e-mail", () -> menuOf(main, "Bob Baker").findItem(R.id.context_menu_email).isVisible());
        while (AppStart.nextStartedActivity() != null) {
            // the screens the start opened
        }
        contextMenu(main, "Bob Baker", R.id.context_menu_email);
        Intent mail = AppStart.nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:bob@example.test", android.net.Uri.decode(mail.getDataString()));

        // the user has let the app make calls
        shadowOf(main.getApplication()).grantPermissions(com.evrizo.mobile.android.permissions.PermissionsHandler.getInstance().phonePermissions);
        // the device's phone app takes tel: calls
        android.content.ComponentName phoneApp = new android.content.ComponentName("com.android.dialer", "com.android.dialer.CallActivity");
        android.content.IntentFilter telCalls = new android.content.IntentFilter(Intent.ACTION_CALL);
        telCalls.addDataScheme("tel");
        telCalls.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(phoneApp);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(phoneApp, telCalls);
        // the phone's SIM, whose call state the menu reads once phone permissions are given
        android.telephony.TelephonyManager telephony = main.getSystemService(android.telephony.TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(android.telephony.SubscriptionManager.getActiveDataSubscriptionId(), telephony);
        contextMenu(main, "Bob Baker", R.id.context_menu_call_single_number);
        Intent call = AppStart.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1002", call.getDataString());
    }

    /** SMS is offered for a contact whose presence says it takes SMS, and writes to the card's number. */
    @Test
    public void smsOnlyForAContactThatTakesIt() throws Exception {
        MainFragmentActivity main = openContacts();
        AppStart.waitUntil("bob's card is loaded", () -> menuOf(main, "Bob Baker").findItem(R.id.context_menu_email).isVisible());
        assertFalse(menuOf(main, "Bob Baker").findItem(R.id.context_menu_sms_single_number).isVisible());
        search(main, "carol");
        AppStart.waitUntil("carol's card offers SMS", () -> AppStart.screenText(main).contains("Carol Cruz")
                && menuOf(main, "Carol Cruz").findItem(R.id.context_menu_sms_single_number).isVisible());
        while (AppStart.nextStartedActivity() != null) {
            // the screens the start opened
        }
        contextMenu(main, "Carol Cruz", R.id.context_menu_sms_single_number);
        Intent sms = AppStart.nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550199", android.net.Uri.decode(sms.getDataString()));
    }

    /** The row (child of the list) whose texts hold the text. */
    public static View find(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.ArrayList<View> hits = new java.util.ArrayList<>();
            row.findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
            if (!hits.isEmpty()) return row;
        }
        throw new AssertionError("no row shows " + text);
    }
}
