/*
 * Acts as the single-activity shell. onCreate checks the server config and the onboarding flag,
 * builds the toolbar and both drawers, attaches the menu, presence and alert fragments once, then
 * opens the remembered or default menu item. Top-level screens go through showMenuItem, which
 * empties the back stack and replaces the content frame; detail screens go through showFragment
 * and stack above it. currentItem is the shared state: it is saved across recreation, reused by
 * showHome and checked again after a config update. Intents, at launch and through onNewIntent,
 * are routed by action or by the ntype extra, and a nested receiver handles call notification
 * buttons.
 */
package com.evrizo.mobile.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.chat.data.RoomDataWrapper;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;
import com.evrizo.mobile.android.ui.chat.ChatListFragment;
import com.evrizo.mobile.android.ui.chat.ChatViewFragment;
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
import com.evrizo.mobile.android.ui.fragments.MenuToggleListener;
import com.evrizo.mobile.android.ui.fragments.PresenceFragment;
import com.evrizo.mobile.android.ui.fragments.ScheduledPresenceFragment;
import com.evrizo.mobile.android.ui.fragments.VoipSettingsFragment;
import com.evrizo.mobile.android.ui.viewmodels.MainFragmentActivityViewModel;
import com.evrizo.mobile.android.ui.voip.VoipDialogFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.calllog.CallLogItem;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import logging.Logger2;

/**
 * The app's main screen and launcher. Without a configured server it sends the user to
 * activation or sign-in, on the first run to onboarding. Otherwise it hosts the screens picked
 * in the left menu, the presence menu on the right, the alert banner and the in-call dialog, and
 * handles the notification, call and presence intents sent to it.
 */
public class MainFragmentActivity extends BaseActivity implements GeneratedComponentManagerHolder,
        VoipDialogFragment.CallTabHost, CollaborationFragment.ChatActionListener,
        CallListFragment.ContactHistoryListener, DistributionGroupsFragment.DistributionGroupSelectionListener,
        MenuToggleListener {

    private static final String TAG = "MainFragmentActivity";
    /**
     * handleIntent matches both actions, and the notification receiver below builds its answer
     * intent with VOIP_CALL_ACTION, which brings this activity up with the call dialog.
     */
    private static final String VOIP_CALL_ACTION = "com.evrizo.mobile.android.voipcall";
    private static final String MID_CALL_ACTION = "com.evrizo.mobile.android.midcall";
    /**
     * Bundle key under which onSaveInstanceState keeps currentItem for a recreated activity.
     */
    private static final String CURRENT_ITEM_KEY = "current_menu_item";

    /**
     * Made lazily by componentManager(); volatile so a thread that reads it as non-null also sees
     * the finished object.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Taken from the component manager in onCreate and cleared in onDestroy.
     */
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Lets inject() run its body at most once per instance.
     */
    private boolean injected = false;

    private MainFragmentActivityViewModel viewModel;
    private ConfigManagerHelper configManagerHelper;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View progressView;
    private PresenceHandleButton presenceHandle;
    private MainMenuFragment mainMenu;
    /**
     * The menu item whose screen is showing: contacts at first, the saved value after recreation,
     * and updated by every showMenuItem call.
     */
    private int currentItem = MainMenuFragment.MENU_CONTACTS;
    /**
     * Holds the contact-info lookups started from the call list; cleared in onDestroy so their
     * results do not arrive after the activity is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MainFragmentActivity() {
        super();
        // The context becomes available inside super.onCreate, so injection is done before the
        // rest of onCreate runs.
        addOnContextAvailableListener(context -> inject());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        // An invalid holder is given this activity's default view-model creation extras before any
        // view model is requested below.
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }

        // Without a configured server the user is sent to activation or sign-in and this activity
        // closes before any view is set up, so drawerLayout, progressView and configManagerHelper
        // stay null; the null checks further down rely on this.
        if (!MobileConfig.getInstance().isServerConfigured()) {
            startActivation();
            finish();
            return;
        }
        // Onboarding is started on top while this screen is still built underneath, so leaving
        // onboarding lands here; the flag is only read here, not set.
        if (!getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE).getBoolean("shown", false)) {
            startActivity(new Intent(this, OnboardingActivity.class));
        }

        setContentView(R.layout.activity_main_fragment);
        setInsets(findViewById(R.id.main_container));
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        // The toggle draws the menu icon on the toolbar and follows the left drawer; syncState
        // makes the icon match the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // When the toggle shows the up arrow instead of the menu icon, a tap on it acts as back.
        drawerToggle.setToolbarNavigationClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        progressView = findViewById(R.id.main_progress);
        presenceHandle = findViewById(R.id.main_presence_handle);
        // The handle stays in state -1 until onEnabledChanged reports 0 or 1.
        presenceHandle.setState(-1);
        presenceHandle.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.END));
        // Every back-stack change recomputes the toolbar icon, so the menu icon returns once the
        // stack is empty again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateNavigation(true));

        viewModel = new ViewModelProvider(this).get(MainFragmentActivityViewModel.class);
        // When the view model publishes a direct chat room, showChatRoom opens it; with this
        // activity as owner, delivery stops once it is destroyed.
        viewModel.getDirectChat().observe(this, this::showChatRoom);

        FragmentManager fm = getSupportFragmentManager();
        PresenceFragment presenceFragment;
        // On a first start the three fixed fragments are added with commitNow, so they are
        // attached before the code below uses them. After recreation the fragment manager has
        // restored them, so they are only looked up and the saved menu item is read back.
        if (savedInstanceState == null) {
            mainMenu = new MainMenuFragment();
            presenceFragment = new PresenceFragment();
            fm.beginTransaction()
                    .replace(R.id.main_left_drawer, mainMenu)
                    .replace(R.id.main_right_drawer, presenceFragment)
                    .replace(R.id.main_alert_frame, new AlertFragment())
                    .commitNow();
        } else {
            mainMenu = (MainMenuFragment) fm.findFragmentById(R.id.main_left_drawer);
            presenceFragment = (PresenceFragment) fm.findFragmentById(R.id.main_right_drawer);
            currentItem = savedInstanceState.getInt(CURRENT_ITEM_KEY, currentItem);
        }
        // Set on both paths, since the restored fragment is looked up here rather than built.
        presenceFragment.setPresenceCallback(this);

        // The helper takes the directory-contacts repository from the view model, so the view
        // model must be created first.
        configManagerHelper = new ConfigManagerHelper(this, viewModel.getDirectoryContactsRepository());
        configManagerHelper.refreshMobileConfig();

        // Only a first start opens a screen and acts on the launching intent; a recreated activity
        // keeps its restored content fragment, restores just the title and the checked item, and
        // does not act on the same intent twice.
        if (savedInstanceState == null) {
            selectTab(currentItem);
            handleIntent(getIntent());
        } else {
            setToolbarTitle(getString(MainMenuFragment.getItemTitle(currentItem)));
            mainMenu.setCheckedItem(currentItem);
        }
    }

    /**
     * Phone-number activation needs a host, from the resources or the launching intent; without
     * one the not-configured screen offers the sign-in with a password.
     */
    private void startActivation() {
        // A host in the launching intent or a non-empty activationHostName resource picks
        // phone-number activation; the intent's host is passed on only when the intent had one.
        String host = getIntent().getStringExtra("host");
        Intent intent;
        if (!TextUtils.isEmpty(host) || !TextUtils.isEmpty(getString(R.string.activationHostName))) {
            intent = new Intent(this, GettingStartedActivity.class);
            if (!TextUtils.isEmpty(host)) {
                intent.putExtra("host", host);
            }
        } else {
            intent = new Intent(this, NotConfiguredActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent, which startActivation and
        // onVoipDialogDismissed work with.
        setIntent(intent);
        // drawerLayout is null when onCreate stopped early for lack of a server config; the intent
        // is then ignored, since handleIntent needs the drawer.
        if (drawerLayout != null) {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Presence updates and call actions are matched by action and return early, so their ntype
        // extra is never read.
        if (PersonalPresenceManager.UPDATE_PRESENCE_INTENT.equals(action)) {
            PersonalPresenceManager.getInstance().submitPresenceIntent(intent);
            return;
        }
        if (VOIP_CALL_ACTION.equals(action) || MID_CALL_ACTION.equals(action)) {
            showVoipDialog();
            return;
        }
        // Other intents are routed by ntype; a missing extra gives -1, which falls to the default
        // case and does nothing.
        int type = intent.getIntExtra("ntype", -1);
        Logger2.debug(TAG, "handleIntent action " + action + " ntype " + type);
        switch (type) {
            case 1:
                selectTab(MainMenuFragment.MENU_CHATS);
                break;
            case 3:
                // ntype 3 opens the presence drawer on the right instead of changing the screen.
                drawerLayout.openDrawer(GravityCompat.END);
                break;
            case 7:
                // Types 7 and 8 cancel their own notifications before the matching list opens.
                NotificationHandler.INSTANCE.cancelNotificationType(7);
                selectTab(MainMenuFragment.MENU_HISTORY);
                break;
            case 8:
                NotificationHandler.INSTANCE.cancelNotificationType(8);
                selectTab(MainMenuFragment.MENU_VOICEMAIL);
                break;
            case 10:
                showVoipDialog();
                break;
            case 13:
                // ntype 13 hands the room, event and contact extras to the chat list screen;
                // showMenuItem merges them into its arguments.
                Bundle args = new Bundle();
                args.putString("roomId", intent.getStringExtra("roomId"));
                args.putString("eventId", intent.getStringExtra("eventId"));
                args.putParcelable("contactDTO", intent.getParcelableExtra("contactDTO"));
                showMenuItem(MainMenuFragment.MENU_MATRIX_CHATS, args);
                break;
            default:
                break;
        }
    }

    private void showVoipDialog() {
        // With no open call there is nothing to show, so a stale call intent does nothing.
        if (!VoipCallsController.getInstance().hasOpenCall()) {
            return;
        }
        // The dialog is one shared instance; isAdded stops a second show when it is already on
        // screen, for example when a call intent arrives while it is open.
        VoipDialogFragment dialog = VoipDialogFragment.getInstance();
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "voipdialog");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume is only reached after a full onCreate, because finish() there leads straight to
        // onDestroy, so the helper is set here.
        configManagerHelper.resumeChats(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated activity show the same title and checked item without rebuilding the
        // content screen.
        outState.putInt(CURRENT_ITEM_KEY, currentItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        // The helper is null when onCreate stopped early, before creating it.
        if (configManagerHelper != null) {
            configManagerHelper.tearDown();
        }
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // Back closes an open drawer first, the left one before the right; only with both closed
        // does the default handling pop the back stack or leave the activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /** Opens the screen of a menu item (the ids of MainMenuFragment) as the new top level. */
    @Override
    public void selectTab(int position) {
        showMenuItem(position, null);
    }

    /**
     * Builds the top-level fragment for a menu item, merges any caller arguments over its defaults
     * and makes it the only screen: the back stack is emptied, then the content frame replaced
     * without a back-stack entry. An unknown id becomes contacts, and currentItem, title and
     * checked item follow that change, so showMenuItem(999, null) shows contacts with the contacts
     * title.
     */
    private void showMenuItem(int itemId, Bundle extraArgs) {
        Fragment fragment;
        Bundle args = new Bundle();
        switch (itemId) {
            case MainMenuFragment.MENU_HISTORY:
            case MainMenuFragment.MENU_VOICEMAIL:
                fragment = new CallListFragment();
                // History and voicemail share one fragment, told apart by the voicemail flag.
                args.putBoolean("voicemail", itemId == MainMenuFragment.MENU_VOICEMAIL);
                break;
            case MainMenuFragment.MENU_CHATS:
                fragment = new CollaborationFragment();
                break;
            case MainMenuFragment.MENU_MATRIX_CHATS:
                fragment = new ChatListFragment();
                break;
            case MainMenuFragment.MENU_MEETINGS:
                fragment = new ConferenceEventsFragment();
                break;
            case MainMenuFragment.MENU_GROUPS:
                fragment = new DistributionGroupsFragment();
                break;
            case MainMenuFragment.MENU_RECORDINGS:
                // The FeatureCTIV5 config value picks between the two recordings screens and is
                // read each time the item opens.
                fragment = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureCTIV5, false)
                        ? new CallRecordingFragment() : new CallRecordingsFragment();
                break;
            case MainMenuFragment.MENU_SETTINGS:
                fragment = new VoipSettingsFragment();
                break;
            case MainMenuFragment.MENU_ABOUT:
                fragment = new AboutFragment();
                break;
            default:
                itemId = MainMenuFragment.MENU_CONTACTS;
                fragment = new ContactsListFragmentRx();
                break;
        }
        // Caller arguments are added after the defaults, so a key both use takes the caller's
        // value.
        if (extraArgs != null) {
            args.putAll(extraArgs);
        }
        fragment.setArguments(args);
        currentItem = itemId;
        // A null name with INCLUSIVE pops every entry, so detail screens opened from the previous
        // item do not stay under the new one.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(fragment, false);
        setToolbarTitle(getString(MainMenuFragment.getItemTitle(itemId)));
        if (mainMenu != null) {
            mainMenu.setCheckedItem(itemId);
        }
        // closeDrawers closes both drawers, since a menu pick or a notification may arrive while
        // either is open.
        drawerLayout.closeDrawers();
    }

    /**
     * All content screens share one frame: with addToBackStack, back restores the screen below;
     * without it the replaced screen is gone. commit is asynchronous, so the new fragment is not
     * attached yet when this returns.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Back from a chat room to the screen of the selected menu item. */
    public void showHome() {
        // Goes through selectTab, so the screen is built fresh and the back stack emptied rather
        // than popped.
        selectTab(currentItem);
    }

    public void showProgress(boolean visible) {
        // progressView is null when onCreate stopped early, and the call then does nothing.
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressVisible(boolean visible) {
        showProgress(visible);
    }

    /**
     * onUserConfigUpdated and onUserConfigError call this to hide the progress view.
     */
    public void setLoading(boolean loading) {
        showProgress(loading);
    }

    public void setToolbarTitle(String title) {
        // The action bar is null before setSupportActionBar in onCreate, and a title set then is
        // dropped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setActionBarTitle(String title) {
        setToolbarTitle(title);
    }

    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }

    /** While searching, the drawers are locked and the presence handle hidden. */
    public void setSearchMode(boolean active) {
        // Locking closed blocks swiping either drawer open; the presence handle is hidden because
        // its click opens the right drawer in code, which the lock does not prevent.
        drawerLayout.setDrawerLockMode(active ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        presenceHandle.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    /** The menu icon shows on a top-level screen, the up arrow on a screen put on the back stack. */
    public void updateNavigation(boolean topLevel) {
        // The menu icon needs both a top-level caller and an empty back stack, so the back-stack
        // listener, which passes true, still gets the arrow while a detail screen is stacked. The
        // home slot stays enabled in both cases; the toggle only decides which icon it draws.
        boolean showMenu = topLevel && getSupportFragmentManager().getBackStackEntryCount() == 0;
        drawerToggle.setDrawerIndicatorEnabled(showMenu);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** After an event was deleted the meeting list is loaded again. */
    public void refreshEvents() {
        // selectTab builds a new meetings fragment, so its list is loaded afresh and any screen
        // stacked on it is dropped.
        selectTab(MainMenuFragment.MENU_MEETINGS);
    }

    /** The call intent is handled; a recreated activity must not show the dialog again. */
    public void onVoipDialogDismissed() {
        // The plain intent has no action and no ntype, so it matches none of the cases in
        // handleIntent.
        setIntent(new Intent(this, MainFragmentActivity.class));
    }

    public void onUserConfigUpdated() {
        setLoading(false);
        // After a config reload the menu items are refreshed and the check restored; if
        // isItemVisible reports the current item hidden, contacts opens instead.
        if (mainMenu != null) {
            mainMenu.refreshItems();
            mainMenu.setCheckedItem(currentItem);
        }
        if (!MainMenuFragment.isItemVisible(currentItem)) {
            selectTab(MainMenuFragment.MENU_CONTACTS);
        }
    }

    public void onUserConfigError() {
        setLoading(false);
    }

    /** Opens the chat room with the contact once the view model has found or created it. */
    public void openChat(String contactId, ContactDTO contact) {
        viewModel.openDirectChat(contactId, contact);
    }

    /**
     * The room replaces the current screen without a back-stack entry; showHome is the way back to
     * the selected menu item.
     */
    private void showChatRoom(RoomDataWrapper room) {
        if (room == null) {
            return;
        }
        viewModel.directChatShown();
        ChatViewFragment chatView = new ChatViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("roomDataWrapper", room);
        chatView.setArguments(args);
        showFragment(chatView, false);
    }

    @Override
    public void openChat(String contactId, String displayName) {
        Bundle args = new Bundle();
        args.putString("id", contactId);
        args.putString("displayname", displayName);
        openChatSession(args);
    }

    @Override
    public void openChatSession(Bundle bundle) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        showFragment(fragment, true);
    }

    /** Opens the editor of a local address-book contact. */
    public void showAddContact(String lookup, String lookupUri) {
        // The lookup key is always put, even when null; the lookup URI only when present.
        Bundle args = new Bundle();
        args.putString("lookup", lookup);
        if (lookupUri != null) {
            args.putString("lookupUri", lookupUri);
        }
        AddEditPrivateContact fragment = new AddEditPrivateContact();
        fragment.setArguments(args);
        // Shown as a dialog over the current screen, not in the content frame.
        fragment.show(getSupportFragmentManager(), "addeditprivatecontactfragment");
    }

    public void showContactDetails(String id, String name, ContactDTO contact, VcardDTO vcard, Bitmap picture) {
        Bundle args = new Bundle();
        args.putString("contact.id", id);
        args.putString("displayName", name);
        args.putParcelable("contactDTO", contact);
        args.putParcelable("vcardDTO", vcard);
        // The bitmap travels as PNG bytes; PNG is lossless and ignores the quality value, so the
        // details screen can decode the same pixels.
        if (picture != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            args.putByteArray("profilePicture", stream.toByteArray());
        }
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    public void showFuturePresence(String contactId, ContactsManager.PresenceAccessRight eventsAccess,
                                   ContactsManager.PresenceAccessRight activityAccess,
                                   ContactsManager.PresenceAccessRight roleAccess,
                                   ContactsManager.PresenceAccessRight noteAccess) {
        // Each access right goes in under the key ScheduledPresenceFragment defines for it.
        Bundle args = new Bundle();
        args.putString(ScheduledPresenceFragment.contactIdKey, contactId);
        args.putParcelable(ScheduledPresenceFragment.futurePresenceRightsKey, eventsAccess);
        args.putParcelable(ScheduledPresenceFragment.activityRightsKey, activityAccess);
        args.putParcelable(ScheduledPresenceFragment.roleRightsKey, roleAccess);
        args.putParcelable(ScheduledPresenceFragment.noteRightsKey, noteAccess);
        ScheduledPresenceFragment fragment = new ScheduledPresenceFragment();
        fragment.setArguments(args);
        showFragment(fragment, true);
    }

    /** A known contact opens its details, any other number the details of that number. */
    @Override
    public void onItemInfoRequested(CallLogItem logItem) {
        // A contact id marks a known contact: its info is loaded on an io thread and shown on the
        // main thread. A result arriving after the state was saved is dropped, since a fragment
        // commit then throws IllegalStateException; errors are only logged.
        if (!TextUtils.isEmpty(logItem.getContactId())) {
            disposables.add(ContactInfoLoader.getContactInfo(this, logItem.getContactId(), false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> {
                                if (!getSupportFragmentManager().isStateSaved()) {
                                    showContactDetails(logItem.getContactId(), logItem.getName(), info.contactDTO, info.vcardDTO, info.bitmap);
                                }
                            },
                            e -> Logger2.error(TAG, e.toString())));
        } else {
            // Without a contact id only the number is known, so its details screen opens at once.
            Bundle args = new Bundle();
            args.putString("number", logItem.getNumber());
            ExternalNumberDetailsFragment fragment = new ExternalNumberDetailsFragment();
            fragment.setArguments(args);
            showFragment(fragment, true);
        }
    }

    @Override
    public void onChatRequested(CallLogItem logItem) {
        // Goes through the display-name overload, so the chat is stacked over the call list.
        openChat(logItem.getContactId(), logItem.getName());
    }

    @Override
    public void onVoicemailBroadcast(Bundle args) {
        // Voicemail opens as the new top level; the broadcast's extras are merged after the
        // voicemail flag, so a shared key takes the broadcast's value.
        showMenuItem(MainMenuFragment.MENU_VOICEMAIL, args);
    }

    @Override
    public void onGroupSelected(DistributionGroup group) {
        Bundle args = new Bundle();
        // The agents are copied into an ArrayList because putParcelableArrayList takes only that
        // type; a null agent list leaves the key out.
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

    /** The presence handle shows whether the user is available. */
    @Override
    public void onEnabledChanged(boolean enabled) {
        // enabled gives state 0, otherwise 1.
        presenceHandle.setState(enabled ? 0 : 1);
    }

    // Hilt plumbing of an entry-point activity: the activity component is made on first use, and
    // view models come through the component's factory.

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked read is the fast path, and the second read inside
        // the lock stops two threads from each making a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The component is cast to ActivityInjector, so it must implement that interface.
        if (!injected) {
            injected = true;
            ((ActivityInjector) generatedComponent()).inject(this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models requested through ViewModelProvider(this), as in onCreate, come from this
        // factory, which wraps the default one.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Answers, declines or hangs up a VoIP call from its notification (voipActionType 100, 101
     * or 102). A call still being set up gets the action queued; an answered call opens the
     * in-call screen.
     */
    public static class VoipNotificationsActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ntype 10 is handled, the same type for which handleIntent shows the call
            // dialog.
            if (intent.getIntExtra("ntype", -1) != 10) {
                return;
            }
            String callId = intent.getStringExtra("callId");
            int actionType = intent.getIntExtra("voipActionType", -1);
            VoipCallsController controller = VoipCallsController.getInstance();
            Call call = controller.getCallById(callId);
            Logger2.debug(TAG, "voip notification action " + actionType + " for " + callId);
            // A call the controller cannot find by this id is ignored.
            if (call == null) {
                return;
            }
            // Answering starts an intent with VOIP_CALL_ACTION, which handleIntent turns into the
            // call dialog, even when the answer is only queued. An actionType other than 100, 101
            // or 102, including a missing -1, does nothing.
            if (actionType == 100) {
                // A pending call cannot act yet, so the answer is registered with the controller
                // to be applied later.
                if (call.isPending()) {
                    controller.registerPendingCallAction(call, VoipCallsController.CallAction.ANSWERED);
                } else {
                    call.answer();
                }
                context.startActivity(controller.buildCallIntent(VOIP_CALL_ACTION, call.getUniqueId()));
            } else if (actionType == 101 || actionType == 102) {
                // For a pending call, decline and hang-up are both queued as HANGUP; only a call
                // past that stage tells them apart.
                if (call.isPending()) {
                    controller.registerPendingCallAction(call, VoipCallsController.CallAction.HANGUP);
                } else if (actionType == 101) {
                    call.decline();
                } else {
                    call.hangup();
                }
            }
        }
    }
}
