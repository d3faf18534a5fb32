/*
 * Shows the user's presence menu as one RecyclerView whose rows come from the view model: a
 * presence header row, section titles, saved presence shortcuts and an add-shortcut row. Binding
 * the presence row wires up the profile header, the caller ID block and the call diversion block
 * through lazily created controllers, so those pieces stay null until the list first binds that
 * row. Shortcuts are fetched through ShortcutsManager on an io thread and handled on the main
 * thread. Create, update and delete all end by reloading the list. Dialogs report back through
 * child fragment results registered in onViewCreated, and network connect and disconnect callbacks
 * refresh the caller ID and diversion state.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrizo.mobile.android.ConnectionCallback;
import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO;
import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject;
import com.evrizo.mobile.android.rx.services.shortcuts.model.PresenceListViewType;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutAvailability;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutDTO;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutsDTO;
import com.evrizo.mobile.android.ui.FeatureGate;
import com.evrizo.mobile.android.ui.UiUtils;
import com.evrizo.mobile.android.ui.viewmodels.PresenceFragmentViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Optional;

import logging.Logger2;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observer;

import org.jetbrains.annotations.NotNull;

import shortcuts.ShortcutsManager;

/**
 * Listens for network status between onResume and onStop and for swipe-to-refresh. It also
 * implements the controller's RefreshListener, whose refresh only reloads the diversion block.
 */
public class PresenceFragment extends BaseFragment implements ConnectionCallback, SwipeRefreshLayout.OnRefreshListener, PresenceActivityController.RefreshListener {
    /**
     * Result key on the child fragment manager. Any result under it just triggers
     * refreshDiversionStatus, and the bundle is not read.
     */
    public static final String DIVERSION_REQ_KEY = "diversion_req_key";
    /**
     * Result key whose bundle carries a ShortcutDTO under "shortcut"; handleCreateShortcutResult
     * passes it to ShortcutsManager.createShortcut.
     */
    public static final String CREATE_SHORTCUT_REQ_KEY = "create_shortcut_req_key";
    /**
     * Result key whose bundle carries a ShortcutDTO under "shortcut"; handleUpdateShortcutResult
     * passes it to ShortcutsManager.updateShortcut.
     */
    public static final String UPDATE_SHORTCUT_REQ_KEY = "update_shortcut_req_key";
    /**
     * The same literal tag is used by the shortcut create and update observers.
     */
    private static final String TAG = "PresenceFragmentNew";

    /**
     * Only use here is as the second argument of showToastResource when fetching shortcuts fails.
     */
    private static final int FIRST_INITIALLY_CHECKED = 1;
    /**
     * Created on the first bind of the Presence row and reused after that. It is null before then,
     * so lifecycle callbacks check it first.
     */
    private PresenceActivityController customActivityHelper;
    private PresenceFragmentViewModel viewModel;
    private boolean isUpdating = false;
    private OutboundCallerIdController callerIdHelper;
    /**
     * Stored so that a listener set before the controller exists is still applied when setupViews
     * creates it.
     */
    private MenuToggleListener presenceCallback;
    private View diversionView;
    /**
     * The diversion LiveData currently observed, kept so that the next refreshDiversionStatus can
     * detach it before observing a new one.
     */
    private LiveData<CallDiversionViewObject> activeDiversionLiveData;

    private RecyclerView shortcutsList = null;
    /**
     * Holds the same list instance it was built with; replaceShortcuts edits that list in place.
     */
    private ShortcutAdapter shortcutAdapter;
    /**
     * Lazy cache for findActivityNameFor. It is filled from UserConfigManager.getActivities when
     * null or empty and then reused as is.
     */
    private ArrayList<UserActivity> userActivities = null;

    private SwipeRefreshLayout swipeContainer;
    private View rootView;


    /**
     * When disabled, the diversion block drops to half opacity and stops taking clicks. Nothing
     * happens until setupDiversionView has looked up the view.
     */
    public void setDiversionEnabled(boolean enabled) {
        if (diversionView != null) {
            if (enabled) {
                diversionView.setAlpha(1f);
                diversionView.setClickable(true);
            } else {
                diversionView.setAlpha(0.5f);
                diversionView.setClickable(false);
            }
        }
    }


    public void setUpdating(boolean value) {
        isUpdating = value;
    }

    /**
     * Reloads caller IDs and reruns refreshDiversionStatus, which dims the diversion block and
     * keeps its last values when AppUtils reports no connection.
     */
    @Override
    public void onDisconnected() {
        Logger2.d(TAG, "onDisconnected()");
        if (callerIdHelper != null) {
            callerIdHelper.loadCallerIds();
        }
        refreshDiversionStatus();

    }


    /**
     * Safe to call before or after setupViews: the listener is stored for later and also pushed to
     * a controller that already exists.
     */
    public void setPresenceCallback(MenuToggleListener listener) {
        presenceCallback = listener;
        if (customActivityHelper != null) {
            customActivityHelper.setChangeListener(listener);
        }
    }


    /**
     * Asks PersonalPresenceManager for a presence update when the fragment is attached to an
     * activity, then reloads shortcuts and caller IDs. The swipe spinner is stopped after a fixed
     * 2000 ms on the main thread, whether or not those reloads have finished.
     */
    @Override
    public void onRefresh() {
        if (getActivity() != null) {
            Intent intent = new Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
            intent.setPackage(getActivity().getPackageName());
            PersonalPresenceManager.getInstance().requestUpdate(true, false);
        }
        refreshAll();

        EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(false);
            }
        }, 2000);
    }


    /**
     * Called through PresenceActivityController.RefreshListener; only the diversion block is
     * reloaded.
     */
    @Override
    public void refresh() {
        refreshDiversionStatus();
    }


    /**
     * Any configuration change asks UserConfigManager for a fresh config.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UserConfigManager.getInstance().requestConfigUpdate();
    }


    /**
     * A regained connection reloads shortcuts and caller IDs, but not the diversion block.
     */
    @Override
    public void onConnected() {
        Logger2.d(TAG, "onConnected()");
        refreshAll();
    }

    /**
     * Handles the profile header's context menu. The note item opens EditProfileItemDialogFragment
     * with isNote, a label and the current status text as value. The role item opens
     * RoleViewDialogFragment with the presence role as a parcelable. Any other item goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.profile_item_note) {
            EditProfileItemDialogFragment editFragment = new EditProfileItemDialogFragment();
            Bundle bundle = new Bundle();

            bundle.putBoolean("isNote", true);
            bundle.putString("label", getString(R.string.detail_note_tile));
            bundle.putString("value", viewModel.getPresenceStatusText());

            editFragment.setArguments(bundle);
            editFragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), "editProfileItemDialogFragment");
            return true;
        } else if (menuItem.getItemId() == R.id.profile_item_role) {
            RoleViewDialogFragment fragment = new RoleViewDialogFragment();
            Bundle bundle = new Bundle();

            bundle.putParcelable("role", viewModel.getPresenceRole());
            fragment.setArguments(bundle);
            fragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), "roleViewDialogFragment");
            return true;
        }

        return super.onContextItemSelected(menuItem);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Inflates profile_menu for the header registered in setupProfileHeader. The role and note
     * items are hidden when their MobileConfig features are off; both features default to on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = new MenuInflater(rootView.getContext());
        inflater.inflate(R.menu.profile_menu, menu);
        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceRole, true)) {
            MenuItem item = menu.findItem(R.id.profile_item_role);

            item.setVisible(false);
        }

        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceNote, true)) {
            MenuItem item = menu.findItem(R.id.profile_item_note);

            item.setVisible(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateMainView(inflater, container);
    }


    /**
     * Inflates through a clone of the inflater wrapped in MyActionbarTheme, so the layout resolves
     * that theme. The adapter starts with buildShortcuts(null), the rows available before any
     * backend data, and loadShortcuts later refills that same list.
     */
    private View inflateMainView(LayoutInflater inflater, ViewGroup container) {
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.MyActionbarTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        rootView = localInflater.inflate(R.layout.presence_menu_new, container, false);
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment's ViewModelStore lives.
        viewModel = new ViewModelProvider(this).get(PresenceFragmentViewModel.class);
        shortcutsList = rootView.findViewById(R.id.shortcuts_recyclerview);

        swipeContainer = rootView.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setSize(SwipeRefreshLayout.DEFAULT);

        shortcutAdapter = new ShortcutAdapter(viewModel.buildShortcuts(null));
        shortcutsList.setAdapter(shortcutAdapter);
        // Must run after the adapter is attached, because updateEmptyState returns early while the
        // list has no adapter.
        updateEmptyState(rootView);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        shortcutsList.setLayoutManager(layoutManager);
        shortcutsList.setItemAnimator(new DefaultItemAnimator());
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Starts listening for network changes, registers the controller's receiver and reloads caller
     * IDs. Both helpers are null until the presence row has been bound once, so the null checks
     * skip them on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        EvrizoApplication.requireInstance().addNetworkStatusListener(this);
        if (customActivityHelper != null) {
            customActivityHelper.registerReceiver();
        }
        if (callerIdHelper != null) {
            callerIdHelper.loadCallerIds();
            callerIdHelper.refresh();
        }
    }


    /**
     * Undoes the receiver and network listener registrations made in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (customActivityHelper != null) {
            customActivityHelper.unregisterReceiver();
        }

        EvrizoApplication.requireInstance().removeNetworkStatusListener(this);
    }

    /**
     * Reloads shortcuts and caller IDs independently of each other; the diversion block is not
     * touched here.
     */
    public void refreshAll() {
        loadShortcuts();
        if (callerIdHelper != null) {
            callerIdHelper.loadCallerIds();
        }
    }

    /**
     * Runs on every bind of the Presence row, so the helpers are created once and only rebound
     * afterwards. Observers are removed before observing again, so repeated binds do not stack
     * callbacks on the fragment's lifecycle. The controller must exist before the cursor observer
     * is attached, because onPresenceCursorChanged calls it directly.
     */
    private void setupViews(View parentView) {
        if (customActivityHelper == null) {
            customActivityHelper = new PresenceActivityController(this, getChildFragmentManager());
        }

        customActivityHelper.bindViews(this, parentView);
        viewModel.getCursorLiveData().removeObservers(this);
        viewModel.getCursorLiveData().observe(this, cursor -> onPresenceCursorChanged(cursor));
        customActivityHelper.setChangeListener(presenceCallback);
        setupProfileHeader(parentView);

        View callerIdLayout = parentView.findViewById(R.id.caller_id_layout);

        if (callerIdHelper == null) {
            callerIdHelper = new OutboundCallerIdController(getChildFragmentManager());
        }

        callerIdHelper.bind(this, callerIdLayout);

        setupDiversionView(parentView);
        callerIdHelper.refresh();
    }

    /**
     * The name comes from MobileConfig. The note line shows the view model's status text only when
     * that text is non-empty and the note feature is on. The header gets a context menu and opens
     * the profile dialog on click, and later contact info updates are routed to
     * updateProfileHeader.
     */
    private void setupProfileHeader(View parentView) {
        View userProfileLayout = parentView.findViewById(R.id.user_profile_layout);
        TextView detailNameTextView = parentView.findViewById(R.id.detail_header_name);
        TextView detailField1TextView = parentView.findViewById(R.id.detail_header_field1);
        ImageView detailPhotoImageView = parentView.findViewById(R.id.detail_header_photo);

        detailNameTextView.setText(MobileConfig.getInstance().getString(MobileConfig.Keys.UserDisplayName, ""));

        boolean hasNoteField = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceNote, true);

        if (!TextUtils.isEmpty(viewModel.getPresenceStatusText()) && hasNoteField) {
            detailField1TextView.setText(viewModel.getPresenceStatusText());
            detailField1TextView.setVisibility(View.VISIBLE);
        } else {
            detailField1TextView.setVisibility(View.GONE);
        }

        setProfilePhoto(detailPhotoImageView);
        registerForContextMenu(userProfileLayout);

        userProfileLayout.setOnClickListener(v -> onProfileClick(v));

        viewModel.getContactInfo().removeObservers(this);
        viewModel.getContactInfo().observe(this, combinedContactInfo -> updateProfileHeader(detailField1TextView, detailPhotoImageView, combinedContactInfo));
    }

    /**
     * Uses the ic_avatar drawable when the view model has no bitmap.
     */
    private void setProfilePhoto(ImageView detailPhotoImageView) {
        if (viewModel.getContactBitmap() != null) {
            detailPhotoImageView.setImageBitmap(viewModel.getContactBitmap());
        } else {
            detailPhotoImageView.setImageDrawable(ContextCompat.getDrawable(detailPhotoImageView.getContext(), R.drawable.ic_avatar));
        }
    }

    /**
     * Reads UserConfigManager.getActivityList on every call and compares the given id with each
     * activity's address. Unlike findActivityNameFor, it keeps no cache.
     */
    private boolean hasActivityNamed(String activity) {
        ArrayList<UserActivity> userActivities = UserConfigManager.getInstance().getActivityList();

        for (int i = 0; i < userActivities.size(); i++) {
            UserActivity userActivity = userActivities.get(i);

            if (activity.equals(userActivity.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the diversion dialog only when activity diversion or user-defined diversion is enabled
     * (both default to off) and FeatureGate.isWithinDebounce returns false.
     */
    private void onDiversionClick(View v) {
        boolean presenceChangeRequired = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureActivityDiversion, false) || MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureUserDefinedDiversion, false);

        if (presenceChangeRequired && !FeatureGate.INSTANCE.isWithinDebounce()) {
            DiversionFragment.Companion.newInstance().show(getChildFragmentManager().beginTransaction(), "diversionfragment");
        }
    }

    /**
     * Forwards presence cursor changes to the controller. It is only observed after setupViews has
     * created the controller.
     */
    private void onPresenceCursorChanged(Cursor cursor) {
        customActivityHelper.onCursorChanged(cursor);
    }

    /**
     * Opens ProfileViewFragment with no arguments unless FeatureGate reports it is within its
     * debounce.
     */
    private void onProfileClick(View view) {
        if (!FeatureGate.INSTANCE.isWithinDebounce()) {
            showProfileDialog(null);
        }
    }

    /**
     * contactStatus is the contact's presence note, or empty when the contact, its presence or its
     * note is null. With the note feature on and a non-empty status text, the header shows that
     * text when the header is empty or differs from the contact note. Otherwise an empty contact
     * note clears and hides the line, and a non-empty note leaves it unchanged. Example: status
     * "Away" with an empty header shows "Away"; status "Away" with header "Away" and note "Away"
     * changes nothing.
     */
    private void updateProfileHeader(TextView detailField1TextView, ImageView detailPhotoImageView, CombinedContactInfo combinedContactInfo) {
        String contactStatus = Optional
                .ofNullable(combinedContactInfo.contactDTO)
                .map(ContactDTO::getPresence)
                .map(PresenceDTO::getNote)
                .orElse("");

        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceNote, true) && ((!TextUtils.isEmpty(viewModel.getPresenceStatusText()) && !TextUtils.isEmpty(detailField1TextView.getText()) && !contactStatus.contentEquals(detailField1TextView.getText()))
                || (!TextUtils.isEmpty(viewModel.getPresenceStatusText()) && TextUtils.isEmpty(detailField1TextView.getText())))) {
            detailField1TextView.setText(viewModel.getPresenceStatusText());
            detailField1TextView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(contactStatus)) {
            detailField1TextView.setText("");
            detailField1TextView.setVisibility(View.GONE);
        }

        setProfilePhoto(detailPhotoImageView);
    }

    /**
     * Looks up the diversion block, routes its clicks to onDiversionClick and loads its current
     * status.
     */
    private void setupDiversionView(View parentView) {
        diversionView = parentView.findViewById(R.id.diversion_view);

        diversionView.setOnClickListener(view -> onDiversionClick(view));

        refreshDiversionStatus();
    }

    /**
     * Diversion is fetched only on a connected network. Otherwise the block is dimmed and keeps
     * whatever it last showed. The progress bar stays visible until updateDiversionUi runs.
     */
    private void refreshDiversionStatus() {
        // Before setupDiversionView has run there is no block to update, so early network
        // callbacks and results do nothing.
        if (diversionView == null) {
            return;
        }

        TextView primaryDiversionText = diversionView.findViewById(R.id.primary_diversion_text);
        TextView secondaryDiversionText = diversionView.findViewById(R.id.secondary_diversion_text);

        ImageView primaryDiversionBadge = diversionView.findViewById(R.id.primary_diversion_badge);
        ImageView secondaryDiversionBadge = diversionView.findViewById(R.id.secondary_diversion_badge);

        ProgressBar progressBar = diversionView.findViewById(R.id.diversion_progress_bar);

        if (AppUtils.isNetworkConnected(EvrizoApplication.requireInstance())) {
            progressBar.setVisibility(View.VISIBLE);
            setDiversionEnabled(true);
            if (activeDiversionLiveData != null) {
                activeDiversionLiveData.removeObservers(this);
            }
            LiveData<CallDiversionViewObject> diversionLiveData = viewModel.getActiveDiversionNumber();
            activeDiversionLiveData = diversionLiveData;

            // Each call observes a new LiveData, tied to the fragment's lifecycle; the previous
            // one is no longer observed.
            diversionLiveData.observe(this, diversionData -> updateDiversionUi(progressBar, primaryDiversionText, primaryDiversionBadge, secondaryDiversionText, secondaryDiversionBadge, diversionData));

        } else {
            setDiversionEnabled(false);
        }
    }

    /**
     * Every emission hides the spinner, and a null value changes nothing else. When both numbers
     * are empty, the primary row shows no_diversion without a badge and the secondary row is
     * hidden. When both are equal, for example both "100", only the primary row shows the number,
     * again without a badge. Otherwise each non-empty number gets its own row and an empty one
     * hides its row. Both badges appear only when getMultipleLines is true.
     */
    private void updateDiversionUi(ProgressBar progressBar, TextView primaryDiversionText, ImageView primaryDiversionBadge, TextView secondaryDiversionText, ImageView secondaryDiversionBadge, CallDiversionViewObject fetchedDiversionData) {
        progressBar.setVisibility(View.GONE);

        if (fetchedDiversionData != null) {
            if (TextUtils.isEmpty(fetchedDiversionData.getPhoneNumberPrimary()) && TextUtils.isEmpty(fetchedDiversionData.getPhoneNumberSecondary())) {
                diversionView.findViewById(R.id.primary_diversion_layout).setVisibility(View.VISIBLE);

                primaryDiversionText.setText(EvrizoApplication.requireInstance().getString(R.string.no_diversion));
                primaryDiversionBadge.setVisibility(View.INVISIBLE);
                diversionView.findViewById(R.id.secondary_diversion_layout).setVisibility(View.GONE);
            } else if (TextUtils.equals(fetchedDiversionData.getPhoneNumberPrimary(), fetchedDiversionData.getPhoneNumberSecondary())) {
                diversionView.findViewById(R.id.primary_diversion_layout).setVisibility(View.VISIBLE);
                primaryDiversionText.setText(fetchedDiversionData.getPhoneNumberPrimary());
                primaryDiversionBadge.setVisibility(View.INVISIBLE);
                diversionView.findViewById(R.id.secondary_diversion_layout).setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(fetchedDiversionData.getPhoneNumberPrimary())) {
                    diversionView.findViewById(R.id.primary_diversion_layout).setVisibility(View.VISIBLE);
                    primaryDiversionText.setText(fetchedDiversionData.getPhoneNumberPrimary());
                    if (fetchedDiversionData.getMultipleLines()) {
                        primaryDiversionBadge.setVisibility(View.VISIBLE);
                    } else {
                        primaryDiversionBadge.setVisibility(View.INVISIBLE);
                    }
                } else {
                    diversionView.findViewById(R.id.primary_diversion_layout).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(fetchedDiversionData.getPhoneNumberSecondary())) {
                    diversionView.findViewById(R.id.secondary_diversion_layout).setVisibility(View.VISIBLE);
                    secondaryDiversionText.setText(fetchedDiversionData.getPhoneNumberSecondary());
                    if (fetchedDiversionData.getMultipleLines()) {
                        secondaryDiversionBadge.setVisibility(View.VISIBLE);
                    } else {
                        secondaryDiversionBadge.setVisibility(View.INVISIBLE);
                    }
                } else {
                    diversionView.findViewById(R.id.secondary_diversion_layout).setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Arguments are set only when given; the caller here passes null.
     */
    private void showProfileDialog(Bundle args) {
        ProfileViewFragment profileFragment = new ProfileViewFragment();

        if (args != null) {
            profileFragment.setArguments(args);
        }
        profileFragment.show(getChildFragmentManager().beginTransaction(), "profileFragment");
    }

    /**
     * Shows shortcuts_empty when the FeaturePresenceActivity flag (default on) is set and the
     * adapter holds at most one row. An adapter with 0 or 1 rows shows it and one with 2 rows
     * hides it; with the flag off it is always hidden.
     */
    private void updateEmptyState(View view) {
        if (shortcutsList.getAdapter() == null) {
            return;
        }

        boolean isPresenceActivityLocked = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceActivity, true);

        if (isPresenceActivityLocked && shortcutsList.getAdapter().getItemCount() <= 1) {
            view.findViewById(R.id.shortcuts_empty).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.shortcuts_empty).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the description of the cached activity whose address equals activityId. It returns
     * null when nothing matches or when the cache is still empty after loading.
     */
    private String findActivityNameFor(String activityId) {
        if (userActivities == null || userActivities.size() == 0) {
            userActivities = new ArrayList<>(UserConfigManager.getInstance().getActivities());
        }

        if (userActivities.size() > 0) {

            for (int i = 0; i < userActivities.size(); i++) {
                UserActivity userActivity = userActivities.get(i);

                if (activityId.equals(userActivity.getAddress())) {
                    return userActivity.getDescription();
                }
            }
        }
        return null;
    }

    /**
     * The listener is tied to the view lifecycle owner, so it is dropped when the view is
     * destroyed and registered again in the next onViewCreated.
     */
    private void registerDiversionListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener(DIVERSION_REQ_KEY, getViewLifecycleOwner(), (requestKey, result) -> handleDiversionResult(requestKey, result));
    }

    /**
     * Passes the caller ID dialog's bundle to the controller for saving. The result is ignored
     * while the controller does not exist yet.
     */
    private void onCallerIdResult(String requestKey, Bundle result) {
        if (requestKey.equals("caller_id_req_key")) {
            if (callerIdHelper != null) {
                callerIdHelper.saveCallerIdFromBundle(result);
            }
        }
    }

    /**
     * Logs the whole bundle, then hands it to the activity controller's restoreState.
     */
    private void handleCustomActivityResult(String requestKey, Bundle result) {
        Logger2.d(TAG, "Result Listener is triggered and the key is " + requestKey + " & result is " + AppUtils.bundleToString(result));

        if (requestKey.equals("custom_activity_scenario_req_key")) {
            if (customActivityHelper != null) {
                customActivityHelper.restoreState(result);
            }
        }
    }

    /**
     * The bundle is not read; the diversion block is simply reloaded.
     */
    private void handleDiversionResult(String requestKey, Bundle result) {
        if (requestKey.equals(DIVERSION_REQ_KEY)) {
            refreshDiversionStatus();
        }
    }

    /**
     * Creation runs on an io thread and reports on the main thread to ShortcutCreateObserver,
     * which reloads the list or shows a toast.
     */
    private void handleCreateShortcutResult(String requestKey, Bundle result) {
        if (requestKey.equals(CREATE_SHORTCUT_REQ_KEY)) {
            ShortcutDTO shortcut = result.getParcelable("shortcut");

            ShortcutsManager.getInstance(getActivity()).createShortcut(shortcut)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShortcutCreateObserver(this));
        }
    }

    /**
     * The update runs on an io thread and reports on the main thread to ShortcutUpdateObserver,
     * which reloads the list or shows a toast.
     */
    private void handleUpdateShortcutResult(String requestKey, Bundle result) {
        if (requestKey.equals(UPDATE_SHORTCUT_REQ_KEY)) {
            ShortcutDTO shortcut = result.getParcelable("shortcut");

            ShortcutsManager.getInstance(getActivity()).updateShortcut(shortcut)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ShortcutUpdateObserver(this));
        }
    }


    private void registerCallerIdListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener("caller_id_req_key", getViewLifecycleOwner(), (requestKey, result) -> onCallerIdResult(requestKey, result));
    }

    private void registerCreateShortcutListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener(CREATE_SHORTCUT_REQ_KEY, getViewLifecycleOwner(), (requestKey, result) -> handleCreateShortcutResult(requestKey, result));
    }

    private void registerUpdateShortcutListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener(UPDATE_SHORTCUT_REQ_KEY, getViewLifecycleOwner(), (requestKey, result) -> handleUpdateShortcutResult(requestKey, result));
    }

    private void registerCustomActivityListener(FragmentManager childFragmentManager) {
        childFragmentManager.setFragmentResultListener("custom_activity_scenario_req_key", getViewLifecycleOwner(), (requestKey, result) -> handleCustomActivityResult(requestKey, result));
    }

    /**
     * Registers all five result listeners on the child fragment manager, the same manager this
     * fragment uses to show its dialogs. Each listener is keyed by its request key.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();

        registerDiversionListener(fragmentManager);
        registerCreateShortcutListener(fragmentManager);
        registerUpdateShortcutListener(fragmentManager);
        registerCallerIdListener(fragmentManager);
        registerCustomActivityListener(fragmentManager);
    }


    /**
     * Each result rebuilds the adapter's list through buildShortcuts, notifies the whole data set
     * and recomputes the empty state. A failure is logged and shows the failed_to_fetch_shortcut
     * toast.
     */
    private void loadShortcuts() {
        ShortcutsManager.getInstance(EvrizoApplication.requireInstance()).getShortcuts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShortcutsDTO>() {
                    @Override
                    public void onNext(@NotNull ShortcutsDTO shortcutsDTO) {
                        ArrayList<ShortcutDTO> backendShortcuts = (ArrayList<ShortcutDTO>) shortcutsDTO.getPresenceShortcut();

                        shortcutAdapter.replaceShortcuts(viewModel.buildShortcuts(backendShortcuts));
                        // replaceShortcuts edits the list without notifying, so the full refresh
                        // here is what redraws the rows.
                        shortcutAdapter.notifyDataSetChanged();
                        updateEmptyState(rootView);
                        Logger2.e(TAG, "onSuccess shortcuts : " + shortcutsDTO.getPresenceShortcut().size());
                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        Logger2.e(TAG, "onFailure shortcuts");
                        EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_fetch_shortcut, FIRST_INITIALLY_CHECKED);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Reloads the shortcut list of the given fragment; used by the shortcut result observers.
     */
    static void reloadShortcuts(PresenceFragment fragment) {
        fragment.loadShortcuts();
    }

    /**
     * Inner class, so binding and clicks call straight into the fragment's helpers, controllers
     * and child fragment manager.
     */
    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {
        private final ArrayList<ShortcutDTO> shortcuts;

        public ShortcutAdapter(ArrayList<ShortcutDTO> shortcuts) {
            this.shortcuts = shortcuts;
        }


        /**
         * Empties the held list and appends the new rows, keeping the same instance. Callers must
         * notify the adapter afterwards.
         */
        public void replaceShortcuts(ArrayList<ShortcutDTO> backendShortcuts) {
            if (shortcuts.size() > 0) {
                shortcuts.clear();
            }
            shortcuts.addAll(backendShortcuts);
        }


        /**
         * NO_POSITION, which getAbsoluteAdapterPosition returns when a holder's position is
         * unknown, yields null. Handlers then return without acting.
         */
        ShortcutDTO getShortcut(int index) {
            return shortcuts == null || index == RecyclerView.NO_POSITION ? null : shortcuts.get(index);
        }


        @Override
        public int getItemCount() {
            return shortcuts == null ? 0 : shortcuts.size();
        }


        /**
         * Uses the enum ordinal as the view type, and onCreateViewHolder and the holder
         * constructor compare against the same ordinals. Any constant not listed falls back to the
         * Shortcut type.
         */
        @Override
        public int getItemViewType(int position) {
            PresenceListViewType viewType = shortcuts.get(position).getViewType();

            switch (viewType) {
                case AddNewShortcut:
                    return PresenceListViewType.AddNewShortcut.ordinal();
                case Presence:
                    return PresenceListViewType.Presence.ordinal();
                case Shortcut:
                    return PresenceListViewType.Shortcut.ordinal();
                case HeaderTitle:
                    return PresenceListViewType.HeaderTitle.ordinal();
            }
            return PresenceListViewType.Shortcut.ordinal();
        }


        /**
         * Presence rows bind the whole header through setupViews, and header rows only set their
         * title. Shortcut rows fill in the title, icon, activity line, warning and availability
         * dot. AddNewShortcut rows need no binding.
         */
        @Override
        public void onBindViewHolder(@NotNull ShortcutViewHolder holder, int position) {
            ShortcutDTO shortcut = getShortcut(position);
            if (shortcut == null) {
                return;
            }

            if (shortcut.getViewType() == PresenceListViewType.Presence) {
                setupViews(holder.itemView);
            } else if (shortcut.getViewType() == PresenceListViewType.HeaderTitle) {
                holder.titleView.setText(shortcut.getName());
            } else if (shortcut.getViewType() == PresenceListViewType.Shortcut) {
                // A blank name shows the unnamed_shortcut string.
                String title = TextUtils.isEmpty(shortcut.getName()) ? getString(R.string.unnamed_shortcut) : shortcut.getName();

                holder.titleView.setText(title);

                // The icon is looked up by drawable name at runtime. getIdentifier returns 0 when
                // no drawable has that name, which selects ic_shortcut_unknown.
                int iconId = getResources().getIdentifier(shortcut.getImageId(), "drawable", EvrizoApplication.requireInstance().getPackageName());

                if (iconId > 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(iconId);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_shortcut_unknown);
                }

                // The warning shows when UserConfigManager has no activity for the id or throws
                // IllegalActivityIdException for it, so the row stays listed but flagged.
                String activityName = findActivityNameFor(shortcuts.get(position).getActivityId());
                try {
                    UserActivity activity = UserConfigManager.getInstance().getActivity(shortcuts.get(position).getActivityId());

                    if (activity != null) {
                        holder.warningView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.warningView.setVisibility(View.VISIBLE);
                    }
                } catch (IllegalActivityIdException ignore) {
                    holder.warningView.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(activityName)) {
                    activityName = "";
                }

                String duration = "";

                // Minutes become a compact label from formatDuration, NoEndTime adds nothing, and
                // UntilNextWorkingDay uses its string. Example: 90 minutes with activity "Meeting"
                // gives "Meeting ~1h 30m".
                switch (shortcut.getDurationType()) {
                    case Minutes:
                        duration = formatDuration((int) shortcut.getDurationMinutes());
                        break;
                    case NoEndTime:
                        break;
                    case UntilNextWorkingDay:
                        duration = (getResources().getString(R.string.until_next_workday));
                        break;
                }

                String desc = activityName + " " + duration;

                holder.activityNameView.setText(desc);

                // Only DoNotDisturb shows the red dot; every other availability shows green.
                boolean isAvailable = isNotDoNotDisturb(shortcut.getAvailability());

                holder.avatarView.setVisibility(View.VISIBLE);
                if (isAvailable) {
                    holder.avatarView.setImageResource(R.drawable.ic_presence_green);
                } else {
                    holder.avatarView.setImageResource(R.drawable.ic_presence_red);
                }

                holder.activityNameView.setCompoundDrawablePadding(10);
                // The tag is the shortcut that the holder's edit and delete actions read back
                // later.
                holder.itemView.setTag(shortcut);
            }

        }


        /**
         * AddNewShortcut rows use ic_shortcut_plus_b when UiUtils.isColorDark is true for
         * menu_text_color, and ic_shortcut_plus_w otherwise. Any type without its own layout,
         * Shortcut included, inflates presence_shortcut_row.
         */
        @NotNull
        @Override
        public ShortcutViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view;

            if (viewType == PresenceListViewType.Presence.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.right_menu_presence_layout, parent, false);
            } else if (viewType == PresenceListViewType.HeaderTitle.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_title_header_layout, parent, false);
            } else if (viewType == PresenceListViewType.AddNewShortcut.ordinal()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_new_shortcut_row, parent, false);
                ImageButton addShortcutButton = view.findViewById(R.id.add_new_shortcut_button);
                boolean isLight = UiUtils.isColorDark(ContextCompat.getColor(getContext(), R.color.menu_text_color));

                addShortcutButton.setImageResource(isLight ? R.drawable.ic_shortcut_plus_b : R.drawable.ic_shortcut_plus_w);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presence_shortcut_row, parent, false);
            }
            return new ShortcutViewHolder(viewType, view);

        }


        /**
         * Only Shortcut and AddNewShortcut rows get click and long-click handlers. Fields a view
         * type does not look up stay null.
         */
        public class ShortcutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView iconView;
            public TextView titleView, activityNameView;
            public CircleImageView avatarView;
            public ImageView warningView;

            public ShortcutViewHolder(int viewType, View view) {
                super(view);

                if (viewType == PresenceListViewType.Shortcut.ordinal()) {
                    iconView = view.findViewById(R.id.shortcut_icon);
                    titleView = view.findViewById(R.id.shortcut_title);
                    activityNameView = view.findViewById(R.id.shortcut_activity_name);
                    avatarView = view.findViewById(R.id.image1);
                    warningView = view.findViewById(R.id.shortcut_warning);
                } else if (viewType == PresenceListViewType.HeaderTitle.ordinal()) {
                    titleView = view.findViewById(R.id.shortcuts_textview);
                }

                if (viewType == PresenceListViewType.Shortcut.ordinal() || viewType == PresenceListViewType.AddNewShortcut.ordinal()) {
                    view.setOnClickListener(this);
                    view.setOnLongClickListener(this);
                }
            }


            /**
             * The add row opens an empty ShortcutAddEditFragment unless FeatureGate is within its
             * debounce. A shortcut whose activity id is not in the user's activity list shows a
             * warning toast and opens the editor for it instead of being applied. Otherwise the
             * shortcut goes through the controller as a presence update, and then its diversion
             * mode sets the controller's diversion number.
             */
            @Override
            public void onClick(View v) {
                ShortcutDTO shortcut = getShortcut(getAbsoluteAdapterPosition());

                if (shortcut == null) {
                    return;
                }

                if (shortcut.getViewType() == PresenceListViewType.AddNewShortcut) {
                    if (FeatureGate.INSTANCE.isWithinDebounce()) {
                        return;
                    }
                    ShortcutAddEditFragment createShortcutFragment = new ShortcutAddEditFragment();

                    createShortcutFragment.show(getChildFragmentManager().beginTransaction(), "addeditfragment");
                } else {
                    boolean hasActivity = hasActivityNamed(shortcut.getActivityId());

                    if (hasActivity == false) {
                        EvrizoAlertsManager.getInstance().showShortToast(getString(R.string.shortcut_warning_message));
                        ShortcutAddEditFragment editShortcutFragment = new ShortcutAddEditFragment();
                        Bundle args = new Bundle();

                        args.putParcelable("shortcut", (Parcelable) itemView.getTag());
                        editShortcutFragment.setArguments(args);
                        editShortcutFragment.show(getChildFragmentManager().beginTransaction(), "addeditfragment");
                        return;
                    }

                    String endTime = null;
                    boolean useDuration = false;
                    boolean isNextWorkingDay = false;
                    boolean noEndTime = false;

                    // Each duration type sets exactly one flag. A Minutes end time comes from
                    // AppUtils.getNextFiveMinuteIso with the shortcut's minutes.
                    switch (shortcut.getDurationType()) {
                        case Minutes:
                            endTime = AppUtils.getNextFiveMinuteIso((int) shortcut.getDurationMinutes());
                            useDuration = true;
                            break;
                        case NoEndTime:
                            endTime = "never";
                            noEndTime = true;
                            break;
                        case UntilNextWorkingDay:
                            endTime = "nextworkingday";
                            isNextWorkingDay = true;
                            break;
                    }

                    boolean isAvailable = isNotDoNotDisturb(shortcut.getAvailability());
                    // isClear is true exactly when the diversion mode's ordinal is 0, so it
                    // depends on the enum's declaration order.
                    boolean isClear = shortcut.getDiversionMode().ordinal() == 0 ? true : false;
                    customActivityHelper.sendPresenceUpdate((AppCompatActivity) getActivity(), shortcut.getActivityId(), useDuration, isNextWorkingDay, noEndTime, endTime, isAvailable, isClear);

                    // Runs after sendPresenceUpdate. ClearDiversion passes an empty string,
                    // SetDiversion passes the shortcut's number and DoNotChangeDiversion passes
                    // null.
                    switch (shortcut.getDiversionMode()) {
                        case ClearDiversion:
                            customActivityHelper.setDiversionNumber("");
                            break;
                        case SetDiversion:
                            customActivityHelper.setDiversionNumber(shortcut.getDiversionPhoneNumber());
                            break;
                        case DoNotChangeDiversion:
                            customActivityHelper.setDiversionNumber(null);
                            break;
                    }

                }
            }


            /**
             * Always consumes the long press. Only Shortcut rows open the edit/delete popup. The
             * row is tinted with the selected color while the popup is open and fades back through
             * animateHighlight when it closes.
             */
            @Override
            public boolean onLongClick(View v) {
                ShortcutDTO shortcut = getShortcut(getAbsoluteAdapterPosition());

                if (shortcut == null || shortcut.getViewType() != PresenceListViewType.Shortcut) {
                    return true;
                }

                PopupMenu shortcutMenu = new PopupMenu(getActivity(), v);

                shortcutMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.item_edit) {
                            ShortcutAddEditFragment editShortcutFragment = new ShortcutAddEditFragment();
                            Bundle args = new Bundle();

                            args.putParcelable("shortcut", (Parcelable) itemView.getTag());
                            editShortcutFragment.setArguments(args);
                            editShortcutFragment.show(getChildFragmentManager().beginTransaction(), "addeditfragment");
                            return true;
                        } else if (item.getItemId() == R.id.item_delete) {
                            // Delete reads the bound shortcut from the row's tag and asks for
                            // confirmation before anything is removed.
                            ShortcutDTO shortcut = (ShortcutDTO) itemView.getTag();

                            if (shortcut != null) {
                                deleteShortcut(shortcut);
                            }
                            return true;
                        }
                        return false;
                    }
                });
                shortcutMenu.inflate(R.menu.presence_shortcut_menu);
                shortcutMenu.show();
                v.setBackgroundColor(ContextCompat.getColor(EvrizoApplication.requireInstance(), R.color.slide_menu_left_selected));
                shortcutMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        animateHighlight(v);
                    }
                });
                return true;
            }
        }


        /**
         * Nothing is deleted until the user confirms in confirmDeleteShortcut.
         */
        public void deleteShortcut(ShortcutDTO shortcut) {
            confirmDeleteShortcut(shortcut);
        }


        /**
         * Shows at most the two largest units, prefixed with "~", and drops the second unit when
         * it is zero. Example: 1530 gives 30 m, 25 h in total, 1 h and 1 day in total, so "~1d 1h"
         * with the minutes dropped. 11520 gives 8 days, shown as "~1w 1d". Zero or any negative
         * total returns an empty string because no unit comes out positive.
         */
        public String formatDuration(int totalMinutes) {
            int minutesPerHour = 60;
            int hoursPerDay = 24;
            int daysPerWeek = 7;
            int minutes = totalMinutes % minutesPerHour;
            int totalHours = totalMinutes / minutesPerHour;
            int hours = totalHours % hoursPerDay;
            int totalDays = totalHours / hoursPerDay;
            int days = totalDays % daysPerWeek;
            int weeks = totalDays / daysPerWeek;

            if (weeks > 0) {
                String label = "~" + weeks + "w";

                if (days > 0) {
                    label = label + " " + days + "d";
                }

                return label;
            } else if (totalDays > 0) {
                String label = "~" + totalDays + "d";

                if (hours > 0) {
                    label = label + " " + hours + "h";
                }

                return label;
            } else if (totalHours > 0) {
                String label = "~" + totalHours + "h";

                if (minutes > 0) {
                    label = label + " " + minutes + "m";
                }

                return label;
            } else if (minutes > 0) {

                return "~" + minutes + "m";
            } else {
                return "";
            }
        }
    }


    /**
     * Any availability other than DoNotDisturb, null included, counts as available.
     */
    private boolean isNotDoNotDisturb(ShortcutAvailability availability) {
        return availability != ShortcutAvailability.DoNotDisturb;
    }

    /**
     * Fades the row background from slide_menu_left_selected to transparent over 200 ms, then sets
     * slide_menu_item_selector as the background again.
     */
    private void animateHighlight(View view) {
        int colorFrom = ContextCompat.getColor(EvrizoApplication.requireInstance(), R.color.slide_menu_left_selected);
        int colorTo = ContextCompat.getColor(EvrizoApplication.requireInstance(), android.R.color.transparent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });

        colorAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }


            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBackgroundResource(R.drawable.slide_menu_item_selector);
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }


            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        colorAnimation.setDuration(200);
        colorAnimation.start();
    }

    /**
     * A named shortcut prompts with delete_shortcut followed by the quoted name; an unnamed one
     * combines delete_ok_button and unnamed_shortcut. On confirm the delete runs on an io thread,
     * and the list reloads only on completion because onError does nothing.
     */
    private void confirmDeleteShortcut(ShortcutDTO shortcut) {
        String deleteLabel = getString(R.string.delete_shortcut);

        if (!TextUtils.isEmpty(shortcut.getName())) {
            deleteLabel = deleteLabel + " \"" + shortcut.getName() + "\"?";
        } else {
            deleteLabel = getString(R.string.delete_ok_button) + " " + getString(R.string.unnamed_shortcut) + "?";
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(deleteLabel)
                .setPositiveButton(R.string.delete_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShortcutsManager.getInstance(EvrizoApplication.requireInstance()).deleteShortcut(shortcut.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(@NotNull Disposable d) {

                                    }

                                    @Override
                                    public void onNext(@NotNull Object o) {

                                    }

                                    @Override
                                    public void onError(@NotNull Throwable t) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        reloadShortcuts(PresenceFragment.this);
                                    }
                                });

                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.show();
    }


}
