/*
 * Shows the details screen for one phone number: a header with the matched contact's name and
 * photo, a callable number row, and that number's history of calls, voicemails, recordings and
 * faxes. A view model supplies two cursors, one for the local contact matched by number and one
 * for the log. Each time a cursor arrives, bindContact or bindLog rebuilds its container from it.
 * If contacts permission is missing it is requested first, and after the answer the log is loaded
 * either way while the contact lookup runs only when permission was granted. The options menu
 * offers adding the number as a normal, favorite, VIP or blocked private contact through an
 * AddEditPrivateContact dialog, and a fragment result under the edit key pops the activity's back
 * stack.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.evrizo.mobile.android.MediaPlaybackManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.VoiceMailCallbackActivity;
import com.evrizo.mobile.android.ui.viewmodels.ContactLookupViewModel;

import app.history.sync.CallLogSync;
import logging.Logger2;

import java.util.concurrent.TimeUnit;

public class ExternalNumberDetailsFragment extends BaseOnboardingFragment {

    /**
     * Null until bindContact finds a matching contact; when set, onCreateOptionsMenu puts it in
     * the menu intents instead of the raw number.
     */
    private String mLookupKey;
    /**
     * Read from the "number" fragment argument in onCreateView; it is the default header text and
     * the fallback extra in the menu intents.
     */
    private String mExternalNumber;
    /**
     * Container for the contact's phone row, emptied on each bindContact.
     */
    private ViewGroup mNumberRoot;
    /**
     * Container for the log title and one row per log entry, emptied on each bindLog.
     */
    private ViewGroup mLogRoot;
    private TextView mDetailHeaderName;
    private ImageView mDetailHeaderPhoto;
    private ContactLookupViewModel mViewModel;


    /**
     * Any result delivered under the edit key pops the activity's back stack, which closes this
     * screen.
     */
    private void onEditContactResult(String requestKey, Bundle result) {
        if (requestKey.equals("edit_private_contact_code")) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Registered on the activity's fragment manager so results set there reach this fragment;
     * tying it to the view lifecycle owner drops the listener when the view is destroyed.
     */
    private void registerEditContactListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener("edit_private_contact_code", getViewLifecycleOwner(),
                (requestKey, result) -> onEditContactResult(requestKey, result));
    }

    /**
     * Observer for the load started in onCreateView; logs and rebinds the header.
     */
    private void onContactCursor(Cursor cursor) {
        Logger2.log("ExternalNumberDetailsFragment", "findLocalContacts");
        bindContact(cursor);
    }

    private void onLogCursor(Cursor cursor) {
        Logger2.log("ExternalNumberDetailsFragment", "loadLog");
        bindLog(cursor);
    }

    /**
     * Only the first cursor row is used; an empty cursor leaves the header showing the raw number
     * and adds no phone row.
     */
    private void bindContact(Cursor contact) {

        mNumberRoot.removeAllViews();

        // Set before the cursor is checked so the number stays as the title when no contact
        // matches or the name is empty.
        mDetailHeaderName.setText(mExternalNumber);

        if (contact.moveToFirst()) {
            // Kept so the next menu build passes the lookup key instead of the number.
            mLookupKey = AppUtils.getColumnString(contact, ContactsContract.Contacts.LOOKUP_KEY);

            String displayName = AppUtils.getColumnString(contact, ContactsContract.Contacts.DISPLAY_NAME);
            if (!displayName.isEmpty()) {
                mDetailHeaderName.setText(displayName);
                ((MainFragmentActivity) getActivity()).setToolbarTitle(displayName);
            }

            String imgPath = AppUtils.getColumnString(contact, ContactsContract.Contacts.PHOTO_URI);
            if (!imgPath.isEmpty())
                mDetailHeaderPhoto.setImageURI(Uri.parse(imgPath));
            // The "number" column comes from the view model's query, not from a ContactsContract
            // constant.
            String phone = AppUtils.getColumnString(contact, "number");
            if (!phone.isEmpty()) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.detail_row, mNumberRoot, false);
                ((TextView) v.findViewById(R.id.text1)).setText(R.string.call);
                ((TextView) v.findViewById(R.id.text2)).setText(phone);
                ((TextView) v.findViewById(R.id.text2)).setTextIsSelectable(true);
                ((ImageView) v.findViewById(R.id.second_action_button)).setImageResource(R.drawable.ic_content_call);
                View callButton = v.findViewById(R.id.second_action_button);
                callButton.setClickable(true);
                callButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dials the number from the cursor through EvrizoCallsManager with no
                        // contact name.
                        EvrizoCallsManager.getInstance().makeCall(phone, getActivity(), null, null);
                    }
                });
                mNumberRoot.addView(v);
            }
            // Forces the options menu to be rebuilt so onCreateOptionsMenu picks up the newly set
            // mLookupKey.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Each row gets a layout and click listener chosen by item type, and is tagged with a
     * ContactDetails built from the cursor and a ViewHolder, which the click listeners read back.
     */
    private void bindLog(Cursor log) {
        mLogRoot.removeAllViews();
        View v = null;

        // The title is added only when there are rows, so an empty log leaves the section blank.
        if (log.getCount() > 0) {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.title_header, null, false);
            ((TextView) v.findViewById(R.id.TextView01)).setText(R.string.tab_title_log);
            mLogRoot.addView(v);
        }

        // Walks the rows from the cursor's current position onward.
        while (log.moveToNext()) {
            // Only the recording case fills actionButton; other rows carry an empty holder.
            ViewHolder targetViewHolder = new ViewHolder();
            switch (getItemTypeCode(log)) {
                case 3:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_voicemail, mLogRoot, false);
                    v.setOnClickListener(new VoicemailClickListener());
                    break;
                case 4:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_recording, mLogRoot, false);
                    v.setOnClickListener(new RecordingClickListener());
                    targetViewHolder.actionButton = (ImageView) v.findViewById(R.id.second_action_button);

                    final String uriString = AppUtils.getColumnString(log, "itemId");
                    // While something plays, a row whose itemId equals the playing title gets the
                    // pause icon and its button is handed to the playback manager to update; when
                    // nothing plays the row shows play.
                    if (MediaPlaybackManager.getInstance().isPlaying()) {

                        final String playingUriString = MediaPlaybackManager.getInstance().getTitle();
                        if (!TextUtils.isEmpty(playingUriString)) {
                            if (uriString.equals(playingUriString)) {
                                targetViewHolder.actionButton.setImageResource(R.drawable.ic_content_pause);
                                MediaPlaybackManager.getInstance().setStatusIcon(targetViewHolder.actionButton);
                            }
                        }
                    } else {
                        targetViewHolder.actionButton.setImageResource(R.drawable.ic_content_play);
                    }
                    // Not clickable, so taps reach the row's RecordingClickListener.
                    targetViewHolder.actionButton.setClickable(false);
                    break;
                case 1:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_outgoing, mLogRoot, false);

                    // Rows without a number get no listener and a hidden call button, so they
                    // cannot start a call.
                    if ((AppUtils.getColumnString(log, "number") != null) && !AppUtils.getColumnString(log, "number").isEmpty()) {
                        v.setOnClickListener(new CallClickListener());
                    } else {
                        v.findViewById(R.id.second_action_button).setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_missed, mLogRoot, false);

                    if ((AppUtils.getColumnString(log, "number") != null) && !AppUtils.getColumnString(log, "number").isEmpty()) {
                        v.setOnClickListener(new CallClickListener());
                    } else {
                        v.findViewById(R.id.second_action_button).setVisibility(View.INVISIBLE);
                    }
                    break;
                case 5:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_fax, mNumberRoot, false);
                    v.setOnClickListener(new FaxClickListener());
                    break;
                case 0:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_incoming, mLogRoot, false);

                    if ((AppUtils.getColumnString(log, "number") != null) && !AppUtils.getColumnString(log, "number").isEmpty()) {
                        v.setOnClickListener(new CallClickListener());
                    } else {
                        v.findViewById(R.id.second_action_button).setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.details_comhist_list_item_outgoing, mNumberRoot, false);

                    if ((AppUtils.getColumnString(log, "number") != null) && !AppUtils.getColumnString(log, "number").isEmpty()) {
                        v.setOnClickListener(new CallClickListener());
                    } else {
                        v.findViewById(R.id.second_action_button).setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // ContactDetails is the per-row payload that the click listeners read from the
            // TAG_INFO tag.
            CallListFragment.ContactDetails details = new CallListFragment.ContactDetails();
            try {
                TimeUnit unit = TimeUnit.SECONDS;
                // The DATA1 column holds a duration in seconds: minutes receives whole hours,
                // seconds the whole minutes left after the hours, and sec the remaining seconds.
                // For 3725, toHours gives 1, toMinutes gives 62 minus 60, which is 2, and sec is
                // 3725 minus 120 minus 3600, which is 5, so the hour-minute-second format gets 1,
                // 2, 5.
                long minutes = unit.toHours(Integer.parseInt(AppUtils.getColumnString(log, ContactsContract.Data.DATA1)));
                long seconds = unit.toMinutes(Integer.parseInt(AppUtils.getColumnString(log, ContactsContract.Data.DATA1))) - (minutes * 60L);
                long sec = Integer.parseInt(AppUtils.getColumnString(log, ContactsContract.Data.DATA1)) - (seconds * 60L) - (minutes * 3600L);
                // The largest non-zero unit picks the format. A zero duration gives an empty
                // string, and a missing or non-numeric value throws into the catch, which also
                // blanks the text.
                String duration = minutes > 0 ? String.format(getString(R.string.call_duration_hour_min_sec), minutes, seconds, sec) : seconds > 0 ? String.format(getString(R.string.call_duration_min_sec), seconds, sec) : sec > 0 ? String.format(getString(R.string.call_duration_sec), sec) : "";
                ((TextView) v.findViewById(R.id.details_comhist_list_item_duration)).setText(duration);
            } catch (Exception e) {
                ((TextView) v.findViewById(R.id.details_comhist_list_item_duration)).setText("");
            }

            String time = AppUtils.getColumnString(log, "startTime");
            // The raw startTime is passed through AppUtils.formatServerTime before display.
            time = AppUtils.formatServerTime(time, getActivity());

            ((TextView) v.findViewById(R.id.details_comhist_list_item_time)).setText(time);

            // DATA6 becomes contactNote, which VoicemailClickListener sends as the callback URL.
            details.contactNote = AppUtils.getColumnString(log, ContactsContract.Data.DATA6);

            // DATA4 becomes contactType, the recording path that RecordingClickListener builds its
            // playback URI from.
            if (AppUtils.getColumnString(log, ContactsContract.Data.DATA4) != null) {
                details.contactType = AppUtils.getColumnString(log, ContactsContract.Data.DATA4);
            }
            // itemId is stored as phoneNumber; recordings use it as the playback title and as the
            // id for CallLogSync.markPlayed.
            details.phoneNumber = AppUtils.getColumnString(log, "itemId");
            // Falls back to the number when the entry has no display name.
            if (AppUtils.getColumnString(log, "displayName").isEmpty()) {
                details.displayName = AppUtils.getColumnString(log, "number");
            } else {
                details.displayName = AppUtils.getColumnString(log, "displayName");
            }

            String number = AppUtils.getColumnString(log, "number");
            if (number.isEmpty()) {
                ((TextView) v.findViewById(R.id.details_comhist_list_item_number)).setText(details.displayName);
            } else {
                ((TextView) v.findViewById(R.id.details_comhist_list_item_number)).setText(number);
            }

            // Fills the header only when nothing was set earlier; the toolbar title is overwritten
            // on each row, so the last row with a name wins.
            if (mDetailHeaderName.getText().length() == 0) {
                mDetailHeaderName.setText(details.displayName);
            }
            if (!TextUtils.isEmpty(details.displayName)) {
                ((MainFragmentActivity) getActivity()).setToolbarTitle(details.displayName);
            }

            // contactLabel is the number CallClickListener dials and the voicemail screen
            // receives.
            details.contactLabel = AppUtils.getColumnString(log, "number");

            v.setTag(R.id.TAG_INFO, details);

            v.setTag(R.id.TAG_VIEW_HOLDER, targetViewHolder);
            mLogRoot.addView(v);
        }
    }

    /**
     * Observer for the load started after a permission result; it binds the same way as the first
     * path.
     */
    private void onPermittedLogCursor(Cursor cursor) {
        Logger2.log("ExternalNumberDetailsFragment", "loadLog");
        bindLog(cursor);
    }

    private void onPermittedContactCursor(Cursor cursor) {
        Logger2.log("ExternalNumberDetailsFragment", "findLocalContacts");
        bindContact(cursor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The view model is scoped to this fragment and receives the arguments before any load is
        // requested.
        mViewModel = new ViewModelProvider(this).get(ContactLookupViewModel.class);
        mViewModel.setArguments(getArguments());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each of the four items gets an intent that is never started; it only carries the private
        // contact type plus either the lookup key or the number, which onOptionsItemSelected
        // copies into the dialog's arguments.
        inflater.inflate(R.menu.external_number_menu, menu);

        Intent i = new Intent(getActivity(), MainFragmentActivity.class);

        i.putExtra("private_contact_type", AddEditPrivateContact.PRIVATE_CONTACT_TYPE.NORMAL.name());
        // The lookup key takes precedence; the number is sent only when no contact matched.
        if (mLookupKey != null) {
            i.putExtra(ContactsContract.Contacts.LOOKUP_KEY, mLookupKey);
        } else {
            i.putExtra("number", mExternalNumber);
        }

        menu.findItem(R.id.add).setIntent(i);

        i = new Intent(getActivity(), MainFragmentActivity.class);

        i.putExtra("private_contact_type", AddEditPrivateContact.PRIVATE_CONTACT_TYPE.FAVORITE.name());
        if (mLookupKey != null) {
            i.putExtra(ContactsContract.Contacts.LOOKUP_KEY, mLookupKey);
        } else {
            i.putExtra("number", mExternalNumber);
        }
        menu.findItem(R.id.add_as_favorite).setIntent(i);

        i = new Intent(getActivity(), MainFragmentActivity.class);

        i.putExtra("private_contact_type", AddEditPrivateContact.PRIVATE_CONTACT_TYPE.VIP.name());
        if (mLookupKey != null) {
            i.putExtra(ContactsContract.Contacts.LOOKUP_KEY, mLookupKey);
        } else {
            i.putExtra("number", mExternalNumber);
        }


        menu.findItem(R.id.add_as_vip).setIntent(i);

        i = new Intent(getActivity(), MainFragmentActivity.class);

        i.putExtra("private_contact_type", AddEditPrivateContact.PRIVATE_CONTACT_TYPE.BLOCKED.name());
        if (mLookupKey != null) {
            i.putExtra(ContactsContract.Contacts.LOOKUP_KEY, mLookupKey);
        } else {
            i.putExtra("number", mExternalNumber);
        }

        menu.findItem(R.id.add_as_blocked).setIntent(i);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.external_number_details, container, false);
        mNumberRoot = v.findViewById(R.id.external_number_root);
        mLogRoot = v.findViewById(R.id.log_root_layout);
        mDetailHeaderName = v.findViewById(R.id.detail_header_name);
        mDetailHeaderPhoto = v.findViewById(R.id.detail_header_photo);
        v.findViewById(R.id.camera_icon).setVisibility(View.GONE);
        // Without arguments mExternalNumber stays null, and a null or empty number turns the
        // options menu off.
        if (null != getArguments()) {
            mExternalNumber = getArguments().getString("number");
        }
        mDetailHeaderName.setTextIsSelectable(true);

        if (TextUtils.isEmpty(mExternalNumber)) {
            setHasOptionsMenu(false);
        }
        // Without contacts permission nothing is loaded here; onRequestPermissionsResult starts
        // loading once the user answers.
        if (!PermissionsHandler.getInstance().hasContactsPermission()) {
            PermissionsHandler.getInstance().requestContactsPermissionFromFragment(this);
        } else {
            // Both observers are attached before loadContacts so the loads it starts reach
            // bindContact and bindLog.
            mViewModel.loadContactByNumber().observe(getViewLifecycleOwner(), cursor -> onContactCursor(cursor));
            mViewModel.getContacts().observe(getViewLifecycleOwner(), cursor -> onLogCursor(cursor));
            mViewModel.loadContacts();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.add ||
                item.getItemId() == R.id.add_as_blocked ||
                item.getItemId() == R.id.add_as_favorite ||
                item.getItemId() == R.id.add_as_vip) {

            // Launches add/edit dialog fragment
            final AddEditPrivateContact fragment = new AddEditPrivateContact ();
            // The extras built in onCreateOptionsMenu become the dialog's arguments.
            fragment.setArguments(item.getIntent().getExtras());

            // Show the dialog fragment
            FragmentManager fm = requireActivity().getSupportFragmentManager();
            fragment.show(fm.beginTransaction(), "addeditprivatecontactfragment");
        }
        // Super is called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // With the contact status feature flag off (default false), the blocked and VIP items are
        // hidden; add and favorite are not changed here.
        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactStatus, false)) {
            menu.findItem(R.id.add_as_blocked).setVisible(false);
            menu.findItem(R.id.add_as_vip).setVisible(false);
        } else {
            menu.findItem(R.id.add_as_blocked).setVisible(true);
            menu.findItem(R.id.add_as_vip).setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled; any other code is ignored.
        if (requestCode != 1) {
            return;
        }

        // Starts true only when permissions were returned, so an empty result counts as denied.
        boolean granted = permissions.length > 0;
        // Any denied entry clears the flag; results that are neither granted nor denied leave it
        // unchanged.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Logger2.log("Permissions", "Permission Granted: " + permissions[i]);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                granted = false;
            }
        }

        // When not granted, no contact lookup runs and the header falls back to the raw number.
        if (granted) {

            mViewModel.loadContactByNumber().observe(getViewLifecycleOwner(), cursor -> onPermittedContactCursor(cursor));
        } else {
            mDetailHeaderName.setText(mExternalNumber);
        }
        // load the call log list after getting contact information

        mViewModel.getContacts().observe(getViewLifecycleOwner(), cursor -> onPermittedLogCursor(cursor));
        // The log observer is attached and the load started whether or not permission was granted.
        mViewModel.loadContacts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result listener needs the view lifecycle owner, so it is registered here once the
        // view exists.
        registerEditContactListener(requireActivity().getSupportFragmentManager());
    }

    // Maps the log item type to a row kind; unknown types are shown as incoming calls.
    private int getItemTypeCode(Cursor call) {
        // Comparing from the constant side lets a null type fall through to 0.
        String type = AppUtils.getColumnString(call, "itemType");

        if ("INCOMING_CALL".equals(type)) {
            return 0;
        }
        if ("OUTGOING_CALL".equals(type)) {
            return 1;
        }
        if ("MISSED_CALL".equals(type)) {
            return 2;
        }
        if ("VOICEMAIL".equals(type)) {
            return 3;
        }
        if ("RECORDING".equals(type)) {
            return 4;
        }
        if ("FAX".equals(type)) {
            return 5;
        }
        return 0;
    }

    /**
     * Opens VoiceMailCallbackActivity with the row's details only when contactNote holds a
     * callback URL; otherwise the tap does nothing.
     */
    public class VoicemailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CallListFragment.ContactDetails details = (CallListFragment.ContactDetails) v.getTag(R.id.TAG_INFO);
            if (!TextUtils.isEmpty(details.contactNote)) {

                Intent intent = new Intent(getActivity(), VoiceMailCallbackActivity.class);
                intent.putExtra("contact.id", details.contactName);
                intent.putExtra("number", details.contactLabel);
                intent.putExtra("callbackUrl", details.contactNote);
                intent.putExtra("displayname", details.displayName);
                startActivity(intent);
            }
        }
    }

    /**
     * Toggles playback: it starts when nothing plays, stops when the same URI is playing, and
     * otherwise switches to this recording. The URI is contactType plus a "t" query value read
     * from MobileConfig, and the row's action button is passed so the manager can change its icon.
     */
    public class RecordingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CallListFragment.ContactDetails details = (CallListFragment.ContactDetails) v.getTag(R.id.TAG_INFO);
            if (!TextUtils.isEmpty(details.contactType)) {

                Uri pathUri = Uri.parse(details.contactType + "?t=" + MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));

                if (v.getTag(R.id.TAG_VIEW_HOLDER) != null) {
                    ViewHolder vh = (ViewHolder) v.getTag(R.id.TAG_VIEW_HOLDER);
                    if (vh.actionButton != null) {
                        if (!MediaPlaybackManager.getInstance().isPlaying()) {
                            MediaPlaybackManager.getInstance().startPlayback(pathUri, details.phoneNumber, vh.actionButton, getActivity());
                        } else {
                            if (TextUtils.equals(pathUri.toString(), MediaPlaybackManager.getInstance().getUriString())) {
                                MediaPlaybackManager.getInstance().stopPlayback();
                            } else {
                                MediaPlaybackManager.getInstance().startPlayback(pathUri, details.phoneNumber, vh.actionButton, getActivity());

                            }
                        }
                    }
                }
            }
            // Runs on every tap, even when contactType is empty and nothing was played.
            CallLogSync.markPlayed(getActivity(), details.phoneNumber);
        }
    }

    public static class FaxClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Fax rows have no click action.
        }
    }

    /**
     * Dials the row's contactLabel through EvrizoCallsManager.
     */
    private class CallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            CallListFragment.ContactDetails details = (CallListFragment.ContactDetails) v.getTag(R.id.TAG_INFO);
            EvrizoCallsManager.getInstance().makeCall(details.contactLabel, getActivity(), details.contactName, null);
        }
    }

    /**
     * Holds the recording row's action button so RecordingClickListener can pass it to
     * MediaPlaybackManager.
     */
    private static class ViewHolder {
        ImageView actionButton;
    }

}
