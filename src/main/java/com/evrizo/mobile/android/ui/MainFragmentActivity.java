package com.evrizo.mobile.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.calllog.CallLogItem;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;
import com.evrizo.mobile.android.ui.chat.ChatListFragment;
import com.evrizo.mobile.android.ui.fragments.AboutFragment;
import com.evrizo.mobile.android.ui.fragments.AddEditPrivateContact;
import com.evrizo.mobile.android.ui.fragments.AgentsFragment;
import com.evrizo.mobile.android.ui.fragments.AlertFragment;
import com.evrizo.mobile.android.ui.fragments.CallListFragment;
import com.evrizo.mobile.android.ui.fragments.CallRecordingFragment;
import com.evrizo.mobile.android.ui.fragments.CallRecordingsFragment;
import com.evrizo.mobile.android.ui.fragments.ChatFragment;
import com.evrizo.mobile.android.ui.fragments.CollaborationFragment;
import com.evrizo.mobile.android.ui.fragments.ConferenceEventsFragment;
import com.evrizo.mobile.android.ui.fragments.ContactDetailsFragment;
import com.evrizo.mobile.android.ui.fragments.ContactsListFragmentRx;
import com.evrizo.mobile.android.ui.fragments.DistributionGroupsFragment;
import com.evrizo.mobile.android.ui.fragments.ExternalNumberDetailsFragment;
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment;
import com.evrizo.mobile.android.ui.fragments.PresenceFragment;
import com.evrizo.mobile.android.ui.fragments.ScheduledPresenceFragment;
import com.evrizo.mobile.android.ui.fragments.VoipSettingsFragment;
import com.evrizo.mobile.android.ui.viewmodels.MainFragmentActivityViewModel;
import com.evrizo.mobile.android.ui.voip.VoipDialogFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The main screen: a toolbar over the content frame, with the left menu (MainMenuFragment) and the
 * right presence menu (PresenceFragment) in drawers and the alert banner above the content. An
 * install without a configured server goes to NotConfiguredActivity, a first run to
 * OnboardingActivity. It opens the screens that the menu, the hosted fragments and the
 * notification, widget and presence intents ask for.
 */
public class MainFragmentActivity extends BaseActivity implements VoipDialogFragment.CallTabHost,
        CollaborationFragment.ChatActionListener, CallListFragment.ContactHistoryListener,
        DistributionGroupsFragment.DistributionGroupSelectionListener {

    public static final String VOIP_CALL_ACTION = "com.evrizo.mobile.android.voipcall";
    public static final String MID_CALL_ACTION = "com.evrizo.mobile.android.midcall";

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private PresenceHandleButton presenceHandle;
    private final int contentId = R.id.main_content;
    private ConfigManagerHelper configManagerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode());
        setTheme(R.style.MyActionbarTheme);
        super.onCreate(savedInstanceState);

        if (!MobileConfig.getInstance().isServerConfigured()) {
            startActivity(new Intent(this, NotConfiguredActivity.class));
            finish();
            return;
        }
        if (!getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE).getBoolean("shown", false)) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }

        setContentView(buildLayout());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_content_tutorial_leftmenu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(Gravity.START));

        PresenceFragment presenceFragment = (PresenceFragment) getSupportFragmentManager().findFragmentByTag("presence_menu");
        if (savedInstanceState == null) {
            presenceFragment = new PresenceFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_alert, new AlertFragment())
                    .replace(R.id.main_left_menu, new MainMenuFragment(), "main_menu")
                    .replace(R.id.main_right_menu, presenceFragment, "presence_menu")
                    .replace(contentId, new ContactsListFragmentRx())
                    .commit();
        }
        // The handle in the toolbar shows the own availability: 0 is available, 1 is not.
        if (presenceFragment != null) {
            presenceFragment.setPresenceCallback(enabled -> presenceHandle.setState(enabled ? 0 : 1));
        }

        MainFragmentActivityViewModel viewModel = new ViewModelProvider(this).get(MainFragmentActivityViewModel.class);
        configManagerHelper = new ConfigManagerHelper(this, viewModel.getDirectoryContactsRepository());
        handleIntent(getIntent());
    }

    /**
     * The views are built in code around the container ids of values/ui.xml.
     */
    private View buildLayout() {
        drawerLayout = new DrawerLayout(this);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        presenceHandle = new PresenceHandleButton(this, null);
        presenceHandle.setState(-1);
        presenceHandle.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.END));
        toolbar.addView(presenceHandle, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        main.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        main.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout alert = new FrameLayout(this);
        alert.setId(R.id.main_alert);
        main.addView(alert, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(this);
        content.setId(contentId);
        main.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        drawerLayout.addView(main, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        addDrawer(R.id.main_left_menu, Gravity.START);
        addDrawer(R.id.main_right_menu, Gravity.END);
        setInsets(drawerLayout);
        return drawerLayout;
    }

    private void addDrawer(int id, int gravity) {
        FrameLayout drawer = new FrameLayout(this);
        drawer.setId(id);
        drawer.setBackgroundColor(UiUtils.getThemeColor(this, android.R.attr.colorBackground));
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                (int) (300 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = gravity;
        drawerLayout.addView(drawer, params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (configManagerHelper != null) {
            configManagerHelper.tearDown();
        }
        super.onDestroy();
    }

    /**
     * Presence updates from the presence menu and the widget, the menu items of a number's details,
     * VoIP and mid-call intents, chat pushes (ntype 13) and the other notifications (ntype 1-9).
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (PersonalPresenceManager.UPDATE_PRESENCE_INTENT.equals(action)) {
            PersonalPresenceManager.getInstance().submitPresenceIntent(intent);
            return;
        }
        if (intent.hasExtra("private_contact_type")) {
            AddEditPrivateContact fragment = new AddEditPrivateContact();
            fragment.setArguments(intent.getExtras());
            fragment.show(getSupportFragmentManager(), "addeditprivatecontactfragment");
            return;
        }
        if (VOIP_CALL_ACTION.equals(action) || MID_CALL_ACTION.equals(action)) {
            showVoipDialog();
            return;
        }
        int type = intent.getIntExtra("ntype", 0);
        switch (type) {
            case 1:
                // The legacy chat message names its session; the session list opens without one.
                String session = intent.getStringExtra("session");
                if (session != null) openChat(session, session);
                else onMenuItemSelected(MainMenuFragment.ITEM_LEGACY_CHATS);
                break;
            case 7:
                onMenuItemSelected(MainMenuFragment.ITEM_LOG);
                break;
            case 8:
                onMenuItemSelected(MainMenuFragment.ITEM_VOICEMAIL);
                break;
            case 10:
                showVoipDialog();
                break;
            case 13:
                ChatListFragment chats = new ChatListFragment();
                Bundle args = new Bundle();
                args.putString("roomId", intent.getStringExtra("roomId"));
                args.putParcelable("contactDTO", intent.getParcelableExtra("contactDTO"));
                chats.setArguments(args);
                showFragment(chats, false);
                break;
            default:
                break;
        }
    }

    private void showVoipDialog() {
        VoipDialogFragment dialog = VoipDialogFragment.getInstance();
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "voip_dialog");
        }
    }

    /**
     * Opens the screen of a left-menu row and closes the drawer.
     */
    public void onMenuItemSelected(String key) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        switch (key) {
            case MainMenuFragment.ITEM_CONTACTS:
                fragment = new ContactsListFragmentRx();
                break;
            case MainMenuFragment.ITEM_LOG:
            case MainMenuFragment.ITEM_VOICEMAIL:
                fragment = new CallListFragment();
                args.putBoolean("voicemail", MainMenuFragment.ITEM_VOICEMAIL.equals(key));
                break;
            case MainMenuFragment.ITEM_CHATS:
                fragment = new ChatListFragment();
                break;
            case MainMenuFragment.ITEM_LEGACY_CHATS:
                fragment = new CollaborationFragment();
                break;
            case MainMenuFragment.ITEM_GROUPS:
                fragment = new DistributionGroupsFragment();
                break;
            case MainMenuFragment.ITEM_MEETINGS:
                fragment = new ConferenceEventsFragment();
                break;
            case MainMenuFragment.ITEM_RECORDINGS:
                fragment = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureCTIV5, false)
                        ? new CallRecordingFragment() : new CallRecordingsFragment();
                break;
            case MainMenuFragment.ITEM_SETTINGS:
                fragment = new VoipSettingsFragment();
                break;
            case MainMenuFragment.ITEM_ABOUT:
                fragment = new AboutFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            fragment.setArguments(args);
            getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            showFragment(fragment, false);
        }
        drawerLayout.closeDrawers();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(contentId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void showHome() {
        onMenuItemSelected(MainMenuFragment.ITEM_CONTACTS);
    }

    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean visible) {
        showProgress(visible);
    }

    public void setLoading(boolean loading) {
        showProgress(loading);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setActionBarTitle(String title) {
        setToolbarTitle(title);
    }

    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }

    /**
     * The drawers stay shut while a search is being typed.
     */
    public void setSearchMode(boolean searching) {
        drawerLayout.setDrawerLockMode(searching ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Refreshes the menu counts, e.g. after a chat session was closed.
     */
    public void updateNavigation(boolean refresh) {
        Fragment menu = getSupportFragmentManager().findFragmentByTag("main_menu");
        if (refresh && menu instanceof MainMenuFragment) {
            ((MainMenuFragment) menu).refreshBadges();
        }
    }

    /**
     * After a meeting was deleted from its details: back to the list, which reloads.
     */
    public void refreshEvents() {
        getSupportFragmentManager().popBackStackImmediate();
        Fragment current = getSupportFragmentManager().findFragmentById(contentId);
        if (current instanceof ConferenceEventsFragment) {
            ((ConferenceEventsFragment) current).refreshEvents();
        }
    }

    public void showContactDetails(String contactId, String displayName, ContactDTO contact, VcardDTO vcard, Bitmap picture) {
        Bundle args = new Bundle();
        args.putString("contact.id", contactId);
        args.putString("displayName", displayName);
        args.putParcelable("contactDTO", contact);
        args.putParcelable("vcardDTO", vcard);
        if (picture != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            args.putByteArray("profilePicture", bytes.toByteArray());
        }
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    public void showFuturePresence(String contactId, ContactsManager.PresenceAccessRight events, ContactsManager.PresenceAccessRight activity,
                                   ContactsManager.PresenceAccessRight role, ContactsManager.PresenceAccessRight note) {
        Bundle args = new Bundle();
        args.putString(ScheduledPresenceFragment.contactIdKey, contactId);
        args.putParcelable(ScheduledPresenceFragment.futurePresenceRightsKey, events);
        args.putParcelable(ScheduledPresenceFragment.activityRightsKey, activity);
        args.putParcelable(ScheduledPresenceFragment.roleRightsKey, role);
        args.putParcelable(ScheduledPresenceFragment.noteRightsKey, note);
        ScheduledPresenceFragment fragment = new ScheduledPresenceFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    /**
     * Adds an address-book contact by its local id.
     */
    public void showAddContact(String localId, String number) {
        Bundle args = new Bundle();
        args.putString("lookup", localId);
        if (number != null) args.putString("number", number);
        AddEditPrivateContact fragment = new AddEditPrivateContact();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "addeditprivatecontactfragment");
    }

    /**
     * The chat list opens the contact's chat; the legacy chat opens its session directly.
     */
    public void openChat(String contactId, ContactDTO contact) {
        if (EvrizoChatsManager.INSTANCE.isChatFeatureEnabled()) {
            ChatListFragment chats = new ChatListFragment();
            Bundle args = new Bundle();
            args.putString("contactId", contactId);
            args.putParcelable("contactDTO", contact);
            chats.setArguments(args);
            showFragment(chats, true);
        } else {
            openChat(contactId, contact != null ? contact.getDisplayName() : contactId);
        }
    }

    @Override
    public void openChat(String contactId, String remoteCpt) {
        Bundle args = new Bundle();
        args.putString("id", contactId);
        args.putString("displayname", remoteCpt);
        openChatSession(args);
    }

    @Override
    public void openChatSession(Bundle bundle) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        showFragment(fragment, true);
    }

    @Override
    public void onItemInfoRequested(CallLogItem logItem) {
        Bundle args = new Bundle();
        Fragment fragment;
        if (!TextUtils.isEmpty(logItem.getContactId())) {
            args.putString("contact.id", logItem.getContactId());
            args.putString("displayName", logItem.getName());
            fragment = new ContactDetailsFragment();
        } else {
            args.putString("number", logItem.getNumber());
            fragment = new ExternalNumberDetailsFragment();
        }
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    @Override
    public void onChatRequested(CallLogItem logItem) {
        openChat(logItem.getContactId(), logItem.getName());
    }

    @Override
    public void onVoicemailBroadcast(Bundle args) {
        updateNavigation(true);
    }

    @Override
    public void onGroupSelected(DistributionGroup group) {
        Bundle args = new Bundle();
        args.putInt("group_id", group.getId());
        args.putString("group_domain", group.getDomain());
        args.putString("group_name", group.getName());
        if (group.getAgents() != null) {
            args.putParcelableArrayList("agents", new ArrayList<>(group.getAgents()));
        }
        AgentsFragment fragment = new AgentsFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    /**
     * Tab 0 is the contacts, tab 1 the call log.
     */
    @Override
    public void selectTab(int position) {
        onMenuItemSelected(position == 1 ? MainMenuFragment.ITEM_LOG : MainMenuFragment.ITEM_CONTACTS);
    }

    public void onVoipDialogDismissed() {
        updateNavigation(true);
    }

    public void onUserConfigUpdated() {
        Fragment presence = getSupportFragmentManager().findFragmentByTag("presence_menu");
        if (presence instanceof PresenceFragment) {
            ((PresenceFragment) presence).refresh();
        }
        updateNavigation(true);
    }

    public void onUserConfigError() {
        showProgress(false);
    }

    /**
     * Answers (100), declines (101) or hangs up (102) the call of a VoIP notification's button.
     * Answering brings the call screen up.
     */
    public static class VoipNotificationsActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Call call = VoipCallsController.getInstance().getCallById(intent.getStringExtra("callId"));
            if (call == null) return;
            switch (intent.getIntExtra("voipActionType", 0)) {
                case 100:
                    call.answer();
                    Intent show = new Intent(context, MainFragmentActivity.class);
                    show.setAction(VOIP_CALL_ACTION);
                    show.putExtra("ntype", 10);
                    show.putExtra("callId", intent.getStringExtra("callId"));
                    show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(show);
                    break;
                case 101:
                    call.decline();
                    break;
                case 102:
                    call.hangup();
                    break;
                default:
                    break;
            }
        }
    }
}
