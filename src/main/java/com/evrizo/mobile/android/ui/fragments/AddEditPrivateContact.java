/*
 * Shows a dialog form for creating or editing a private contact, fills it from the fragment's
 * arguments, and uploads the contact when the toolbar menu item is tapped. onCreateView inflates
 * the shell and wires the toolbar. onViewCreated creates the LocalContact, either loaded from a
 * lookup key or empty, and then appends the type spinner, text fields, address fields, phone rows
 * and an add button to contentLayout. Every widget's listener writes straight into the shared
 * contact, and each phone row edits its own JSONObject inside contact.phoneNumbers, so saving just
 * serialises the contact. contact stays null until onViewCreated, and onStart and the toolbar
 * handler both depend on that call having run.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.LocalContact;
import com.evrizo.mobile.android.contacts.LocalContact.SERVER_TYPES;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditPrivateContact extends ThemedDialogFragment {
    /**
     * Holds the radio button of every phone row, both the prefilled rows and the added ones. A
     * click on one button unchecks all the others, because the rows are not inside a shared radio
     * group.
     */
    List<RadioButton> preferredRadioButtons;
    /**
     * The single model object that all listeners in this fragment write into. It is null until
     * onViewCreated assigns it, so nothing may read it earlier.
     */
    private LocalContact contact;
    private Toolbar toolbar;
    /**
     * Container from the inflated layout. onViewCreated appends rows to it in display order, and
     * the add-phone button ends up as its last child.
     */
    private LinearLayout contentLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_contact_details_add, container, false);

        contentLayout = view.findViewById(R.id.content);
        toolbar = view.findViewById(R.id.toolbar);
        // The title is the add title in both cases, including when the form is opened on an
        // existing contact through a lookup key.
        toolbar.setTitle(R.string.add_local_contact_title);
        // Puts the done item's icon at full opacity, if the toolbar's menu already contains that
        // item at this point.
        updateDoneIconAlpha();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // contact is assigned in onViewCreated, so it exists by the time a menu item can
                // be tapped. A first name that is null or empty blocks the upload, and a toast asks
                // for a name instead.
                if (!TextUtils.isEmpty(contact.firstName)) {
                    // Sends the contact's JSON form through ContactsManager using the application
                    // instance, so the upload does not depend on this fragment's context.
                    ContactsManager.uploadPrivateContact(EvrizoApplication.requireInstance(), contact.toJson());
                    // Posts an empty result under this key so a listener registered on the parent
                    // fragment manager learns that a save happened, then closes the dialog.
                    getParentFragmentManager().setFragmentResult("edit_private_contact_code", new Bundle());
                    dismiss();
                } else {
                    EvrizoAlertsManager.getInstance().showToastResource(R.string.please_add_a_name,
                            Toast.LENGTH_SHORT);
                }

                // Reports the click as not handled in both branches.
                return false;
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Applies the fade animation and, when the form was opened on an existing contact, may show
     * the permission hint.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // getDialog is null when the fragment is shown as an embedded view rather than as a
            // dialog, so the window setup and the hint only run in dialog mode.
            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);

            // Same condition as the lookup branch in onViewCreated, so the hint is only considered
            // for contacts loaded from a lookup key. onStart can run again after the app returns
            // to the foreground, so the check can repeat.
            if (getArguments().containsKey("lookup") &&
                    !TextUtils.isEmpty(getArguments().getString("lookup"))) {
                showPermissionHint();
            }
        }
    }

    /**
     * Shows an informational alert only when the contacts permission is missing and the loaded
     * contact has no first name and no phone numbers. The OK button has no listener, so it only
     * closes the alert. contact is read here, which is why this must run after onViewCreated.
     */
    private void showPermissionHint() {
        if (!PermissionsHandler.getInstance().hasContactsPermission() &&
                TextUtils.isEmpty(contact.firstName) && contact.phoneNumbers.size() <= 0) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
            builder.setCancelable(true);
            builder.setMessage(R.string.contact_permission_dialog_message);
            builder.setTitle(R.string.contacts_permission);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.show();
        }
    }

    /**
     * Looks up the done item in the toolbar menu and resets its icon alpha to 255. If the menu
     * holds no such item, nothing happens.
     */
    private void updateDoneIconAlpha() {
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.rp_picker_done_item);
            if (item != null) {
                Drawable icon = item.getIcon();
                icon.setAlpha(255);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in options-menu callbacks, alongside the toolbar listener
        // set in onCreateView.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent, so layout attributes on the XML root are not applied until
        // the row is added to contentLayout.
        RelativeLayout typeView = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.addedit_privatecontact_type, null);
        final Spinner typeSpinner = typeView.findViewById(R.id.type_spinner);

        // When the FeatureContactStatus flag is off (its default is false), only NORMAL and
        // FAVORITE are offered. Because these are the first two constants, spinner position equals
        // enum ordinal in both modes, which the setSelection(type.ordinal()) calls below rely on.
        PRIVATE_CONTACT_TYPE[] values;
        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactStatus, false)) {
            List<PRIVATE_CONTACT_TYPE> availableTypes = new ArrayList<>();
            availableTypes.add(PRIVATE_CONTACT_TYPE.NORMAL);
            availableTypes.add(PRIVATE_CONTACT_TYPE.FAVORITE);
            values = new PRIVATE_CONTACT_TYPE[availableTypes.size()];
            availableTypes.toArray(values);
        } else {
            values = PRIVATE_CONTACT_TYPE.values();
        }
        typeSpinner.setAdapter(new PrivateContactTypeAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, values));
        contentLayout.addView(typeView);

        // Writes the chosen type into the contact. The spinner reports its first selection during
        // layout, after this method has assigned contact, and that callback overwrites the
        // showInDefaultContactList value set further down for new contacts.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                PRIVATE_CONTACT_TYPE type = (PRIVATE_CONTACT_TYPE) typeSpinner.getItemAtPosition(position);

                // VIP and BLOCKED set only the status and leave showInDefaultContactList as it
                // was. For example, choosing FAVORITE and then VIP keeps it true.
                switch (type) {
                    case NORMAL:
                        contact.contactStatus = null;       // Should not add to blocked or vip list
                        contact.showInDefaultContactList = false;
                        break;
                    case FAVORITE:
                        contact.contactStatus = null;       // Should not add to blocked or vip list
                        contact.showInDefaultContactList = true;
                        break;
                    case VIP:
                        contact.contactStatus = ContactsManager.ContactStatus.VIP.name();
                        break;
                    case BLOCKED:
                        contact.contactStatus = ContactsManager.ContactStatus.BLOCKED.name();
                        break;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Edit branch, taken when a non-empty lookup key was passed. lookupUri is optional and
        // stays null if it is absent.
        if (getArguments().containsKey("lookup") &&
                !TextUtils.isEmpty(getArguments().getString("lookup"))) {
            Uri lookupUri = null;
            if (getArguments().getString("lookupUri", null) != null) {
                lookupUri = Uri.parse(getArguments().getString("lookupUri", null));
            }
            // The contact loaded here supplies the prefill values that the text fields below copy.
            contact = new LocalContact(getActivity(), getArguments().getString("lookup"), lookupUri);

            // An explicit type argument takes priority. The ordinal guard drops types the spinner
            // does not list. For example, "blocked" gives BLOCKED with ordinal 3, which fails
            // against a count of 2, so the spinner keeps position 0.
            if (getArguments().containsKey("private_contact_type")) {
                PRIVATE_CONTACT_TYPE type = PRIVATE_CONTACT_TYPE.getFromString(
                        getArguments().getString("private_contact_type"));
                if (type.ordinal() < typeSpinner.getCount()) {
                    typeSpinner.setSelection(type.ordinal());
                }
            } else {
                // Without a type argument, the spinner mirrors the loaded favourite flag.
                if (contact.showInDefaultContactList) {
                    typeSpinner.setSelection(PRIVATE_CONTACT_TYPE.FAVORITE.ordinal());
                } else {
                    typeSpinner.setSelection(PRIVATE_CONTACT_TYPE.NORMAL.ordinal());
                }
            }
        } else {
            // New-contact branch. getFromString turns a missing or unknown type argument into
            // NORMAL.
            contact = new LocalContact();
            PRIVATE_CONTACT_TYPE type = PRIVATE_CONTACT_TYPE.getFromString(
                    getArguments().getString("private_contact_type"));
            if (type.ordinal() < typeSpinner.getCount()) {
                typeSpinner.setSelection(type.ordinal());
            }

            // Gives a starting favourite flag for the chosen type. VIP and BLOCKED also count as
            // shown in the default list, and their status is set only by the spinner listener.
            switch (type) {
                case NORMAL:
                    contact.showInDefaultContactList = false;
                    break;
                case FAVORITE:
                    contact.showInDefaultContactList = true;
                    break;
                default:
                    contact.showInDefaultContactList = true;
            }
        }

        // Adds the passed number as an extra entry with formatting stripped and an empty type.
        // This happens before the phone rows are built, so it gets its own row, placed after any
        // numbers loaded from the lookup.
        if (getArguments().containsKey("number")) {
            try {
                JSONObject jNumber = new JSONObject();
                jNumber.putOpt("phoneNumber", AppUtils
                        .stripPhoneFormatting(getArguments().getString("number")));
                jNumber.putOpt("type", "");
                contact.phoneNumbers.add(jNumber);
            } catch (JSONException e) {
            }
        }

        // First of three section headers, each inflated without a parent and labelled before being
        // added.
        TextView sectionHeader =
                (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.section_header_layout,
                        null);
        sectionHeader.setText(getString(R.string.add_local_contact_section_header_contact_information));
        contentLayout.addView(sectionHeader);

        // Each text field is filled from the contact before its watcher is attached, so the
        // prefill does not trigger a write. After that, every edit is copied into the matching
        // contact field.
        final EditText firstName = new EditText(getActivity());
        firstName.setBackgroundColor(Color.TRANSPARENT);
        firstName.setText(contact.firstName);
        firstName.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        firstName.setSingleLine(true);
        firstName.setHint(getString(R.string.add_local_contact_first_name));
        firstName.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Clearing the field stores an empty string. The save check treats that the same
                // as null and refuses to upload.
                contact.firstName = s.toString();
            }
        });

        final EditText secondName = new EditText(getActivity());
        secondName.setText(contact.lastName);
        secondName.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        secondName.setBackgroundColor(Color.TRANSPARENT);
        secondName.setSingleLine(true);
        secondName.setHint(getString(R.string.add_local_contact_last_name));
        secondName.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.lastName = s.toString();
            }
        });

        final EditText company = new EditText(getActivity());
        company.setText(contact.company);
        company.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        company.setBackgroundColor(Color.TRANSPARENT);
        company.setSingleLine(true);
        company.setHint(getString(R.string.add_local_contact_organisation));
        company.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.company = s.toString();
            }
        });

        final EditText department = new EditText(getActivity());
        department.setText(contact.department);
        department.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        department.setBackgroundColor(Color.TRANSPARENT);
        department.setSingleLine(true);
        department.setHint(getString(R.string.add_local_contact_department));
        department.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.department = s.toString();
            }
        });

        final EditText email = new EditText(getActivity());
        email.setHint(getString(R.string.detail_email_title));
        email.setBackgroundColor(Color.TRANSPARENT);
        email.setSingleLine(true);
        email.setHint(getString(R.string.detail_email_title));
        email.setText(contact.email);
        email.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        email.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.email = s.toString();
            }
        });

        // The order of these addView calls is the on-screen order, below the type row and the
        // header.
        contentLayout.addView(firstName);
        contentLayout.addView(secondName);
        contentLayout.addView(company);
        contentLayout.addView(department);
        contentLayout.addView(email);

        sectionHeader =
                (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.section_header_layout,
                        null);
        sectionHeader.setText(getString(R.string.add_local_contact_section_header_address));
        contentLayout.addView(sectionHeader);

        // Address fields follow the same pattern of prefill, then watcher, and each is added right
        // after it is built.
        final EditText street = new EditText(getActivity());
        street.setHint(getString(R.string.add_local_contact_street));
        street.setBackgroundColor(Color.TRANSPARENT);
        street.setSingleLine(true);
        street.setText(contact.street);
        street.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        street.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.street = s.toString();
            }
        });

        contentLayout.addView(street);

        final EditText postCode = new EditText(getActivity());
        postCode.setHint(getString(R.string.add_local_contact_postal_code));
        postCode.setBackgroundColor(Color.TRANSPARENT);
        postCode.setSingleLine(true);
        postCode.setText(contact.postalCode);
        postCode.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        postCode.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.postalCode = s.toString();
            }
        });

        contentLayout.addView(postCode);

        final EditText city = new EditText(getActivity());
        city.setHint(getString(R.string.add_local_contact_city));
        city.setBackgroundColor(Color.TRANSPARENT);
        city.setSingleLine(true);
        city.setText(contact.city);
        city.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        city.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.city = s.toString();
            }
        });

        contentLayout.addView(city);

        final EditText country = new EditText(getActivity());
        country.setHint(getString(R.string.add_local_contact_country));
        country.setBackgroundColor(Color.TRANSPARENT);
        country.setSingleLine(true);
        country.setText(contact.country);
        country.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
        country.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                contact.country = s.toString();
            }
        });

        contentLayout.addView(country);

        sectionHeader =
                (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.section_header_layout,
                        null);
        sectionHeader.setText(getString(R.string.add_local_contact_section_header_numbers));
        contentLayout.addView(sectionHeader);

        // Rebuilt on every onViewCreated, so it only references buttons of the rows created in
        // this pass.
        preferredRadioButtons = new ArrayList<>();

        // One row per stored entry. Each row's listeners capture that row's own JSONObject, so
        // edits change the entry inside contact.phoneNumbers in place.
        if (contact.phoneNumbers.size() > 0) {
            for (final JSONObject phone : contact.phoneNumbers) {
                // A missing phoneNumber or type key makes getString throw. The catch then skips
                // the rest of that row, so it is never added to the layout, while the entry itself
                // stays in the list.
                try {
                    final View v = LayoutInflater.from(getActivity())
                            .inflate(R.layout.addedit_privatecontact_phonenumber_row, null);

                    ((EditText) v.findViewById(R.id.number))
                            .setText(AppUtils.stripPhoneFormatting
                                    (phone.getString("phoneNumber")));
                    ((EditText) v.findViewById(R.id.number))
                            .setTextAppearance(R.style.EvrizoTextAppearancePrimary);
                    ((EditText) v.findViewById(R.id.number)).addTextChangedListener(new TextWatcher() {

                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        // Strips formatting as the user types. When the stripped text differs,
                        // setText runs this watcher again with the new text, and the equality
                        // check ends the repeat once the text stops changing. The caret is then
                        // moved to the end.
                        public void afterTextChanged(Editable s) {
                            String p = s.toString();
                            if (!TextUtils.isEmpty(p)) {
                                p = AppUtils.stripPhoneFormatting(p);
                                if (!TextUtils.equals(p, s)) {
                                    ((EditText) v.findViewById(R.id.number)).setText(p);
                                    ((EditText) v.findViewById(R.id.number)).setSelection(p.length());
                                }
                            }

                            try {
                                // Stores the stripped number, or an empty string when the field is
                                // empty, into this row's entry.
                                phone.put("phoneNumber", p);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The adapter holds SERVER_TYPES.values() in declaration order, so a spinner
                    // position indexes that array directly.
                    Spinner spinner = v.findViewById(R.id.type_spinner);
                    spinner.setAdapter(new ServerTypeAdapter(getActivity(),
                            android.R.layout.simple_spinner_item, SERVER_TYPES.values()));
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                                   long arg3) {
                            try {
                                // Saves the selected type's constant name, which is the form the
                                // loop below compares against.
                                phone.put("type", SERVER_TYPES.values()[pos].name());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    // Preselects the stored type by name. An empty or unknown type matches
                    // nothing, so the spinner stays on position 0, and its first selection
                    // callback then writes that first type's name into the entry.
                    for (int i = 0; i < SERVER_TYPES.values().length; i++) {
                        if (SERVER_TYPES.values()[i].name().equals(phone.getString("type"))) {
                            spinner.setSelection(i, true);
                        }
                    }

                    // Removes this row's entry object from the contact and the row from the
                    // screen, so the deleted number is not uploaded.
                    v.findViewById(R.id.remove_number).setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {
                            contact.phoneNumbers.remove(phone);
                            contentLayout.removeView(v);
                        }
                    });

                    // Prefills the preferred flag only when the key exists. This happens before
                    // the checked-change listener is attached, so it does not write back.
                    if (phone.has("preferredNumber")) {
                        if (phone.getBoolean("preferredNumber")) {
                            ((RadioButton) v.findViewById(R.id.prefered_number_radio_button))
                                    .setChecked(true);
                        } else {
                            ((RadioButton) v.findViewById(R.id.prefered_number_radio_button))
                                    .setChecked(false);
                        }
                    }

                    preferredRadioButtons
                            .add((RadioButton) v.findViewById(R.id.prefered_number_radio_button));

                    ((RadioButton) v.findViewById(R.id.prefered_number_radio_button)).
                            setOnClickListener(new View.OnClickListener() {
                                // Manual mutual exclusion. The framework checks the clicked button
                                // before this runs. The loop then unchecks every button, which
                                // writes false into each entry, including this one. Finally this
                                // button is checked again and writes true, leaving exactly one
                                // entry marked true among the listed rows.
                                public void onClick(View view) {
                                    for (RadioButton radioButton : preferredRadioButtons) {
                                        radioButton.setChecked(false);
                                    }

                                    ((RadioButton) view).setChecked(true);
                                }
                            });
                    ((RadioButton) v.findViewById(R.id.prefered_number_radio_button)).
                            setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                // Mirrors the checked state into the entry. An entry only gets a
                                // preferredNumber key once it was prefilled or its button changed
                                // state.
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                        phone.put("preferredNumber", isChecked);
                                    } catch (JSONException e) {

                                    }
                                }
                            });

                    contentLayout.addView(v);
                } catch (JSONException e) {
                    // Only the lookups for the row's stored keys can reach this catch, which
                    // abandons building that one row.
                    e.printStackTrace();
                }
            }
        }

        // Added to contentLayout last, which is what the insert index in its click handler relies
        // on.
        final Button pnAdd = new Button(getActivity());
        pnAdd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_plus, 0, 0, 0);
        pnAdd.setText(R.string.add_phone_number);
        pnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The entry is added to the contact right away, with an empty number and type.
                    // A row the user leaves blank is therefore uploaded as an empty entry unless
                    // it is removed.
                    final JSONObject newPhone = new JSONObject();
                    newPhone.putOpt("phoneNumber", "");
                    newPhone.putOpt("type", "");
                    contact.phoneNumbers.add(newPhone);

                    final View v = LayoutInflater.from(getActivity()).inflate(R.layout.addedit_privatecontact_phonenumber_row, null);
                    ((EditText) v.findViewById(R.id.number)).setTextAppearance(R.style.EvrizoTextAppearancePrimary);
                    ((EditText) v.findViewById(R.id.number)).addTextChangedListener(new TextWatcher() {

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        // Same formatting strip and re-entry behaviour as in the prefilled rows,
                        // writing into newPhone.
                        public void afterTextChanged(Editable s) {
                            String p = s.toString();
                            if (!TextUtils.isEmpty(p)) {
                                p = AppUtils.stripPhoneFormatting(p);
                                if (!TextUtils.equals(p, s)) {
                                    ((EditText) v.findViewById(R.id.number)).setText(p);
                                    ((EditText) v.findViewById(R.id.number)).setSelection(p.length());
                                }
                            }

                            try {
                                newPhone.put("phoneNumber", p);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ((Spinner) v.findViewById(R.id.type_spinner)).
                            setAdapter(new ServerTypeAdapter(getActivity(),
                                    android.R.layout.simple_spinner_item, SERVER_TYPES.values()));
                    ((Spinner) v.findViewById(R.id.type_spinner)).
                            setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                // The first selection callback after layout fills the empty type
                                // with the first server type's name.
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        newPhone.put("type", SERVER_TYPES.values()[position].name());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                    ((ImageButton) v.findViewById(R.id.remove_number)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Removes the newly created entry and its row, mirroring the prefilled
                            // rows.
                            contact.phoneNumbers.remove(newPhone);
                            contentLayout.removeView(v);
                        }
                    });

                    // Registered so the exclusive-check logic also covers rows added after the
                    // form was built.
                    preferredRadioButtons.add((RadioButton) v.findViewById(R.id.prefered_number_radio_button));

                    ((RadioButton) v.findViewById(R.id.prefered_number_radio_button)).
                            setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    for (RadioButton radioButton : preferredRadioButtons) {
                                        radioButton.setChecked(false);
                                    }
                                    ((RadioButton) view).setChecked(true);
                                }
                            });
                    ((RadioButton) v.findViewById(R.id.prefered_number_radio_button)).
                            setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                        newPhone.put("preferredNumber", isChecked);
                                    } catch (JSONException e) {

                                    }
                                }
                            });

                    // Inserts just above the add button, which is the last child. For example,
                    // with 14 children the row goes to index 13 and the button moves to 14. The
                    // new number field then takes focus.
                    contentLayout.addView(v, contentLayout.getChildCount() - 1);
                    ((EditText) v.findViewById(R.id.number)).requestFocus();
                } catch (JSONException e) {
                }
            }
        });
        // Must stay the final addView so the button remains the last child.
        contentLayout.addView(pnAdd);

    }

    /**
     * Draws each contact type as its localised label with a matching icon tinted in the accent
     * colour. Collapsed and dropdown views share the same item layout and icons, and recycled
     * views are reused.
     */
    private class PrivateContactTypeAdapter extends ArrayAdapter<PRIVATE_CONTACT_TYPE> {
        public PrivateContactTypeAdapter(Context context, int resource,
                                         PRIVATE_CONTACT_TYPE[] values) {
            super(context, resource, values);
        }

        /**
         * Dropdown entries, rendered exactly like the collapsed view.
         */
        @Override
        @SuppressLint("ResourceType")
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getContext()).inflate(R.layout.private_contact_type_spinner_item, null);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
            textView.setText(getItem(position).getLabel(getContext()));

            // Each branch sets only a left drawable. Because every enum constant has a case, a
            // recycled view never keeps an icon from another type.
            switch (getItem(position)) {
                case NORMAL:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_star_hollow, 0, 0, 0);
                    break;
                case FAVORITE:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_star, 0, 0, 0);
                    break;
                case VIP:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_heart, 0, 0, 0);
                    break;
                case BLOCKED:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_block, 0, 0, 0);
                    break;
            }

            // Tints after the drawable is set, so the tint applies to the icon chosen just above.
            UiUtils.tintCompoundDrawables(textView, R.color.accent_color);
            return convertView;
        }

        /**
         * Collapsed spinner view, with the same label, icon and tint as the dropdown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getContext()).inflate(R.layout.private_contact_type_spinner_item, null);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
            textView.setText(getItem(position).getLabel(getContext()));

            switch (getItem(position)) {
                case NORMAL:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_star_hollow, 0, 0, 0);
                    break;
                case FAVORITE:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_star, 0, 0, 0);
                    break;
                case VIP:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_heart, 0, 0, 0);
                    break;
                case BLOCKED:
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_navbar_block, 0, 0, 0);
                    break;
            }

            UiUtils.tintCompoundDrawables(textView, R.color.accent_color);
            return convertView;
        }
    }

    /**
     * Shows server phone types by label only, with no icon, reusing the contact-type item layout.
     * Its positions follow SERVER_TYPES.values(), which the row listeners index into.
     */
    private class ServerTypeAdapter extends ArrayAdapter<SERVER_TYPES> {

        public ServerTypeAdapter(Context context, int resource, SERVER_TYPES[] values) {
            super(context, resource, values);
        }

        /**
         * Dropdown entry showing the type's localised label.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getContext()).inflate(R.layout.private_contact_type_spinner_item, null);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
            textView.setText(getItem(position).getLabel(getContext()));

            return convertView;
        }

        /**
         * Collapsed view, built the same way as the dropdown entry.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(getContext()).inflate(R.layout.private_contact_type_spinner_item, null);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setTextAppearance(R.style.EvrizoTextAppearancePrimary);
            textView.setText(getItem(position).getLabel(getContext()));

            return convertView;
        }
    }

    /**
     * The declaration order matters: spinner positions are compared with and set from ordinals,
     * and the reduced list relies on NORMAL and FAVORITE being at positions 0 and 1. Reordering
     * the constants would break both.
     */
    public enum PRIVATE_CONTACT_TYPE {

        NORMAL, FAVORITE, VIP, BLOCKED;

        /**
         * Maps each constant to its string resource, read through the given context.
         */
        public String getLabel(Context context, PRIVATE_CONTACT_TYPE type) {
            switch (type) {
                case NORMAL:
                    return context.getString(R.string.add_local_contact_contact);
                case FAVORITE:
                    return context.getString(R.string.add_local_contact_favorite);
                case VIP:
                    return context.getString(R.string.add_local_contact_vip);
                case BLOCKED:
                    return context.getString(R.string.add_local_contact_blocked);
            }

            return "";
        }

        /**
         * Convenience form that labels this constant, used by the spinner adapter.
         */
        public String getLabel(Context context) {
            return getLabel(context, this);
        }

        /**
         * Case-insensitive match against the constant names. For example, "vip" gives VIP. Null or
         * any unrecognised string falls back to NORMAL, so callers always receive a value.
         */
        public static PRIVATE_CONTACT_TYPE getFromString(String value) {
            if (NORMAL.name().equalsIgnoreCase(value)) {
                return NORMAL;
            } else if (FAVORITE.name().equalsIgnoreCase(value)) {
                return FAVORITE;
            } else if (BLOCKED.name().equalsIgnoreCase(value)) {
                return BLOCKED;
            } else if (VIP.name().equalsIgnoreCase(value)) {
                return VIP;
            } else {
                return NORMAL;
            }
        }
    }
}
