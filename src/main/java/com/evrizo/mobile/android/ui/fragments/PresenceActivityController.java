/*
 * Runs the presence-activity picker of a fragment: it fills a spinner with the user's configured
 * activities, marks the one found in a contacts cursor, and submits presence-update intents when
 * the user picks another activity or when end-time choices come back in a bundle. bindViews wires
 * the views and listeners, and onCursorChanged reads the current activity, availability and expiry
 * from the cursor. sendPresenceUpdate hands an intent to PersonalPresenceManager and shows
 * progress. The broadcast receiver, active between registerReceiver and unregisterReceiver, hides
 * the progress and then either applies a pending diversion number through DiversionRepository or
 * asks the RefreshListener to reload. bindViews must run first, because the other paths
 * dereference the fragment it stores.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.FeatureGate;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.rxjava3.core.Observer;

import app.diversion.DiversionRepository;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PresenceActivityController {
    /**
     * Called after a diversion request completes and after a sync state of 257 that finds no
     * pending diversion number.
     */
    private final RefreshListener refreshListener;
    private final FragmentManager fragmentManager;
    private ProgressBar progressBar;
    private Spinner spinner;
    private MenuToggleListener changeListener;
    /**
     * Holds the last cursor passed to onCursorChanged; loadActivities moves its position while
     * searching rows.
     */
    private Cursor cursor;
    /**
     * Stays null until bindViews runs; loadActivities, restoreState and sendPresenceUpdate all
     * call getActivity on it.
     */
    private Fragment fragment = null;
    /**
     * Pending diversion value, normally set by restoreState or setDiversionNumber. The receiver
     * consumes it on state 257 and resets it to null, so each value is applied at most once.
     */
    private String diversionNumber;

    /**
     * Starts true and is reset by bindViews, so the spinner's first selection callback after
     * binding is swallowed instead of sending an update.
     */
    boolean skipNextSelection = true;
    /**
     * Activity whose address matched the cursor row in loadActivities, or null. A user selection
     * only triggers an update when it differs from this value.
     */
    private UserActivity selectedActivity = null;
    /**
     * Availability read from the cursor; the closed spinner view and the end-time dialog arguments
     * read it back.
     */
    private boolean availability = false;
    private SetPresenceEndTimeFragment endTimeFragment;
    /**
     * Expiry text from the cursor's DATA3 column. Empty or "never" hides the time row in the
     * closed spinner view.
     */
    private String expiryTime = "";
    /**
     * Listens for "PRESENCE_SYNC_STATE" broadcasts. An intent without a "state" extra is ignored,
     * and any state other than 257 or 258, including a missing value read as -1, only hides
     * progress.
     */
    private final BroadcastReceiver presenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                switch (intent.getIntExtra("state", -1)) {
                    case 258:
                        hideLoading();
                        // Only the reason "contact.presence.invalid.activity", compared without
                        // case, asks for a config update and schedules a refresh of a
                        // PresenceFragment one second later. Any other or empty reason just falls
                        // through to the default case.
                        if (intent.hasExtra("reson")) {
                            String reason = intent.getStringExtra("reson");
                            if (!TextUtils.isEmpty(reason)) {
                                if (reason.equalsIgnoreCase("contact.presence.invalid.activity")) {
                                    UserConfigManager.getInstance().requestConfigUpdate();
                                    // The 1000 ms delay gives the requested config update time to
                                    // arrive before refreshAll rebuilds the fragment, and the
                                    // check below skips the refresh when the bound fragment is not
                                    // a PresenceFragment.
                                    EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fragment instanceof PresenceFragment) {
                                                ((PresenceFragment) fragment).refreshAll();
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    default:
                        hideLoading();
                        break;
                    case 257:
                        hideLoading();
                        // apply a pending diversion first, otherwise just refresh
                        if (getDiversionNumber() != null) {
                            // The pending string is used as the activity id. For example, "" leads
                            // setActivity to clearActivity, while a non-empty number leads it to
                            // applyActivity.
                            applySelection(getDiversionNumber());
                            assignDiversionNumber(null);
                        } else {
                            getRefreshListener().refresh();
                        }
                        break;
                }
            }
        }
    };

    public PresenceActivityController(RefreshListener refereshListener, FragmentManager fm) {
        this.refreshListener = refereshListener;
        this.fragmentManager = fm;
    }

    /**
     * Shows progress, then runs the diversion request for the given id on the io scheduler and
     * delivers results on the main thread. Emitted values are ignored. Progress is hidden on both
     * error and completion, but the listener is refreshed only on completion.
     */
    private void applyActivity(String activityId) {
        showProgress();

        DiversionRepository.INSTANCE.observePhoneDiversionNumber(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        getRefreshListener().refresh();
                    }
                });
    }

    /**
     * Scans from the cursor's current row forward and returns true at the first row whose "type"
     * column equals the given type, leaving the cursor on that row. If none matches, the cursor
     * ends past the last row. A closed cursor returns false without moving.
     */
    private boolean hasContactType(Cursor cursor, int type) {
        if (cursor.isClosed()) return false;

        // The current row is tested before moveToNext, so the row moveToFirst selected in
        // loadActivities is not skipped.
        if (Integer.toString(type).equals(AppUtils.getColumnString(cursor, "type"))) {
            return true;
        }

        while (cursor.moveToNext()) {
            if (Integer.toString(type).equals(AppUtils.getColumnString(cursor, "type"))) {
                return true;
            }
        }
        return false;
    }

    private void showProgress() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the cursor's type-5 row to learn the current activity address and availability, then
     * rebuilds the spinner adapter and selects the matching activity. With a null or empty cursor,
     * or no type-5 row, the address stays unset, no activity matches, and position 0 is selected.
     */
    private void loadActivities(Cursor c) {
        UserActivity uact = new UserActivity();
        if (c != null) {
            if (c.moveToFirst()) {
                if (hasContactType(c, 5)) {
                    // These reads use the row that hasContactType left the cursor on, which is the
                    // matching type-5 row.
                    final String customProtocol = AppUtils.getColumnString(c, ContactsContract.Data.DATA1);
                    uact.setAddress(customProtocol);
                    int accountType = AppUtils.getColumnInt(c, ContactsContract.Data.DATA2);
                    // DATA2 of 0 means unavailable and 1 means available. Any other value leaves
                    // availability as it was from the previous cursor.
                    if (accountType == 0) {
                        availability = false;
                    } else {
                        if (accountType == 1) {
                            availability = true;
                        }
                    }
                }
                // getColumnIndex returns -1 for a missing column, so the range test skips the read
                // when the cursor has no DATA3 column.
                if (c.getColumnIndex(ContactsContract.Data.DATA3) > -1 && c.getColumnIndex(ContactsContract.Data.DATA3) < c.getColumnCount()) {
                    // When no type-5 row was found, the cursor sits past the last row, so the read
                    // is wrapped and expiryTime then keeps its previous value.
                    try {
                        expiryTime = AppUtils.getColumnString(c, ContactsContract.Data.DATA3);
                    } catch (CursorIndexOutOfBoundsException e) {}
                }
            }
        }

        int selectionPos = 0;
        selectedActivity = null;

        // Copies the configured activities so the adapter gets its own list.
        List<UserActivity> list = new ArrayList<>(UserConfigManager.getInstance().getActivities());

        // The loop does not stop at a match, so with duplicate addresses the last one wins and the
        // change listener is notified once per match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAddress().equals(uact.getAddress())) {
                selectionPos = i;
                selectedActivity = list.get(i);
                if (changeListener != null) {
                    changeListener.onEnabledChanged(availability);
                }
            }
        }

        // Needs bindViews to have set fragment. The adapter is only rebuilt while the fragment is
        // attached to an activity.
        if (fragment.getActivity() != null) {
            PresenceActivityAdapter adapter = new PresenceActivityAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            if (spinner != null) {
                spinner.setAdapter(adapter);
                spinner.setSelection(selectionPos);
            }
        }
    }

    private UserActivity getSelectedActivity() {
        // Returns null when the spinner is unbound or empty, so callers must check before using
        // the address.
        return (spinner != null && spinner.getCount() > 0) ? (UserActivity) spinner.getSelectedItem() : null;
    }

    private void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    private boolean isDifferentFromSelected(UserActivity act) {
        // Compares addresses with TextUtils.equals and returns false if either side is null. For
        // example, with no cursor match, selectedActivity is null and no user selection sends an
        // update.
        return (act != null && selectedActivity != null && !TextUtils.equals(act.getAddress(), selectedActivity.getAddress()));
    }

    /**
     * Works like applyActivity, but uses the posted-diversion request, which takes no activity id.
     */
    private void clearActivity() {
        showProgress();

        DiversionRepository.INSTANCE.observePostedDiversionNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        getRefreshListener().refresh();
                    }
                });
    }

    /**
     * A null or empty id routes to clearActivity, and any other id goes to applyActivity.
     */
    private void setActivity(String activityId) {
        if (!TextUtils.isEmpty(activityId)) {
            applyActivity(activityId);
        } else {
            clearActivity();
        }
    }

    /**
     * Call only after bindViews, since loadActivities uses the bound fragment.
     */
    public void onCursorChanged(Cursor c) {
        cursor = c;
        loadActivities(cursor);
    }

    public void setChangeListener(MenuToggleListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Replays an end-time choice saved in a bundle. Nothing happens unless "selected_option" is
     * non-empty. The activity id comes from the bundle, then from the spinner selection, and
     * otherwise stays null, in which case no update is sent.
     */
    public void restoreState(Bundle state) {
        String option = state.getString("selected_option", null);
        if (TextUtils.isEmpty(option)) {
            return;
        }
        String activityId;
        if (state.containsKey("activity_id")) {
            activityId = state.getString("activity_id");
        } else if (getSelectedActivity() != null) {
            activityId = getSelectedActivity().getAddress();
        } else {
            activityId = null;
        }
        // This local copy shadows the field, so a restored availability is used only for the
        // update sent here. It comes from the bundle, then from the activity's active flag, and
        // defaults to true when no id is known.
        boolean availability;
        if (state.containsKey("availability")) {
            availability = state.getBoolean("availability");
        } else if (activityId != null) {
            try {
                availability = UserConfigManager.getInstance().getActivity(activityId).isActive();
            } catch (IllegalActivityIdException e) {
                // An unknown activity id ends the restore early, before diversionNumber is
                // changed.
                return;
            }
        } else {
            availability = true;
        }

        int diversionOption;
        if (state.containsKey("diversion_option")) {
            diversionOption = state.getInt("diversion_option");
        } else {
            diversionOption = 0;
        }

        boolean premappedDiversion;
        // Option 0, the default when the key is absent, forces the premapped diversion and clears
        // any pending number. Option 1 stores "", so the next sync state of 257 clears the
        // diversion. Option 2 stores the saved number, or null if none was saved. Any other value
        // keeps the current pending number and does not force the premapped diversion.
        switch (diversionOption) {
            case 0:
                premappedDiversion = true;
                diversionNumber = null;
                break;
            case 1:
                premappedDiversion = false;
                diversionNumber = "";
                break;
            case 2:
                premappedDiversion = false;
                if (state.containsKey("diversion_number")) {
                    diversionNumber = state.getString("diversion_number");
                } else {
                    diversionNumber = null;
                }
                break;
            default:
                premappedDiversion = false;
                break;
        }

        // Each option sets exactly one expiry flag. An unknown option sends nothing, but the
        // diversion number set above still stays pending.
        switch (option) {
            case "set_end_time":
                // The end time is forwarded only when the dialog reported it changed; otherwise
                // hasExpiry is false and the update carries "never".
                boolean hasExpiry = state.getBoolean("expiry_time_changed", false);
                final String endTime = hasExpiry ? state.getString("expiry_time", null) : null;
                if (activityId != null) {
                    sendPresenceUpdate((AppCompatActivity) fragment.getActivity(), activityId, hasExpiry, false, false, endTime, availability, premappedDiversion);
                }
                break;
            case "until_next":
                if (activityId != null) {
                    sendPresenceUpdate((AppCompatActivity) fragment.getActivity(), activityId, false, true, false, null, availability, premappedDiversion);
                }
                break;
            case "never":
                if (activityId != null) {
                    sendPresenceUpdate((AppCompatActivity) fragment.getActivity(), activityId, false, false, true, null, availability, premappedDiversion);
                }
                break;
        }
    }

    /**
     * Stores the fragment, finds the views, and attaches the spinner and expire-button listeners.
     * When the presence-activity feature is off, which it is not by default, both layouts are
     * hidden and the method returns before the spinner gets an adapter or listener.
     */
    public void bindViews(Fragment fg, View root) {
        View bottomLayout = root.findViewById(R.id.activity_view_layout);
        View nextLayout = root.findViewById(R.id.activity_layout_title);
        fragment = fg;
        ImageButton expireButton = bottomLayout.findViewById(R.id.activity_expire_button);
        progressBar = bottomLayout.findViewById(R.id.progress_bar);

        // The spinner reports its initial selection through onItemSelected once it is laid out;
        // this flag makes that first call a no-op.
        this.skipNextSelection = true;
        spinner = bottomLayout.findViewById(R.id.activity_spinner);

        boolean presenceActivityEnabled = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceActivity, true);
        if (!presenceActivityEnabled) {
            bottomLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
            return;
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
        }


        final PresenceActivityAdapter adapter = new PresenceActivityAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, UserConfigManager.getInstance().getActivities());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        if (selectedActivity != null) {
            // indexOfActivity falls back to 0 when the address is not in the adapter.
            spinner.setSelection(adapter.indexOfActivity(selectedActivity.getAddress()));
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (skipNextSelection) {
                    skipNextSelection = false;
                    return;
                }

                UserActivity selected = (UserActivity) getSpinner().getSelectedItem();
                if (isDifferentFromSelected(selected)) {
                    // With every expiry flag false, sendPresenceUpdate takes its plain branch,
                    // which sends "never" as the expiry and uses the chosen activity's own active
                    // flag.
                    sendPresenceUpdate((AppCompatActivity) getFragment().getActivity(), selected.getAddress(), false, false, false, null, selected.isActive(), false);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Attach listener for change of expire time when button next to it is clicked
        expireButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within the gate's debounce window are dropped, so rapid clicks do
                        // not stack several dialogs.
                        if (FeatureGate.INSTANCE.isWithinDebounce()) return;

                        setEndTimeFragment(new SetPresenceEndTimeFragment());
                        Bundle fragmentArgs = new Bundle();
                        // The dialog receives the current expiry, activity and availability. Its
                        // result is expected back as a bundle for restoreState, which reads the
                        // same keys.
                        fragmentArgs.putString("expiry_time", getExpiryTime());
                        UserActivity currentAct = currentActivity();
                        if (currentAct != null)
                            fragmentArgs.putString("activity_id", currentAct.getAddress());
                        fragmentArgs.putBoolean("availability", isAvailability());
                        fragmentArgs.putBoolean("contacts_presence", false);
                        getEndTimeFragment().setArguments(fragmentArgs);
                        getEndTimeFragment().show(getFragmentManager().beginTransaction(), "endtimefragment");
                    }
                });
    }

    /**
     * Registers on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts from
     * this app are delivered. Pair each call with unregisterReceiver.
     */
    public void registerReceiver() {
        ContextCompat.registerReceiver(
                EvrizoApplication.requireInstance(),
                presenceReceiver,
                new IntentFilter("PRESENCE_SYNC_STATE"),
                ContextCompat.RECEIVER_NOT_EXPORTED
        );
    }

    public void unregisterReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // calling this twice, or before registering, is harmless.
            EvrizoApplication.requireInstance().unregisterReceiver(presenceReceiver);
        } catch (IllegalArgumentException ex) {
            // receiver was not registered
        }
    }

    /**
     * A null or empty id does nothing. When isNetworkConnected is false, only a toast is shown and
     * nothing is submitted. Progress shown after submitting is hidden by the sync-state receiver.
     */
    public void sendPresenceUpdate(AppCompatActivity parent, String activityId, boolean hasExpiry, boolean untilNextWorkingDay, boolean neverExpires, String endTime, boolean active, boolean forcePremappedDiversion) {
        if (TextUtils.isEmpty(activityId)) {
            return;
        }

        if (AppUtils.isNetworkConnected(parent)) {
            // When several flags are set, the first one wins: hasExpiry sends endTime, then
            // untilNextWorkingDay sends "nextworkingday", then neverExpires sends "never". For
            // example, untilNext and never both true gives "nextworkingday".
            if (hasExpiry || untilNextWorkingDay || neverExpires) {
                Intent intent = new Intent(fragment.getActivity(), MainFragmentActivity.class);
                intent.setAction(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
                intent.putExtra("set_act", activityId);
                intent.putExtra("set_availability", active);
                if (hasExpiry) {
                    intent.putExtra("set_timed", endTime);
                } else if (untilNextWorkingDay) {
                    intent.putExtra("set_timed", "nextworkingday");
                } else if (neverExpires) {
                    intent.putExtra("set_timed", "never");
                }
                intent.putExtra("forcePremappedDiversion", forcePremappedDiversion);
                // Limiting the intent to this package keeps it inside the app.
                intent.setPackage(parent.getPackageName());

                PersonalPresenceManager.getInstance().submitPresenceIntent(intent);
                showProgress();
            } else {
                // With no flag set, the intent is the same as the neverExpires case, with the
                // expiry "never".
                Intent intent = new Intent(fragment.getActivity(), MainFragmentActivity.class);
                intent.setAction(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
                intent.putExtra("set_act", activityId);
                intent.putExtra("set_availability", active);
                intent.putExtra("set_timed", "never");
                intent.putExtra("forcePremappedDiversion", forcePremappedDiversion);
                intent.setPackage(parent.getPackageName());

                PersonalPresenceManager.getInstance().submitPresenceIntent(intent);
                showProgress();
            }
        } else {
            EvrizoAlertsManager.getInstance().showShortToast(parent.getString(R.string.notification_no_network));
        }
    }

    private String getExpiryTime() {
        return expiryTime;
    }

    private Fragment getFragment() {
        return fragment;
    }

    private FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    private boolean isAvailability() {
        return availability;
    }

    private RefreshListener getRefreshListener() {
        return refreshListener;
    }

    private String getDiversionNumber() {
        return diversionNumber;
    }

    public void setDiversionNumber(String diversionNumber) {
        this.diversionNumber = diversionNumber;
    }

    private void assignDiversionNumber(String diversionNumber) {
        this.diversionNumber = diversionNumber;
    }

    private SetPresenceEndTimeFragment getEndTimeFragment() {
        return endTimeFragment;
    }

    private void setEndTimeFragment(SetPresenceEndTimeFragment e) {
        this.endTimeFragment = e;
    }

    private UserActivity currentActivity() {
        return getSelectedActivity();
    }

    private void hideLoading() {
        hideProgress();
    }

    private void applySelection(String activityId) {
        setActivity(activityId);
    }

    private Spinner getSpinner() {
        return spinner;
    }

    public class PresenceActivityAdapter extends ArrayAdapter<UserActivity> {
        /**
         * Address that marks a placeholder row. Such rows get no presence icon in the drop-down.
         */
        public final String NO_ACTIVITY = "NO_ACTIVITY_SET";

        public PresenceActivityAdapter(Context context, int resource, Collection<UserActivity> activities) {
            super(context, resource);

            addAll(new LinkedList<UserActivity>(activities));
        }

        /**
         * Returns the first position whose address equals activitySID, or 0 when none matches.
         * activitySID must be non-null, because equals is called on it.
         */
        public int indexOfActivity(String activitySID) {
            for (int i = 0; i < getCount(); i++) {
                UserActivity act = getItem(i);

                if (act != null && activitySID.equals(act.getAddress())) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            UserActivity act = super.getItem(position);
            View view = convertView;
            // A recycled row always keeps its icon visible, so a placeholder row is inflated fresh
            // to get the layout's default icon state instead of reusing one.
            if ((act != null) && ((convertView == null) || (NO_ACTIVITY.equals(act.getAddress())))) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_custom_selected_layout, null);
            }

            if (act != null) {
                ((TextView) view.findViewById(R.id.text1)).setText(act.getDescription());
            }

            // Drop-down rows show each activity's own active flag; the closed view below uses the
            // controller's availability instead.
            if (act != null && !NO_ACTIVITY.equals(act.getAddress())) {
                CircleImageView contactImage = view.findViewById(R.id.image1);
                contactImage.setVisibility(View.VISIBLE);
                // Set presence indicator icon
                if (act.isActive()) {
                    contactImage.setImageResource(R.drawable.ic_presence_green);
                } else {
                    contactImage.setImageResource(R.drawable.ic_presence_red);
                }
            }
            // Converts 10 dp to pixels for the current display. For example, a density of 2.0
            // gives 20 px on the left, top and bottom, while the right padding is kept.
            int paddingDp = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getContext().getResources().getDisplayMetrics()));
            view.setPadding(paddingDp, paddingDp, view.getPaddingRight(), paddingDp);

            return view;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_custom_selected_layout, null);
            }
            ((TextView) view.findViewById(R.id.text1)).setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text_color));
            ((TextView) view.findViewById(R.id.text2)).setTextColor(ContextCompat.getColor(getContext(), R.color.menu_text_color));

            UserActivity act = super.getItem(position);
            ((TextView) view.findViewById(R.id.text1)).setText(act.getDescription());

            CircleImageView contactImage = view.findViewById(R.id.image1);
            contactImage.setVisibility(View.VISIBLE);
            // Set presence indicator icon
            if (isAvailability()) {
                contactImage.setImageResource(R.drawable.ic_presence_green);
            } else {
                contactImage.setImageResource(R.drawable.ic_presence_red);
            }

            // An empty or "never" expiry hides the time row with a 150 ms fade-out. Otherwise the
            // value is parsed as a UTC date and shown in local date-time format with a fade-in.
            if ("never".equals(getExpiryTime()) || TextUtils.isEmpty(getExpiryTime())) {
                view.findViewById(R.id.time_layout).setAnimation(UiUtils.createFadeOutAnimation(150));
                view.findViewById(R.id.time_layout).setVisibility(View.GONE);
            } else {
                TextView txtView = view.findViewById(R.id.text2);
                txtView.setVisibility(View.VISIBLE);
                txtView.setText(AppUtils.formatDateAndTime(AppUtils.parseUtcDate(getExpiryTime()), EvrizoApplication.requireInstance()));
                view.findViewById(R.id.time_layout).setAnimation(UiUtils.createFadeInAnimation(150));
                view.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    /**
     * Implemented by the owner to reload presence data once a change has been applied.
     */
    interface RefreshListener {
        void refresh();
    }
}
