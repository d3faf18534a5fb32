/*
 * Lets a user create or edit one scheduled presence: a title, an activity and role, an optional
 * note, start and end date-times, a time zone, and an optional daily, weekly, monthly or yearly
 * recurrence with weekday toggles and an end date. onCreateView reads the arguments: a selected
 * month means a new presence, and otherwise a PresenceEvent is being edited. It then sets default
 * times, wires the pickers and spinners, and calls populateFromEvent when editing. The picker
 * listeners change the shared startCalendar, endCalendar and recurrenceEndCalendar and re-run
 * validateEndDate and validateRecurrence. The done item runs submitForm, which posts the built
 * event to the parent fragment manager as a fragment result, and the delete dialogs post a delete
 * result the same way. The instance is retained, so the calendars and timesSet survive a rebuilt
 * view.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.Role;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.presence.PresenceEvent;
import com.evrizo.mobile.android.presence.Recurrence;
import com.evrizo.mobile.android.ui.ExpandingTextView;
import com.evrizo.mobile.android.ui.UiUtils;

import animation.AnimationHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import logging.Logger2;

import timezone.TimeZoneHolder;
import timezone.TimeZonePickerDialogFragment;
import timezone.TimeZoneResolver;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import animator.AnimatorBuilder;

/**
 * A dialog fragment whose state lives in fields shared by many anonymous listeners. Rebuilding the
 * view re-runs onCreateView against the same retained field values.
 */
public class SchedulePresenceFragment extends ThemedDialogFragment {

	private Spinner activitySpinner;
	private Spinner roleSpinner;
	private Spinner recurrenceSpinner;
	private Spinner noteOptionsSpinner;
	private Spinner recurrenceEndSpinner;
	private TextView recurrenceEndButton;
	private TextView startDateView;
	private TextView startTimeView;
	private TextView endDateView;
	private TextView endTimeView;
	private TextView timezoneView;
	private EditText titleEdit;
	private EditText noteEdit;
	private ExpandingTextView activityRoleError;
	private ExpandingTextView startTimeError;
	private ExpandingTextView endTimeError;
	private ExpandingTextView recurrenceError;
	private LinearLayout recurrenceEndLayout;
	private GridLayout weekGroup;
	/**
	 * The weekday row's expand animator. It is built by the pre-draw listener in onCreateView and
	 * started by showView, so it is null until the weekday row has gone through one pre-draw.
	 */
	private ValueAnimator animator;
	private DatePickerDialog startDatePicker;
	private DatePickerDialog endDatePicker;
	private DatePickerDialog recurrenceEndDatePicker;
	private TimePickerDialog startTimePicker;
	private TimePickerDialog endTimePicker;
	private TimeZonePickerDialogFragment timezonePicker;
	/**
	 * The start instant, kept in the device's default zone. timezoneId is applied only when
	 * converting to and from ISO strings.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	/**
	 * Read by submitForm only when the recurrence end spinner is at position 1.
	 * recurrenceEndDateListener sets it to 23:59 of the chosen day.
	 */
	Calendar recurrenceEndCalendar = Calendar.getInstance();
	/**
	 * onCreateView resets this to false and sets it true only when the arguments carry no selected
	 * month.
	 */
	private boolean isEditing = true;
	/**
	 * Must be non-null by the time onCreateView writes the time zone label. It is set from the
	 * edited event's zone or, failing that, from the device zone.
	 */
	private TimeZoneHolder timeZoneInfo;
	/**
	 * Non-null only in edit mode. submitForm's edit branch and both delete dialogs dereference it.
	 */
	private PresenceEvent event = null;
	private Toolbar toolbar;
	private View errorHeaderBar = null;
	/**
	 * The zone id used by AppUtils to format and parse the ISO start, end and recurrence end
	 * strings.
	 */
	private String timezoneId = null;
	/**
	 * Editing rights from the arguments. A disabled spinner is skipped by setSpinnerWarningColors.
	 */
	private boolean activityEnabled = true;
	private boolean roleEnabled = true;
	private boolean noteEnabled = true;
	// Set once the start and end have their defaults; a view rebuilt for the retained instance keeps them.
	private boolean timesSet = false;

	/**
	 * An adapter for the delete choice dialog whose rows show each item's label.
	 */
	static class MenuAdapter extends ArrayAdapter<MenuItemData> {

		private final ArrayList<MenuItemData> items;

		public MenuAdapter(final Context context, final int textViewResourceId, final ArrayList<MenuItemData> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}

		@NonNull
		@Override
		public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
			// The base row is bound from the item's toString, so the label is written over it
			// afterwards.
			final View row = super.getView(position, convertView, parent);
			((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).label);
			return row;
		}
	}

	/**
	 * One row of showItemMenu: the text shown, an action code the click handler switches on, and
	 * the presence id.
	 */
	static class MenuItemData {

		String label;
		int action;
		String eventId;

		public MenuItemData(final String label, final int action, final String eventId) {
			this.label = label;
			this.action = action;
			this.eventId = eventId;
		}
	}

	/**
	 * Takes the end-minus-start span before changing the start, so validateEndDate can move the
	 * end to keep that duration. With Monday 9:00 to 10:00 and a new start of Wednesday, the end
	 * (Monday 10:00) now falls before the start, so it becomes Wednesday 10:00.
	 */
	private final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
			long daySpan =  endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			// This overload changes only year, month and day, so the chosen hour and minute stay.
			startCalendar.set(year, monthOfYear, dayOfMonth);
			validateEndDate(daySpan);
			// The end labels are rewritten too, because validateEndDate may have moved the end.
			startDateView.setText(DateFormat.format("EEE", startCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(startCalendar.getTime()));
			endDateView.setText(DateFormat.format("EEE", endCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(endCalendar.getTime()));
			endTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(endCalendar.getTime()));
			AnimationHelper.scalePulse(startDateView, 0.95f, 1.05f).start();

			// Update day of week toggles only if we are on weekly
			if(recurrenceSpinner.getSelectedItemPosition() == 2) {
				clearWeekdayToggles();
				checkWeekdayToggle(startCalendar.get(Calendar.DAY_OF_WEEK));
			}

			// refresh the timezone
			TimeZoneResolver timeZoneResolver = new TimeZoneResolver(getActivity(), timezoneId, startCalendar.getTimeInMillis());
			// The label is resolved for timezoneId at the new start instant, so the offset shown
			// matches the chosen date.
			timeZoneInfo = timeZoneResolver.createHolder(timeZoneResolver.resolveZone(timezoneId));
			timezoneView.setText(timeZoneInfo.zoneName + ", " + timeZoneInfo.formatOffset(getActivity()));
		}
	};

	/**
	 * Uses the same span logic as the start date listener. If the chosen end date puts the end at
	 * or before the start, the end becomes start plus the previous span.
	 */
	private final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
			long daySpan =  endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			endCalendar.set(year, monthOfYear, dayOfMonth);
			validateEndDate(daySpan);
			endDateView.setText(DateFormat.format("EEE", endCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(endCalendar.getTime()));
			AnimationHelper.scalePulse(endDateView, 0.95f, 1.05f).start();
		}
	};

	/**
	 * Replaces the zone id and label. The calendars' fields are not touched, so the same
	 * wall-clock times are formatted in the new zone by submitForm.
	 */
	private final TimeZonePickerDialogFragment.OnTimeZoneSelectedListener timezoneListener = new TimeZonePickerDialogFragment.OnTimeZoneSelectedListener() {

		@Override
		public void onTimeZoneSelected(final TimeZoneHolder timeZoneHolder) {
			timezoneId = timeZoneHolder.zoneId;
			timeZoneInfo = timeZoneHolder;
			timezoneView.setText(timeZoneHolder.zoneName + ", " + timeZoneHolder.formatOffset(getActivity()));
		}
	};

	/**
	 * The recurrence ends at 23:59 on the chosen day, and it is held back to no earlier than the
	 * event end. With the event ending Tuesday 10:00, picking Monday gives Monday 23:59, which is
	 * before the end, so it becomes Tuesday 10:00.
	 */
	private final DatePickerDialog.OnDateSetListener recurrenceEndDateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
			recurrenceEndCalendar.set(year, monthOfYear, dayOfMonth, 23, 59);

			if(recurrenceEndCalendar.compareTo(endCalendar) < 0) {
				recurrenceEndCalendar.setTime(endCalendar.getTime());
			}

			recurrenceEndButton.setText(DateFormat.format("EEE", recurrenceEndCalendar.getTime()) + ", "
							+ DateFormat.getMediumDateFormat(getActivity()).format(recurrenceEndCalendar.getTime()));
			AnimationHelper.scalePulse(recurrenceEndButton, 0.95f, 1.05f).start();
		}
	};

	/**
	 * Changes only the start's hour and minute, keeps the duration through validateEndDate, and
	 * refreshes the zone label for the new start instant.
	 */
	private TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
			long daySpan = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			startCalendar.set(Calendar.MINUTE, minute);
			validateEndDate(daySpan);
			startTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(startCalendar.getTime()));
			endTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(endCalendar.getTime()));
			AnimationHelper.scalePulse(startTimeView, 0.95f, 1.05f).start();

			// refresh the timezone

			TimeZoneResolver timeZoneResolver = new TimeZoneResolver(getActivity(), timezoneId, startCalendar.getTimeInMillis());
			timeZoneInfo = timeZoneResolver.createHolder(timeZoneResolver.resolveZone(timezoneId));
			timezoneView.setText(timeZoneInfo.zoneName + ", " + timeZoneInfo.formatOffset(getActivity()));
		}
	};

	/**
	 * Changes only the end's hour and minute. If the new end is not after the start,
	 * validateEndDate moves it back to start plus the prior span.
	 */
	private final TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
			long daySpan = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			endCalendar.set(Calendar.MINUTE, minute);
			validateEndDate(daySpan);
			endTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(endCalendar.getTime()));
			AnimationHelper.scalePulse(endTimeView, 0.95f, 1.05f).start();
		}
	};

	/**
	 * Animates the height from its current value to 0 and hides the view only when the animation
	 * ends. A cancelled animation leaves it visible.
	 */
	private void collapseGroup(final ViewGroup layout) {
		ValueAnimator animator = UiUtils.animateLayoutHeight(layout, layout.getHeight(), 0);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(final Animator animation) {
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				layout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(final Animator animation) {
			}
		});
		animator.start();
	}


	/**
	 * Visibility must be set before starting, or the height animation runs on a view that is not
	 * laid out. Needs the pre-draw listener to have built the animator.
	 */
	private void showView(final View layout, final ValueAnimator animator) {
		layout.setVisibility(View.VISIBLE);
		animator.start();
	}

	/**
	 * Each touch on the activity, role or note spinner hides the soft keyboard. Returning false
	 * lets the spinner still handle the touch and open.
	 */
	private void setupSpinnerTouchListeners() {
		activitySpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) EvrizoApplication.requireInstance().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				return false;
			}
		});

		roleSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) EvrizoApplication.requireInstance().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				return false;
			}
		});

		noteOptionsSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) EvrizoApplication.requireInstance().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				return false;
			}
		});
	}

	/**
	 * Called after every start or end change with the span taken before the change, and by
	 * validateForm with 0. When the end is at or before the start, a positive span gives end =
	 * start + span, and otherwise end = start + 5 minutes. Start 9:00 and end 10:00 (span
	 * 3,600,000 ms) with the start moved to 11:00 gives an end of 12:00. Moving the end makes the
	 * result false, but with a recurrence selected the result is validateRecurrence's alone.
	 */
	private boolean validateEndDate(long originalDaySpan) {
		boolean noError = true;
		if (endCalendar.getTime().before(startCalendar.getTime()) || endCalendar.getTime().equals(startCalendar.getTime())) {
			if(originalDaySpan > 0) {
				endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + originalDaySpan);
			}
			else {
				endCalendar.setTime(startCalendar.getTime());
				endCalendar.add(Calendar.MINUTE, 5);
			}
			endDateView.setText(DateFormat.format("EEE", endCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(endCalendar.getTime()));
			noError = false;
			if (endCalendar.getTime().equals(startCalendar.getTime())) {
				startTimeError.setVisibility(View.VISIBLE);
				startTimeError.setText(getString(R.string.start_and_end_time_the_same_validation_message));
			}
		} else {
			// A valid range hides the start error and resets all four date and time labels to the
			// title field's default text color.
			startTimeError.setVisibility(View.GONE);
			endDateView.setTextColor(titleEdit.getTextColors().getDefaultColor());
			endTimeView.setTextColor(titleEdit.getTextColors().getDefaultColor());
			startDateView.setTextColor(titleEdit.getTextColors().getDefaultColor());
			startTimeView.setTextColor(titleEdit.getTextColors().getDefaultColor());
		}
		// With a recurrence selected, its validation decides the result
		if (recurrenceSpinner.getSelectedItemPosition() > 0) {
			noError = validateRecurrence();
		}
		return noError;
	}

	/**
	 * Checks the presence length against the chosen frequency and returns true when it fits. Daily
	 * allows 1 day and weekly 7 days. Monthly and yearly use 0, which skips the length check. A
	 * daily presence of 25 hours is more than 24, so it shows the daily message and returns false.
	 * It also clamps the recurrence end to the event end.
	 */
	private boolean validateRecurrence() {
		if (recurrenceSpinner.getSelectedItemPosition() == 0) {
			return true;
		}

		boolean noError = true;
		// These defaults apply only to positions other than 1 to 4.
		int stringRes = R.string.button_retry;
		long maxPresenceDuration = 1000;

		switch (recurrenceSpinner.getSelectedItemPosition()) {
			case 1:
				stringRes = R.string.daily_validation_message;
				maxPresenceDuration = 1;
				break;
			case 2:
				stringRes = R.string.weekly_validation_message;
				maxPresenceDuration = 7;
				break;
			case 3:
				stringRes = R.string.monthly_validation_message;
				maxPresenceDuration = 0;
				break;
			case 4:
				stringRes = R.string.yearly_validation_message;
				maxPresenceDuration = 0;
				break;
		}
		long difference = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
		// Positions with a limit of 0 (monthly, yearly) never take this branch.
		if (difference > TimeUnit.MILLISECONDS.convert(maxPresenceDuration, TimeUnit.DAYS)
						&& maxPresenceDuration > 0) {
			endTimeError.setText(stringRes);
			endTimeError.setVisibility(View.VISIBLE);
			endDateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_warning));
			endTimeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_warning));
			endDateView.postInvalidate();
			noError = false;
		} else if (recurrenceSpinner.getSelectedItemPosition() - 1 == Recurrence.frec.WEEKLY.ordinal()) {
			boolean itemsOkay = true;
			// Monday is child 0 and Sunday is child 6. With both checked and a presence longer
			// than one day, Sunday's occurrence runs into Monday's.
			if (((ToggleButton) weekGroup.getChildAt(0)).isChecked()
							&& ((ToggleButton) weekGroup.getChildAt(6)).isChecked()
							&& difference > TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)) {
				itemsOkay = false;
				stringRes = R.string.weekly_validation_message_overlapping_days;
			}

			if (itemsOkay) {
				// The allowance starts at one day on each checked toggle and grows by one day for
				// each unchecked toggle after it. The next checked toggle fails if the presence
				// outlasts that allowance. With Monday and Wednesday checked the allowance is 2
				// days, so 49 hours fails.
				long currentDuration = 0;
				for (int i = 0; i < weekGroup.getChildCount(); i++) {
					if (((ToggleButton) weekGroup.getChildAt(i)).isChecked()) {
						if (currentDuration == 0) {
							currentDuration = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
						} else {
							if (difference > currentDuration) {
								stringRes = R.string.weekly_validation_message_overlapping_days;
								itemsOkay = false;
								break;
							}
							currentDuration = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
						}
					} else {
						if (currentDuration > 0) {
							currentDuration += TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
						}
					}
				}
			}

			// The overlap error goes to the recurrence error label, while the end-time error and
			// red end colors are cleared below.
			if (!itemsOkay) {
				noError = false;
				recurrenceError.setVisibility(View.VISIBLE);
				recurrenceError.setText(stringRes);
			} else {
				recurrenceError.setVisibility(View.GONE);
			}
			endTimeError.setVisibility(View.GONE);
			endDateView.setTextColor(titleEdit.getTextColors().getDefaultColor());
			endTimeView.setTextColor(titleEdit.getTextColors().getDefaultColor());
		} else //Reset errors and colors if not weekly recurrence
		{
			recurrenceError.setVisibility(View.GONE);
			endTimeError.setVisibility(View.GONE);
			endDateView.setTextColor(titleEdit.getTextColors().getDefaultColor());
			endTimeView.setTextColor(titleEdit.getTextColors().getDefaultColor());
			noError = true;
		}


		//Keep the recurrence end date from being before the event end date
		if (recurrenceEndSpinner.getSelectedItemPosition() == 1
						&& recurrenceEndCalendar.getTime().before(endCalendar.getTime())) {
			// A recurrence end before the event end is reset to the event end, and the form is
			// reported invalid for this pass.
			recurrenceEndCalendar.clear();
			noError = false;
			recurrenceEndCalendar.setTime(endCalendar.getTime());
			recurrenceEndButton.setText(DateFormat.format("EEE", recurrenceEndCalendar.getTime()) + ", "
							+ DateFormat.getMediumDateFormat(getActivity()).format(recurrenceEndCalendar.getTime()));
		}

		return noError;
	}

	/**
	 * Does nothing unless validateForm passes. It then turns the form into a new PresenceEvent and
	 * posts it as a fragment result, under the edit key or the add key, before dismissing. For
	 * weekly recurrences the mask is the OR of the checked toggles' tags: Monday (2) and Wednesday
	 * (8) give 10.
	 */
	private void submitForm() {
		if (validateForm()) {
			PresenceEvent newPresence = new PresenceEvent();
			Recurrence recurrence = null;
			if (recurrenceSpinner.getSelectedItemPosition() > 0) {
				int frequency = 0;
				int daysMask = 0;
				switch (recurrenceSpinner.getSelectedItemPosition()) {
					case 1:
						frequency = Recurrence.frec.DAILY.ordinal();
						break;
					case 2:
						frequency = Recurrence.frec.WEEKLY.ordinal();
						for (int i = 0; i < weekGroup.getChildCount(); i++) {
							if (((ToggleButton) weekGroup.getChildAt(i)).isChecked()) {
								daysMask |= (Integer) weekGroup.getChildAt(i).getTag();
							}
						}
						break;
					case 3:
						frequency = Recurrence.frec.MONTHLY.ordinal();
						break;
					case 4:
						frequency = Recurrence.frec.YEARLY.ordinal();
						break;
				}

				// A null end means the recurrence has no end date.
				String recurrenceEnd = null;
				if (recurrenceEndSpinner.getSelectedItemPosition() != 0
								&& recurrenceEndSpinner.getSelectedItemPosition() == 1) {
					// Only seconds are zeroed here. recurrenceEndDateListener already fixed hour
					// and minute.
					recurrenceEndCalendar.set(Calendar.SECOND, 0);

					recurrenceEnd = AppUtils.formatIsoInZone(recurrenceEndCalendar, timezoneId);
				}
				recurrence = new Recurrence(frequency, recurrenceEnd, daysMask);
			}

			// The placeholder role is left unset rather than sent. The role id is stored through
			// setRoleId, and populateFromEvent matches it back through getRoleId.
			if (!((Role) roleSpinner.getSelectedItem()).getId().equals("NO_ROLE_SET")) {
				newPresence.setRoleId(((Role) roleSpinner.getSelectedItem()).getId());
			}

			// The activity address is stored through setActivityId and matched back in
			// populateFromEvent through getActivityId.
			if (!((UserActivity) activitySpinner.getSelectedItem()).getAddress().equals("NO_ACTIVITY_SET")) {
				newPresence.setActivityId(((UserActivity) activitySpinner.getSelectedItem()).getAddress());
			}

			// Seconds are dropped so both ISO strings fall on whole minutes.
			startCalendar.set(Calendar.SECOND, 0);

			endCalendar.set(Calendar.SECOND, 0);
			// Start goes in through setStartDate and end through setEndDate. populateFromEvent
			// reads them back from getStartDate and getEndDate, so both sides must change
			// together.
			newPresence.setStartDate(AppUtils.formatIsoInZone(startCalendar, timezoneId));
			newPresence.setEndDate(AppUtils.formatIsoInZone(endCalendar, timezoneId));

			// An empty title leaves the name unset.
			if (!TextUtils.isEmpty(titleEdit.getText())) {
				newPresence.setName(titleEdit.getText().toString());
			}

			// The note is sent only while its field is visible. Hiding it through the note spinner
			// sends null.
			if(noteEdit.getVisibility() == View.VISIBLE) {
				newPresence.setNote(noteEdit.getText().toString());
			}
			else {
				newPresence.setNote(null);
			}

			newPresence.setRecurrence(recurrence);
			newPresence.setTimeZoneId(timezoneId);
			// Edits keep the original event's presence id, source, modifiable flag and any priority
			// other than -1. New presences are always sent as modifiable.
			if (isEditing) {
				newPresence.setPresenceId(event.getPresenceId());
				newPresence.setSource(event.getSource());
				if(event.getPriority() != -1) {
					newPresence.setPriority(event.getPriority());
				}
				newPresence.setModifiable(event.isModifiable());
				// The parent reads the event back with ScheduledPresenceFragment.presenceEventKey,
				// for both the edit key and the add key.
				Bundle result = new Bundle();
				result.putParcelable(ScheduledPresenceFragment.presenceEventKey, newPresence);
				getParentFragmentManager().setFragmentResult("edit_event_req_key", result);
				dismiss();
			}
			else {
				newPresence.setModifiable(true);
				Bundle newEventBundle = new Bundle();
				newEventBundle.putParcelable(ScheduledPresenceFragment.presenceEventKey, newPresence);
				getParentFragmentManager().setFragmentResult("add_new_event_req_key", newEventBundle);
				dismiss();
			}
		}
	}

	/**
	 * Unchecks every weekday toggle.
	 */
	private void clearWeekdayToggles() {
		for (int i = 0; i < weekGroup.getChildCount(); i++) {
			((ToggleButton) weekGroup.getChildAt(i)).setChecked(false);
		}
	}

	/**
	 * Moves the given calendar forward, in place, to the next half hour and returns that same
	 * instance. 8:10 gets 20 minutes and becomes 8:30. 8:30 is already on a boundary, but 30 - 0
	 * still adds 30, giving 9:00. Seconds and milliseconds are left unchanged.
	 */
	private Calendar roundToNextHalfHour(Calendar startDate) {
		startDate.add(Calendar.MINUTE, 30 - startDate.get(Calendar.MINUTE) % 30);
		return startDate;
	}

	/**
	 * Maps a Calendar weekday constant to the Monday-first toggle order, with Sunday as child 6.
	 * Values outside SUNDAY..SATURDAY are ignored.
	 */
	private void checkWeekdayToggle(int day) {
		if (day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) {
			switch (day) {
				case Calendar.SUNDAY:
					((ToggleButton) weekGroup.getChildAt(6)).setChecked(true);
					break;
				case Calendar.MONDAY:
					((ToggleButton) weekGroup.getChildAt(0)).setChecked(true);
					break;
				case Calendar.TUESDAY:
					((ToggleButton) weekGroup.getChildAt(1)).setChecked(true);
					break;
				case Calendar.WEDNESDAY:
					((ToggleButton) weekGroup.getChildAt(2)).setChecked(true);
					break;
				case Calendar.THURSDAY:
					((ToggleButton) weekGroup.getChildAt(3)).setChecked(true);
					break;
				case Calendar.FRIDAY:
					((ToggleButton) weekGroup.getChildAt(4)).setChecked(true);
					break;
				case Calendar.SATURDAY:
					((ToggleButton) weekGroup.getChildAt(5)).setChecked(true);
					break;
			}
		}
	}

	/**
	 * Sets the done item's icon to full opacity when the toolbar menu has that item.
	 */
	private void tintDoneItem() {
		Menu menu = toolbar.getMenu();
		if (menu != null) {
			MenuItem doneItem = menu.findItem(R.id.rp_picker_done_item);
			if (doneItem != null) {
				doneItem.getIcon().setAlpha(255);
			}
		}
	}

	/**
	 * Copies the edited event into the views and calendars. Call it only after the pickers,
	 * spinners, adapters and listeners exist, as at the end of onCreateView. It overwrites the
	 * default times set there. ISO strings are parsed in timezoneId, and the fields are then read
	 * in the device zone and copied into the calendars.
	 */
	private void populateFromEvent() {
		if (!TextUtils.isEmpty(event.getName())) {
			titleEdit.setText(event.getName());
		} else {
			titleEdit.setText("");
		}

		// A note is shown only when it is non-empty. Otherwise the note spinner keeps its current
		// choice.
		if(!TextUtils.isEmpty(event.getNote())) {
			noteEdit.setText(event.getNote());
			noteEdit.setVisibility(View.VISIBLE);
			noteOptionsSpinner.setSelection(1, false);
		}

		// Selects the first adapter entry whose address matches. With no match the placeholder at
		// position 0 stays selected.
		if (!TextUtils.isEmpty(event.getActivityId())) {
			for (int i = 0; i < activitySpinner.getAdapter().getCount(); i++) {
				if (((UserActivity) activitySpinner.getAdapter().getItem(i)).getAddress().equals(event.getActivityId())) {
					activitySpinner.setSelection(i);
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(event.getRoleId())) {
			for (int i = 0; i < roleSpinner.getAdapter().getCount(); i++) {
				if (((Role) roleSpinner.getAdapter().getItem(i)).getId().equals(event.getRoleId())) {
					roleSpinner.setSelection(i);
					break;
				}
			}
		}

		// Need to convert from iso to date, and display correctly

		if (!TextUtils.isEmpty(event.getStartDate())) {
			// The pickers are reset to the event's values, because they were built with the
			// default times.
			Date start = AppUtils.parseUtcDateInZone(event.getStartDate(), timezoneId);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(start);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			startDatePicker.updateDate(year, month, day);
			startTimePicker.updateTime(hour, minute);
			// The date is set and its label written before hour and minute are applied. Seconds
			// stay as they were and are zeroed only on submit.
			startCalendar.set(year, month, day);
			startDateView.setText(DateFormat.format("EEE", startCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(startCalendar.getTime()));
			startCalendar.set(Calendar.HOUR_OF_DAY, hour);
			startCalendar.set(Calendar.MINUTE, minute);
			startTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(startCalendar.getTime()));
		}

		// Need to convert from iso to date, and display correctly
		if (!TextUtils.isEmpty(event.getEndDate())) {
			Date end = AppUtils.parseUtcDateInZone(event.getEndDate(), timezoneId);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(end);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			endDatePicker.updateDate(year, month, day);
			endTimePicker.updateTime(hour, minute);
			endCalendar.set(year, month, day);
			endDateView.setText(DateFormat.format("EEE", endCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(endCalendar.getTime()));
			endCalendar.set(Calendar.HOUR_OF_DAY, hour);
			endCalendar.set(Calendar.MINUTE, minute);
			endTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(endCalendar.getTime()));
		}

		// Frequency index n selects spinner position n + 1, since position 0 means no recurrence.
		final Recurrence recurrence = event.getRecurrence();

		if (recurrence != null) {

			switch (recurrence.getFrequencyIndex()) {
				case 0:
					recurrenceSpinner.setSelection(1);
					break;
				case 1:
					recurrenceSpinner.setSelection(2);
					break;
				case 2:
					recurrenceSpinner.setSelection(3);
					break;
				case 3:
					recurrenceSpinner.setSelection(4);
					break;
			}

			// A non-empty until value selects the dated end and copies its date, hour and minute
			// into recurrenceEndCalendar.
			if (!TextUtils.isEmpty(recurrence.getUntil())) {
				recurrenceEndSpinner.setSelection(1);
				Date end = AppUtils.parseUtcDateInZone(recurrence.getUntil(), timezoneId);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(end);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				recurrenceEndDatePicker.updateDate(year, month, day);
				recurrenceEndCalendar.set(year, month, day);
				recurrenceEndButton.setText(
								DateFormat.format("EEE", recurrenceEndCalendar.getTime()) + ", "
												+ DateFormat.getMediumDateFormat(getActivity()).format(recurrenceEndCalendar.getTime()));
				recurrenceEndCalendar.set(Calendar.HOUR_OF_DAY, hour);
				recurrenceEndCalendar.set(Calendar.MINUTE, minute);
			} else {
				recurrenceEndSpinner.setSelection(0);
			}

			// Toggles are cleared and then rebuilt from the mask, using the same bits onCreateView
			// stores as tags: Sunday 1, Monday 2, up to Saturday 64. A mask of 10 checks Monday
			// and Wednesday.
			clearWeekdayToggles();
			if(recurrenceSpinner.getSelectedItemPosition() - 1 == Recurrence.frec.WEEKLY.ordinal()) {
				int days = event.getRecurrence().getDaysMask();

				if ((days & 2) == 2) {
					checkWeekdayToggle(Calendar.MONDAY);
				}
				if ((days & 4) == 4) {
					checkWeekdayToggle(Calendar.TUESDAY);
				}
				if ((days & 8) == 8) {
					checkWeekdayToggle(Calendar.WEDNESDAY);
				}
				if ((days & 16) == 16) {
					checkWeekdayToggle(Calendar.THURSDAY);
				}
				if ((days & 32) == 32) {
					checkWeekdayToggle(Calendar.FRIDAY);
				}
				if ((days & 64) == 64) {
					checkWeekdayToggle(Calendar.SATURDAY);
				}
				if ((days & 1) == 1) {
					checkWeekdayToggle(Calendar.SUNDAY);
				}
			}
		}

		// When the recurring-edit banner is showing, the form is scrolled to it.
		if (errorHeaderBar.getVisibility() == View.VISIBLE && getView() != null) {
			final View scheduleScrollView = getView().findViewById(R.id.schedule_presence_scrollview);
			scheduleScrollView.scrollTo(0, errorHeaderBar.getTop());
		}
	}

	/**
	 * Sets the title, shows the delete item in edit mode, and routes menu clicks. A recurring
	 * event's delete goes through showItemMenu first, a single one goes straight to the
	 * confirmation, done runs submitForm, and navigation dismisses with no result.
	 */
	private void setupToolbar() {
		toolbar.setTitle(R.string.schedule_presence_title);

		Menu menu = toolbar.getMenu();
		if (menu != null) {
			menu.findItem(R.id.rp_picker_done_item);
			MenuItem deleteItem = menu.findItem(R.id.rp_picker_delete_item);
			if (deleteItem != null && isEditing) {
				deleteItem.setVisible(true);
			}
		}


		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				switch (item.getItemId()) {
					case R.id.rp_picker_delete_item:
						if (event.getRecurrence() != null) {
							showItemMenu(event);
						} else {
							showDeleteDialog();
						}
						break;
					case R.id.rp_picker_done_item:
						submitForm();
						break;
				}
				return false;
			}
		});
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});
	}

	/**
	 * Colors each enabled spinner's selected row text with the warning color or the title field's
	 * default color. Each enabled spinner must already have a selected view.
	 */
	private void setSpinnerWarningColors(final boolean warn) {
		if (warn) {
			if (roleEnabled) {
				((TextView) roleSpinner.getSelectedView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_warning));
			}

			if (activityEnabled) {
				((TextView) activitySpinner.getSelectedView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_warning));
			}

			if (noteEnabled) {
				((TextView) noteOptionsSpinner.getSelectedView().findViewById(android.R.id.text1)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_warning));
			}
		} else {
			if (roleEnabled) {
				((TextView) roleSpinner.getSelectedView().findViewById(android.R.id.text1)).setTextColor(titleEdit.getTextColors().getDefaultColor());
			}

			if (activityEnabled) {
				((TextView) activitySpinner.getSelectedView().findViewById(android.R.id.text1)).setTextColor(titleEdit.getTextColors().getDefaultColor());
			}

			if (noteEnabled) {
				((TextView) noteOptionsSpinner.getSelectedView().findViewById(android.R.id.text1)).setTextColor(titleEdit.getTextColors().getDefaultColor());
			}
		}
	}

	/**
	 * Kept in a field so the dialog's click handler can look up the action by row index.
	 */
	private ArrayList<MenuItemData> weeklyMenuItems = null;

	/**
	 * Asks for confirmation and, on OK, posts the presence id and a start date as the delete
	 * result, then dismisses. Cancel closes only this alert.
	 */
	private void showDeleteDialog() {
		String question = getString(R.string.schedule_presence_delete_confirmation);
		if (!TextUtils.isEmpty(event.getName())) {
			question += " \"" + event.getName() + "\"?";
		} else {
			question += "?";
		}
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
						.setMessage(question)
						.setPositiveButton(R.string.delete_ok_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								Bundle deleteEventBundle = new Bundle();
								// Presences that are not internal also pass their start time
								String presenceId = event.getPresenceId();
								// The start date is sent as an empty string when the event's source
								// reads "INTERNAL" in any case. Otherwise getStartDate
								// supplies it, the same field submitForm fills with the start.
								String startTime = event.getSource().toUpperCase(Locale.getDefault()).equals("INTERNAL") ? "" :
												event.getStartDate();
								deleteEventBundle.putString(ScheduledPresenceFragment.presenceIdKey, presenceId);
								deleteEventBundle.putString(ScheduledPresenceFragment.startDateKey, startTime);
								getParentFragmentManager().setFragmentResult("delete_presence_event_req_key", deleteEventBundle);
								dismiss();
							}

						})
						.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								dialog.dismiss();
							}
						});
		dialogBuilder.create().show();
	}

	/**
	 * The parameter shadows the event field. A recurring event gets a delete-all row and a single
	 * event a delete row, each followed by cancel. Both delete actions open showDeleteDialog.
	 */
	private void showItemMenu(final PresenceEvent event) {

		final String eventId = event.getPresenceId();
		// Rebuilt on each call, so the click indexes always match the adapter built from this
		// list.
		weeklyMenuItems = new ArrayList<>();
		if (event.getRecurrence() != null) {
			weeklyMenuItems.add(new MenuItemData(getString(R.string.schedule_item_menu_delete_all), 100, eventId));
		} else {
			weeklyMenuItems.add(new MenuItemData(getString(R.string.schedule_item_menu_delete), 104, eventId));
		}


		weeklyMenuItems.add(new MenuItemData(getString(R.string.button_cancel), 103, eventId));
		MenuAdapter eventMenuAdapter = new MenuAdapter(getActivity(),
						android.R.layout.select_dialog_item,
						weeklyMenuItems);

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
						.setTitle(event.getName())
						.setAdapter(eventMenuAdapter, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								// which is the clicked row's index, in the same order as
								// weeklyMenuItems.
								int action = weeklyMenuItems.get(which).action;
								if (action == 103) {
									dialog.dismiss();
									return;
								}

								if (action == 100) {
									dialog.dismiss();
									showDeleteDialog();
									return;
								}

								if (action == 101) {
									dialog.dismiss();
									return;
								}

								if (action == 104) {
									dialog.dismiss();
									showDeleteDialog();
									return;
								}
							}
						});
		dialogBuilder.show();
	}

	/**
	 * Fails when activity, role and note are all at position 0, meaning nothing would be set.
	 * validateEndDate is placed before && so it always runs and refreshes its labels, even when
	 * the spinner check has already failed.
	 */
	private boolean validateForm() {
		boolean noError = true;
		if (activitySpinner.getSelectedItemPosition() == 0 && roleSpinner.getSelectedItemPosition() == 0
				&& noteOptionsSpinner.getSelectedItemPosition() == 0) {
			activityRoleError.setText(getString(R.string.schedule_presence_nothing_selected_text));
			activityRoleError.setVisibility(View.VISIBLE);
			setSpinnerWarningColors(true);
			noError = false;
		} else {
			activityRoleError.setVisibility(View.GONE);
			setSpinnerWarningColors(false);
		}

		noError = validateEndDate(0) && noError;
		return noError;
	}

	/**
	 * Retaining the instance keeps the calendars, timesSet and the edit state when the view is
	 * rebuilt.
	 */
	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setRetainInstance(true);
	}


	/**
	 * Inflates and wires the whole form. The order matters: the arguments set the mode and the
	 * zone before setupToolbar, the defaults and labels come before the pickers are built, and
	 * populateFromEvent runs last so the spinners and pickers it uses exist.
	 */
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.presence_add_scheduled_presence, container, false);
		toolbar = root.findViewById(R.id.toolbar);
		titleEdit = root.findViewById(R.id.activity_name_value_textview);
		// The keyboard's done action clears focus and hides the keyboard. Returning false still
		// lets the default action run.
		titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					titleEdit.clearFocus();
					InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
				return false;
			}
		});

		// Any scroll moves focus to the content view and hides the keyboard.
		ViewTreeObserver vto = root.findViewById(R.id.schedule_presence_scrollview).getViewTreeObserver();
		vto.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				root.findViewById(R.id.schedule_presence_content).requestFocus();
				InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

			}
		});

		noteEdit = root.findViewById(R.id.note_value_textview);
		noteOptionsSpinner = root.findViewById(R.id.note_options_spinner);
		recurrenceEndLayout = root.findViewById(R.id.pickers_layout_recurrence_end);
		errorHeaderBar = root.findViewById(R.id.error_header_bar);

		// Set the toggle for edit dialog
		Bundle args = getArguments();
		// Stays false unless the arguments carry an event instead of a selected month.
		isEditing = false;
		if (args != null) {
			activityEnabled = args.getBoolean(ScheduledPresenceFragment.activityRightsKey, true);
			roleEnabled = args.getBoolean(ScheduledPresenceFragment.roleRightsKey, true);
			noteEnabled = args.getBoolean(ScheduledPresenceFragment.noteRightsKey, true);

			// A selected month means a new presence for a month shown by the caller. Its absence
			// means the arguments hold the event to edit.
			int selectedMonth = args.getInt(ScheduledPresenceFragment.selectedMonthKey, -1);
			if (selectedMonth != -1) {
				int selectedYear = args.getInt(ScheduledPresenceFragment.selectedYearKey, -1);

				// For a month other than the current one, the start resets to the 1st at 8:30.
				// After the rounding below it becomes 9:00, and the end 10:00. For a month earlier
				// than now, that start is already past, so 5 minutes are added as well, giving
				// 9:05.
				if (!timesSet && selectedMonth != startCalendar.get(Calendar.MONTH)) {
					startCalendar.clear();
					endCalendar.clear();
					startCalendar.set(Calendar.DATE, 1);
					startCalendar.set(Calendar.HOUR_OF_DAY, 8);
					startCalendar.set(Calendar.MINUTE, 30);
					startCalendar.set(Calendar.SECOND, 0);
					endCalendar.set(Calendar.DATE, 1);
				}

				if (!timesSet) {
					startCalendar.set(Calendar.MONTH, selectedMonth);
					startCalendar.set(Calendar.YEAR, selectedYear);
					endCalendar.set(Calendar.MONTH, selectedMonth);
					endCalendar.set(Calendar.YEAR, selectedYear);
				}
			} else {
				// Edit mode. The zone label is resolved for the event's zone at instant 0.
				isEditing = true;
				event = args.getParcelable(ScheduledPresenceFragment.presenceEventKey);
				timezoneId = event.getTimeZoneId();
				if (!TextUtils.isEmpty(timezoneId)) {
					TimeZoneResolver timeZoneResolver = new TimeZoneResolver(getActivity(), timezoneId, 0);
					timeZoneInfo = timeZoneResolver.createHolder(timeZoneResolver.resolveZone(timezoneId));
				}

				// Edits of a recurring event show a banner, and populateFromEvent later scrolls to
				// it.
				if (event.getRecurrence() != null) {
					errorHeaderBar.setVisibility(View.VISIBLE);
					TextView headerText = errorHeaderBar.findViewById(R.id.error_header_text);
					headerText.setText(R.string.future_schedule_edit_effect_all_occurences);
				}
			}
		}

		// Needs isEditing to be final, because the delete item is shown only in edit mode.
		setupToolbar();
		tintDoneItem();

		// Runs once per retained instance. For the current month, 14:10 rounds to 14:30, while
		// 14:27 rounds to 14:30, which is only 3 minutes away, so the start becomes 14:35. The end
		// is then one hour later.
		if (!timesSet) {
			startCalendar = roundToNextHalfHour(startCalendar);
			// Seconds from now until the rounded start. It is negative when the start is in the
			// past.
			long startTime = (startCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000;

			// If the start is less than 5 minutes away, push it 5 minutes further
			if (startTime < 300) {
				startCalendar.add(Calendar.MINUTE, 5);
			}

			endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + 60 * 60 * 1000);
			timesSet = true;
		}

		activityRoleError = root.findViewById(R.id.activity_role_error);
		startTimeError = root.findViewById(R.id.start_time_error);
		endTimeError = root.findViewById(R.id.end_time_error);
		recurrenceError = root.findViewById(R.id.recurrence_error);

		startDateView = root.findViewById(R.id.start_date_spinner);
		startTimeView = root.findViewById(R.id.start_time_spinner);
		endDateView = root.findViewById(R.id.end_date_spinner);
		endTimeView = root.findViewById(R.id.end_time_spinner);
		timezoneView = root.findViewById(R.id.timezone_spinner);

		startDateView.setText(
						DateFormat.format("EEE", startCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(startCalendar.getTime()));
		endDateView.setText(
						DateFormat.format("EEE", endCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(endCalendar.getTime()));

		// Without a zone from the event, the device's default zone is used and resolved at the
		// current time.
		if (TextUtils.isEmpty(timezoneId)) {
			timezoneId = new GregorianCalendar().getTimeZone().getID();
			Logger2.log("TIMEZONE", timezoneId);
			TimeZoneResolver timeZoneResolver = new TimeZoneResolver(getActivity(), timezoneId, System.currentTimeMillis());
			timeZoneInfo = timeZoneResolver.createHolder(timeZoneResolver.resolveZone(timezoneId));
		}

		startTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(startCalendar.getTime()));
		endTimeView.setText(DateFormat.getTimeFormat(getActivity()).format(endCalendar.getTime()));
		// timeZoneInfo was set either in the edit branch or just above.
		timezoneView.setText(timeZoneInfo.zoneName + ", " + timeZoneInfo.formatOffset(getActivity()));

		// The date pickers get their dates when they are clicked. The time pickers start at the
		// current calendar times, and populateFromEvent updates them when editing.
		endDatePicker = new DatePickerDialog(getContext());
		endDatePicker.setOnDateSetListener(endDateListener);
		endTimePicker = new TimePickerDialog(getContext(),
						endTimeListener,
						endCalendar.get(Calendar.HOUR_OF_DAY),
						endCalendar.get(Calendar.MINUTE),
						DateFormat.is24HourFormat(getActivity()));

		startDatePicker = new DatePickerDialog(getContext());
		startDatePicker.setOnDateSetListener(startDateListener);
		startTimePicker = new TimePickerDialog(getContext(),
						startTimeListener,
						startCalendar.get(Calendar.HOUR_OF_DAY),
						startCalendar.get(Calendar.MINUTE),
						DateFormat.is24HourFormat(getActivity()));

		recurrenceEndDatePicker = new DatePickerDialog(getContext());
		recurrenceEndDatePicker.setOnDateSetListener(recurrenceEndDateListener);

		// A single time zone picker is reused. Its arguments are replaced on each click.
		timezonePicker = new TimeZonePickerDialogFragment();

		activitySpinner = root.findViewById(R.id.activity_spinner);

		// The adapter puts a placeholder at position 0, so position 0 means do not change the
		// activity.
		UserActivityAdapter userActivityAdapter = new UserActivityAdapter(getActivity(),
						R.layout.modal_view_spinner_item,
						UserConfigManager.getInstance().getActivities());

		userActivityAdapter.setDropDownViewResource(R.layout.modal_view_spinner_dropdown_item);
		activitySpinner.setAdapter(userActivityAdapter);
		// Choosing an activity, or having a role, hides the nothing-selected error and resets the
		// warning colors.
		activitySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int pos, final long id) {
				if (pos > 0 || roleSpinner.getSelectedItemPosition() > 0) {
					activityRoleError.setVisibility(View.GONE);
					if (activitySpinner.getSelectedView() != null) {
						setSpinnerWarningColors(false);
					}
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		roleSpinner = root.findViewById(R.id.role_spinner);
		RoleAdapter roleAdapter = new RoleAdapter(
						getActivity(),
						R.layout.modal_view_spinner_item,
						UserConfigManager.getInstance().getRoles());

		roleAdapter.setDropDownViewResource(R.layout.modal_view_spinner_dropdown_item);
		roleSpinner.setAdapter(roleAdapter);
		roleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int pos, final long id) {
				if (pos > 0 || activitySpinner.getSelectedItemPosition() > 0) {
					activityRoleError.setVisibility(View.GONE);
					if (roleSpinner.getSelectedView() != null) {
						setSpinnerWarningColors(false);
					}
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		recurrenceEndSpinner = root.findViewById(R.id.recurrence_end_spinner);
		// Position 1 is a dated end. It shows the date button and re-checks the end against the
		// event end.
		recurrenceEndSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int pos, final long id) {
				if (pos == 1) {
					recurrenceEndButton.setVisibility(View.VISIBLE);
					validateRecurrence();
				} else {
					recurrenceEndButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
			}
		});

		startTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				startTimePicker.show();
			}
		});

		startDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The picker is reopened on the current start date each time.
				startDatePicker.updateDate(startCalendar.get(Calendar.YEAR),
								startCalendar.get(Calendar.MONTH),
								startCalendar.get(Calendar.DATE));
				startDatePicker.show();
			}
		});

		endTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				endTimePicker.show();
			}
		});

		endDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The end picker opens on the start's date and cannot go before the start instant.
				endDatePicker.updateDate(startCalendar.get(Calendar.YEAR),
								startCalendar.get(Calendar.MONTH),
								startCalendar.get(Calendar.DATE));
				endDatePicker.getDatePicker().setMinDate(startCalendar.getTime().getTime());
				endDatePicker.show();
			}
		});

		timezoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The picker gets the current time and the selected zone's id, plus the search
				// hint text.
				Bundle args = new Bundle();
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(timezoneId));
				args.putLong("bundle_event_start_time", cal.getTimeInMillis());
				args.putString("bundle_event_time_zone", cal.getTimeZone().getID());
				args.putString("searchBoxHint", getResources().getString(R.string.timezone_search));
				timezonePicker.setArguments(args);
				timezonePicker.setOnTimeZoneSelectedListener(timezoneListener);
				timezonePicker.show(getParentFragmentManager(), "timeZonePickerDialogFragment");
			}
		});

		weekGroup = root.findViewById(R.id.weekGroup);
		ViewTreeObserver observer = weekGroup.getViewTreeObserver();
		// Runs once: it removes itself, hides the weekday row, measures its natural height without
		// constraints, and builds the 0-to-height animator used by showView.
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				weekGroup.getViewTreeObserver().removeOnPreDrawListener(this);
				weekGroup.setVisibility(View.GONE);

				final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
				final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
				weekGroup.measure(widthSpec, heightSpec);

				animator = UiUtils.animateLayoutHeight(weekGroup, 0, weekGroup.getMeasuredHeight());

				return true;
			}
		});

		recurrenceSpinner = root.findViewById(R.id.recurrence_spinner);
		recurrenceEndButton = root.findViewById(R.id.recurrence_end_button);

		recurrenceEndButton.setText(
						DateFormat.format("EEE", recurrenceEndCalendar.getTime()) + ", " + DateFormat.getMediumDateFormat(getActivity()).format(recurrenceEndCalendar.getTime()));
		recurrenceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			// Shows or hides the recurrence parts for the chosen frequency, then re-validates.
			@Override
			public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int pos, final long id) {

				// Any recurrence shows the end row. New presences also scroll to it.
				if (pos > 0) {
					recurrenceEndLayout.setVisibility(View.VISIBLE);
					if (!isEditing) {
						ScrollView scrollView = root.findViewById(R.id.schedule_presence_scrollview);
						scrollView.smoothScrollTo(0, recurrenceEndLayout.getTop());
					}
				}

				switch (pos) {
					// No recurrence: hide the end row and weekdays, reset the end choice, and
					// clear the recurrence and end errors and colors.
					case 0:
						recurrenceEndButton.setVisibility(View.INVISIBLE);
						recurrenceEndSpinner.setSelection(0);
						recurrenceEndLayout.setVisibility(View.INVISIBLE);
						recurrenceError.setVisibility(View.GONE);
						weekGroup.setVisibility(View.GONE);
						endTimeError.setVisibility(View.GONE);
						endDateView.setTextColor(titleEdit.getTextColors().getDefaultColor());
						endTimeView.setTextColor(titleEdit.getTextColors().getDefaultColor());
						break;
					case 1:
						recurrenceError.setVisibility(View.GONE);
						weekGroup.setVisibility(View.GONE);
						break;
					// Weekly: clear the end error, expand the weekdays, and for a new presence
					// check the start's weekday.
					case 2:
						endTimeError.setVisibility(View.GONE);
						endDateView.setTextColor(titleEdit.getTextColors().getDefaultColor());
						endTimeView.setTextColor(titleEdit.getTextColors().getDefaultColor());
						showView(weekGroup, animator);

						if (!isEditing) {
							ScrollView scrollView = root.findViewById(R.id.schedule_presence_scrollview);
							scrollView.smoothScrollTo(0, recurrenceEndLayout.getBottom());
							checkWeekdayToggle(startCalendar.get(Calendar.DAY_OF_WEEK));
						}
						break;
					// Monthly and yearly collapse the weekday row from its current height.
					default:
						collapseGroup(weekGroup);
				}
				validateRecurrence();
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {
				validateRecurrence();
			}

		});


		recurrenceEndButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				recurrenceEndDatePicker.show();
			}
		});

		// Weekday toggles start on Monday; each tag holds the day's bit in the recurrence mask
		for (int i = 0; i < weekGroup.getChildCount(); i++) {
			// getShortWeekdays is indexed by Calendar constants, 1 for Sunday to 7 for Saturday,
			// while the children run Monday first. Each tag is the day's mask bit: Monday 2 up to
			// Saturday 64, and Sunday 1.
			String shortWeek = "";
			int tagId = -1;
			switch (i) {
				case 0:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[2];
					tagId = 2;
					break;
				case 1:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[3];
					tagId = 4;
					break;
				case 2:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[4];
					tagId = 8;
					break;
				case 3:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[5];
					tagId = 16;
					break;
				case 4:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[6];
					tagId = 32;
					break;
				case 5:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[7];
					tagId = 64;
					break;
				case 6:
					shortWeek = DateFormatSymbols.getInstance().getShortWeekdays()[1];
					tagId = 1;
					break;
			}

			((ToggleButton) weekGroup.getChildAt(i)).setTextOn(shortWeek);
			((ToggleButton) weekGroup.getChildAt(i)).setTextOff(shortWeek);
			((ToggleButton) weekGroup.getChildAt(i)).setText(shortWeek);
			// The tag is stored boxed, and submitForm casts it back to Integer.
			weekGroup.getChildAt(i).setTag(tagId);
		}

		// Position 0 hides the note, so submitForm sends null. Position 1 shows it, focuses it,
		// and counts as a selection for the nothing-selected error.
		noteOptionsSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				switch(position) {
					case 0:
						noteEdit.setVisibility(View.GONE);
						break;
					case 1:
						activityRoleError.setVisibility(View.GONE);
						setSpinnerWarningColors(false);
						noteEdit.setVisibility(View.VISIBLE);
						if(!noteEdit.hasFocus()) {
							noteEdit.requestFocus();
						}
						break;
					default:
						recurrenceEndButton.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {

			}
		});

		// Runs after every adapter, picker and listener is in place, and overwrites the defaults
		// with the event's values.
		if (isEditing) {
			populateFromEvent();
		}

		setupSpinnerTouchListeners();

		// The time zone row is hidden when the config flag is off, but timezoneId is still used
		// for every ISO conversion.
		if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.HasTimeZones, false)) {
			timezoneView.setVisibility(View.GONE);
			root.findViewById(R.id.timezone_textview).setVisibility(View.GONE);
		}

		// Rights are applied last, after any spinner selection made by populateFromEvent.
		activitySpinner.setEnabled(activityEnabled);
		roleSpinner.setEnabled(roleEnabled);
		noteOptionsSpinner.setEnabled(noteEnabled);

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the keyboard each time the fragment resumes. getView must be non-null here.
		InputMethodManager imm = (InputMethodManager) EvrizoApplication.requireInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	@Override
	public void onStart() {
		super.onStart();

		// When there is no dialog, no window animation is set.
		final Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}

		final Window window = dialog.getWindow();

		window.setWindowAnimations(R.style.dialog_animation_fade);
	}

	/**
	 * Copies the roles into a new list with a placeholder at position 0. Its NO_ROLE_SET id is
	 * what submitForm skips.
	 */
	public static class RoleAdapter extends ArrayAdapter<Role> {

		public RoleAdapter(final Context context, final int resource, final Collection<Role> roles) {
			super(context, resource);

			List<Role> listRoles = new LinkedList<Role>(roles);
			listRoles.add(0, new Role("NO_ROLE_SET", getContext().getString(R.string.do_not_change_role)));
			addAll(listRoles);
		}

		@Override
		public View getDropDownView(final int position, View view, final ViewGroup parent) {
			// A recycled row is reused, and a new one is inflated only when none is given.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.modal_view_spinner_dropdown_item, null);
			}

			final Role role = super.getItem(position);

			((TextView) view.findViewById(android.R.id.text1)).setText(role.getName());
			// 10 dp converted to pixels for the top, left and bottom padding. The right padding is
			// kept.
			final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
			view.setPadding(padding, padding, view.getPaddingRight(), padding);

			return view;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.modal_view_spinner_item, null);
			}
			final Role role = super.getItem(position);
			((TextView) view.findViewById(android.R.id.text1)).setText(role.getName());

			// Every bind of a real role pulses the row for 100 ms. The placeholder does not pulse.
			if (!"NO_ROLE_SET".equals(role.getId())) {
				final AnimatorBuilder animatorBuilder = AnimationHelper.scalePulse(view, 0.95f, 1.05f);
				animatorBuilder.setDuration(100);
				animatorBuilder.start();
			}
			return view;
		}
	}

	/**
	 * Copies the activities into a new list with an inactive placeholder at position 0. Its
	 * NO_ACTIVITY_SET address is what submitForm skips.
	 */
	public static class UserActivityAdapter extends ArrayAdapter<UserActivity> {

		public UserActivityAdapter(final Context context, final int resource, final Collection<UserActivity> activities) {
			super(context, resource);

			List<UserActivity> listUserActivities = new LinkedList<UserActivity>(activities);
			listUserActivities.add(0, new UserActivity("NO_ACTIVITY_SET", getContext().getString(R.string.do_not_change_acticity), false));
			addAll(listUserActivities);
		}

		@Override
		public View getDropDownView(final int position, View view, final ViewGroup parent) {
			final UserActivity ua = super.getItem(position);
			// The placeholder always gets a freshly inflated row, so it does not inherit a
			// recycled row's visible status image.
			if (view == null || "NO_ACTIVITY_SET".equals(ua.getAddress())) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.modal_view_spinner_dropdown_item, null);
			}

			((TextView) view.findViewById(android.R.id.text1)).setText(ua.getDescription());

			if (!"NO_ACTIVITY_SET".equals(ua.getAddress())) {


				// Real activities show a green image when active and a red one otherwise.
				CircleImageView img = view.findViewById(R.id.image1);
				img.setVisibility(View.VISIBLE);
				if (ua.isActive()) {
					img.setImageResource(R.drawable.ic_presence_green);
				} else {
					img.setImageResource(R.drawable.ic_presence_red);
				}

				((TextView) view.findViewById(android.R.id.text1)).setCompoundDrawablePadding(8);
			}

			// 10 dp converted to pixels for the top, left and bottom padding.
			final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
			view.setPadding(padding, padding, view.getPaddingRight(), padding);

			return view;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.modal_view_spinner_item, null);
			}

			final UserActivity activity = super.getItem(position);

			((TextView) view.findViewById(android.R.id.text1)).setText(activity.getDescription());

			// The closed spinner always shows the image. The placeholder was built inactive, so it
			// shows red here.
			CircleImageView img = view.findViewById(R.id.image1);

			img.setVisibility(View.VISIBLE);
			if (activity.isActive()) {
				img.setImageResource(R.drawable.ic_presence_green);
			} else {
				img.setImageResource(R.drawable.ic_presence_red);
			}

			// The placeholder's text loses any compound drawables.
			if ("NO_ACTIVITY_SET".equals(activity.getAddress())) {
				((TextView) view.findViewById(android.R.id.text1)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// Each bind of a real activity pulses the row for 100 ms.
			if (!"NO_ACTIVITY_SET".equals(activity.getAddress())) {
				final AnimatorBuilder animatorBuilder = AnimationHelper.scalePulse(view, 0.95f, 1.05f);
				animatorBuilder.setDuration(100);
				animatorBuilder.start();
			}
			return view;
		}
	}
}
