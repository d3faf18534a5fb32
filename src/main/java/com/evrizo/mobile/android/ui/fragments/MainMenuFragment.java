package com.evrizo.mobile.android.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.MenuSettingsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.viewmodels.MenuViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The left menu of the main screen. Each row opens its screen through the host; the missed-call,
 * voicemail and chat rows carry the unread counts of MenuViewModel.
 */
public class MainMenuFragment extends HiltBaseFragment {

    public static final String ITEM_CONTACTS = "menu_contacts";
    public static final String ITEM_LOG = "menu_log";
    public static final String ITEM_VOICEMAIL = "menu_voicemail";
    public static final String ITEM_CHATS = "menu_chats";
    public static final String ITEM_LEGACY_CHATS = "menu_chat_sessions";
    public static final String ITEM_GROUPS = "menu_groups";
    public static final String ITEM_MEETINGS = "menu_meetings";
    public static final String ITEM_RECORDINGS = "menu_recordings";
    public static final String ITEM_SETTINGS = "menu_settings";
    public static final String ITEM_ABOUT = "menu_about";

    private final Map<String, TextView> rows = new LinkedHashMap<>();
    private MenuViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);

        rows.clear();
        MobileConfig config = MobileConfig.getInstance();
        MenuSettingsManager menuSettings = MenuSettingsManager.getInstance();
        addRow(list, ITEM_CONTACTS, R.string.tab_title_contacts);
        if (config.getBoolean(MobileConfig.Keys.FeatureLog, true))
            addRow(list, ITEM_LOG, R.string.tab_title_log);
        if (menuSettings.isItemVisible(ITEM_VOICEMAIL, EvrizoApplication.requireInstance()))
            addRow(list, ITEM_VOICEMAIL, R.string.voicemail);
        if (EvrizoChatsManager.INSTANCE.isChatFeatureEnabled())
            addRow(list, ITEM_CHATS, R.string.menu_chat);
        if (EvrizoChatsManager.INSTANCE.isChatTypeEnabled(EvrizoChatsManager.ChatType.LEGACY_CHAT))
            addRow(list, ITEM_LEGACY_CHATS, R.string.menu_chat_sessions);
        if (config.getBoolean(MobileConfig.Keys.FeatureACD, false))
            addRow(list, ITEM_GROUPS, R.string.acd_groups_title);
        if (config.getBoolean(MobileConfig.Keys.FeatureConference, false))
            addRow(list, ITEM_MEETINGS, R.string.menu_meetings);
        if (config.getBoolean(MobileConfig.Keys.FeatureCallRecordingControl, false))
            addRow(list, ITEM_RECORDINGS, R.string.menu_recordings);
        addRow(list, ITEM_SETTINGS, R.string.menu_settings);
        addRow(list, ITEM_ABOUT, R.string.menu_about);
        return scroll;
    }

    private void addRow(LinearLayout list, final String key, int title) {
        TextView row = new TextView(list.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(title);
        row.setTag(getString(title));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainFragmentActivity) {
                    ((MainFragmentActivity) getActivity()).onMenuItemSelected(key);
                }
            }
        });
        list.addView(row);
        rows.put(key, row);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MenuViewModel.class);
        viewModel.getMissedCallBadges().observe(getViewLifecycleOwner(), cursor -> showBadge(ITEM_LOG, cursor));
        viewModel.getVoicemailBadges().observe(getViewLifecycleOwner(), cursor -> showBadge(ITEM_VOICEMAIL, cursor));
        viewModel.getImSessionBadges().observe(getViewLifecycleOwner(), cursor -> showBadge(ITEM_LEGACY_CHATS, cursor));
        refreshBadges();
    }

    /**
     * Reloads the counts; the chat row counts the Matrix rooms.
     */
    public void refreshBadges() {
        if (viewModel == null) return;
        viewModel.loadMissedCallBadges(rows.containsKey(ITEM_VOICEMAIL));
        viewModel.loadVoicemailBadges();
        viewModel.loadImSessionBadges();
        setBadge(ITEM_CHATS, viewModel.getBadgeCount());
    }

    /**
     * The cursor is closed once counted; a cursor delivered again after that leaves the row as it is.
     */
    private void showBadge(String key, Cursor cursor) {
        int count = 0;
        if (cursor != null) {
            if (cursor.isClosed()) return;
            count = cursor.getCount();
            cursor.close();
        }
        setBadge(key, count);
    }

    private void setBadge(String key, int count) {
        TextView row = rows.get(key);
        if (row == null) return;
        String title = (String) row.getTag();
        row.setText(count > 0 ? title + " (" + count + ")" : title);
    }
}
