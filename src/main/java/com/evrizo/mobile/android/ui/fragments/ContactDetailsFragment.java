/*
 * Shows one contact's details: a header with name and photo, the presence section (note, activity,
 * role), a schedule of future events, rows built from the contact's vcard, a call-transfer button
 * and the call history. onCreateView first fills contactInfo from the fragment arguments;
 * loadContactDetails then fetches a fresh ContactWithVCard off the main thread and, on the main
 * thread, rebinds the header, vcard, schedule and transfer views before reloading the view model's
 * cursor, which feeds onLogsChanged. bindContactHeader computes the presence access rights that
 * bindPresence and bindFutureEvents read, so it must run before them. Presence, role and note
 * edits go through PresenceManager, and contact-status edits through updateContactStatus; each
 * result triggers another loadContactDetails. Network and transfer listeners are added in onResume
 * and removed in onPause.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.history.sync.CallLogSync;

import com.evrizo.mobile.android.CallTransferListener;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.ConnectionCallback;
import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.DirectoryField;
import com.evrizo.mobile.android.DirectoryFieldsManager;
import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.IllegalRoleIdException;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.Role;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.EvrizoChatsManager;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.VcardShareHelper;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager;
import com.evrizo.mobile.android.rx.services.contacts.ContactsManager2;
import com.evrizo.mobile.android.rx.services.contacts.model.ActivityDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactWithVCard;
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.UiUtils;
import com.evrizo.mobile.android.ui.viewmodels.ContactDetailViewModel;

import de.hdodenhof.circleimageview.CircleImageView;


import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Optional;

import logging.Logger2;

import io.reactivex.rxjava3.core.Observer;

import org.json.JSONObject;

import presence.PresenceManager;
import presence.ResultCallback;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Besides the fragment lifecycle, this class serves as a listener: connection changes and a
 * changed transfer capability trigger a reload, a swipe gesture triggers a full refresh, and both
 * contact-selection callbacks (onApply and onCancel) ask for the same permissions.
 */
public class ContactDetailsFragment extends BaseFragment implements ConnectionCallback, SwipeRefreshLayout.OnRefreshListener,
        CallTransferListener, ContactSelectionCallback {
    private final String TAG = "DetailsFragmentRx";
    /**
     * Holds the data of the contact on screen. The object itself is never replaced, but its
     * contactDTO, vcardDTO and bitmap fields are overwritten by the arguments, by each load and by
     * each avatar fetch. All three start as null, so code that runs before the first bind has to
     * allow for a missing contactDTO.
     */
    private final CombinedContactInfo contactInfo = new CombinedContactInfo(null, null, null);
    private SwipeRefreshLayout refreshLayout;
    private ImageView photoView;
    private String displayName;
    private Menu menu;
    private com.evrizo.mobile.android.permissions.BluetoothPermissionRequester callLogPermissions;
    private CallHistoryListBuilder logsController;
    /**
     * These four rights stay null until bindContactHeader converts the presence access strings.
     * bindFutureEvents treats a null eventsAccess as NONE, and bindPresence shows its section only
     * when at least one of note, role or activity access is not NONE.
     */
    private ContactsManager.PresenceAccessRight eventsAccess = null;
    private ContactsManager.PresenceAccessRight activityAccess = null;
    private ContactsManager.PresenceAccessRight roleAccess = null;
    private ContactsManager.PresenceAccessRight noteAccess = null;

    private PresenceScheduleView futureEventsView = null;
    private ProgressBar activityProgressBar;
    private ProgressBar roleProgressBar;
    /**
     * Raw expiration string of the contact's current activity, taken from the last bind. It is
     * empty when there is no activity and may hold "never". The custom-activity dialog receives it
     * as its starting value.
     */
    private String expiryTime = "";
    private SetPresenceEndTimeFragment endTimeFragment;
    private String activityId;
    /**
     * Mirrors whether the current activity is available. It is passed to the end-time dialog as
     * "availability".
     */
    private boolean activityAvailable = false;
    private String roleId;
    private Spinner activitySpinner;
    private Spinner roleSpinner;
    /**
     * Spinners report a selection when an adapter is set and when setSelection is called from
     * code. These flags become true on the first touch, and the selection listeners send an update
     * only after that, so building the spinners does not push the current value back to the
     * server. Once set, the flags are never cleared.
     */
    private boolean activityTouched = false;
    private boolean roleTouched = false;
    private String note;
    private ContactDetailViewModel viewModel;
    private View rootView;
    private View transferLayout;
    private String contactName;
    private boolean callTransferEnabled = false;
    private Boolean chatEnabled;
    /**
     * These three fields are refreshed by bindContactHeader and read by onPrepareOptionsMenu and
     * by the block, remove and add actions. contactStatus is the status name string and stays null
     * until the first bind.
     */
    boolean favorite = false;
    boolean editable = false;
    String contactStatus = null;
    /**
     * Greys out the transfer button while a transfer is running and restores it when the transfer
     * ends. It is added in onResume and removed in onPause. Its calls assume bindTransfer has
     * already set transferLayout.
     */
    private final CallTransferManager.TransferStateListener transferListener = new CallTransferManager.TransferStateListener() {
        @Override
        public void onTransferInProgress() {
            setTransferButtonState(false);
        }

        @Override
        public void onTransferIdle() {
            setTransferButtonState(true);
        }
    };

    /**
     * Linear search of the activity adapter for the entry whose address equals idStr. It returns
     * -1 for an empty id, a missing spinner or no match. Example: for adapter addresses [a, b, c]
     * and idStr "b" it returns 1. The adapter must already be set, because getAdapter() is called
     * without a null check.
     */
    private int findActivityIndex(String idStr) {
        if (!TextUtils.isEmpty(idStr) && activitySpinner != null) {
            for (int i = 0; i<activitySpinner.getAdapter().getCount(); i++) {
                if (((UserActivity)activitySpinner.getAdapter().getItem(i)).getAddress().equals(idStr)) return i;
            }
        }
        return -1;
    }

    /**
     * Same search as findActivityIndex, but it compares role ids. It returns -1 for an empty id, a
     * missing spinner or no match, and it expects the role adapter to be set.
     */
    private int findRoleIndex(String idStr) {
        if (!TextUtils.isEmpty(idStr) && roleSpinner != null) {
            for (int i=0; i<roleSpinner.getAdapter().getCount(); i++) {
                if (((Role)roleSpinner.getAdapter().getItem(i)).getId().equals(idStr)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the activity currently selected in the spinner, or null when the spinner has not
     * been bound or holds no items. The dialog and result code use it as the fallback activity.
     */
    private UserActivity getCurrentActivity() {
        return activitySpinner != null && activitySpinner.getCount()>0 ? (UserActivity) activitySpinner.getSelectedItem() : null;
    }

    /**
     * Reverses suspendMenuState by hiding the host activity's progress indicator and re-enabling
     * the action-bar menu item. Load callbacks, cancelled dialogs and onStop call it.
     */
    private void restoreMenuState() {
        if (getActivity() != null) ((MainFragmentActivity) getActivity()).setProgressVisible(false);
        setMenuEnabled(true);
    }

    /**
     * Reloads the cursor behind getCursorData; the observer set in onCreateView then passes it to
     * onLogsChanged. The isAdded check skips the reload once the fragment has left its activity.
     */
    private void refreshViewModel() {
        if (isAdded()) viewModel.reloadCursor();
    }

    public static ContactDetailsFragment newInstance() {
        return new ContactDetailsFragment();
    }

    /**
     * Turns the answer of the end-time dialog into one presence update. The expiration depends on
     * the chosen option: "until_next" gives "nextworkingday" when an activity id is known,
     * otherwise empty; "never" keeps "never" with an id and gives empty without one;
     * "set_end_time" uses expiry_time only when expiry_time_changed is true, otherwise empty; any
     * other option gives empty. Example: "never" with activity_id "x" sends ("x", availability,
     * "never"). A missing or empty option sends nothing.
     */
    private void onResultReceived(String requestKey, Bundle result) {
        Logger2.info(TAG, "Result Listener is triggered and the key is " + requestKey + " & result is " + AppUtils.bundleToString(result));
        if (requestKey.equals("custom_activity_scenario_req_key")) {
            // Read the selected scenario from the result bundle
            String selectedScenario = result.getString("selected_option", null);

            if (!TextUtils.isEmpty(selectedScenario)) {
                // This local shadows the activityId field. It prefers the id carried in the result
                // and falls back to the spinner's current choice, which may be null.
                String activityId;
                if (result.containsKey("activity_id")) {
                    activityId = result.getString("activity_id");
                } else {
                    activityId = getCurrentActivity() != null ? getCurrentActivity().getAddress() : null;
                }
                // A Boolean is used so that a missing key stays null, letting updatePresence pass
                // "no change" instead of false.
                Boolean availability = result.containsKey("availability") ? result.getBoolean("availability") : null;
                String expiration = "never";
                switch (selectedScenario) {
                    case "until_next":
                        expiration = activityId != null ? "nextworkingday" : "";
                        break;
                    case "never":
                        if (activityId != null) break;
                        expiration = "";
                        break;
                    case "set_end_time":
                        expiration = result.getBoolean("expiry_time_changed", false) ? result.getString("expiry_time", null) : "";
                        break;
                    default:
                        expiration = "";
                        break;
                }
                // Depends on contactInfo.contactDTO being set, which holds once the header has
                // been bound.
                updatePresence(contactInfo.contactDTO.getId(), activityId, availability, expiration);
            }
        }
    }

    /**
     * Fetches the contact picture when the image number is positive. The number is passed to
     * getImage as a string. The work runs on the io scheduler and the result is delivered on the
     * main thread. Both a bitmap and an error redraw the photo view; an error clears the bitmap
     * first, so the default avatar shows. A value of zero or less skips the fetch and shows the
     * default avatar right away.
     */
    private void loadAvatar(int image, String id) {
        if (image > 0) {
            ContactInfoManager.getInstance(getActivity()).getImage(id, String.valueOf(image)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    contactInfo.bitmap = bitmap;
                    loadPhoto(getPhotoView());
                }

                @Override
                public void onError(Throwable e) {
                    contactInfo.bitmap = null;
                    loadPhoto(getPhotoView());
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            contactInfo.bitmap = null;
            loadPhoto(getPhotoView());
        }
    }

    /**
     * Looks up the spinners and progress bars and keeps them in fields, because updatePresence and
     * the callbacks use them later. The section shows only when there is presence data, the
     * contact id does not contain "internal", the type is not "PERSONAL", and at least one of
     * note, role or activity access is not NONE. Otherwise the whole layout is hidden, even though
     * the fields above have already been assigned.
     */
    private void bindPresence(View presenceLayout, PresenceDTO presenceInfo) {
        activitySpinner = presenceLayout.findViewById(R.id.activity_spinner);
        roleSpinner = presenceLayout.findViewById(R.id.role_spinner);
        activityProgressBar = presenceLayout.findViewById(R.id.progress_bar_activity);
        roleProgressBar = presenceLayout.findViewById(R.id.progress_bar_role);
        if (presenceInfo != null && !viewModel.getContactId().contains("internal") && !"PERSONAL".equals(contactInfo.contactDTO.getType()) && (noteAccess != ContactsManager.PresenceAccessRight.NONE || roleAccess != ContactsManager.PresenceAccessRight.NONE || activityAccess != ContactsManager.PresenceAccessRight.NONE)) {
            presenceLayout.setVisibility(View.VISIBLE);

            // update note
            TextView noteText = presenceLayout.findViewById(R.id.noteTextField);
            // The note is kept in a field so the note dialog can skip sending an unchanged text. A
            // missing note becomes an empty string.
            note = Optional.of(presenceInfo).map(PresenceDTO::getNote).orElse("");
            noteText.setText(note);
            // WRITE access adds an edit icon and makes the note open the edit dialog. Any other
            // right clears the compound drawables, so a view recycled from an earlier WRITE bind
            // loses its icon.
            if (noteAccess == ContactsManager.PresenceAccessRight.WRITE) {
                noteText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_edit, 0);
                noteText.setClickable(true);
                noteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNoteDialog(getNote());
                    }
                });
            } else {
                noteText.setCompoundDrawables(null, null, null, null);
            }

            // Update Activity
            TextView activityTextView = presenceLayout.findViewById(R.id.activity_textview);
            LinearLayout presenceStatusLayout = presenceLayout.findViewById(R.id.presence_icon_text);
            ActivityDTO activityDTO = Optional.of(presenceInfo).map(PresenceDTO::getActivity).orElse(null);
            // The field holds the id of the activity on screen, or "" when there is none. The
            // spinner listener compares against it so that choosing the current activity again
            // sends nothing.
            activityId = Optional.ofNullable(activityDTO).map(ActivityDTO::getId).orElse("");
            String activityText = "";
            // The activity description is looked up in the user configuration. An unknown id
            // throws IllegalActivityIdException, which is ignored and leaves the text empty; a
            // null description also becomes empty.
            try {
                if (UserConfigManager.getInstance().getActivity(activityId) != null) {
                    activityText = UserConfigManager.getInstance().getActivity(activityId).getDescription();
                    activityText = activityText != null ? activityText:"";
                }
            } catch (IllegalActivityIdException ignored) {}
            expiryTime = Optional.ofNullable(activityDTO).map(ActivityDTO::getExpiration).orElse("");
            String expiry = "";
            // Only a real timestamp is formatted. An empty string and the literal "never" both
            // leave expiry empty, and the "ends" line is then not shown.
            if (!expiryTime.isEmpty() && !expiryTime.equals("never")) {
                expiry = AppUtils.formatDateAndTime(AppUtils.parseUtcDate(expiryTime), EvrizoApplication.requireInstance());
            }
            // The icon starts as red, turns green when the activity is available, and is then
            // replaced by the line-state icon whenever the contact is in a call, whatever their
            // availability. activityAvailable follows the available flag, not the in-call state.
            int presenceIcon = R.drawable.ic_presence_red;
            boolean available = Optional.ofNullable(activityDTO).map(ActivityDTO::isAvailable).orElse(false);
            if (available) {
                presenceIcon = R.drawable.ic_presence_green;
                activityAvailable = true;
            } else {
                activityAvailable = false;
            }

            if (contactInfo.contactDTO.getIncall()) {
                presenceIcon = R.drawable.ic_line_state;
            }

            ImageView customActivityButton = presenceLayout.findViewById(R.id.custom_activity_button);

            // With WRITE access the static text is swapped for an editable spinner. setOverride
            // makes the row whose address equals activityId show the computed icon, description
            // and expiry instead of the activity's plain values.
            if (activityAccess == ContactsManager.PresenceAccessRight.WRITE) {
                activityTextView.setVisibility(View.GONE);
                presenceStatusLayout.setVisibility(View.GONE);
                presenceLayout.findViewById(R.id.activity_spinner_layout).setVisibility(View.VISIBLE);
                ActivityAdapter activityAdapter = new ActivityAdapter(getActivity(), R.layout.spinner_item, UserConfigManager.getInstance().getActivities());
                activityAdapter.setOverride(presenceIcon, activityText, expiry, activityId);
                activityAdapter.setDropDownViewResource(R.layout.spinner_activity_layout);
                activitySpinner.setAdapter(activityAdapter);
                int position = findActivityIndex(activityId);
                // The selection is applied only for a match; on -1 the spinner keeps its default
                // first item. Passing false sets it without animating.
                if (position > -1 && activitySpinner.getAdapter().getCount() > 0) {
                    activitySpinner.setSelection(position, false);
                }
                // Acts only after the user has touched the spinner and picked an activity
                // different from the one bound. setOverride(0, null, null, ...) makes the closed
                // spinner show the chosen activity's own description and active icon until the
                // reload. The update sends a null availability and the expiration "never".
                activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        ActivityAdapter adapter = (ActivityAdapter) activitySpinner.getAdapter();
                        UserActivity activity = activityAdapter.getItem(position);
                        if (activityTouched && activity != null && !TextUtils.equals(getActivityId(), activity.getAddress())) {
                            adapter.setOverride(0, null, null, activity.getAddress());
                            activitySpinner.setSelection(position);
                            updatePresence(contactInfo.contactDTO.getId(), activity.getAddress(), null, "never");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                activitySpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                       activityTouched = true;
                       return false;
                    }
                });
                // Opens the end-time dialog with the current expiry, the selected activity (when
                // there is one), the availability and a contacts_presence flag. onResultReceived
                // handles the answer delivered under the request key registered in
                // registerResultListener.
                customActivityButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTimeFragment = new SetPresenceEndTimeFragment();
                        Bundle args = new Bundle();
                        args.putString("expiry_time", expiryTime);
                        UserActivity activity = getCurrentActivity();
                        if (activity != null) {
                            args.putString("activity_id", activity.getAddress());
                        }
                        args.putBoolean("availability", activityAvailable);
                        args.putBoolean("contacts_presence", true);
                        endTimeFragment.setArguments(args);
                        endTimeFragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), "endtimefragment");
                    }
                });
            } else {
                // Read-only mode shows the presence icon and description as plain views and hides
                // the spinner layout. The "ends" line with the bold expiry appears only when
                // expiry is not empty.
                activityTextView.setVisibility(View.VISIBLE);
                presenceStatusLayout.setVisibility(View.VISIBLE);
                presenceLayout.findViewById(R.id.activity_spinner_layout).setVisibility(View.GONE);
                CircleImageView imageView = presenceLayout.findViewById(R.id.image1);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(presenceIcon);
                activityTextView.setText(activityText);
                if (!TextUtils.isEmpty(expiry)) {
                    TextView expiryTextView = presenceLayout.findViewById(R.id.activity_expiry_textview);
                    expiryTextView.setText(Html.fromHtml(getString(R.string.presence_activity_ends) + " <b>" + expiry + "</b>", Html.FROM_HTML_MODE_LEGACY));
                    expiryTextView.setVisibility(View.VISIBLE);
                }
            }

            // Update Role
            TextView roleText = presenceLayout.findViewById(R.id.roleTextField);
            // Role value of the presence, or "" when the presence has none. The role listener
            // compares against it.
            roleId = Optional.of(presenceInfo).map(PresenceDTO::getRole).orElse("");

            // With WRITE access the role is edited through a spinner. The listener acts only after
            // a touch and only for a role whose id differs from roleId. It shows the progress bar
            // and calls setRole; success and error both reload the details on the main thread, and
            // an error also shows a toast.
            if (roleAccess == ContactsManager.PresenceAccessRight.WRITE) {

                roleText.setVisibility(View.GONE);
                roleSpinner.setVisibility(View.VISIBLE);

                RoleAdapter roleAdapter = new RoleAdapter(getActivity(), android.R.layout.simple_spinner_item, UserConfigManager.getInstance().getRoles());
                roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                roleSpinner.setAdapter(roleAdapter);
                int position = findRoleIndex(roleId);
                // The matching role is selected when found; otherwise the adapter's first role
                // shows.
                if (position > -1) roleSpinner.setSelection(position);
                roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (roleTouched) {
                            Role role = (Role)roleAdapter.getItem(position);
                            if (role != null && !TextUtils.equals(getRoleId(), role.getId())) {
                                roleProgressBar.setVisibility(View.VISIBLE);
                                PresenceManager.getInstance().setRole(getViewModel().getContactId(), role.getId(), new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        EvrizoApplication.runOnMainThread(ContactDetailsFragment.this::loadContactDetails);
                                        roleProgressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        EvrizoApplication.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadContactDetails();
                                            }
                                        });
                                        roleProgressBar.setVisibility(View.GONE);
                                        EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_update_presence, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                roleSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        roleTouched = true;
                        return false;
                    }
                });
            } else {
                // Read-only mode looks the stored role value up through getRoleByName and shows
                // its name. An unknown value, a null name or an IllegalRoleIdException (which is
                // logged) all show empty text.
                String role;
                try {
                    role = UserConfigManager.getInstance().getRoleByName(roleId) != null ? UserConfigManager.getInstance().getRoleByName(roleId).getName() : "";
                    role = role != null ? role : "";
                } catch (IllegalRoleIdException ex) {
                    role = "";
                    Logger2.error(TAG, Log.getStackTraceString(ex));
                }
                roleText.setText(role);
                roleText.setVisibility(View.VISIBLE);
                roleSpinner.setVisibility(View.GONE);
            }

        } else {
            // The layout is hidden in every case the condition above excludes, including a contact
            // with no presence data.
            presenceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for a call-log update and, when a contact name is known, asks the contacts manager to
     * sync that contact. The details are then reloaded after a 300 delay, giving the sync time to
     * land. Without a name the details are reloaded at once.
     */
    private void reloadContact() {
        CallLogSync.updateLogAll(getActivity(), false);
        if (!TextUtils.isEmpty(contactName)) {
            if (!TextUtils.isEmpty(contactName)) {
                ContactsManager.getInstance().requestContactSync(contactName);
            } else {
                ContactsManager.getInstance().requestFullSync(true);
            }
            // Reload the contact after a short delay.
            EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    loadContactDetails();
                }
            }, 300);
        } else {
            loadContactDetails();
        }
    }

    /**
     * A network change in either direction reloads the details, which also refreshes menu and
     * transfer state.
     */
    @Override
    public void onDisconnected() {
        loadContactDetails();
    }

    /**
     * Creates the permission requester only once, and only while an activity is attached, then
     * asks for its permissions. onCancel does the same.
     */
    @Override
    public void onApply(Bundle data) {
        if (getActivity() != null && callLogPermissions == null)
            callLogPermissions = new com.evrizo.mobile.android.permissions.BluetoothPermissionRequester(getActivity().getActivityResultRegistry(), (AppCompatActivity) getActivity(), "call_log_items", 1);
        if (callLogPermissions != null) {
            callLogPermissions.requestPermissions();
        }
    }

    /**
     * Releases the current call-history builder before reloading, so the next populate starts from
     * a released state.
     */
    private void refreshAll() {
        if (logsController != null) {
            logsController.release();
        }
        reloadContact();
    }

    /**
     * Starts a full refresh. The refresh spinner is cleared after a fixed 2000 delay, whether or
     * not the reload has finished by then.
     */
    @Override
    public void onRefresh() {
        refreshAll();
        EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Sends the new status on the io scheduler and handles the result on the main thread. onNext
     * ignores the response. On completion loadContactDetails rebinds the screen, and its own
     * callbacks restore the menu. An error logs the exception and restores the menu directly.
     */
    private void updateContactStatus(ContactDTO.ContactStatus contactStatus) {
        ContactsManager2.getInstance(getActivity()).updateContactStatus(viewModel.getContactId(), contactStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JSONObject>() {

            @Override
            public void onError(Throwable e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
                resumeAfterCancel();
            }

            @Override
            public void onNext(JSONObject jsonObject) {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                loadContactDetails();
            }
        });
    }

    @Override
    public void onConnected() {
        loadContactDetails();
    }

    /**
     * Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.contact_details_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is kept so setMenuEnabled can reach the action-bar item later. Until this runs,
        // setMenuEnabled does nothing.
        this.menu = menu;
    }

    /**
     * The inflated view is kept in rootView and reused when the fragment comes back from the back
     * stack. endViewTransition ends any pending removal on the old parent so the view can be
     * attached again. The cursor is observed again because each new view lifecycle owner replaces
     * the one that was destroyed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savestate) {
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).endViewTransition(rootView);
            }
            viewModel.getCursorData().observe(getViewLifecycleOwner(), this::onLogsChanged);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.contact_details_fragment_v2, container, false);
        // The view model is scoped to this fragment and receives the same arguments, from which it
        // derives the contact id used throughout.
        viewModel = new ViewModelProvider(this).get(ContactDetailViewModel.class);
        viewModel.setArguments(getArguments());

        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this); // Setup refresh listener which triggers new data loading
        refreshLayout.setSize(1);
        photoView = rootView.findViewById(R.id.detail_header_photo);

        callTransferEnabled = CallTransferManager.canTransfer();

        // Arguments seed the first frame before the network load. contactDTO binds the header;
        // vcardDTO binds the rows and the transfer button, which read contactDTO too, so both are
        // expected together; profilePicture is decoded into a bitmap; displayName is kept as the
        // fallback name. The avatar fetch then runs asynchronously.
        if (getArguments() != null) {
            if (getArguments().containsKey("contactDTO")) {
                contactInfo.contactDTO = getArguments().getParcelable("contactDTO");
                bindContactHeader(rootView);
            }

            if (getArguments().containsKey("vcardDTO")) {
                contactInfo.vcardDTO = getArguments().getParcelable("vcardDTO");
                bindVcard(rootView, callTransferEnabled);
                bindTransfer(rootView, callTransferEnabled);
            }
            if (getArguments().containsKey("profilePicture")) {
                byte[] byteArray = getArguments().getByteArray("profilePicture");
                contactInfo.bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                loadPhoto(photoView);
            }
            if (getArguments().containsKey("displayName")) {
                displayName = getArguments().getString("displayName");
            }

            if (contactInfo.contactDTO != null) loadAvatar(contactInfo.contactDTO.getImage(), viewModel.getContactId());

        }
        // Runs even without arguments. With eventsAccess still null it becomes NONE and the
        // schedule section is hidden.
        bindFutureEvents(rootView);

        // Receive Logs from ViewModel
        viewModel.getCursorData().observe(getViewLifecycleOwner(), this::onLogsChanged);

        return rootView;
    }

    /**
     * Adding is skipped when the status is already FAVORITE. With the contact-status feature on,
     * the FAVORITE status goes to the server. Otherwise ids containing "internal" are posted to
     * the list and all others are added through the contacts manager. suspendMenuState runs after
     * the request starts, but the load callbacks are delivered later on the main thread, so the
     * menu is restored after it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_contact) {
            if (!TextUtils.equals(contactStatus, ContactsManager.ContactStatus.FAVORITE.name())) {
                if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactStatus, false)) {
                    updateContactStatus(ContactDTO.ContactStatus.FAVORITE);
                } else if (viewModel.getContactId().contains("internal")) {
                    ContactsManager.postContactToList(viewModel.getContactId());
                    loadContactDetails();
                } else {
                    ContactsManager.getInstance().addContact(viewModel.getContactId());
                    loadContactDetails();
                }
                suspendMenuState();
            }
            return true;
        } else if (item.getItemId() == R.id.menu_remove_contact) {
            onRemoveContactClicked();
            return true;
        } else if (item.getItemId() == R.id.delete) {
            showDeleteDialog(getContext());
        } else if (item.getItemId() == R.id.menu_block_contact) {
            showBlockDialog();
            return true;
        } else if (item.getItemId() == R.id.menu_vip_contact) {
            if (!TextUtils.equals(contactStatus, ContactsManager.ContactStatus.VIP.name())) {
                updateContactStatus(ContactDTO.ContactStatus.VIP);
                suspendMenuState();
            }
            return true;
        } else if (item.getItemId() == R.id.share) {
            VcardShareHelper.getInstance(getActivity()).shareContact(viewModel.getContactId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilt after each invalidateOptionsMenu from bindContactHeader. Delete shows only for
     * editable contacts whose id contains "internal". The action-bar icon follows contactStatus;
     * an empty status falls back to the favorite flag. Non-editable contacts hide the item
     * entirely. Block and VIP appear only when the contact-status feature is on.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteItem = menu.findItem(R.id.delete);
        deleteItem.setVisible(viewModel.getContactId().contains("internal") && editable);

        if (editable) {
            if (TextUtils.isEmpty(contactStatus)) {
                if (favorite) menu.findItem(R.id.actionbar_menu).setIcon(R.drawable.ic_navbar_star);
                else menu.findItem(R.id.actionbar_menu).setIcon(R.drawable.ic_navbar_star_hollow);
            } else if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.BLOCKED.name())) menu.findItem(R.id.actionbar_menu).setIcon(R.drawable.ic_navbar_block);
            else if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.VIP.name())) menu.findItem(R.id.actionbar_menu).setIcon(R.drawable.ic_navbar_heart);
            else if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.CONTACT.name())) menu.findItem(R.id.actionbar_menu).setIcon(R.drawable.ic_navbar_star_hollow);
            else if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.FAVORITE.name())) menu.findItem(R.id.actionbar_menu).setIcon(R.drawable.ic_navbar_star);
        } else  {
            menu.findItem(R.id.actionbar_menu).setVisible(false);
        }

        // Add and remove are disabled without a connected network. The icon alpha 128 is about half of
        // the full 255.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            menu.findItem(R.id.menu_add_contact).setEnabled(false);
            menu.findItem(R.id.menu_remove_contact).setEnabled(false);
            menu.findItem(R.id.menu_add_contact).getIcon().setAlpha(128);
            menu.findItem(R.id.menu_remove_contact).getIcon().setAlpha(128);
        } else {
            menu.findItem(R.id.menu_add_contact).setEnabled(true);
            menu.findItem(R.id.menu_remove_contact).setEnabled(true);
            menu.findItem(R.id.menu_add_contact).getIcon().setAlpha(255);
            menu.findItem(R.id.menu_remove_contact).getIcon().setAlpha(255);
        }
        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactStatus, false)) {
            menu.findItem(R.id.menu_block_contact).setVisible(false);
            menu.findItem(R.id.menu_vip_contact).setVisible(false);
        } else  {
            menu.findItem(R.id.menu_block_contact).setVisible(true);
            menu.findItem(R.id.menu_vip_contact).setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Undoes what onResume registered and releases the call-history builder, setting it to null so
     * the next onLogsChanged builds a new one. When no call is active, the audio route is reset
     * and the audio manager stopped.
     */
    @Override
    public void onPause() {
        if (getActivity() != null) ((MainFragmentActivity) getActivity()).setProgressVisible(false);
        EvrizoApplication.requireInstance().removeNetworkStatusListener(this);
        CallTransferManager.removeTransferAvailabilityListener(this);
        CallTransferManager.removeTransferStateListener(transferListener);
        if (logsController != null) {
            logsController.release();
            logsController = null;
        }
        if (!EvrizoCallsManager.getInstance().hasActiveCalls()) {
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().resetAudioRoute();
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().stopRtcAudioManager();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title comes from the contact data available now. A later load updates the
        // header name but not this title.
        if (contactInfo.contactDTO != null && getActivity() != null) ((MainFragmentActivity) getActivity()).setToolbarTitle(contactInfo.contactDTO.getDisplayName());
        EvrizoApplication.requireInstance().addNetworkStatusListener(this);
        CallTransferManager.addTransferAvailabilityListener(this);
        CallTransferManager.addTransferStateListener(transferListener);
    }

    /**
     * Restores the progress indicator and menu in case a status or contact request was still
     * pending when the fragment stopped.
     */
    @Override
    public void onStop() {
        restoreMenuState();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        registerResultListener(requireActivity().getSupportFragmentManager());
    }

    /**
     * Listens on the activity's fragment manager, because the end-time dialog is shown through
     * that manager. Tying the listener to the view lifecycle replaces it each time a new view is
     * created.
     */
    private void registerResultListener(FragmentManager sourceFragment) {
        sourceFragment.setFragmentResultListener("custom_activity_scenario_req_key", getViewLifecycleOwner(), (key, bundle) -> {
            onResultReceived(key, bundle);
        });
    }

    /**
     * Only a real change in capability triggers a reload, which rebinds the per-number transfer
     * icons and the transfer button.
     */
    @Override
    public void onCanTransferChanged(boolean canTransfer) {
        if (callTransferEnabled != canTransfer) {
            callTransferEnabled = canTransfer;
            loadContactDetails();
        }
    }

    /**
     * An enabled button is fully opaque; a disabled one is drawn at 0.7 alpha. transferLayout must
     * already be bound.
     */
    private void setTransferButtonState(boolean state) {
        transferLayout.setEnabled(state);
        if (state) {
            transferLayout.setAlpha(1f);
        } else {
            transferLayout.setAlpha(0.7f);
        }
    }

    @Override
    public void onCancel(Bundle data) {
        if (getActivity() != null && callLogPermissions == null)
            callLogPermissions = new com.evrizo.mobile.android.permissions.BluetoothPermissionRequester(getActivity().getActivityResultRegistry(), (AppCompatActivity) getActivity(), "call_log_items", 1);
        if (callLogPermissions != null) callLogPermissions.requestPermissions();
    }

    /**
     * The message depends on the status: FAVORITE or VIP get the block-and-unfavorite text,
     * CONTACT gets the plain block text. For any other status, null or BLOCKED included, the
     * message stays empty and no dialog is shown. Confirming locks the menu and sends BLOCKED.
     */
    private void showBlockDialog() {
        String dialogTitle = getString(R.string.block_contact, contactName);
        String message = "";
        if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.FAVORITE.name()) || TextUtils.equals(contactStatus, ContactsManager.ContactStatus.VIP.name())) {
            message = getString(R.string.block_and_unfavorite_contact_confirmation_message);
        } else if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.CONTACT.name())) {
            message = getString(R.string.block_contact_confirmation_message);
        }

        if (!TextUtils.isEmpty(message)) {
            AlertDialog.Builder i = (new AlertDialog.Builder(getActivity())).setMessage(message).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    suspendMenuState();
                    updateContactStatus(ContactDTO.ContactStatus.BLOCKED);
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    resumeAfterCancel();
                }
            }).setTitle(dialogTitle);

            i.create().show();
        }
    }

    /**
     * Confirming deletes the local contact row, clears contactId and displayName on history rows
     * that point to it, notifies observers of both URIs, asks for the remote delete and leaves the
     * screen by popping the back stack. Cancelling only restores the menu.
     */
    private void showDeleteDialog(Context context) {
        String message = getString(R.string.delete_contact_confirmation_message);
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ContentResolver resolver = EvrizoApplication.requireInstance().getContentResolver();
                Uri uri = ContactsProvider.RAW_CONTACTS_URI;
                resolver.delete(uri, "id = ?", new String[]{viewModel.getContactId()});
                resolver.notifyChange(uri, null);

                // Disconnect the contact from the call logs
                ContentValues values = new ContentValues();
                values.put("contactId", "");
                values.put("displayName", "");
                Uri historyUri = ContactsProvider.HISTORY_URI;
                resolver.update(historyUri, values, "contactId = ?", new String[]{viewModel.getContactId()});
                resolver.notifyChange(historyUri, null);

                ContactsManager.deleteContactRemote(viewModel.getContactId());

                getParentFragmentManager().popBackStack();

                dialog.dismiss();
            }
        }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                resumeAfterCancel();
            }
        }).setTitle(R.string.delete_contact).create().show();

    }

    /**
     * FAVORITE and VIP ask for confirmation, with a VIP-specific title, and then drop the contact
     * back to CONTACT (or remove it from the list when the feature is off). BLOCKED is lifted at
     * once without a dialog or menu lock. Any other status does nothing.
     */
    private void onRemoveContactClicked() {
        if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.FAVORITE.name()) || TextUtils.equals(contactStatus, ContactsManager.ContactStatus.VIP.name())) {
            String message = getString(R.string.un_favorite_contact_confirmation_message);
            String title = getString(R.string.remove_from_favorites);
            if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.VIP.name())) {
                title = getString(R.string.remove_from_vip);
            }
            AlertDialog.Builder i = (new AlertDialog.Builder(getActivity())).setMessage(message).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    suspendMenuState();
                    if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactStatus, false)) {
                        updateContactStatus(ContactDTO.ContactStatus.CONTACT);
                    } else {
                        ContactsManager.getInstance().removeContactFromList(viewModel.getContactId(), viewModel.getContactId().contains("internal"));
                        loadContactDetails();
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    resumeAfterCancel();
                }
            }).setTitle(title);
            i.create().show();

        } else if (TextUtils.equals(contactStatus, ContactsManager.ContactStatus.BLOCKED.name())) {
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactStatus, false)) {
                updateContactStatus(ContactDTO.ContactStatus.CONTACT);
            } else {
                ContactsManager.getInstance().removeContactFromList(viewModel.getContactId(), viewModel.getContactId().contains("internal"));
                loadContactDetails();
            }
        }
    }

    /**
     * Enables or disables only the action-bar item. It does nothing before the menu exists or when
     * the item is missing.
     */
    private void setMenuEnabled(boolean enabled) {
        if (menu != null) {
            MenuItem rm = menu.findItem(R.id.actionbar_menu);
            if (rm != null) rm.setEnabled(enabled);
        }
    }

    private void suspendMenuState() {
        if (getActivity() != null) ((MainFragmentActivity) getActivity()).setProgressVisible(true);
        setMenuEnabled(false);
    }

    private void resumeAfterCancel() {
        restoreMenuState();
    }

    /**
     * Refreshes the transfer capability, then fetches the contact and vcard on the io scheduler;
     * results arrive on the main thread. Views are rebound only while the fragment is visible, so
     * data that arrives in the background updates contactInfo but not the screen. After binding,
     * the view model cursor is reloaded and, when needed, the avatar is fetched again. Both error
     * and completion restore the menu when visible.
     */
    private void loadContactDetails() {
        String id = viewModel.getContactId();
        callTransferEnabled = CallTransferManager.canTransfer();

        ContactInfoLoader.getContactWithVCard(getActivity(), id, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContactWithVCard>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ContactWithVCard contactWithVCard) {
                // The avatar is fetched again when there is no bitmap yet, or when both the old
                // and the new DTO exist and their image numbers differ. Example: old image 3 and
                // new image 4 trigger a fetch; an existing bitmap with image 3 both times keeps
                // the current picture.
                boolean reloadPhoto = contactInfo.bitmap == null
                        || (contactInfo.contactDTO != null && contactWithVCard.contactDTO != null) && contactWithVCard.contactDTO.getImage() != contactInfo.contactDTO.getImage();
                contactInfo.contactDTO = contactWithVCard.contactDTO;
                contactInfo.vcardDTO = contactWithVCard.vcardDTO;
                if (isVisible()) {
                    if (getView() != null) {
                        bindContactHeader(getView());
                        bindVcard(getView(), isCallTransferEnabled());
                        bindFutureEvents(getView());
                        bindTransfer(getView(), isCallTransferEnabled());
                    }
                    onDetailsChanged();
                    if (reloadPhoto && contactInfo.contactDTO != null)
                        loadAvatar(contactInfo.contactDTO.getImage(), id);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isVisible()) {
                    resumeAfterCancel();
                }
                Logger2.debug(TAG, e.toString());
            }

            @Override
            public void onComplete() {
               if (isVisible()) {
                   resumeAfterCancel();
               }
               Logger2.debug(TAG, "onComplete");
            }
        });
    }

    /**
     * Requires contactInfo.contactDTO to be set. The contact is editable unless its type is
     * "INHERITED" or "local". Each missing access string defaults to "NONE" before getEnum
     * converts it, and these rights must be set before bindPresence reads them.
     * invalidateOptionsMenu makes onPrepareOptionsMenu see the new status and editable flag. The
     * chat row is created once, found again by its tag and rebound.
     */
    private void bindContactHeader(View rootView) {
        View headerView = rootView.findViewById(R.id.header);
        View presenceView = rootView.findViewById(R.id.presence);

        favorite = contactInfo.contactDTO.getInlist();

        String type = contactInfo.contactDTO.getType();
        editable = TextUtils.equals(type, "INHERITED") || "local".equals(type) ? false : true;

        PresenceDTO presenceInfo = Optional.ofNullable(contactInfo.contactDTO).map(ContactDTO::getPresence).orElse(null);
        String note = Optional.ofNullable(presenceInfo).map(PresenceDTO::getNoteAccess).orElse("NONE");
        String role = Optional.ofNullable(presenceInfo).map(PresenceDTO::getRoleAccess).orElse("NONE");
        String activity = Optional.ofNullable(presenceInfo).map(PresenceDTO::getActivityAccess).orElse("NONE");
        String futureEvents = Optional.ofNullable(presenceInfo).map(PresenceDTO::getFuturePresenceAccess).orElse("NONE");

        eventsAccess = ContactsManager.PresenceAccessRight.getEnum(futureEvents);
        activityAccess = ContactsManager.PresenceAccessRight.getEnum(activity);
        noteAccess = ContactsManager.PresenceAccessRight.getEnum(note);
        roleAccess = ContactsManager.PresenceAccessRight.getEnum(role);

        chatEnabled = EvrizoChatsManager.INSTANCE.isContactVisible(contactInfo.contactDTO);

        bindPresence(presenceView, presenceInfo);

        contactStatus = contactInfo.contactDTO.getContactStatus();
        if (getActivity() != null) requireActivity().invalidateOptionsMenu();

        contactName = contactInfo.contactDTO.getDisplayName();
        // The name falls back first to the displayName argument and then to an empty string, so
        // the header and dialogs never receive null.
        if (TextUtils.isEmpty(contactName)) {
            if (!TextUtils.isEmpty(displayName)) contactName = displayName;
            else contactName = "";
        }
        ((TextView)headerView.findViewById(R.id.detail_header_name)).setText(contactName);

        if (EvrizoChatsManager.INSTANCE.isContactVisible(contactInfo.contactDTO)) {
            LinearLayout actionLayout = rootView.findViewById(R.id.vcard);
            View chatView = actionLayout.findViewWithTag("DATA_TYPE_CHAT");
            if (chatView == null) {
                chatView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.detail_row, null);
                chatView.setTag("DATA_TYPE_CHAT");
                actionLayout.addView(chatView);
            }

            chatView.findViewById(R.id.divider1).setVisibility(View.INVISIBLE);
            ((TextView) chatView.findViewById(R.id.text1)).setText(getResources().getString(R.string.detail_start_chat_title));
            chatView.findViewById(R.id.text2).setVisibility(View.GONE);
            ((ImageView) chatView.findViewById(R.id.second_action_button)).setImageResource(R.drawable.ic_content_chat_normal);
            chatView.findViewById(R.id.second_action_button).setClickable(false);

            // The id is captured at bind time. A click opens the newer chat when that feature is
            // enabled, otherwise the legacy chat session through the host activity, and only while
            // chat is enabled for this contact.
            String contactId = contactInfo.contactDTO.getId();
            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("id", contactId);
                    args.putString("displayname", getDisplayName());
                    if (getActivity() != null && getChatEnabled()) {
                        if (EvrizoChatsManager.INSTANCE.isChatFeatureEnabled())
                            ((MainFragmentActivity)getActivity()).openChat(contactId, contactInfo.contactDTO);
                        else if (EvrizoChatsManager.INSTANCE.isChatTypeEnabled(EvrizoChatsManager.ChatType.LEGACY_CHAT))
                            ((CollaborationFragment.ChatActionListener)getActivity()).openChatSession(args);
                    }
                }
            });
        }
    }

    private void bindFutureEvents(View rootView) {
        if (eventsAccess == null) {
            eventsAccess = ContactsManager.PresenceAccessRight.NONE;
        }
        LinearLayout schedulelayout = rootView.findViewById(R.id.future_events_layout);

        String id = viewModel.getContactId();
        if (id != null && id.trim().endsWith("@fnr") || eventsAccess == ContactsManager.PresenceAccessRight.NONE) {
            rootView.findViewById(R.id.future).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.future).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.futuretitle).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.futuretitle).setTag(R.id.TAG_STICKY, "sticky");
            ((TextView)rootView.findViewById(R.id.future_title)).setText(getString(R.string.schedule_presence_title) + " - " + getString(R.string.today));
            // The schedule view is built once with the first contact id and then reused. clearEvents
            // clears it before each attach.
            if (futureEventsView == null) {
                futureEventsView = new PresenceScheduleView(id);
            }

            futureEventsView.clearEvents();
            futureEventsView.attachView(rootView.getContext(), schedulelayout);
            View more = rootView.findViewById(R.id.future_more);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) ((MainFragmentActivity)getActivity()).showFuturePresence(id, getEventsAccess(), getActivityAccess(), getRoleAccess(), getNoteAccess());
                }
            });
        }

    }

    /**
     * Phone and field rows are removed and rebuilt on every bind. The loops repeat because
     * findViewWithTag returns one match at a time. The preferred number, email, address and chat
     * rows are instead found by tag and reused, so they are not duplicated.
     */
    private void bindVcard(View rootView, boolean canTransfer) {
        LinearLayout actionLayout = rootView.findViewById(R.id.vcard);

        while (actionLayout.findViewWithTag("DATA_TYPE_PHONENUMBER") != null) {
            actionLayout.removeView(actionLayout.findViewWithTag("DATA_TYPE_PHONENUMBER"));
        }
        while (actionLayout.findViewWithTag("DATA_TYPE_FIELD") != null) {
            actionLayout.removeView(actionLayout.findViewWithTag("DATA_TYPE_FIELD"));
        }
        // The preferred-number row is built only when a preferred number exists. It calls the
        // number through the calls manager and adds a transfer icon when transfer is possible.
        String preferredNumber = contactInfo.contactDTO.getPreferredNumber();
        if (!TextUtils.isEmpty(preferredNumber)) {
             View listItemView = actionLayout.findViewWithTag("DATA_TYPE_PREFERRED_NUMBER");
            if (listItemView == null) {
                listItemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.detail_row, null);
                listItemView.setTag("DATA_TYPE_PREFERRED_NUMBER");
                actionLayout.addView(listItemView);
            }
            listItemView.findViewById(R.id.divider1).setVisibility(View.INVISIBLE);
            ((TextView)listItemView.findViewById(R.id.text1)).setText(getResources().getString(R.string.detail_call_title));
            ((ImageView)listItemView.findViewById(R.id.second_action_button)).setImageResource(R.drawable.ic_content_call);
            listItemView.findViewById(R.id.second_action_button).setClickable(true);

            // In-call contacts show the in-call hint as the second line; otherwise that line is
            // hidden.
            if (contactInfo.contactDTO.getIncall()) {
                ((TextView)listItemView.findViewById(R.id.text2)).setText(getResources().getString(R.string.detail_start_call_incall));
            } else {
                listItemView.findViewById(R.id.text2).setVisibility(View.GONE);
            }

            listItemView.findViewById(R.id.second_action_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvrizoCallsManager.getInstance().makeCall(preferredNumber, getActivity(), contactInfo.contactDTO.getId(), contactInfo.contactDTO);
                }
            });
            if (canTransfer) {
                listItemView.findViewById(R.id.action_icon_three).setVisibility(View.VISIBLE);
                listItemView.findViewById(R.id.action_icon_three).setClickable(true);
                listItemView.findViewById(R.id.action_icon_three).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCallTransfer(preferredNumber);
                    }
                });
                listItemView.findViewById(R.id.action_icon_three_divider).setVisibility(View.VISIBLE);
                // With transfer available the whole preferred-number row is set to GONE, and
                // bindTransfer's transfer layout offers that number instead. Without transfer the
                // row is made visible again, since a reused row may have been hidden by an earlier
                // bind.
                listItemView.setVisibility(ViewGroup.GONE);
            } else {
                listItemView.findViewById(R.id.action_icon_three).setVisibility(ViewGroup.GONE);
                listItemView.findViewById(R.id.action_icon_three_divider).setVisibility(ViewGroup.GONE);
                listItemView.setVisibility(ViewGroup.VISIBLE);
            }

        }
        // The email row opens a mailto intent, and only when some installed app can handle it, so
        // a device without a mail client does nothing on click.
        if (contactInfo.vcardDTO != null && contactInfo.vcardDTO.getDescription().getEmail() != null) {
            View listItemView = actionLayout.findViewWithTag("DATA_TYPE_EMAIL");
            if (listItemView == null) {
                listItemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.detail_row, null);
                listItemView.setTag("DATA_TYPE_EMAIL");
                actionLayout.addView(listItemView);
            }
            listItemView.findViewById(R.id.divider1).setVisibility(View.INVISIBLE);
            ((TextView)listItemView.findViewById(R.id.text1)).setText(R.string.detail_email_title);
            ((TextView)listItemView.findViewById(R.id.text2)).setText(contactInfo.vcardDTO.getDescription().getEmail().getValue());
            ((TextView)listItemView.findViewById(R.id.text2)).setTextIsSelectable(true);
            ((ImageView)listItemView.findViewById(R.id.second_action_button)).setImageResource(R.drawable.ic_content_email);
            listItemView.findViewById(R.id.second_action_button).setClickable(false);
            String emailAddress = contactInfo.vcardDTO.getDescription().getEmail().getValue();
            listItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", emailAddress, null));
                    if (intent.resolveActivity(EvrizoApplication.requireInstance().getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            });
        }

        if (contactInfo.vcardDTO != null && contactInfo.vcardDTO.getDescription().getAdr() != null) {
            View listItemView = actionLayout.findViewWithTag("DATA_TYPE_ADDRESS");
            if (listItemView == null) {
                listItemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.detail_row, null);
                listItemView.setTag("DATA_TYPE_ADDRESS");
                actionLayout.addView(listItemView);
            }
            listItemView.findViewById(R.id.divider1).setVisibility(View.INVISIBLE);
            ((TextView)listItemView.findViewById(R.id.text1)).setText(R.string.add_local_contact_section_header_address);
            String street1 = contactInfo.vcardDTO.getDescription().getAdr().getStreet();
            String postcode = contactInfo.vcardDTO.getDescription().getAdr().getPcode();
            String city = contactInfo.vcardDTO.getDescription().getAdr().getLocality();
            String country = contactInfo.vcardDTO.getDescription().getAdr().getCountry();
            // Each non-empty part is added followed by a newline. Example: street "1 Main St",
            // empty postcode, city "Town", empty country gives "1 Main St\nTown\n".
            String fullAddress = "";
            if (!TextUtils.isEmpty(street1)) fullAddress += street1 + "\n";
            if (!TextUtils.isEmpty(postcode)) fullAddress += postcode + "\n";
            if (!TextUtils.isEmpty(city)) fullAddress += city + "\n";
            if (!TextUtils.isEmpty(country)) fullAddress += country + "\n";
            ((TextView)listItemView.findViewById(R.id.text2)).setText(fullAddress);
        }

        // Department and organization are joined with ", " when both are set; otherwise whichever
        // one is non-empty is used alone. Example: "Sales" and "Org" give "Sales, Org".
        String headerInfo = "";
        if (contactInfo.vcardDTO != null && contactInfo.vcardDTO.getDescription().getOrg() != null) {
            String organization = contactInfo.vcardDTO.getDescription().getOrg().getOrgname();
            String department = contactInfo.vcardDTO.getDescription().getOrg().getOrgunit();
            if (!TextUtils.isEmpty(department)) headerInfo = department;
            if (!TextUtils.isEmpty(organization)) {
                if (!TextUtils.isEmpty(department)) headerInfo += ", ";
                headerInfo += organization;
            }
        }

        if (contactInfo.vcardDTO != null && contactInfo.vcardDTO.getDescription() != null) {
            if (contactInfo.vcardDTO.getDescription().getTel() != null) {
                // Each number gets a new row carrying the phone tag, so the removal loop above
                // clears it on the next bind. The row offers SMS through an smsto intent (sent
                // only when resolvable), a call through the calls manager, and a transfer icon
                // when transfer is possible.
                for (VcardDTO.Description.Tel tel : contactInfo.vcardDTO.getDescription().getTel()) {
                    View listItemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.detail_row, null);
                    listItemView.setTag("DATA_TYPE_PHONENUMBER");
                    actionLayout.addView(listItemView);
                    String contactId = contactInfo.contactDTO.getId();
                    String telNumber = tel.getValue();
                    listItemView.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                    listItemView.findViewById(R.id.second_action_button).setVisibility(View.VISIBLE);
                    ((ImageView)listItemView.findViewById(R.id.second_action_button)).setImageResource(R.drawable.ic_content_sms);
                    listItemView.findViewById(R.id.second_action_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", telNumber, null));
                            if (smsIntent.resolveActivity(EvrizoApplication.requireInstance().getPackageManager()) != null) {
                                startActivity(smsIntent);
                            }
                        }
                    });
                    listItemView.findViewById(R.id.second_action_button).setClickable(true);
                    ((TextView)listItemView.findViewById(R.id.text1)).setText(R.string.detail_call_title);
                    ((TextView)listItemView.findViewById(R.id.text2)).setText(tel.getValue());
                    ((TextView)listItemView.findViewById(R.id.text2)).setTextIsSelectable(true);
                    ImageView actionButton = listItemView.findViewById(R.id.action_icon);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setClickable(true);
                    actionButton.setImageResource(R.drawable.ic_content_call);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EvrizoCallsManager.getInstance().makeCall(telNumber, getActivity(), contactId, contactInfo.contactDTO);
                        }
                    });
                    if (canTransfer) {
                        listItemView.findViewById(R.id.action_icon_three).setVisibility(View.VISIBLE);
                        listItemView.findViewById(R.id.action_icon_three).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCallTransfer(telNumber);
                            }
                        });
                        listItemView.findViewById(R.id.action_icon_three).setClickable(true);
                        listItemView.findViewById(R.id.action_icon_three_divider).setVisibility(View.VISIBLE);
                    } else {
                        listItemView.findViewById(R.id.action_icon_three).setVisibility(ViewGroup.GONE);
                        listItemView.findViewById(R.id.action_icon_three_divider).setVisibility(ViewGroup.GONE);
                    }
                }
            }

            // A row is inflated for every field but added to the layout only when the value is
            // non-empty and not the literal "null". With directory fields enabled, the title is
            // the field's label, otherwise a title derived from its key; an unknown field falls
            // back to a title from its id.
            for (VcardDTO.Description.Field fieldInfo : contactInfo.vcardDTO.getDescription().getField()) {
                String value = fieldInfo.getValue();
                View listItemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.detail_row, null);
                listItemView.setTag("DATA_TYPE_FIELD");
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    actionLayout.addView(listItemView);
                }
                listItemView.findViewById(R.id.divider1).setVisibility(View.INVISIBLE);
                if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDirectoryFields, false)) {
                    ((TextView)listItemView.findViewById(R.id.text1)).setText(getString(R.string.detail_field_title));
                } else {
                    String fieldId = fieldInfo.getId();
                    DirectoryField field = UserConfigManager.getInstance().getDirectoryField(fieldId);
                    if (field != null) {
                        String fieldTitle = !TextUtils.isEmpty(field.getLabel()) ? field.getLabel() : DirectoryFieldsManager.getInstance().getFieldTitle(field.getKey());
                        ((TextView)listItemView.findViewById(R.id.text1)).setText(fieldTitle);
                    } else {
                        ((TextView)listItemView.findViewById(R.id.text1)).setText(DirectoryFieldsManager.getInstance().getFieldTitle(fieldId));
                    }
                }
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    ((TextView) listItemView.findViewById(R.id.text2)).setText(value);
                    ((TextView) listItemView.findViewById(R.id.text2)).setTextIsSelectable(true);
                }
            }
        }

        ((TextView)rootView.findViewById(R.id.header).findViewById(R.id.detail_header_info)).setText("" + headerInfo);

    }

    /**
     * During an active VoIP call the number goes to the blind-transfer dialog. Otherwise a
     * transfer starts through the transfer manager. A success toast appears only for a blind
     * transfer over HTTP; any failure shows an error alert with the returned message.
     */
    private void startCallTransfer(String number) {
        if (VoipCallsController.getInstance().getCurrentCall() != null) {
            CallTransferManager.showVoipBlindTransferDialog(getContext(), number, contactName);
        } else {
            CallTransferManager.startTransfer((AppCompatActivity) getActivity(), number, contactName, new CallTransferManager.TransferCallback() {
                @Override
                public void onTransferSuccess(CallTransferManager.Transport transport, MobileConfig.TransferTypes type, String number) {
                    if (type == MobileConfig.TransferTypes.BLIND_TRANSFER && transport == CallTransferManager.Transport.HTTP) {
                        EvrizoAlertsManager.getInstance().showToastResource(R.string.transfer_done, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onTransferFailure(CallTransferManager.Transport transport, int errorCode, String errorMessage) {
                    EvrizoAlertsManager.getInstance().showErrorAlert("transferfailed", errorMessage, true);
                }
            });
        }
    }

    /**
     * The button is hidden, and the in-progress transfer flag cleared, when transfer is not
     * possible or the contact has no preferred number. Otherwise the touch listener dims the
     * button while pressed; it returns false so the click listener still fires. The initial
     * enabled state follows whether a transfer is already running.
     */
    private void bindTransfer(View rootView, boolean canTransfer) {
        String preferredNumber = contactInfo.contactDTO != null? contactInfo.contactDTO.getPreferredNumber() : null;
        transferLayout = rootView.findViewById(R.id.transferLayout);
        if (!canTransfer || TextUtils.isEmpty(preferredNumber)) {
            CallTransferManager.clearTransferInProgress(false);
            transferLayout.setVisibility(View.GONE);
        } else {
            transferLayout.setVisibility(View.VISIBLE);
            transferLayout.setClickable(true);
            transferLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                   switch (event.getAction()) {
                       case MotionEvent.ACTION_DOWN:
                           getTransferLayout().setAlpha(0.7f);
                           break;
                       case MotionEvent.ACTION_UP:
                       case MotionEvent.ACTION_CANCEL:
                           getTransferLayout().setAlpha(1.0f);
                           break;
                   }
                   return false;
                }
            });
            transferLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preferred number is read again at click time, so a reload that changed
                    // it is honoured.
                    startCallTransfer(contactInfo.contactDTO.getPreferredNumber());
                }
            });

            setTransferButtonState(!CallTransferManager.isTransferInProgress());
        }
    }

    /**
     * Called for each cursor the view model emits. The call-history builder is created lazily, and
     * only when the host is an AppCompatActivity. It then renders the rows; without a builder the
     * cursor is ignored.
     */
    private void onLogsChanged(Cursor cursor) {
        if (getView() != null) getView().findViewById(R.id.logtitle).setTag(R.id.TAG_STICKY, "sticky");

        if (logsController == null) {
            LinearLayout logcontainer = getView().findViewById(R.id.logs);
            AppCompatActivity act = null;
            if (getActivity() != null && getActivity() instanceof AppCompatActivity) act = (AppCompatActivity)getActivity();
            if (act != null) {
                logsController = new CallHistoryListBuilder(logcontainer, act, this);
            }
        }
        if (logsController != null) logsController.populate(cursor);
    }

    /**
     * Run after each successful bind, so the call history is reloaded for the freshly loaded
     * contact.
     */
    private void onDetailsChanged() {
        refreshViewModel();
    }

    /**
     * Tags the view with the contact id and uses a fade-in only when the view has no drawable yet,
     * so later updates swap the image without animating. Without a bitmap the default avatar is
     * shown, provided a context is attached. It reads contactInfo.contactDTO, so the DTO must be
     * set.
     */
    private void loadPhoto(ImageView iv) {
        if (iv != null) {
            iv.setTag(contactInfo.contactDTO.getId());
            if (iv.getDrawable() == null) {
                iv.setAnimation(AnimationUtils.loadAnimation(EvrizoApplication.requireInstance(), R.anim.fadein));
            }
            if (contactInfo.bitmap != null) {
                iv.setImageBitmap(contactInfo.bitmap);
            } else {
                if (getContext() != null)
                    iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_avatar));
            }
        }
    }

    /**
     * The progress bar bound in bindPresence is shown while setAvailability runs. Both outcomes
     * reload the details on the main thread; an error also shows a toast. Null availability and
     * the expiry string are passed through unchanged.
     */
    private void updatePresence(String id, String activityID, Boolean availability, String expiry) {
        activityProgressBar.setVisibility(View.VISIBLE);
        PresenceManager.getInstance().setAvailability(id, activityID, availability, expiry, new ResultCallback() {
            @Override
            public void onSuccess() {
                EvrizoApplication.runOnMainThread(() -> reloadFromSuccess());
                activityProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                EvrizoApplication.runOnMainThread(() -> reloadFromError());
                activityProgressBar.setVisibility(View.GONE);
                EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_update_presence, Toast.LENGTH_SHORT);
            }

            private void reloadFromSuccess() {
                loadContactDetails();
            }

            private void reloadFromError() {
                loadContactDetails();
            }
        });
    }

    /**
     * The clear button is visible only while the field has text. The old note is prefilled with
     * the cursor placed at its end. OK sends the text only when it differs from the stored note,
     * or when no note is stored, and reloads on either result. Cancel discards the edit.
     */
    private void showNoteDialog(String oldText) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.presence_note_tile);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.edittext_with_clear_button, null);
        ImageView clearButton = dialogView.findViewById(R.id.clearButtonImageView);
        EditText editText = dialogView.findViewById(R.id.NoteEditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (oldText != null) {
            editText.setText(oldText);
            editText.setSelection(oldText.length());
        }
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder
                .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String newText = editText.getText().toString();
                        if (getNote() == null || !getNote().equals(newText)) {
                            PresenceManager.getInstance().setNote(getViewModel().getContactId(), newText, new ResultCallback() {
                                @Override
                                public void onSuccess() {
                                    loadContactDetails();
                                }

                                @Override
                                public void onError() {
                                    loadContactDetails();
                                    EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_update_presence, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Copies the roles into the adapter once. Both the closed view and the dropdown show the role
     * name in the theme's primary text colour.
     */
    public static class RoleAdapter extends ArrayAdapter<Role> {
        public RoleAdapter(Context context, int resource, Collection<Role> data) {
            super(context, resource);
            addAll(new LinkedList<>(data));
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, null);
            Role role = super.getItem(position);
            TextView roleName = convertView.findViewById(android.R.id.text1);
            roleName.setText(role.getName());
            roleName.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));

            // The 10 dp padding is converted to pixels for the screen density. Example: a density
            // of 2.0 gives 20 px on the left, top and bottom, while the existing right padding is
            // kept.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
            convertView.setPadding(padding, padding, convertView.getPaddingRight(), padding);

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, null);
            Role role = super.getItem(position);
            TextView roleName = convertView.findViewById(android.R.id.text1);
            roleName.setText(role.getName());
            roleName.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            return convertView;
        }
    }

    /**
     * Keeps its own copy of the activities; getItem reads from it, while the views read the
     * adapter's list. Both start with the same items. The override fields change only how the
     * closed spinner draws the row whose address equals the override address.
     */
    public static class ActivityAdapter extends ArrayAdapter<UserActivity> {
        LinkedList<UserActivity> activities;
        private int presenceIcon = 0;
        private String statusText = null;
        private String timeText = null;
        private String address = null;

        public ActivityAdapter(Context context, int resource, Collection<UserActivity> data) {
            super(context, resource);
            activities = new LinkedList<>(data);
            addAll(activities);
        }

        /**
         * An icon of 0 means "use the activity's active state", and a null status text means "use
         * the activity's description", so setOverride(0, null, null, id) returns that row to its
         * plain look.
         */
        public void setOverride(int presenceIcon, String statusText, String timeText, String activity_id) {
            this.presenceIcon = presenceIcon;
            this.statusText = statusText;
            this.timeText = timeText;
            this.address = activity_id;
        }

        @Override
        public UserActivity getItem(int position) {
            // Returns null for an empty list, so callers such as the selection listener must check
            // for null.
            if (activities != null && !activities.isEmpty()) return activities.get(position);
            return null;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            UserActivity activity = super.getItem(position);

            // The NO_ACTIVITY_SET row always gets a freshly inflated view, so a recycled row that
            // showed an icon is not reused for it. All other rows show a green or red icon
            // depending on whether the activity is active.
            if (convertView == null || "NO_ACTIVITY_SET".equals(activity.getAddress())) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_activity_layout, null);
            }

            TextView text1 = convertView.findViewById(R.id.text1);
            TextView text2 = convertView.findViewById(R.id.text2);

            text1.setText(activity.getDescription());
            if (!"NO_ACTIVITY_SET".equals(activity.getAddress())) {
                CircleImageView imageView = convertView.findViewById(R.id.image1);
                imageView.setVisibility(View.VISIBLE);
                if (activity.isActive()) {
                    imageView.setImageResource(R.drawable.ic_presence_green);
                } else {
                    imageView.setImageResource(R.drawable.ic_presence_red);
                }
                text1.setCompoundDrawablePadding(8);
            }

            text1.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));

            int paddingDp = 10;
            int paddingPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getContext().getResources().getDisplayMetrics());
            convertView.setPadding(paddingPixels, paddingPixels, convertView.getPaddingRight(), paddingPixels);
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_activity_layout, null);
            TextView text1 = convertView.findViewById(R.id.text1);
            TextView text2 = convertView.findViewById(R.id.text2);
            // The time line is hidden first because convertView may be recycled. It is shown again
            // only for the override row when a non-empty time is set.
            convertView.findViewById(R.id.time_layout).setVisibility(View.GONE);
            UserActivity activity = super.getItem(position);
            // Only the row matching the override address uses the override text, time and icon.
            // Example: with override address "b", status "Busy" and time "17:00", row "b" shows
            // "Busy" and the ends line, while the other rows show their own descriptions.
            if (address != null && TextUtils.equals(address, activity.getAddress())) {
                if (statusText != null) {
                    text1.setText(statusText);
                    if (!TextUtils.isEmpty(timeText)) {
                        text2.setText(Html.fromHtml(getContext().getString(R.string.presence_activity_ends) + " <b>" + timeText + "</b>", Html.FROM_HTML_MODE_LEGACY));
                        convertView.findViewById(R.id.time_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    text1.setText(activity.getDescription());
                }
                CircleImageView imageView = convertView.findViewById(R.id.image1);
                imageView.setVisibility(View.VISIBLE);
                if (presenceIcon!=0) imageView.setImageResource(presenceIcon);
                else if (activity.isActive()) {
                    imageView.setImageResource(R.drawable.ic_presence_green);
                } else {
                    imageView.setImageResource(R.drawable.ic_presence_red);
                }
            } else {
                text1.setText(activity.getDescription());
                CircleImageView imageView = convertView.findViewById(R.id.image1);
                imageView.setVisibility(View.VISIBLE);
                if (activity.isActive()) {
                    imageView.setImageResource(R.drawable.ic_presence_green);
                } else {
                    imageView.setImageResource(R.drawable.ic_presence_red);
                }
            }
            text1.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            text2.setTextColor(UiUtils.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            return convertView;
        }
    }

    private ContactsManager.PresenceAccessRight getEventsAccess() {
        return eventsAccess;
    }

    private ContactDetailViewModel getViewModel() {
        return viewModel;
    }

    private ContactsManager.PresenceAccessRight getRoleAccess() {
        return roleAccess;
    }

    private ContactsManager.PresenceAccessRight getActivityAccess() {
        return activityAccess;
    }

    private String getDisplayName() {
        return contactName;
    }

    /**
     * Read at selection time by the role listener, so it reflects the latest bindPresence rather
     * than the value when the listener was created.
     */
    private String getRoleId() {
        return roleId;
    }

    /**
     * Read at selection time by the activity listener. "" means no activity was bound.
     */
    private String getActivityId() {
        return activityId;
    }

    private Boolean getChatEnabled() {
        return chatEnabled;
    }

    private boolean isCallTransferEnabled() {
        return callTransferEnabled;
    }

    /**
     * Read when the note dialog opens and again when it is confirmed, to decide whether the text
     * changed.
     */
    private String getNote() {
        return note;
    }

    private ContactsManager.PresenceAccessRight getNoteAccess() {
        return noteAccess;
    }

    private View getTransferLayout() {
        return transferLayout;
    }

    private ImageView getPhotoView() {
        return photoView;
    }
}
