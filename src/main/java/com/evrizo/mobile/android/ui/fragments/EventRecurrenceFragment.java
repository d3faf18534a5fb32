/*
 * Edits the recurrence of an Event handed in through the fragment arguments and returns it to the
 * parent fragment manager. onCreateView reads the event, and loadRecurrence copies its recurrence
 * fields into this fragment's own state fields. setupToolbar then wires the weekly, monthly,
 * yearly, period and end-type widgets from that state. While the dialog is open, the listeners
 * keep those fields in step with the widgets. On Done, saveRecurrence writes the fields back into
 * the event, which is posted as a fragment result. loadRecurrence must run before setupToolbar,
 * because the widgets are initialised from the fields.
 */
package com.evrizo.mobile.android.ui.fragments;

import app.binding.AccountFormBinding;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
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
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.events.model.DaysOfWeek;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.RecurrenceRangeType;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.rx.services.events.model.WeekPosition;
import com.evrizo.mobile.android.ui.NumericRangeInputFilter;
import com.evrizo.mobile.android.ui.viewmodels.RecurrenceViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dialog fragment whose fields hold the current recurrence choice, so listeners, layout refreshes
 * and saveRecurrence all read and write the same state.
 */
public class EventRecurrenceFragment extends ThemedDialogFragment {
  private static final String REQUEST_RESULT_KEY = "repeat_req_code";
  /**
   * Used both as the argument key for the incoming event and as the bundle key of the returned
   * result.
   */
  private static final String EVENT_OBJECT = "event_object";

  private AccountFormBinding binding;
  private RecurrenceViewModel viewModel;

  /**
   * Activity context wrapped in the recurrence theme; set in onCreateView and used for every
   * dropdown adapter and for the date picker, so it is null before onCreateView runs.
   */
  private Context context = null;

  /**
   * Never below 1 once edited: onIntervalChanged maps empty or zero text to 1, and loadRecurrence
   * only copies a positive event interval.
   */
  private int interval = 1;
  private Period period = Period.DAILY;
  private Month month = Month.JANUARY;
  /**
   * DAY (ordinal 0) means absolute day-of-month mode; any other value selects a relative weekday
   * in the month.
   */
  private WeekNumberForMonthly weekNumberForMonthly = WeekNumberForMonthly.DAY;
  private WeekNumberForYearly weekNumberForYearly = WeekNumberForYearly.FIRST;
  private DayOFWeek dayOfWeekMonthly = DayOFWeek.DAY;
  private DayOFWeek dayOfWeekYearly = DayOFWeek.DAY;
  private EndType endType = EndType.NEVER;
  private YearlyMode yearlyMode = YearlyMode.ABSOLUTE;
  private MonthlyMode monthlyMode = MonthlyMode.ABSOLUTE;
  /**
   * loadRecurrence may replace this with the event's own list, which can be null; updateLayout
   * checks for that.
   */
  private List<String> weekDays = new ArrayList<>();

  /**
   * Zero means unset: setupMonthlyListeners then shows viewModel.getCurrentDayOfMonth() instead.
   */
  private int monthlyDay = 0;
  /**
   * Zero means unset: refreshYearlyDayText then shows viewModel.getMonthDayLabel(month) instead.
   */
  private int yearlyDay = 0;
  private int occurrenceCount = 0;
  private Event event;
  /**
   * End date used for BY_DATE; its time part is cleared by AppUtils.clearTime whenever it is
   * recomputed or picked.
   */
  private Calendar endCalendar = Calendar.getInstance();
  /**
   * Period dropdown adapter; its labels come from viewModel.getPeriodOptions(interval), so
   * onIntervalChanged rebuilds it in place when the interval changes.
   */
  private DropdownAdapter intervalAdapter;


  /**
   * Hides every optional section first and then shows only the one for the current period, so
   * switching period never leaves an old section visible.
   */
  private void updateLayout() {
    binding.timezoneDropdown.requestLayout();
    hideKeyboard(getActivity());
    binding.optionsGroup.setVisibility(View.GONE);
    setMonthlySectionVisible(false);
    setYearlySectionVisible(false);

    switch (period) {
      case WEEKLY: {
        binding.optionsGroup.setVisibility(View.VISIBLE);
        // In weekly mode the toggles are only ever set to checked from weekDays; a toggle for a
        // day absent from the list keeps whatever state it already has.
        if (weekDays != null) {
          for (String day : weekDays) {
            checkWeekDay(day);
          }
        }
        break;
      }
      case MONTHLY: {
        setMonthlySectionVisible(true);
        // Passes the stored ordinal so the week dropdown text is reset to the remembered choice.
        updateMonthlyView(monthlyMode, weekNumberForMonthly.ordinal());
        break;
      }
      case YEARLY: {
        setYearlySectionVisible(true);
        updateYearlyView(yearlyMode);
        break;
      }
      default:
        break;
    }
    // Runs last because Done validity depends on the period just laid out and on the toggles just
    // checked.
    updateDoneMenu();
  }

  /**
   * Changing the filters does not re-check text already in the field, so a value above the new
   * limit is clamped here by hand; e.g. with a limit of 12, existing text "30" becomes "12".
   */
  private void updateIntervalFilter() {
    int maxLimit = viewModel.getMaxLengthForPeriod(period);
    binding.zipInput.setFilters(new InputFilter[] {
        new NumericRangeInputFilter(viewModel.getMinValue(), maxLimit)
    });
    int currentValue = viewModel.parseIntOrZero(binding.zipInput.getText().toString());
    if (currentValue > maxLimit) {
      binding.zipInput.setText(String.valueOf(maxLimit));
    }
  }

  /**
   * Maps a stored day code to its toggle, Monday through Sunday, and only ever checks it.
   */
  private void checkWeekDay(String day) {
    DaysOfWeek dayOfWeek = DaysOfWeek.stringToEnum(day);
    switch (dayOfWeek) {
      case MO : binding.toggleOne.setChecked(true); break;
      case TU : binding.toggleTwo.setChecked(true); break;
      case WE : binding.toggleThree.setChecked(true); break;
      case TH : binding.toggleFour.setChecked(true); break;
      case FR : binding.toggleFive.setChecked(true); break;
      case SA : binding.toggleSix.setChecked(true); break;
      case SU : binding.toggleSeven.setChecked(true); break;
    }
  }

  /**
   * Rebuilds weekDays from the toggles in Monday-to-Sunday order; clearing first keeps out stale
   * or duplicate entries, and for a non-weekly period the list ends up empty.
   */
  private void collectWeekDays() {
    weekDays.clear();
    if (period == Period.WEEKLY) {
        if (binding.toggleOne.isChecked())
            weekDays.add(DaysOfWeek.MO.name());
        if (binding.toggleTwo.isChecked())
            weekDays.add(DaysOfWeek.TU.name());
        if (binding.toggleThree.isChecked())
            weekDays.add(DaysOfWeek.WE.name());
        if (binding.toggleFour.isChecked())
            weekDays.add(DaysOfWeek.TH.name());
        if (binding.toggleFive.isChecked())
            weekDays.add(DaysOfWeek.FR.name());
        if (binding.toggleSix.isChecked())
            weekDays.add(DaysOfWeek.SA.name());
        if (binding.toggleSeven.isChecked())
            weekDays.add(DaysOfWeek.SU.name());
    }
  }

  /**
   * Only the first focused field, in the order below, loses focus and hides the keyboard; a null
   * activity or no focused field does nothing.
   */
  private void hideKeyboard(Activity activity) {
    if (activity != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      if (binding.zipInput.isFocused()) {
        binding.zipInput.clearFocus();
        imm.hideSoftInputFromWindow(binding.zipInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } else if (binding.firstNameInput.isFocused()) {
        binding.firstNameInput.clearFocus();
        imm.hideSoftInputFromWindow(binding.firstNameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } else if (binding.cityInput.isFocused()) {
        binding.cityInput.clearFocus();
        imm.hideSoftInputFromWindow(binding.cityInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } else if (binding.addressInput.isFocused()) {
        binding.addressInput.clearFocus();
        imm.hideSoftInputFromWindow(binding.addressInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      } else if (binding.nickNameInput.isFocused()) {
        binding.nickNameInput.clearFocus();
        imm.hideSoftInputFromWindow(binding.nickNameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * Each end option has a radio button and a divider row that share one click listener, so tapping
   * either selects that option.
   */
  private void setupEndTypeListeners() {
    // Syncs the radio buttons with the endType loaded from the event before any listener can
    // change it.
    updateEndTypeViews();
    View.OnClickListener onNeverClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        endType = EndType.NEVER;
        updateEndTypeViews();
        hideKeyboard(getActivity());
      }
    };
    binding.dividerThree.setOnClickListener(onNeverClick);
    binding.otherRadio.setOnClickListener(onNeverClick);

    View.OnClickListener onByDateClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        endType = EndType.BY_DATE;
        updateEndTypeViews();
        hideKeyboard(getActivity());
      }
    };
    binding.dividerOne.setOnClickListener(onByDateClick);
    binding.femaleRadio.setOnClickListener(onByDateClick);

    // The end-date field opens the picker; updateEndTypeViews enables it only while BY_DATE is
    // chosen.
    binding.addressInput.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDatePicker();
        }
    });
    refreshEndDateText();

    View.OnClickListener onByCountClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        endType = EndType.BY_COUNT;
        updateEndTypeViews();
        hideKeyboard(getActivity());
      }
    };

    binding.dividerTwo.setOnClickListener(onByCountClick);
    binding.maleRadio.setOnClickListener(onByCountClick);

    // Each edit of the count field goes through setOccurrenceCountValue, so empty or zero text is
    // stored as a count of 1.
    binding.cityInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        int count = viewModel.parseIntOrZero(editable.toString());
        setOccurrenceCountValue(count);
      }
    });

    // Returning false lets the keyboard carry out its default Done handling after the text is
    // normalised.
    binding.cityInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          binding.cityInput.clearFocus();
          binding.cityInput.setText(viewModel.defaultIfBlank(v.getText().toString()));
        }
        return false;
      }
    });
    // When focus leaves the count field, its text is replaced with viewModel.defaultIfBlank of the
    // current text.
    binding.cityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean focused) {
        if (!focused) {
          String value = "";
          if (view instanceof TextInputEditText) {
            value = ((TextInputEditText) view).getText().toString();
          }
          binding.cityInput.setText(viewModel.defaultIfBlank(value));
        }
      }
    });

    // Shows the loaded count, or 1 when none was loaded. refreshRecurrenceFields then replaces it
    // with the period's default unless endType is BY_COUNT.
    int count = occurrenceCount > 0 ? occurrenceCount : 1;
    binding.cityInput.setText(String.valueOf(count));
    refreshRecurrenceFields();
  }

  /**
   * The week dropdown's index 0 is DAY, which selects absolute mode; any other index selects
   * relative mode with that week position. WeekNumberForMonthly.values()[i] requires the option
   * list to follow the enum order.
   */
  private void setupMonthlyListeners() {
    binding.countryDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        binding.countryDropdown.requestLayout();
        weekNumberForMonthly = WeekNumberForMonthly.values()[i];
        hideKeyboard(getActivity());
        if (i == 0) {
          monthlyMode = MonthlyMode.ABSOLUTE;
          updateMonthlyView(monthlyMode, weekNumberForMonthly.ordinal());
        } else {
          monthlyMode = MonthlyMode.RELATIVE;
          updateMonthlyView(monthlyMode, i);
        }
      }
    });
    binding.countryDropdown.setAdapter(new DropdownAdapter(context, viewModel.getMonthlyWeekOptions()));
    // The false flag stops AutoCompleteTextView from filtering the dropdown on this programmatic
    // text.
    binding.countryDropdown.setText(binding.countryDropdown.getAdapter().getItem(weekNumberForMonthly.ordinal()).toString(), false);

    binding.regionDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        binding.regionDropdown.requestLayout();
        hideKeyboard(getActivity());
        // Index 0 of the weekday list is DayOFWeek.DAY, then Monday through Sunday.
        dayOfWeekMonthly = DayOFWeek.values()[i];
      }
    });
    binding.regionDropdown.setAdapter(new DropdownAdapter(context, viewModel.getWeekDayOptions()));
    binding.regionDropdown.setText(binding.regionDropdown.getAdapter().getItem(dayOfWeekMonthly.ordinal()).toString(), false);
    int maxDayOfMonth = viewModel.getMaxDayLimit();
    // Final so the listeners below can capture it; a field left blank is restored to this day as
    // it was at setup time, not to later edits.
    final String mDay;
    if (monthlyDay == 0) {
      mDay = viewModel.getCurrentDayOfMonth();
    } else {
      mDay = String.valueOf(monthlyDay);
    }

    binding.firstNameInput.setFilters(new InputFilter[] {
        new NumericRangeInputFilter(1, maxDayOfMonth)
    });
    binding.firstNameInput.setText(mDay);
    binding.firstNameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // A blank or unparsable day gives 0 here; saveRecurrence re-reads the field text in
        // absolute mode.
        monthlyDay = viewModel.parseIntOrZero(editable.toString());
      }
    });
    binding.firstNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          binding.firstNameInput.clearFocus();
          String value = v.getText().toString().trim();
          if (TextUtils.equals(value, "")) {
            binding.firstNameInput.setText(mDay);
          }
        }
        return false;
      }
    });
    binding.firstNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean focused) {
        if (!focused) {
          String value = "";
          if (view instanceof TextInputEditText) {
            value = ((TextInputEditText) view).getText().toString();
          }
          if (TextUtils.equals(value.trim(), "")) {
            binding.firstNameInput.setText(mDay);
          }
        }
      }
    });
  }

  /**
   * Choosing a different period resets the end type to NEVER. refreshRecurrenceFields therefore
   * recomputes both the default count and the default end date for the new period. Picking the
   * same period again keeps the current end type.
   */
  private void setupPeriodListeners() {
    binding.timezoneDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Period newValue = Period.values()[i];
            if (period != newValue) {
              period = newValue;
              endType = EndType.NEVER;
              updateEndTypeViews();
            }
            binding.timezoneDropdown.requestLayout();
            updateLayout();
            refreshRecurrenceFields();
            updateIntervalFilter();
          }
        });
    // Must exist before refreshPeriodText and onIntervalChanged run, since both use this adapter.
    intervalAdapter = new DropdownAdapter(context, viewModel.getPeriodOptions(interval));
    binding.timezoneDropdown.setAdapter(intervalAdapter);
    refreshPeriodText();
    updateLayout();
    // Runs before the interval watcher is attached, so any clamping here does not go through
    // onIntervalChanged.
    updateIntervalFilter();

    binding.zipInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        onIntervalChanged(editable.toString());
      }
    });
    binding.zipInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          binding.zipInput.clearFocus();
          binding.zipInput.setText(viewModel.defaultIfBlank(textView.getText().toString()));
        }
        return false;
      }
    });
    // Set after the watcher is attached, so onIntervalChanged runs; e.g. with interval 3 the text
    // "3" parses to 3, equals the field, and nothing is rebuilt.
    binding.zipInput.setText(String.valueOf(interval));
    binding.zipInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean focused) {
        if (!focused) {
          String value = "";
          if (view instanceof TextInputEditText) {
            value = ((TextInputEditText) view).getText().toString();
          }
          binding.zipInput.setText(viewModel.defaultIfBlank(value.toString()));
        }
      }
    });
  }

  /**
   * Every toggle change re-evaluates the Done item, including the changes checkWeekDay makes
   * during updateLayout.
   */
  private void setupWeekDayListeners() {
    CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> updateDoneMenu();
    binding.toggleOne.setOnCheckedChangeListener(listener);
    binding.toggleTwo.setOnCheckedChangeListener(listener);
    binding.toggleThree.setOnCheckedChangeListener(listener);
    binding.toggleFour.setOnCheckedChangeListener(listener);
    binding.toggleFive.setOnCheckedChangeListener(listener);
    binding.toggleSix.setOnCheckedChangeListener(listener);
    binding.toggleSeven.setOnCheckedChangeListener(listener);
  }

  /**
   * Absolute mode uses dateFormatDropdown for the month; relative mode uses numberFormatDropdown.
   * Both write the same month field, so a mode switch re-syncs the now-visible month dropdown with
   * month.
   */
  private void setupYearlyListeners() {
    binding.languageDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        binding.languageDropdown.requestLayout();
        hideKeyboard(getActivity());
        if (i == 0) {
          yearlyMode = YearlyMode.ABSOLUTE;
          updateYearlyView(yearlyMode);
          binding.dateFormatDropdown.setText(binding.dateFormatDropdown.getAdapter().getItem(month.ordinal()).toString(), false);
          // Re-applies the day limit for the current month and redisplays yearlyDay, or the month
          // label when it is 0.
          refreshYearlyDayText();
        } else {
          yearlyMode = YearlyMode.RELATIVE;
          updateYearlyView(yearlyMode);
          binding.numberFormatDropdown.setText(binding.numberFormatDropdown.getAdapter().getItem(month.ordinal()).toString(), false);
        }
      }
    });
    binding.languageDropdown.setAdapter(new DropdownAdapter(context, viewModel.getYearlyOptions()));
    binding.languageDropdown.setText(binding.languageDropdown.getAdapter().getItem(yearlyMode.ordinal()).toString(), false);

    binding.dateFormatDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        binding.dateFormatDropdown.requestLayout();
        month = Month.values()[i];
        // A new month can change the valid day range, so the day field's filter and text are
        // rebuilt.
        refreshYearlyDayText();
        hideKeyboard(getActivity());
      }
    });
    binding.dateFormatDropdown.setAdapter(new DropdownAdapter(context, viewModel.getMonthOptions()));
    binding.dateFormatDropdown.setText(binding.dateFormatDropdown.getAdapter().getItem(month.ordinal()).toString(), false);

    binding.timeFormatDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        binding.timeFormatDropdown.requestLayout();
        hideKeyboard(getActivity());
        // WeekNumberForYearly has no DAY entry, so the dropdown index maps straight to FIRST
        // through LAST.
        weekNumberForYearly = WeekNumberForYearly.values()[i];
      }
    });
    binding.timeFormatDropdown.setAdapter(new DropdownAdapter(context, viewModel.getYearlyWeekOptions()));
    binding.timeFormatDropdown.setText(binding.timeFormatDropdown.getAdapter().getItem(weekNumberForYearly.ordinal()).toString(), false);

    binding.currencyDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        binding.currencyDropdown.requestLayout();
        dayOfWeekYearly = DayOFWeek.values()[i];
        hideKeyboard(getActivity());
      }
    });
    binding.currencyDropdown.setAdapter(new DropdownAdapter(context, viewModel.getWeekDayOptions()));
    binding.currencyDropdown.setText(binding.currencyDropdown.getAdapter().getItem(dayOfWeekYearly.ordinal()).toString(), false);

    binding.numberFormatDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        binding.numberFormatDropdown.requestLayout();
        month = Month.values()[i];
        hideKeyboard(getActivity());
      }
    });
    binding.numberFormatDropdown.setAdapter(new DropdownAdapter(context, viewModel.getMonthOptions()));
    binding.numberFormatDropdown.setText(binding.numberFormatDropdown.getAdapter().getItem(month.ordinal()).toString(), false);

    // Sets the filter and initial day text before the watcher below is attached.
    refreshYearlyDayText();
    binding.nickNameInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        yearlyDay = viewModel.parseIntOrZero(editable.toString());
      }
    });
    binding.nickNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          binding.nickNameInput.clearFocus();
          binding.nickNameInput.setText(viewModel.defaultIfBlank(textView.getText().toString()));
        }
        return false;
      }
    });
    binding.nickNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean focused) {
        if (!focused) {
          String value = "";
          if (view instanceof TextInputEditText) {
            value = ((TextInputEditText) view).getText().toString();
          }
          binding.nickNameInput.setText(viewModel.defaultIfBlank(value));
        }
      }
    });
  }

  /**
   * Order matters: the week-day listeners come first so toggles checked by updateLayout also
   * refresh Done. The monthly and yearly adapters must exist before setupPeriodListeners calls
   * updateLayout, because updateMonthlyView reads the week dropdown's adapter. End-type setup runs
   * last, once period is final.
   */
  private void setupToolbar() {
    setupWeekDayListeners();
    setupMonthlyListeners();
    setupYearlyListeners();
    setupPeriodListeners();
    binding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {
        // On Done, the edited event is posted as a fragment result under REQUEST_RESULT_KEY, keyed
        // by EVENT_OBJECT, before dismiss() runs.
        if (menuItem.getItemId() == com.evrizo.mobile.android.cloudberry.R.id.rp_picker_done_item) {
            saveRecurrence();
            Bundle result = new Bundle();
            result.putParcelable(EVENT_OBJECT, event);
            getParentFragmentManager()
                    .setFragmentResult(REQUEST_RESULT_KEY, result);
            dismiss();
        }
        return false;
      }
    });
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    setupEndTypeListeners();
  }

    /**
     * Only weekly recurrences can be invalid, and only when no weekday toggle is checked.
     */
    private boolean isRecurrenceValid() {
        if (period == Period.WEEKLY) {
             return binding.toggleOne.isChecked() ||
                     binding.toggleTwo.isChecked() ||
                     binding.toggleThree.isChecked() ||
                     binding.toggleFour.isChecked() ||
                     binding.toggleFive.isChecked() ||
                     binding.toggleSix.isChecked() ||
                     binding.toggleSeven.isChecked();
        }

        // If not Weekly, it's always valid (button enabled)
        return true;
    }

    /**
     * Writes the end range and then the pattern into the event, clearing the fields that do not
     * belong to the chosen period so stale values from an earlier type do not survive. A null
     * event is left alone.
     */
    private void saveRecurrence() {
        if (event != null) {
            switch (endType) {
                case NEVER : {
                    event.setRecurrenceRangeType(RecurrenceRangeType.NONE);
                    // Count and end date are both nulled so neither outlives a switch away from a
                    // bounded range.
                    event.setNumberOfOccurrences(null);
                    event.setEndDate(null);
                    break;
                }
                case BY_DATE : {
                    // The picked day is formatted as an ISO string in the event's own time zone.
                    event.setEndDate(AppUtils.formatIsoInZone(endCalendar, event.getTimeZone()));
                    event.setRecurrenceRangeType(RecurrenceRangeType.END_DATE);
                    event.setNumberOfOccurrences(null);
                    break;
                }
                case BY_COUNT : {
                    event.setNumberOfOccurrences(occurrenceCount);
                    event.setEndDate(null);
                    event.setRecurrenceRangeType(RecurrenceRangeType.NUMBERED);
                    break;
                }
            }

            switch (period) {
                case DAILY: {
                    clearWeekFields();
                    clearMonthlyFields();
                    clearRecurrenceFields();
                    event.setRecurringType(RecurringType.DAILY);
                    break;
                }
                // The clears above null daysOfWeek, so the collected weekday list is set after
                // them.
                case WEEKLY: {
                    clearMonthlyFields();
                    clearRecurrenceFields();
                    collectWeekDays();
                    event.setRecurringType(RecurringType.WEEKLY);
                    event.setDaysOfWeek(weekDays);
                    break;
                }
                case MONTHLY: {
                    clearWeekFields();
                    clearRecurrenceFields();
                    switch (monthlyMode) {
                        case ABSOLUTE : {
                            event.setRecurringType(RecurringType.MONTHLY_ABSOLUTE);
                            // Re-reads the field text instead of relying only on the watcher's
                            // last value.
                            monthlyDay = viewModel.parseIntOrZero(binding.firstNameInput.getText().toString());
                            event.setDayOfMonth(monthlyDay);
                            break;
                        }
                        case RELATIVE: {
                            event.setRecurringType(RecurringType.MONTHLY_RELATIVE);
                            event.setWeekPosition(viewModel.toWeekPositionForMonthly(weekNumberForMonthly));
                            event.setDaysOfWeek(viewModel.getDayOfWeekCodes(dayOfWeekMonthly));
                            break;
                        }
                    }
                    break;
                }
                case YEARLY: {
                    clearWeekFields();
                    clearRecurrenceFields();
                    switch (yearlyMode) {
                        case ABSOLUTE: {
                            event.setRecurringType(RecurringType.YEARLY_ABSOLUTE);
                            yearlyDay = viewModel.parseIntOrZero(binding.nickNameInput.getText().toString());
                            event.setDayOfMonth(yearlyDay);
                            // Month ordinals are zero-based, so JANUARY is stored as 1 and
                            // DECEMBER as 12.
                            event.setMonthOfYear(month.ordinal() + 1);
                            break;
                        }
                        case RELATIVE: {
                            event.setRecurringType(RecurringType.YEARLY_RELATIVE);
                            event.setWeekPosition(viewModel.toWeekPositionForYearly(weekNumberForYearly));
                            event.setDaysOfWeek(viewModel.getDayOfWeekCodes(dayOfWeekYearly));
                            event.setMonthOfYear(month.ordinal() + 1);
                            break;

                        }
                    }
                    break;
                }
            }

            // The interval is written for every period type.
            event.setInterval(interval);
        }
  }

  /**
   * Expects a non-null event; a RecurringType of NONE leaves every field at its default.
   */
  private void loadRecurrence() {
    if (event.getRecurringType() != RecurringType.NONE) {
      // 1. Interval
      if (event.getInterval() > 0) {
        interval = event.getInterval();
      }

      // 2. Determine Period and Mode
      if (event.getRecurringType() != RecurringType.NONE) {
        switch (event.getRecurringType()) {
          case DAILY:
            period = Period.DAILY;
            break;

          case WEEKLY:
            period = Period.WEEKLY;
            weekDays = event.getDaysOfWeek();
            break;

          case MONTHLY_ABSOLUTE:
            period = Period.MONTHLY;
            monthlyMode = MonthlyMode.ABSOLUTE;
            if (event.getDayOfMonth() > 0) {
              monthlyDay = event.getDayOfMonth();
            }
            break;

          case MONTHLY_RELATIVE:
            period = Period.MONTHLY;
            monthlyMode = MonthlyMode.RELATIVE;
            if (event.getWeekPosition() != WeekPosition.NONE) {
              // Copies the week position by ordinal straight into the monthly list, whose index 0
              // is DAY.
              weekNumberForMonthly = WeekNumberForMonthly.values()[event.getWeekPosition().ordinal()];
            }
            List<String> days = event.getDaysOfWeek();
            if (days != null && days.size() > 0) {
              // Only the first stored day code is used for the relative weekday.
              dayOfWeekMonthly = viewModel.nextDayOfWeek(days.get(0));
            }
            break;

          case YEARLY_ABSOLUTE:
            period = Period.YEARLY;
            yearlyMode = YearlyMode.ABSOLUTE;
            if (event.getDayOfMonth() > 0) {
              yearlyDay = event.getDayOfMonth();
            }
            if (event.getMonthOfYear() > 0) {
              // Converts the stored 1-based month to an enum index; e.g. 3 gives index 2, MARCH.
              month = Month.values()[event.getMonthOfYear() - 1];
            }
            break;

          case YEARLY_RELATIVE:
            yearlyMode = YearlyMode.RELATIVE;
            period = Period.YEARLY;
            if (event.getWeekPosition() != WeekPosition.NONE) {
              // The yearly list lacks the DAY entry, so the ordinal is shifted down by one, unlike
              // the monthly mapping.
              weekNumberForYearly = WeekNumberForYearly.values()[event.getWeekPosition().ordinal() - 1];
            }
            List<String> ddays = event.getDaysOfWeek();
            if (ddays != null && ddays.size() > 0) {
              dayOfWeekYearly = viewModel.nextDayOfWeek(ddays.get(0));
            }
            if (event.getMonthOfYear() > 0) {
              month = Month.values()[event.getMonthOfYear() - 1];
            }
            break;
        }
      }

      // Resets count and end date before reading the range, so values from defaults do not leak
      // into an event of another range type.
      occurrenceCount = 0;
      endCalendar = Calendar.getInstance();

      switch (event.getRecurrenceRangeType()) {
        case NONE:
          endType = EndType.NEVER;
          break;
        case END_DATE:
          endCalendar.setTime(viewModel.parseEventDate(event.getEndDate(), event.getTimeZone()));
          endType = EndType.BY_DATE;
          break;
        case NUMBERED:
          endType = EndType.BY_COUNT;
          occurrenceCount = event.getNumberOfOccurrences();
          break;
      }

      if (event.getRecurrenceRangeType() != RecurrenceRangeType.NONE) {
        if (event.getRecurrenceRangeType() == RecurrenceRangeType.END_DATE) {
          endType = EndType.BY_DATE;
        } else {
          endType = EndType.BY_COUNT;
        }
      }
    }
  }

  /**
   * Resets the day-of-month, week-position and weekday fields of the event.
   */
  private void clearMonthlyFields() {
    event.setDayOfMonth(null);
    event.setWeekPosition(WeekPosition.NONE);
    event.setDaysOfWeek(null);

  }

  /**
   * Also empties the local weekDays list, not just the event field.
   */
  private void clearWeekFields() {
    weekDays.clear();
    event.setDaysOfWeek(null);
  }

  /**
   * Clears every pattern field, including month of year, that the period-specific setters below
   * may refill.
   */
  private void clearRecurrenceFields() {
    event.setDayOfMonth(null);
    event.setMonthOfYear(null);
    event.setWeekPosition(WeekPosition.NONE);
    event.setDaysOfWeek(null);
  }

  /**
   * Empty or zero text counts as 1; e.g. "" parses to 0 and becomes 1. The adapter is rebuilt only
   * on a real change, and refreshPeriodText then redisplays the current period with the new
   * labels.
   */
  private void onIntervalChanged(String text) {
    int newInterval =  viewModel.parseIntOrZero(text);
    newInterval = newInterval == 0 ? 1 : newInterval;
    if (interval != newInterval) {
      interval = newInterval;
      intervalAdapter.clear();
      intervalAdapter.addAll(viewModel.getPeriodOptions(interval));
      intervalAdapter.notifyDataSetChanged();
      refreshPeriodText();
    }
  }

  /**
   * A negative selection leaves the dropdown text alone. Absolute mode shows the day-of-month
   * field and hides the weekday dropdown; relative mode does the reverse.
   */
  private void updateMonthlyView(MonthlyMode mode, int selected) {
    if (selected > -1) {
      binding.countryDropdown.setText(binding.countryDropdown.getAdapter().getItem(selected).toString(), false);
    }
    if (mode == MonthlyMode.ABSOLUTE) {
      binding.regionLayout.setVisibility(View.GONE);
      binding.firstNameLayout.setVisibility(View.VISIBLE);
    } else {
      binding.regionLayout.setVisibility(View.VISIBLE);
      binding.firstNameLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Besides swapping the visible rows, the divider below the yearly section gets a top margin of
   * dpToPx(80) in absolute mode and dpToPx(136) in relative mode.
   */
  private void updateYearlyView(YearlyMode mode) {
    if (mode == YearlyMode.ABSOLUTE) {
      binding.dateFormatLayout.setVisibility(View.VISIBLE);
      binding.nickNameLayout.setVisibility(View.VISIBLE);
      binding.timeFormatLayout.setVisibility(View.GONE);
      binding.currencyLayout.setVisibility(View.GONE);
      binding.numberFormatLayout.setVisibility(View.GONE);
      final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.nickNameDivider.getLayoutParams();
      params.topMargin = viewModel.dpToPx(80);
      binding.nickNameDivider.setLayoutParams(params);
    } else {
      binding.dateFormatLayout.setVisibility(View.GONE);
      binding.nickNameLayout.setVisibility(View.GONE);
      binding.timeFormatLayout.setVisibility(View.VISIBLE);
      binding.currencyLayout.setVisibility(View.VISIBLE);
      binding.numberFormatLayout.setVisibility(View.VISIBLE);
      final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.nickNameDivider.getLayoutParams();
      params.topMargin = viewModel.dpToPx(136);
      binding.nickNameDivider.setLayoutParams(params);
    }
  }

  /**
   * The upper day limit comes from viewModel.getMaxDayOfMonth for the chosen month and the event's
   * start date. The start date is parsed as UTC and is null when the event or its start is
   * missing.
   */
  private void refreshYearlyDayText() {
    final String mDay;
    if (yearlyDay == 0) {
      mDay = viewModel.getMonthDayLabel(month);
    } else {
      mDay = String.valueOf(yearlyDay);
    }
    Date startDate = null;
    if (event != null && !TextUtils.isEmpty(event.getStartDateTime())) {
      startDate = AppUtils.parseUtcDate(event.getStartDateTime());
    }
    binding.nickNameInput.setFilters(new InputFilter[] {
      new NumericRangeInputFilter(1, viewModel.getMaxDayOfMonth(month, startDate))
    });
    binding.nickNameInput.setText(mDay);
  }

  /**
   * The menu or the Done item may not be present yet, so both are checked. An invalid state
   * disables Done and draws its icon at half alpha (128 of 255).
   */
  private void updateDoneMenu() {
    Menu menu = binding.toolbar.getMenu();
    if (menu != null) {
      MenuItem doneItem = menu.findItem(com.evrizo.mobile.android.cloudberry.R.id.rp_picker_done_item);
      if (doneItem != null) {
        boolean isValid = isRecurrenceValid();
        doneItem.getIcon().setAlpha(isValid ? 255 : 128);
        doneItem.setEnabled(isValid);
      }
    }
  }

  /**
   * The selected option's divider becomes INVISIBLE, keeping its space, and only the selected
   * option's input is enabled.
   */
  private void updateEndTypeViews() {
    boolean isDateSelected = endType == EndType.BY_DATE;
    boolean isCountSelected = endType == EndType.BY_COUNT;
    binding.otherRadio.setChecked(endType == EndType.NEVER);
    binding.femaleRadio.setChecked(isDateSelected);
    binding.dividerOne.setVisibility(isDateSelected ? View.INVISIBLE : View.VISIBLE);
    binding.addressInput.setEnabled(isDateSelected);
    binding.maleRadio.setChecked(isCountSelected);
    binding.dividerTwo.setVisibility(isCountSelected ? View.INVISIBLE : View.VISIBLE);
    binding.cityInput.setEnabled(isCountSelected);
  }

  private void refreshEndDateText() {
    binding.addressInput.setText(viewModel.formatDate(endCalendar.getTime()));
    binding.cityInput.requestLayout();
  }

  /**
   * Recomputes defaults for the end values not currently chosen: the count becomes
   * viewModel.getIntervalLimit(period), and the end date becomes that many periods ahead. The
   * chosen end type's own value is kept.
   */
  private void refreshRecurrenceFields() {
    binding.cityInput.setFilters(viewModel.createIntervalFilters(period));
    if (endType != EndType.BY_COUNT) {
      occurrenceCount = viewModel.getIntervalLimit(period);
    }
    if (endType != EndType.BY_DATE) {
      int intervalLimit = viewModel.getIntervalLimit(period);
       endCalendar = viewModel.getDateAfterPeriods(intervalLimit, period);
    }

      AppUtils.clearTime(endCalendar);
    // Setting the text also triggers the count watcher; the direct call below applies the same
    // clamp even when the text is unchanged.
    binding.cityInput.setText(String.valueOf(occurrenceCount));
    binding.cityInput.requestLayout();
    setOccurrenceCountValue(occurrenceCount);
    refreshEndDateText();
  }

  /**
   * Stores the count clamped to at least 1; e.g. 0 or a negative value becomes 1. The label is
   * then updated from the clamped value.
   */
  private void setOccurrenceCountValue(int occurrenceCount) {
    this.occurrenceCount = occurrenceCount;
    this.occurrenceCount = occurrenceCount <= 0 ? 1 : occurrenceCount;
    binding.maleLabel.setText(viewModel.getOccurrenceText(this.occurrenceCount));
    binding.maleLabel.requestLayout();
  }

  /**
   * Picks the label by period ordinal, which requires the adapter items to follow the Period enum
   * order.
   */
  private void refreshPeriodText() {
    binding.timezoneDropdown.setText(binding.timezoneDropdown.getAdapter().getItem(period.ordinal()).toString(), false);
    binding.timezoneDropdown.requestLayout();
  }

  /**
   * Toggles the whole monthly block; updateMonthlyView then hides whichever of its rows the mode
   * does not use.
   */
  private void setMonthlySectionVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    binding.firstNameLabel.setVisibility(visibility);
    binding.regionLayout.setVisibility(visibility);
    binding.firstNameLayout.setVisibility(visibility);
    binding.countryLayout.setVisibility(visibility);
    binding.genderTopDivider.setVisibility(visibility);
  }

  /**
   * Toggles the whole yearly block; updateYearlyView then hides the rows of the other mode.
   */
  private void setYearlySectionVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    binding.languageLayout.setVisibility(visibility);
    binding.dateFormatLayout.setVisibility(visibility);
    binding.nickNameLayout.setVisibility(visibility);
    binding.timeFormatLayout.setVisibility(visibility);
    binding.currencyLayout.setVisibility(visibility);
    binding.numberFormatLayout.setVisibility(visibility);
    binding.nickNameDivider.setVisibility(visibility);
  }

  /**
   * Works on a copy of endCalendar, so cancelling the dialog leaves the end date untouched. Dates
   * before now cannot be picked.
   */
  private void showDatePicker() {
      Calendar selectedCalendar = Calendar.getInstance();
      selectedCalendar.setTime(endCalendar.getTime());
    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
        new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, like Calendar's, so the values pass straight
            // through.
            selectedCalendar.set(year, month, dayOfMonth);
            endCalendar = selectedCalendar;
              AppUtils.clearTime(endCalendar);
              refreshEndDateText();
          }
        }, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
    datePickerDialog.show();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Layout inflation and all adapters use this theme-wrapped context, so the recurrence theme
    // applies to every view created here.
    context = new ContextThemeWrapper(getActivity(), com.evrizo.mobile.android.cloudberry.R.style.EvrizoRecurrenceTheme);
    LayoutInflater contexInflater = inflater.cloneInContext(context);
    binding = (AccountFormBinding) DataBindingUtil.inflate(contexInflater, com.evrizo.mobile.android.cloudberry.R.layout.meeting_recurrence_layout, container, false);
    binding.toolbar.getNavigationIcon();
    viewModel = new ViewModelProvider(this).get(RecurrenceViewModel.class);
    // Without the argument, event stays null, the fields keep their defaults, and saveRecurrence
    // writes nothing.
    if (getArguments() != null && getArguments().containsKey(EVENT_OBJECT)) {
        event = getArguments().getParcelable(EVENT_OBJECT);
      loadRecurrence();
    }
    setupToolbar();
    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Items are added through addAll into the adapter's own list, so clear() in onIntervalChanged
   * works whatever kind of list is passed in.
   */
  private class DropdownAdapter extends ArrayAdapter<String> {
    DropdownAdapter(Context context, List<String> items) {
      super(context, com.evrizo.mobile.android.cloudberry.R.layout.material_dropdown_item);
      addAll(items);
    }
  }

  /**
   * Ordinal plus one gives the month number stored on the event.
   */
  public enum Month {
    JANUARY,
    FEBRUARY,
    MARCH,
    APRIL,
    MAY,
    JUNE,
    JULY,
    AUGUST,
    SEPTEMBER,
    OCTOBER,
    NOVEMBER,
    DECEMBER
  }

  /**
   * Index 0 is DAY and Monday through Sunday follow, matching the positions of the weekday
   * dropdowns.
   */
  public enum DayOFWeek {
    DAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY
  }

  /**
   * Has no DAY entry, so loadRecurrence shifts the week position down by one when mapping into it.
   */
  public enum WeekNumberForYearly {
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    LAST
  }

  /**
   * Index 0, DAY, selects absolute monthly mode in the week dropdown.
   */
  public enum WeekNumberForMonthly {
    DAY,
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    LAST
  }

  /**
   * Order must match the period dropdown items, since both setup and refreshPeriodText index by
   * ordinal.
   */
  public enum Period {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
  }

  /**
   * Ordinal is used as the yearly mode dropdown index; index 0 is ABSOLUTE.
   */
  private enum YearlyMode {
    ABSOLUTE,
    RELATIVE
  }

  private enum MonthlyMode {
    ABSOLUTE,
    RELATIVE
  }

  /**
   * Maps to RecurrenceRangeType in saveRecurrence: NEVER to NONE, BY_DATE to END_DATE, BY_COUNT to
   * NUMBERED.
   */
  private enum EndType {
    NEVER,
    BY_DATE,
    BY_COUNT
  }
}
