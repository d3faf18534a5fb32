/*
 * Runs a dialog form for creating or editing a shortcut: its name, linked activity, duration,
 * icon, and, behind feature flags, call diversion and availability. onCreateView inflates the form
 * and builds the icon grid, activity spinner and time spinner adapters. When the arguments carry a
 * "shortcut" parcelable, it also prefills every widget from it. The toolbar menu item calls
 * saveShortcut, which copies widget state into the ShortcutDTO, posts it to the parent fragment
 * manager under a create or update result key, and dismisses. The fields shortcut,
 * selectedActivityId, availabilityIndex and iconEnabled are shared between prefill, the spinner
 * listeners and saveShortcut, so saveShortcut and setDoneEnabled only work after onCreateView has
 * assigned the views.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.ShortcutUtils;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.shortcuts.model.DurationType;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutActivityDiversionMode;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutAvailability;
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutDTO;
import com.evrizo.mobile.android.ui.ExpandableHeightGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ShortcutAddEditFragment extends ThemedDialogFragment {

    // Result modes: a new shortcut is created, or an existing one is updated
    private static final int MODE_CREATE = 3;
    private static final int MODE_UPDATE = 4;

    private EditText nameEditText;
    ExpandableHeightGridView shortcutIconGrid;
    Spinner activitySpinner;
    Spinner timeSpinner;
    private Toolbar toolbar;
    List<Integer> iconResIds;
    private Spinner diversionSpinner;
    private Spinner availabilitySpinner;
    private EditText diversionNumberEditText;

    /**
     * Address of the loaded shortcut's activity; the activity and availability listeners set it to
     * null once the user moves away from the loaded values, after which availability changes
     * repaint the presence dot.
     */
    private String selectedActivityId = null;

    /**
     * Compared with the availability spinner position in its listener; onCreateView sets it to 1
     * for an Available shortcut and 0 for DoNotDisturb, otherwise it stays 1.
     */
    private int availabilityIndex = 1;

    /**
     * False when a loaded shortcut's image id names no drawable; then no grid cell is forced
     * checked and saveShortcut keeps the stored image id, until any grid click sets it back to
     * true.
     */
    private boolean iconEnabled = true;
    /**
     * Null for a new shortcut; whether it is null when saving also decides which result key is
     * used.
     */
    private ShortcutDTO shortcut;

    /**
     * Linear scan of the configured activities by address; address must not be null, since equals
     * is called on it.
     */
    private boolean hasActivity(String address){
        UserConfigManager userConfigManager = UserConfigManager.getInstance();
        ArrayList<UserActivity> activityArray = userConfigManager.getActivityList();

        for (int i =0; i < activityArray.size(); i++){
            UserActivity userActivity = activityArray.get(i);
            if (address.equals(userActivity.getAddress())){
                return true;
            }
        }
        return false;
    }
    /**
     * Reads the form into the DTO, sends it to the parent through the fragment result API and
     * closes the dialog; needs the views from onCreateView.
     */
    private void saveShortcut(){
        // The mode is fixed by whether a shortcut existed before this call, since the null branch
        // creates one.
        int mode = MODE_CREATE;
        if (shortcut == null){
            shortcut = new ShortcutDTO();
        } else {
            mode = MODE_UPDATE;
        }
        shortcut.setName(nameEditText.getText().toString());

        ShortcutUtils.LocalShortcutTime localShortcutTime = (ShortcutUtils.LocalShortcutTime)timeSpinner.getSelectedItem();
        // Fixed durations become DurationType.Minutes plus a count, e.g. SHORTCUT_4_HRS gives 4 ×
        // 60 = 240. Next-working-day and no-end-time only set the type, so an edited shortcut
        // keeps its old minute count.
        switch (localShortcutTime){
            case SHORTCUT_15_MIN:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(15);
                break;
            case SHORTCUT_30_MIN:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(30);
                break;

            case SHORTCUT_45_MIN:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(45);
                break;

            case SHORTCUT_NO_END_TIME:
                shortcut.setDurationType(DurationType.NoEndTime);
                break;


            case SHORTCUT_1_HRS:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(60);
                break;

            case SHORTCUT_2_HRS:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(120);
                break;

            case SHORTCUT_4_HRS:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(240);
                break;

            case SHORTCUT_8_HRS:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(480);
                break;

            case SHORTCUT_NEXT_WORKING_DAY:
                shortcut.setDurationType(DurationType.UntilNextWorkingDay);
                break;

            case SHORTCUT_90_MIN:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(90);
                break;

            case SHORTCUT_24_HRS:
                shortcut.setDurationType(DurationType.Minutes);
                shortcut.setDurationMinutes(24 * 60);
                break;

            // Any other time value is saved as no end time.
            default:
                shortcut.setDurationType(DurationType.NoEndTime);
                break;
        }
        // With nothing selected, the activity id stays as loaded, or unset for a new shortcut.
        final UserActivity selectedActivity = ((UserActivity)activitySpinner.getSelectedItem());
        if (selectedActivity != null) {
            shortcut.setActivityId(selectedActivity.getAddress());
        }

        // Skipped while iconEnabled is false, leaving the loaded image id untouched.
        if(iconEnabled){
            IconPickerAdapter picker = (IconPickerAdapter) shortcutIconGrid.getAdapter();
            // The checked position comes from the grid's single-choice state, which the posted
            // performItemClick in onCreateView sets on open.
            int selectedIconRes = (int)picker.getItem(shortcutIconGrid.getCheckedItemPosition());
            // Stored as the drawable's entry name; onCreateView and getIconPosition turn it back
            // into an id with getIdentifier.
            String resourceName = getResources().getResourceEntryName(selectedIconRes);
            shortcut.setImageId(resourceName);
        }

        // Spinner positions 0, 1 and 2 map to do-not-change, clear and set. Only set keeps the
        // typed number; the other two store an empty number.
        if(MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDiversion, false)){

            if(diversionSpinner.getSelectedItemPosition() == 0){
                shortcut.setDiversionMode(ShortcutActivityDiversionMode.DoNotChangeDiversion);
                shortcut.setDiversionPhoneNumber("");
            } else if (diversionSpinner.getSelectedItemPosition() == 1){
                shortcut.setDiversionMode(ShortcutActivityDiversionMode.ClearDiversion);
                shortcut.setDiversionPhoneNumber("");
            } else if (diversionSpinner.getSelectedItemPosition() == 2){
                shortcut.setDiversionMode(ShortcutActivityDiversionMode.SetDiversion);
                shortcut.setDiversionPhoneNumber(diversionNumberEditText.getText().toString());
            }

        }

        // Position 0 is Available and 1 is DoNotDisturb, matching the prefill in onCreateView;
        // with the flag off, the availability field is left unchanged.
        if(MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureAvailabilityOverride, false)){

            if(availabilitySpinner.getSelectedItemPosition() == 0){
                shortcut.setAvailability(ShortcutAvailability.Available);
            } else  if(availabilitySpinner.getSelectedItemPosition() == 1){
                shortcut.setAvailability(ShortcutAvailability.DoNotDisturb);
            }
        }

        Bundle result = new Bundle();
        // The receiving listener must read the DTO under the "shortcut" key, whichever request key
        // is used.
        result.putParcelable("shortcut", shortcut);
        FragmentManager fm = getParentFragmentManager();
        if (mode == MODE_CREATE){
            fm.setFragmentResult("create_shortcut_req_key", result);
        } else {
            fm.setFragmentResult("update_shortcut_req_key", result);
        }

        dismiss();
    }

    /**
     * Grid cell for one icon that inflates simple_icon_layout into itself and shows its checked
     * state through the checked_layout overlay. The grid's single-choice mode calls setChecked on
     * Checkable cells, so this is how the selected icon is drawn.
     */
    public class CheckableIconView extends RelativeLayout implements Checkable {

        public CheckableIconView(Context context) {
            super(context);

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.simple_icon_layout, this, true);

        }

        private boolean checked = false;


        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            // The inflated layout must contain checked_layout, or findViewById returns null here.
            this.checked = checked;
            if(!checked){
                findViewById(R.id.checked_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.checked_layout).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void toggle() {
            this.setChecked(!checked);
        }
    }

    /**
     * Adapter whose items are drawable resource ids, shown in CheckableIconView cells.
     */
    public class IconPickerAdapter extends ArrayAdapter<Integer> {
        int selectedIndex = 0;
        public IconPickerAdapter(Context context, int resource, List<Integer> icons) {
            super(context, resource, icons);
        }

        /**
         * Maps a stored drawable entry name back to a grid position. getIdentifier gives 0 for an
         * unknown name, and no listed id is 0, so an unknown name falls back to position 0, the
         * first icon.
         */
        public int getIconPosition(String shortcutImageId){
            int shortcutResourceId = getResources().getIdentifier(shortcutImageId, "drawable", getActivity().getPackageName());
            for (int i = 0; i < getCount(); i++){
                int element = (int)getItem(i);

                if (shortcutResourceId == element){
                    return i;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v;
            // A recycled view can be cast safely because this adapter only ever creates
            // CheckableIconView cells.
            if (convertView == null){
                v =  new CheckableIconView(getContext());
            } else {
                v = (CheckableIconView) convertView;
            }

            final ImageView iconImage = v.findViewById(R.id.icon);
            iconImage.setImageDrawable(ContextCompat.getDrawable(getContext(), (int)getItem(position)));

            // selectedIndex stays 0 here, so only the first cell is forced checked, and only while
            // an icon is in use; other cells get their state from the grid.
            if (position == selectedIndex){
                if(iconEnabled){
                    ((CheckableIconView)v).setChecked(true);
                }

            }
            return v;
        }
    }

    /**
     * Any menu item click saves and closes; the navigation button closes without posting a result.
     */
    private void initToolbar() {

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ShortcutAddEditFragment.this.saveShortcut();
                return false;
            }
        });

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShortcutAddEditFragment.this.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Dims the done icon to alpha 128 of 255 and disables it, or restores full alpha. The null
     * checks cover a menu that is not inflated or lacks the item, but toolbar must already be
     * assigned.
     */
    public void setDoneEnabled(boolean doneEnabled){
        Menu menu = toolbar.getMenu();


        if(menu != null) {
            MenuItem doneItem = menu.findItem(R.id.rp_picker_done_item);
            if (doneItem != null) {
                doneItem.getIcon().setAlpha(doneEnabled ? 255 : 128);
                doneItem.setEnabled(doneEnabled);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.shortcut_add_edit, container, false);

        nameEditText = rootView.findViewById(R.id.activity_name_value_textview);
        // On the keyboard's done action, focus moves to the content container and the keyboard is
        // hidden; returning false lets default handling run as well.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    rootView.findViewById(R.id.schedule_presence_content).requestFocus();

                    InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                return false;
            }
        });




        // Assigned before any listener that calls setDoneEnabled can run.
        toolbar = rootView.findViewById(R.id.toolbar);
        this.initToolbar();

        // Edit mode: the loaded DTO seeds the shared fields before the widgets are built and
        // prefilled further down.
        if (getArguments() != null && getArguments().containsKey("shortcut")){

            shortcut = getArguments().getParcelable("shortcut");
            selectedActivityId = shortcut.getActivityId();

            if (shortcut.getAvailability() == ShortcutAvailability.Available){
                availabilityIndex = 1;
            } else if (shortcut.getAvailability() == ShortcutAvailability.DoNotDisturb){
                availabilityIndex = 0;
            }

            final int iconResId = getResources().getIdentifier(shortcut.getImageId(),
                    "drawable",
                    getActivity().getPackageName());

            // getIdentifier returns 0 when the name is not a drawable in this package.
            if(iconResId <= 0){
                iconEnabled = false;
            }

        }

        // Fixed icon order; position 0 is the default for new shortcuts and the fallback in
        // getIconPosition.
        iconResIds = new ArrayList<>();
        iconResIds.add(R.drawable.ic_shortcut_big_green);
        iconResIds.add(R.drawable.ic_shortcut_big_red);
        iconResIds.add(R.drawable.ic_shortcut_car);
        iconResIds.add(R.drawable.ic_shortcut_coffee);
        iconResIds.add(R.drawable.ic_shortcut_home);
        iconResIds.add(R.drawable.ic_shortcut_office);
        iconResIds.add(R.drawable.ic_shortcut_pizza);
        iconResIds.add(R.drawable.ic_shortcut_plane);
        iconResIds.add(R.drawable.ic_shortcut_watch);

        shortcutIconGrid = rootView.findViewById(R.id.myId);
        IconPickerAdapter iconAdapter = new IconPickerAdapter(getContext(),R.layout.simple_icon_layout, iconResIds);

        // Single choice is what lets saveShortcut read the chosen icon with
        // getCheckedItemPosition.
        shortcutIconGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // Clicking re-enables the icon, checks the tapped cell and redraws the grid. The posted
        // performItemClick calls run through here too.
        shortcutIconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(
                    android.widget.AdapterView<?> adapterView, View view, int pos, long id) {

                ShortcutAddEditFragment.this.iconEnabled = true;
                if (view instanceof CheckableIconView) {
                    CheckableIconView checkableLayout = (CheckableIconView) view;
                    checkableLayout.setChecked(true);
                }

                IconPickerAdapter picker = (IconPickerAdapter) shortcutIconGrid.getAdapter();
                picker.notifyDataSetChanged();
            }
        });

        shortcutIconGrid.setAdapter(iconAdapter);
        shortcutIconGrid.setExpanded(true);


        activitySpinner = rootView.findViewById(R.id.activity_spinner);

       // The adapter is filled from a copy of the configured activities.
       ActivitySpinnerAdapter spinnerAdapter = new ActivitySpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, UserConfigManager.getInstance().getActivities());

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(spinnerAdapter);

        timeSpinner = rootView.findViewById(R.id.time_spinner);

        // With the next-working-day flag off, that option is removed and the other enum values
        // keep their order.
        final ShortcutUtils.LocalShortcutTime[] timeValues;
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceUntilNextWorkingDay, false)){
            timeValues = ShortcutUtils.LocalShortcutTime.values();
        } else {
            ShortcutUtils.LocalShortcutTime[] allTimeValues = ShortcutUtils.LocalShortcutTime.values();
            List<ShortcutUtils.LocalShortcutTime> timeValuesList = new ArrayList<>();
            for (int i = 0; i < allTimeValues.length; i++){
                if (allTimeValues[i] != ShortcutUtils.LocalShortcutTime.SHORTCUT_NEXT_WORKING_DAY){
                    timeValuesList.add(allTimeValues[i]);
                }
            }
            timeValues = new ShortcutUtils.LocalShortcutTime[timeValuesList.size()];
            timeValuesList.toArray(timeValues);
        }

        // These flags also decide whether saveShortcut reads the availability and diversion
        // spinners.
        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureAvailabilityOverride, false)) {
            rootView.findViewById(R.id.availability_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.availability_spinner).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.availability_header).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.availability_spinner).setVisibility(View.VISIBLE);
        }

        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDiversion, false)) {
            rootView.findViewById(R.id.call_diverstion_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.diversion_number_layout).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.call_diverstion_header).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.diversion_number_layout).setVisibility(View.VISIBLE);
        }

        // Both the closed and the drop-down views replace the default text with getDisplayName.
        ArrayAdapter<ShortcutUtils.LocalShortcutTime> timeDataAdapter = new ArrayAdapter<ShortcutUtils.LocalShortcutTime>(getActivity(),
                android.R.layout.simple_spinner_item, timeValues){

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                TextView textView = (TextView) v;
                textView.setText(getItem(position).getDisplayName(getActivity()));

                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView textView = (TextView) v;
                textView.setText(getItem(position).getDisplayName(getActivity()));

                return v;
            }
        };

        timeDataAdapter.setDropDownViewResource(R.layout.add_shortcut_item);
        timeSpinner.setAdapter(timeDataAdapter);

        // Only when the user picks an activity other than the loaded one, availability is preset
        // from it: position 0 if the activity is active, 1 otherwise. availabilitySpinner is only
        // assigned further down, so this relies on the callback running after onCreateView
        // returns.
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected view is null until the spinner has been laid out.
                if (activitySpinner.getSelectedView() != null) {
                    UserActivity selectedPosition = (UserActivity) activitySpinner.getAdapter().getItem(position);
                    if (!TextUtils.equals(selectedActivityId, selectedPosition.getAddress())) {
                        selectedActivityId = null;
                        if (selectedPosition.isActive()) {
                            availabilitySpinner.setSelection(0);
                        } else {
                            availabilitySpinner.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        diversionSpinner = rootView.findViewById(R.id.diversion_options_spinner);
        availabilitySpinner = rootView.findViewById(R.id.availability_spinner);
        // Until the activity spinner has a laid-out selection, nothing happens. After that, a
        // position differing from availabilityIndex, or an already cleared selectedActivityId,
        // repaints the dot in the selected activity view: green for 0, red for 1.
        availabilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                if (activitySpinner == null || activitySpinner.getSelectedView() == null) {
                 return;
                } else if (selectedActivityId == null || position != availabilityIndex) {
                    selectedActivityId = null;


                    // text1 and image1 are the ids in spinner_custom_selected_layout, which
                    // ActivitySpinnerAdapter.getView inflates.
                    TextView activityTextView = activitySpinner.getSelectedView().findViewById(R.id.text1);
                    CircleImageView imageView = activitySpinner.getSelectedView().findViewById(R.id.image1);
                    imageView.setVisibility(View.VISIBLE);

                    if (position == 0) {
                        imageView.setImageResource(R.drawable.ic_presence_green);
                        return;
                    } else if (position == 1) {
                        imageView.setImageResource(R.drawable.ic_presence_red);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        diversionNumberEditText = rootView.findViewById(R.id.diversion_number_edittext);
        // Positions 0 and 1 hide the number field and allow saving. Position 2 shows and focuses
        // it, and enables done only if the current text passes AppUtils.isValidPhoneNumber.
        diversionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0){

                    diversionNumberEditText.setEnabled(false);
                    diversionNumberEditText.setVisibility(View.GONE);
                    setDoneEnabled(true);
                } else if (position == 1){
                    diversionNumberEditText.setEnabled(false);
                    diversionNumberEditText.setVisibility(View.GONE);
                    setDoneEnabled(true);
                } else if (position == 2) {
                    diversionNumberEditText.setEnabled(true);
                    diversionNumberEditText.setVisibility(View.VISIBLE);
                    diversionNumberEditText.requestFocus();
                    if(AppUtils.isValidPhoneNumber(diversionNumberEditText.getText().toString())){
                        setDoneEnabled(true);
                    } else {
                        setDoneEnabled(false);
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        if (shortcut != null){
            toolbar.setTitle(R.string.edit_shortcut);
            ((EditText)rootView.findViewById(R.id.activity_name_value_textview)).setText(shortcut.getName());

            // If the stored activity is no longer configured, the label gets a warning drawable at
            // its end and the spinner keeps its default selection.
            if (!hasActivity(shortcut.getActivityId())){
                ((TextView)rootView.findViewById(R.id.activity_textview)).setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_s_content_warning,0);
            } else {
                activitySpinner.setSelection(spinnerAdapter.findActivityPosition(shortcut.getActivityId()));
            }



            // Minutes are mapped back to a time value and found in the adapter by identity. If it
            // is not in the list, position 0 is kept.
            if (shortcut.getDurationType() == DurationType.Minutes){
                ShortcutUtils.LocalShortcutTime lst = ShortcutUtils.LocalShortcutTime.getLocalShortcutTime(shortcut.getDurationMinutes());

                int position = 0;
                for (int i = 0; i < timeSpinner.getAdapter().getCount(); i++){
                    Object element = (Object)timeSpinner.getAdapter().getItem(i);

                    if(element == lst){
                        position = i;
                        break;
                    }
                }
                timeSpinner.setSelection(position);

            } else if (shortcut.getDurationType() == DurationType.UntilNextWorkingDay){
                timeSpinner.setSelection(1);
            } else if (shortcut.getDurationType() == DurationType.NoEndTime){
                timeSpinner.setSelection(0);
            } else {
                timeSpinner.setSelection(0);
            }

            if(iconEnabled){

                // Posted so the grid has laid out its children; before layout, getChildAt returns
                // null. Going through performItemClick sets iconEnabled and the check exactly as a
                // tap would.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        shortcutIconGrid.performItemClick(
                                ((CheckableIconView) shortcutIconGrid.getChildAt(iconAdapter.getIconPosition(shortcut.getImageId()))),
                                iconAdapter.getIconPosition(shortcut.getImageId()),
                                0
                        );
                    }
                });
            }

            switch (shortcut.getAvailability()){
                case Available:
                    availabilitySpinner.setSelection(0);
                    break;

                case DoNotDisturb:
                    availabilitySpinner.setSelection(1);
                    break;

                default:
                    break;
            }

            // For SetDiversion, restoring the number also fires the text watcher below, which
            // re-validates done.
            String diversionPhoneNumber = shortcut.getDiversionPhoneNumber();
            ShortcutActivityDiversionMode mode = shortcut.getDiversionMode();
            switch (mode){
                case DoNotChangeDiversion:
                    diversionSpinner.setSelection(0);
                    break;

                case ClearDiversion:
                    diversionSpinner.setSelection(1);
                    break;
                case SetDiversion:
                    diversionSpinner.setSelection(2);
                    diversionNumberEditText.setText(diversionPhoneNumber);
                    break;

                default:
                    break;

            }
        } else {
            toolbar.setTitle(R.string.new_shortcut);

            // A new shortcut starts with the first icon checked through the same posted click.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    shortcutIconGrid.performItemClick(
                            ((CheckableIconView) shortcutIconGrid.getChildAt(0)),
                            0,
                            0
                    );
                }
            });
        }

        diversionNumberEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Removes phone formatting as the user types. The setText call re-enters this method
            // with text that is already stripped, so it changes nothing on the second pass, and
            // the cursor is put at the end. Done is then enabled only for a valid number.
            @Override
            public void afterTextChanged(Editable s) {

                String inputText = s.toString();
                boolean changed = false;
                if (!TextUtils.isEmpty(inputText)) {
                    String stripped = AppUtils.stripPhoneFormatting(inputText);
                    if (!TextUtils.equals(stripped, inputText)) {
                        inputText = stripped;
                        changed = true;
                    }
                }

                if (changed) {
                    diversionNumberEditText.setText(inputText);
                    diversionNumberEditText.setSelection(inputText.length());
                }

                ShortcutAddEditFragment.this.setDoneEnabled(AppUtils.isValidPhoneNumber(inputText));
            }
        });

        return rootView;
    }

    /**
     * Spinner adapter over the configured activities that draws each item's description with a
     * presence dot.
     */
    public class ActivitySpinnerAdapter extends ArrayAdapter<UserActivity> {

        private Context context;

        public ActivitySpinnerAdapter(Context context, int textViewResourceId, Collection<UserActivity> activities) {
            super(context, textViewResourceId);

            this.context = context;
            // The activities are copied into a LinkedList first and then added to the adapter, so
            // the adapter holds its own list of them.
            this.addAll(new LinkedList<>(activities));
        }

        /**
         * Returns the first item whose address matches, or 0 when none does; activityAddress must
         * not be null.
         */
        public int findActivityPosition(String activityAddress) {
            for (int i = 0; i < getCount(); i++) {
                UserActivity activity = (UserActivity) getItem(i);
                if (activityAddress.equals(activity.getAddress())) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public View getDropDownView(int i,
                                    View convertView,
                                    ViewGroup viewgroup) {

            UserActivity item = (UserActivity) super.getItem(i);

            // A fresh view is inflated for the NO_ACTIVITY_SET placeholder, so a recycled row that
            // already shows a dot is never reused for it.
            if (convertView == null || "NO_ACTIVITY_SET".equals(item.getAddress())) {
                // Custom selected item
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.spinner_custom_selected_layout, null);
            }

            // establecer el texto a cada elemento

            TextView title = convertView.findViewById(R.id.text1);
            title.setText(item.getDescription());

            if (!"NO_ACTIVITY_SET".equals(item.getAddress())) {
                CircleImageView imageView = convertView.findViewById(R.id.image1);
                imageView.setVisibility(View.VISIBLE);
                if (item.isActive()) {
                    imageView.setImageResource(R.drawable.ic_presence_green);
                } else {
                    imageView.setImageResource(R.drawable.ic_presence_red);
                }
            }

            // 10 dp in pixels for the current density, e.g. 20 px at density 2.0. It is applied to
            // the left, top and bottom; the right padding is kept.
            int paddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
            convertView.setPadding(paddingSize, paddingSize, convertView.getPaddingRight(), paddingSize);

            return convertView;
        }

        /**
         * The closed spinner always shows the dot, green for active and red otherwise, and hides
         * the second text line.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Custom selected item
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.spinner_custom_selected_layout, null);
            }

            UserActivity item = (UserActivity) super.getItem(position);

            // establecer el texto a cada elemento

            TextView title = convertView.findViewById(R.id.text1);
            title.setText(item.getDescription());

            CircleImageView imageView = convertView.findViewById(R.id.image1);
            imageView.setVisibility(View.VISIBLE);

            if (item.isActive()) {
                imageView.setImageResource(R.drawable.ic_presence_green);
            } else if (!item.isActive()) {
                imageView.setImageResource(R.drawable.ic_presence_red);
            }

            convertView.findViewById(R.id.text2).setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * getDialog is null when the fragment is not shown as a dialog, so the window animation is
     * only set for a real dialog.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        if (dialog == null) {
            return;
        }

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }
}
