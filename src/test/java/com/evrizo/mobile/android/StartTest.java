package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start as Android runs it. The README's start command runs this test with
 * -Dstart.print=true and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSignsInAndShowsTheMainScreenWithTheUsersData() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");

        AppStart.waitUntil("the user's configuration is applied",
                () -> "Alice Archer".equals(MobileConfig.getInstance().getString(MobileConfig.Keys.UserDisplayName, "")));
        assertTrue(MobileConfig.getInstance().isServerConfigured());
        assertEquals("alice@example.test", MobileConfig.getInstance().getUserAddress());
        // the user opens the contacts from the menu; the list comes from the server
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_CONTACTS).performClick();
        AppStart.waitUntil("the contacts list shows alice's favourites", () -> AppStart.screenText(main).contains("Bob Baker"));
        if (Boolean.getBoolean("start.print")) {
            System.out.println("---- main screen ----\n" + AppStart.screenText(main) + "---------------------");
        }
    }
}
