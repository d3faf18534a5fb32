/*
 * A dialog fragment that lets the user choose when a presence state ends: a picked date and time,
 * the next workday, or never. Alongside that it offers availability, call diversion and an
 * activity, then sends every choice to the parent fragment as one result Bundle. onCreateView
 * reads the arguments, sets up the shared endTime calendar and the radio buttons, and wires the
 * pickers, spinners and listeners. The picker callbacks change endTime in place, and submitResult
 * later reads the radios, spinners and edit text into the Bundle before dismissing. The current
 * diversion number is loaded asynchronously and its subscription is disposed in onDestroyView.
 * MobileConfig feature flags decide which sections are shown and which result keys are written.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;

import animation.AnimationHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import app.diversion.DiversionRepository;
import logging.Logger2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Dialog whose toolbar menu submits the result and whose navigation button dismisses without one;
 * all state lives in the view fields below and is rebuilt in onCreateView.
 */
public class SetPresenceEndTimeFragment extends ThemedDialogFragment {

    private static final String TAG = "SetPresenceEndTimeFragment";

    private TextView endTimeView;
    private TextView endDateView;
    private RadioButton setEndTimeRadio;

    private Spinner availabilitySpinner;
    private Spinner activitySpinner;
    private Spinner diversionSpinner;
    private EditText diversionNumberEdit;

    private DatePickerDialog endDatePicker;
    private TimePickerDialog endTimePicker;
    /**
     * Chosen end moment in the device's local time zone. It is created in onCreateView or lazily
     * by a picker callback, mutated by both pickers, and converted to UTC only in submitResult.
     */
    private Calendar endTime = null;
    private RadioButton untilNextWorkdayRadio;
    private RadioButton neverEndsRadio;
    private Toolbar toolbar;

    /**
     * Raw "expiry_time" argument: null, empty or "never" mean no end time, and any other value is
     * parsed as a UTC date.
     */
    String expiryTime = null;
    /**
     * Address of the activity passed in. It is set to null as soon as the activity or availability
     * spinner diverges from the initial values, so later selections are no longer treated as the
     * untouched starting state.
     */
    private String activityId = null;
    /**
     * Initial availability from the arguments, defaulting to true; true maps to spinner index 0
     * and false to index 1.
     */
    private boolean availability = true;
    private String diversionNumber = null;
    /**
     * Kept so onDestroyView can cancel the diversion-number subscription.
     */
    private Disposable diversionDisposable = null;


    // the callback received when the user "sets" the end date in the dialog
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Changes only year, month and day, so any hour and minute already chosen are kept.
        // monthOfYear is zero-based, which matches what Calendar.set expects.
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Logger2.log(TAG, "Selected Date is : Year: " + year + " Month: " + monthOfYear + " Day: " + dayOfMonth);
            if (endTime == null)
                endTime = Calendar.getInstance();
            endTime.set(year, monthOfYear, dayOfMonth);
            // Same weekday-plus-medium-date text that onCreateView shows initially, e.g. a short
            // weekday name, a comma, then the locale's medium date.
            endDateView.setText(
                    DateFormat.format("EEE", endTime.getTime()) + ", " +
                            DateFormat.getMediumDateFormat(getActivity()).format(endTime.getTime()));

            AnimationHelper.scalePulse(endDateView, 0.95f, 1.05f).start();
        }

    };
    // the callback received when the user "sets" the end time in the dialog
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // hour arrives in 0–23 form whatever the picker's display mode, so it goes straight into
        // HOUR_OF_DAY.
        public void onTimeSet(TimePicker view, int hour, int min) {
            if (endTime == null)
                endTime = Calendar.getInstance();
            endTime.set(Calendar.HOUR_OF_DAY, hour);
            endTime.set(Calendar.MINUTE, min);
            // Seconds are zeroed so the UTC string built in submitResult falls on a whole minute.
            endTime.set(Calendar.SECOND, 0);

            endTimeView.setText(
                    DateFormat.getTimeFormat(getActivity()).format(endTime.getTime()));
            AnimationHelper.scalePulse(endTimeView, 0.95f, 1.05f).start();
        }

    };

    /**
     * Runs the repository stream on the io scheduler and delivers to the main thread, because
     * onNext touches the spinner and edit text.
     */
    private void loadDiversionNumber() {
        DiversionRepository.INSTANCE.observeDiversionNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String s) {
                        // An empty value and the literal text "null" are both treated as no
                        // diversion. A real number selects spinner index 2, which shows the number
                        // field and fills it, while no number selects index 0.
                        diversionNumber = TextUtils.isEmpty(s) || s.equals("null") ? "" : s;
                        if (!TextUtils.isEmpty(diversionNumber)) {
                            diversionSpinner.setSelection(2);
                            diversionNumberEdit.setText(diversionNumber);
                        } else {
                            diversionSpinner.setSelection(0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The current diversion is unknown, so while the diversion options are
                        // shown Done stays off until the user picks an option.
                        Logger2.log(TAG, "Failed to load diversion number: " + throwable);
                        // getView() may already be null here, so the lookup is guarded before the
                        // visibility check.
                        View diversionLayout = getView() != null ? getView().findViewById(R.id.diversion_number_layout) : null;
                        // Done is disabled only while the diversion section is visible; when it is
                        // hidden by a flag or for contacts presence, the error leaves Done alone.
                        if (diversionLayout != null && diversionLayout.getVisibility() == View.VISIBLE)
                            updateDoneButton(false);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        diversionDisposable = disposable;
                    }
                });
    }


    /**
     * Returns null when the spinner is not yet created or has no entries. The cast relies on the
     * spinner's adapter being an ActivityAdapter.
     */
    @Nullable
    private UserActivity getSelectedActivity() {
        if (activitySpinner == null || activitySpinner.getCount() <= 0)
            return null;
        return (UserActivity) activitySpinner.getSelectedItem();
    }

    /**
     * Builds the result from current view state. The radio options are checked in order (next
     * workday, never, set end time), and if none is checked no "selected_option" key is written.
     */
    private void submitResult(){
        Bundle bundle = new Bundle();
        if (untilNextWorkdayRadio.isChecked()) {
            bundle.putString("selected_option", "until_next");
        } else if (neverEndsRadio.isChecked()) {
            bundle.putString("selected_option", "never");
        } else if (setEndTimeRadio.isChecked()) {
            bundle.putString("selected_option", "set_end_time");
            // Choosing a set end time always reports the expiry as changed, even when the user
            // kept the time passed in.
            bundle.putBoolean("expiry_time_changed", true);
            String utcEndTime = AppUtils.formatIsoUtc(endTime.getTime());

            // send back the end time as a UTC string
            Logger2.log(TAG, "End time is after converting it into UTC : " + utcEndTime);
            bundle.putString("expiry_time", utcEndTime);

        }

        // Availability is written only when the override flag is on, with index 0 as true and
        // index 1 as false. Any other position writes nothing.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureAvailabilityOverride, false)) {
            if (availabilitySpinner != null) {
                if (availabilitySpinner.getSelectedItemPosition() == 0) {
                    bundle.putBoolean("availability", true);
                } else if (availabilitySpinner.getSelectedItemPosition() == 1) {
                    bundle.putBoolean("availability", false);
                }
            }
        }

        // The diversion option index is written whenever the flag is on, even if the section was
        // hidden for contacts presence. The number itself goes in only for index 2 and is the
        // field's text after the watcher has stripped its formatting.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDiversion, false)) {
            bundle.putInt("diversion_option", diversionSpinner.getSelectedItemPosition());
            if (diversionSpinner.getSelectedItemPosition() == 2) {
                bundle.putString("diversion_number", diversionNumberEdit.getText().toString());
            }
        }

        var activity = getSelectedActivity();
        if (activity != null)
            bundle.putString("activity_id", activity.getAddress());

        Logger2.log(TAG, "Bundle is prepared and it is  : " + AppUtils.bundleToString(bundle));
        // pass the result to the parent fragment
        getParentFragmentManager().setFragmentResult("custom_activity_scenario_req_key", bundle);
        dismiss();
    }

    /**
     * Always moves forward to the next half-hour mark by adding 30 - (m % 30) minutes. For
     * example, 10:07 gets +23 and becomes 10:30, while 10:30 gets +30 and becomes 11:00. The
     * passed calendar is mutated and returned, and seconds are left to the caller.
     */
    private Calendar roundUpToHalfHour(Calendar calendar) {
        int m = calendar.get(Calendar.MINUTE);
        int add = 30 - (m % 30);
        calendar.add(Calendar.MINUTE, add);
        return calendar;
    }

    private void setupToolbar(){
        toolbar.setTitle(R.string.custom_activity);
        // Any menu item click submits, and updateDoneButton disabling the Done item is what blocks
        // submission.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitResult();
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.set_presence_end_time_layout, container, false);

        untilNextWorkdayRadio = rootView.findViewById(R.id.until_next_workday_checkbox);
        neverEndsRadio = rootView.findViewById(R.id.activity_never_ends_checkbox);
        setEndTimeRadio = rootView.findViewById(R.id.activity_set_end_time_checkbox);
        toolbar = rootView.findViewById(R.id.toolbar);
        setupToolbar();
        endDateView = rootView.findViewById(R.id.end_date_spinner);
        endTimeView = rootView.findViewById(R.id.end_time_spinner);
        // A throwaway EditText supplies the theme's default text colour, so the date and time
        // labels match editable fields.
        EditText editText = new EditText(getActivity());
        int textColor = editText.getTextColors().getDefaultColor();

        endDateView.setTextColor(textColor);
        endTimeView.setTextColor(textColor);


        Bundle b = getArguments();
        // Arguments are assumed to be present, since there is no null check on b.
        expiryTime = b.getString("expiry_time");

        boolean contactsPresence = b.getBoolean("contacts_presence", false);
        if (b.containsKey("activity_id"))
            activityId = b.getString("activity_id");

        if (b.containsKey("availability"))
            availability = b.getBoolean("availability");

        // Only a non-empty value other than "never" is parsed, and it preselects "set end time".
        // Otherwise "never ends" is checked and endTime stays null, so the default below applies.
        if (!"never".equals(expiryTime) && !TextUtils.isEmpty(expiryTime)) {
            // existing end date, populate it
            Date endTimeDate = AppUtils.parseUtcDate(expiryTime);
            endTime = Calendar.getInstance();
            endTime.setTime(endTimeDate);
            setEndTimeRadio.setChecked(true);
            untilNextWorkdayRadio.setChecked(false);
            neverEndsRadio.setChecked(false);

        } else {
            setEndTimeRadio.setChecked(false);
            untilNextWorkdayRadio.setChecked(false);
            neverEndsRadio.setChecked(true);
        }
        // Default end time is now rounded up to a half hour with seconds zeroed, pushed 5 more
        // minutes if under 300 s away. For example, 10:27:40 becomes 10:30:00, which is 140 s
        // ahead, so it moves to 10:35. From 10:20 the result is 10:30, 600 s ahead, so it is kept.
        if (endTime == null) {
            endTime = Calendar.getInstance();
            endTime = roundUpToHalfHour(endTime);
            endTime.set(Calendar.SECOND, 0);
            long deltaSeconds = (endTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;
            if (deltaSeconds < 300L)
                endTime.add(Calendar.MINUTE, 5);
        }

        // Both pickers are built once from the initial endTime. The click handlers below call
        // updateDate and updateTime before show, so later changes are reflected.
        endDatePicker = new DatePickerDialog(getContext(), dateSetListener,
                endTime.get(Calendar.YEAR),
                endTime.get(Calendar.MONTH),
                endTime.get(Calendar.DAY_OF_MONTH));

        endTimePicker = new TimePickerDialog(getContext(), timeSetListener,
                endTime.get(Calendar.HOUR_OF_DAY),
                endTime.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(EvrizoApplication.requireInstance()));

        // Tapping the time or date label also selects "set end time", so editing a value implies
        // that option.
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTimeRadio.setChecked(true);
                untilNextWorkdayRadio.setChecked(false);
                neverEndsRadio.setChecked(false);

                if (endTime == null) {
                    endTime = Calendar.getInstance();
                }
                endTimePicker.updateTime(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE));
                endTimePicker.show();
            }
        });
        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTimeRadio.setChecked(true);
                untilNextWorkdayRadio.setChecked(false);
                neverEndsRadio.setChecked(false);

                if (endTime == null) {
                    endTime = Calendar.getInstance();
                }
                endDatePicker.updateDate(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH));
                endDatePicker.show();
            }
        });
        // Initial label text uses the same formats as the picker callbacks, keeping the display
        // consistent before any edit.
        endTimeView.setText(
                DateFormat.getTimeFormat(getActivity()).format(endTime.getTime()));
        endDateView.setText(
                DateFormat.format("EEE", endTime.getTime()) + ", " +
                        DateFormat.getMediumDateFormat(getActivity()).format(endTime.getTime()));

        // The surrounding rows forward taps to their radio buttons through performClick, making
        // the whole row tappable.
        rootView.findViewById(R.id.RadioLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndTimeRadio.performClick();
            }
        });
        rootView.findViewById(R.id.RadioLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                untilNextWorkdayRadio.performClick();
            }
        });
        rootView.findViewById(R.id.RadioLayout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neverEndsRadio.performClick();
            }
        });

        // The three radios are kept exclusive by hand: when one becomes checked, its listener
        // unchecks the other two. Those calls reach the other listeners with false, which do
        // nothing, so there is no loop.
        setEndTimeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    untilNextWorkdayRadio.setChecked(false);
                    neverEndsRadio.setChecked(false);
                }
            }
        });
        untilNextWorkdayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    setEndTimeRadio.setChecked(false);
                    neverEndsRadio.setChecked(false);
                }
            }
        });
        neverEndsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    untilNextWorkdayRadio.setChecked(false);
                    setEndTimeRadio.setChecked(false);
                }
            }
        });

        // Each optional section is shown or hidden from its feature flag. submitResult checks the
        // same availability and diversion flags, so hidden sections add no keys.
        if(!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceUntilNextWorkingDay, false)){
            rootView.findViewById(R.id.RadioLayout2).setVisibility(View.GONE);
        }
        else {
            rootView.findViewById(R.id.RadioLayout2).setVisibility(View.VISIBLE);
        }

        if(!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureAvailabilityOverride, false)){
            rootView.findViewById(R.id.availability_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.availability_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.availability_header).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.availability_layout).setVisibility(View.VISIBLE);
        }

        if(!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDiversion, false)){
            rootView.findViewById(R.id.call_diverstion_header).setVisibility(View.GONE);
            rootView.findViewById(R.id.diversion_number_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.call_diverstion_header).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.diversion_number_layout).setVisibility(View.VISIBLE);
        }

        diversionSpinner = rootView.findViewById(R.id.diversion_options_spinner);
        availabilitySpinner = rootView.findViewById(R.id.availability_spinner);
        activitySpinner = rootView.findViewById(R.id.activity_spinner);

        // findPosition returns 0 when the passed id is not found, so an unknown activity falls
        // back to the first entry.
        var activityAdapter = new ActivityAdapter(getActivity(), android.R.layout.simple_spinner_item, UserConfigManager.getInstance().getActivities());
        activityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(activityAdapter);
        if (!TextUtils.isEmpty(activityId))
            activitySpinner.setSelection(activityAdapter.findPosition(activityId));
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Returns early while the spinner has no selected view yet.
                if (activitySpinner.getSelectedView() == null) {
                    return;
                }

                var selectedActivity = (UserActivity)activitySpinner.getAdapter().getItem(i);

                // The activity passed in leaves availability alone. Any other pick clears
                // activityId and moves the availability spinner to index 0 for an active activity
                // and index 1 otherwise.
                if (TextUtils.equals(activityId, selectedActivity.getAddress())) {
                    // same activity as the one passed in, nothing to change
                } else {
                    // user has selected a different activity
                    activityId = null;  // prevent further comparisons from matching here
                    // set availability to match the activity that the user has selected instead
                    if (selectedActivity.isActive()) {
                        availabilitySpinner.setSelection(0);
                    } else {
                        availabilitySpinner.setSelection(1);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        availabilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Needs the activity spinner's selected view, because the status icon is changed
                // inside it.
                if (activitySpinner == null || activitySpinner.getSelectedView() == null) {
                    return;
                }

                // Nothing changes while the initial activity is still selected and the index
                // matches the initial availability. Otherwise activityId is cleared and the
                // selected activity's icon is recoloured: index 0 green, index 1 red.
                if (activityId != null && i == (availability ? 0 : 1)) {
                    // activity id persists and the availability setting matches, nothing to change
                } else {
                    // show the selected availability on the selected activity
                    activityId = null;
                    TextView textView = activitySpinner.getSelectedView().findViewById(R.id.text1);
                    CircleImageView imageView = activitySpinner.getSelectedView().findViewById(R.id.image1);
                    imageView.setVisibility(View.VISIBLE);
                    if (i == 0) {
                        imageView.setImageResource(R.drawable.ic_presence_green);
                    } else if (i == 1) {
                        imageView.setImageResource(R.drawable.ic_presence_red);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        diversionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes 0 and 1 hide and disable the number field and allow Done. Index 2 shows
                // the field and allows Done only if its current text passes
                // AppUtils.isValidPhoneNumber.
                if (i == 0) {
                    diversionNumberEdit.setEnabled(false);
                    diversionNumberEdit.setVisibility(View.GONE);
                    updateDoneButton(true);
                } else if (i == 1) {
                    diversionNumberEdit.setEnabled(false);
                    diversionNumberEdit.setVisibility(View.GONE);
                    updateDoneButton(true);
                } else if (i == 2) {
                    diversionNumberEdit.setEnabled(true);
                    diversionNumberEdit.setVisibility(View.VISIBLE);

                    if (AppUtils.isValidPhoneNumber(diversionNumberEdit.getText().toString())) {
                        updateDoneButton(true);
                    } else {
                        updateDoneButton(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Sets the initial availability with the same index mapping that submitResult reads back.
        if (availability) {
            availabilitySpinner.setSelection(0);
        } else {
            availabilitySpinner.setSelection(1);
        }

        // Must be assigned before loadDiversionNumber, because its onNext writes into this field.
        diversionNumberEdit = rootView.findViewById(R.id.diversion_number_edittext);
        loadDiversionNumber();
        diversionNumberEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Strips phone formatting as the user types. setText is called only when stripping
            // changed the text, because setText fires this watcher again. On that second pass the
            // text is already stripped, so it stops.
            @Override
            public void afterTextChanged(Editable editable) {
                // remove formatting of the number when user is typing
                String editableStr = editable.toString();
                if (!TextUtils.isEmpty(editableStr)) {
                    editableStr = AppUtils.stripPhoneFormatting(editableStr);
                    // need to check for difference here so that we don't get looping
                    if (!TextUtils.equals(editableStr, editable.toString())) {
                        diversionNumberEdit.setText(editableStr);
                        // Moves the cursor to the end, since replacing the text would otherwise
                        // reset its position.
                        diversionNumberEdit.setSelection(editableStr.length());
                    }
                }

                // now that we've stripped formatting or still have a proper number, we can validate
                if (AppUtils.isValidPhoneNumber(editableStr)) {
                    updateDoneButton(true);
                } else {
                    updateDoneButton(false);
                }
            }
        });


        // For contacts presence the diversion section is hidden even when the diversion flag is
        // on.
        if (contactsPresence) {
            rootView.findViewById(R.id.diversion_number_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.call_diverstion_header).setVisibility(View.GONE);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Cancels the diversion subscription so onNext and onError no longer run against this
        // fragment's views.
        if (diversionDisposable != null)
            diversionDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; in that case the window
        // animation is skipped.
        if (getDialog() == null)
            return;
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    /**
     * Dims the Done icon to half alpha (128 of 255) when disabled and also disables the item
     * itself. It returns silently if the toolbar menu or the item is missing, and it assumes the
     * item has an icon.
     */
    public void updateDoneButton(boolean enabled) {
        Menu menu = toolbar.getMenu();
        if (menu == null) return;
        MenuItem menuItem = menu.findItem(R.id.rp_picker_done_item);
        if (menuItem == null) return;

        var drawable = menuItem.getIcon();
        drawable.setAlpha(enabled ? 255 : 128);
        menuItem.setEnabled(enabled);
    }

    /**
     * Keeps a private ArrayList copy of the activities for the overridden getItem, while the
     * ArrayAdapter's own list, filled by addAll, backs getCount and the super.getItem calls in the
     * view methods.
     */
    public class ActivityAdapter extends ArrayAdapter<UserActivity> {
        private final ArrayList<UserActivity> activities;

        public ActivityAdapter(Context ctx, int resource, Collection<UserActivity> collection) {
            super(ctx, resource);
            activities = new ArrayList<>(collection);
            addAll(new LinkedList<>(collection));
        }

        /**
         * Returns null only when the adapter is empty; otherwise it reads the private copy by
         * position.
         */
        @Override
        public UserActivity getItem(int pos) {
            if (getCount() > 0)
                return activities.get(pos);
            return null;
        }

        /**
         * Returns the first position whose address equals addr, or 0 when none does. addr must be
         * non-null because equals is called on it.
         */
        public int findPosition(String addr) {
            for (int i = 0; i < getCount(); ++i)
                if (addr.equals(getItem(i).getAddress()))
                    return i;
            return 0;
        }

        /**
         * A fresh row is inflated when there is no recycled view or the item is the
         * "NO_ACTIVITY_SET" placeholder. The placeholder gets no status icon, while every other
         * item shows green when active and red otherwise.
         */
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            var item = super.getItem(position);
            if (item != null && (convertView == null || "NO_ACTIVITY_SET".equals(item.getAddress())))
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_custom_selected_layout, null);
            if (item != null) {
                var tv = convertView.findViewById(R.id.text1);
                ((TextView) tv).setText(item.getDescription());
            }
            if (item != null && !"NO_ACTIVITY_SET".equals(item.getAddress())) {
                CircleImageView iv = convertView.findViewById(R.id.image1);
                iv.setVisibility(View.VISIBLE);

                if (item.isActive()) {
                    iv.setImageResource(R.drawable.ic_presence_green);
                } else {
                    iv.setImageResource(R.drawable.ic_presence_red);
                }

            }
            // 10 dp is converted to pixels for the left, top and bottom padding, and the existing
            // right padding is kept.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
            convertView.setPadding(padding, padding, convertView.getPaddingRight(), padding);
            return convertView;
        }

        /**
         * The collapsed spinner view always shows the status icon, with no placeholder exception,
         * and hides the text2 line.
         */
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_custom_selected_layout, null);
            }
            var item = super.getItem(position);
            var tv = convertView.findViewById(R.id.text1);
            ((TextView) tv).setText(item.getDescription());
            CircleImageView iv = convertView.findViewById(R.id.image1);
            iv.setVisibility(View.VISIBLE);

            if (item.isActive()) {
                iv.setImageResource(R.drawable.ic_presence_green);
            } else if (!item.isActive()) {
                iv.setImageResource(R.drawable.ic_presence_red);
            }
            convertView.findViewById(R.id.text2).setVisibility(View.GONE);
            return convertView;


        }
    }

}
