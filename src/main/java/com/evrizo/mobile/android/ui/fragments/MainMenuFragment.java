/*
 * Builds the main navigation menu as one row per item id, in the fixed ITEMS order, and leaves out
 * any row that isItemVisible rejects. A tap on a row asks the host MainFragmentActivity to select
 * that item's tab. Badge counts live in badgeCounts as well as on screen, so a rebuild by
 * refreshItems puts them back. Three counts arrive as cursors from MenuViewModel. The chat-room
 * count is read again on drawer open and on resume. itemsLayout must exist before rows can be
 * built, and the drawer listener added in onViewCreated is removed in onDestroyView.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.MenuSettingsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.NavigationMenuItem;
import com.evrizo.mobile.android.ui.viewmodels.MenuViewModel;

/**
 * Left menu of the main screen. Each row opens its screen in the host; rows tied to a feature
 * show only when the feature is on. Missed calls, voicemails and unread chats show as badges.
 */
public class MainMenuFragment extends HiltBaseFragment {

    // Item ids; 2 and 11 are the ids EvrizoChatsManager.chatTypeForMenuItem knows.
    public static final int MENU_CONTACTS = 0;
    public static final int MENU_HISTORY = 1;
    public static final int MENU_CHATS = 2;
    public static final int MENU_VOICEMAIL = 3;
    public static final int MENU_MEETINGS = 4;
    public static final int MENU_GROUPS = 5;
    public static final int MENU_RECORDINGS = 6;
    public static final int MENU_SETTINGS = 7;
    public static final int MENU_ABOUT = 8;
    public static final int MENU_MATRIX_CHATS = 11;

    /**
     * Display order, which differs from the numeric ids: voicemail comes before chats, and the
     * chat rooms come right after chats. Ids 9 and 10 are not used in this class.
     */
    private static final int[] ITEMS = {MENU_CONTACTS, MENU_HISTORY, MENU_VOICEMAIL, MENU_CHATS,
            MENU_MATRIX_CHATS, MENU_MEETINGS, MENU_GROUPS, MENU_RECORDINGS, MENU_SETTINGS, MENU_ABOUT};

    private LinearLayout itemsLayout;
    private MenuViewModel viewModel;
    /**
     * -1 matches no item id, so no row is checked until setCheckedItem runs. The value is kept so
     * refreshItems can check the right row again after a rebuild.
     */
    private int checkedItem = -1;
    /**
     * Read with get(itemId), which returns 0 for an id never stored, so a row that has had no
     * count shows no badge.
     */
    private final SparseIntArray badgeCounts = new SparseIntArray();
    private DrawerLayout drawerLayout;
    private DrawerLayout.DrawerListener drawerListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.main_menu_fragment, container, false);
        itemsLayout = rootView.findViewById(R.id.main_menu_items);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rows are built here, right after itemsLayout was set; an earlier refreshItems call
        // returned without doing anything.
        refreshItems();
        // Scoped to this fragment, so the same view model and its LiveData come back after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(MenuViewModel.class);
        // Observing with the view lifecycle owner drops these observers when the view is
        // destroyed, so a recreated view does not add a second set. Each cursor is reduced to its
        // row count; for example, 3 rows give a badge of 3.
        viewModel.getMissedCallBadges().observe(getViewLifecycleOwner(), cursor -> setBadge(MENU_HISTORY, countAndClose(cursor)));
        viewModel.getVoicemailBadges().observe(getViewLifecycleOwner(), cursor -> setBadge(MENU_VOICEMAIL, countAndClose(cursor)));
        viewModel.getImSessionBadges().observe(getViewLifecycleOwner(), cursor -> setBadge(MENU_CHATS, countAndClose(cursor)));
        // the chat rooms give no change events here: their count is taken again each time the menu opens
        drawerLayout = requireActivity().findViewById(R.id.main_drawer_layout);
        drawerListener = new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawer) {
                setBadge(MENU_MATRIX_CHATS, viewModel.getBadgeCount());
            }
        };
        drawerLayout.addDrawerListener(drawerListener);
    }

    @Override
    public void onDestroyView() {
        // Without this, the activity's drawer would keep a reference to the listener, and through
        // it to this fragment, after the view is gone.
        drawerLayout.removeDrawerListener(drawerListener);
        drawerLayout = null;
        drawerListener = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel is already set here, since onViewCreated runs before onResume. This picks up
        // changes to the chat-room count made while the fragment was paused.
        setBadge(MENU_MATRIX_CHATS, viewModel.getBadgeCount());
    }

    /**
     * Closes each cursor after taking its row count, so the cursor cannot be read afterwards. A
     * null cursor counts as 0, which hides the badge.
     */
    private static int countAndClose(Cursor cursor) {
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Whether the item shows with the current menu settings and server features. */
    public static boolean isItemVisible(int itemId) {
        // History, meetings, groups and recordings follow server feature flags: history defaults
        // to shown and the other three default to hidden. Voicemail and both chat kinds follow the
        // user's menu settings. Contacts, settings and about fall to the default branch and always
        // show.
        MenuSettingsManager settings = MenuSettingsManager.getInstance();
        MobileConfig config = MobileConfig.getInstance();
        switch (itemId) {
            case MENU_HISTORY:
                return config.getBoolean(MobileConfig.Keys.FeatureLog, true);
            case MENU_VOICEMAIL:
                return settings.isItemVisible("menu_voicemail", EvrizoApplication.requireInstance());
            case MENU_CHATS:
                return settings.isItemVisible("menu_chats", EvrizoApplication.requireInstance());
            case MENU_MATRIX_CHATS:
                return settings.isItemVisible("menu_matrix_chats", EvrizoApplication.requireInstance());
            case MENU_MEETINGS:
                return config.getBoolean(MobileConfig.Keys.FeatureConference, false);
            case MENU_GROUPS:
                return config.getBoolean(MobileConfig.Keys.FeatureACD, false);
            case MENU_RECORDINGS:
                return config.getBoolean(MobileConfig.Keys.FeatureCallRecordingControl, false);
            default:
                return true;
        }
    }

    /** Title of the item, also used as the screen title. */
    public static int getItemTitle(int itemId) {
        // Any id not listed, MENU_CONTACTS included, gets the contacts title.
        switch (itemId) {
            case MENU_HISTORY: return R.string.tab_title_log;
            case MENU_CHATS: return R.string.menu_chat_sessions;
            case MENU_VOICEMAIL: return R.string.voicemail;
            case MENU_MEETINGS: return R.string.menu_meetings;
            case MENU_GROUPS: return R.string.acd_groups_title;
            case MENU_RECORDINGS: return R.string.menu_recordings;
            case MENU_SETTINGS: return R.string.menu_settings;
            case MENU_ABOUT: return R.string.menu_about;
            case MENU_MATRIX_CHATS: return R.string.menu_chat;
            default: return R.string.tab_title_contacts;
        }
    }

    /**
     * 0 means no icon. MENU_MEETINGS and MENU_SETTINGS have no case here and get 0, as do unknown
     * ids.
     */
    private static int getItemIcon(int itemId) {
        switch (itemId) {
            case MENU_HISTORY: return R.drawable.ic_menu_call;
            case MENU_CHATS:
            case MENU_MATRIX_CHATS: return R.drawable.ic_content_chat_normal;
            case MENU_VOICEMAIL: return R.drawable.ic_content_voicemail_small;
            case MENU_GROUPS: return R.drawable.ic_menu_groups;
            case MENU_RECORDINGS: return R.drawable.ic_content_recording;
            case MENU_ABOUT: return R.drawable.outline_info_24;
            case MENU_CONTACTS: return R.drawable.ic_avatar_contacts;
            default: return 0;
        }
    }

    /** Rebuilds the rows, e.g. after the user config changed which features are on. */
    public void refreshItems() {
        // Calls made before onCreateView do nothing; onViewCreated builds the rows later.
        if (itemsLayout == null) {
            return;
        }
        // Clearing first keeps a rebuild from stacking a second copy of every row.
        itemsLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (final int itemId : ITEMS) {
            if (!isItemVisible(itemId)) {
                continue;
            }
            NavigationMenuItem row = (NavigationMenuItem) inflater.inflate(R.layout.main_menu_item, itemsLayout, false);
            // The tag is the boxed item id. setCheckedItem reads it back, and setBadge finds rows
            // by it through findViewWithTag, which compares with equals.
            row.setTag(itemId);
            ((TextView) row.findViewById(R.id.main_menu_item_title)).setText(getItemTitle(itemId));
            ImageView icon = row.findViewById(R.id.main_menu_item_icon);
            if (getItemIcon(itemId) != 0) {
                icon.setImageResource(getItemIcon(itemId));
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the titles of rows without
                // an icon line up with the others.
                icon.setVisibility(View.INVISIBLE);
            }
            row.setChecked(itemId == checkedItem);
            // The item id is captured per row. The cast requires the host activity to be a
            // MainFragmentActivity.
            row.setOnClickListener(v -> ((MainFragmentActivity) requireActivity()).selectTab(itemId));
            itemsLayout.addView(row);
            // Must follow addView, because setBadge finds the row through itemsLayout.
            setBadge(itemId, badgeCounts.get(itemId));
        }
    }

    /** Marks the row of the screen shown. */
    public void setCheckedItem(int itemId) {
        // Stored before the null check, so rows built later by refreshItems are still checked
        // correctly.
        checkedItem = itemId;
        if (itemsLayout == null) {
            return;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            NavigationMenuItem row = (NavigationMenuItem) itemsLayout.getChildAt(i);
            boolean checked = ((Integer) row.getTag()) == itemId;
            // Only rows whose state actually differs are touched.
            if (row.isChecked() != checked) {
                row.setChecked(checked);
            }
        }
    }

    /** The count stays for the rows that refreshItems builds again. */
    private void setBadge(int itemId, int count) {
        // Stored even when no row exists yet. For example, a count of 5 for a hidden chats row
        // shows as soon as that row is built.
        badgeCounts.put(itemId, count);
        View row = itemsLayout == null ? null : itemsLayout.findViewWithTag(itemId);
        if (row == null) {
            return;
        }
        TextView badge = row.findViewById(R.id.main_menu_item_badge);
        badge.setText(String.valueOf(count));
        // A count of 0 makes the badge GONE, so "0" is never shown.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
