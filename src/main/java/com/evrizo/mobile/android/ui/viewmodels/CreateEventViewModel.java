/*
 * Drives an event create or edit screen: it holds start and end calendars in the chosen time zone,
 * opens date, time and note dialogs, and writes picked values back into the bound Event as ISO UTC
 * strings while updating labels. Expected call order is setBinding, init, setTimeZone and
 * optionally setLowerBound, then onDatesPicked to seed the calendars from the event or from
 * defaults before any picker is used. Each picker result passes through adjustTimes, which keeps
 * the end after the start with duration rules; refreshAll then updates labels, the recurrence end
 * date and the repeat text, and callbacks.onChanged fires. isValid checks the start against now or
 * a lower bound, and the recurrence end day against the start day.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import app.binding.EventDetailBinding;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModel;

import app.recurrence.EventsUtil;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.RecurrenceRangeType;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.rx.services.events.model.Reminder;
import animation.AnimationHelper;
import timezone.TimeZoneHolder;
import logging.Logger2;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class CreateEventViewModel extends ViewModel {

    private EventDetailBinding binding;
    private Context context;
    private EventScreenCallbacks callbacks;
    /**
     * Starts at creation time in the device zone; replaced by a parsed calendar when the event
     * already has a start.
     */
    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();
    /**
     * Earliest allowed start for isValid, used only when it is earlier than the current time.
     */
    private Date lowerBound = null;
    /**
     * Most methods dereference this without a null check, so it must be set before labels, parsing
     * or validation run.
     */
    private TimeZoneHolder timeZoneInfo;

    //region Initialization
    public void setBinding(EventDetailBinding binding) {
        // Supplies both the Event being edited and the views every label update writes to.
        this.binding = binding;
    }

    public void init(Context context, EventScreenCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void setLowerBound(Date lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setTimeZone(TimeZoneHolder tz, String mode) {
        // Later parsing, labels and validation use zoneId, zoneName and the formatted offset from
        // this holder.
        this.timeZoneInfo = tz;
    }
    //endregion

    //region UI Updates
    private void refreshAll() {
        // Labels first, then the recurrence end date is recomputed from the event, and only then
        // the repeat text is built from the updated event.
        updateStartLabels();
        updateEndLabels();
        updateTimeZoneLabel();
        applyReminderDate(binding.getEvent());
        binding.tagText.setText(getRepeatText());
    }

    private Calendar roundUpToHalfHour(Calendar calendar) {
        // Always moves forward to the next half hour, even when already aligned: 10:05 gains 25
        // minutes to give 10:30, and 10:30 gains 30 to give 11:00. Seconds are zeroed,
        // milliseconds are not.
        calendar.add(Calendar.MINUTE, 30 - (calendar.get(Calendar.MINUTE) % 30));
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private void initEndTime() {
        // Must run after initStartTime because the default end is one hour after the start
        // calendar.
        if (binding.getEvent().getEndDateTime() != null) {
            endCalendar = AppUtils.parseUtcToZoneCalendar(binding.getEvent().getEndDateTime(), timeZoneInfo.zoneId);
        } else {
            endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + 60 * 60 * 1000);
            binding.getEvent().setEndDateTime(AppUtils.formatIsoUtc(endCalendar.getTime()));
        }
    }

    private void initStartTime() {
        // With no start on the event, the calendar created at construction time is rounded and
        // written back as the event start.
        if (binding.getEvent().getStartDateTime() != null) {
            startCalendar = AppUtils.parseUtcToZoneCalendar(binding.getEvent().getStartDateTime(), timeZoneInfo.zoneId);
        } else {
            roundUpToHalfHour(startCalendar);
            binding.getEvent().setStartDateTime(AppUtils.formatIsoUtc(startCalendar.getTime()));
        }
    }

    private void setWarningVisible(boolean visible) {
        binding.descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void notifyListenerUpdated() {
        if (callbacks != null)
            callbacks.onChanged();
    }

    private void updateTimeZoneLabel() {
        // The attachments header view is reused to show the zone name and its offset.
        binding.attachmentsHeader.setText(timeZoneInfo.zoneName + ", " + timeZoneInfo.formatOffset(context));
    }

    /**
     * startDateText shows the end date and endDateText the end time.
     */
    private void updateEndLabels() {
        // Both labels are driven by endCalendar through formatDate(false) and formatTime(false).
        binding.startDateText.setText(formatDate(false));
        binding.endDateText.setText(formatTime(false));
    }

    private void updateStartLabels() {
        binding.timeText.setText(formatDate(true));
        binding.dateText.setText(formatTime(true));
    }
    //endregion

    //region Guards / Helpers
    // 9 h 45 min
    private long getMinGapMillis() {
        // 35,100,000 ms serves as the small-span threshold in adjustTimes and as the end offset
        // when a long end-time change is capped.
        return 35100000L;
    }

    private int getDefaultDurationMinutes() {
        return 60;
    }

    private boolean isEndAfterStart() {
        // Compares only calendar days of the start and the recurrence end date, so the same day
        // passes and a missing end date passes.
        if (!TextUtils.isEmpty(binding.getEvent().getEndDate())) {

            Calendar startCalendar = AppUtils.parseUtcToZoneCalendar(binding.getEvent().getStartDateTime(), timeZoneInfo.zoneId);
            AppUtils.clearTime(startCalendar);

            Calendar endCalendar = AppUtils.parseUtcToZoneCalendar(binding.getEvent().getEndDate(), timeZoneInfo.zoneId);
            AppUtils.clearTime(endCalendar);

            if (startCalendar.after(endCalendar)) {
                return false;
            }
        }

        return true;
    }
    //endregion

    //region Adjust Times
    private void adjustTimes(Calendar target, Calendar newTime, boolean isStart, boolean isDateChanged) {
        // For a start change, savedDuration is old end minus old start, and isPast means the end
        // is still after the new start; for an end change, savedDuration is old end minus start,
        // and isPast means the new end is after the start. The picked value is stored before the
        // span is checked.
        long savedDuration = 0L;
        boolean isPast = false;
        boolean isEndBeforeStart = false;
        boolean isSameDate = true;

        if (isStart) {
            savedDuration = (endCalendar.getTimeInMillis() - target.getTimeInMillis());
            isPast = endCalendar.getTime().after(newTime.getTime());
            isEndBeforeStart = endCalendar.getTimeInMillis() <= newTime.getTimeInMillis();
            startCalendar.setTime(newTime.getTime());
        } else {
            savedDuration = target.getTimeInMillis() - startCalendar.getTimeInMillis();
            isPast = newTime.getTime().after(startCalendar.getTime());
            isEndBeforeStart = newTime.getTimeInMillis() <= startCalendar.getTimeInMillis();

            isSameDate = target.get(Calendar.YEAR) <= newTime.get(Calendar.YEAR)
                    && target.get(Calendar.DAY_OF_YEAR) <= newTime.get(Calendar.DAY_OF_YEAR);

            endCalendar.setTime(newTime.getTime());
        }

        // A span of 9 h 45 min or less counts as small.
        boolean gapTooSmall = (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) <= getMinGapMillis();

        // Small span with a valid order: a start change keeps the old duration, so start 10:00,
        // end 11:00, new start 10:30 gives end 11:30; an end change keeps the picked end.
        if (gapTooSmall && isPast) {
            if (endCalendar.getTime().equals(startCalendar.getTime())) {
                endCalendar.add(Calendar.MINUTE, 5);
            } else if (isStart) {
                if (savedDuration <= 0) {
                    savedDuration = TimeUnit.MINUTES.toMillis(getDefaultDurationMinutes());
                }
                endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + savedDuration);
            }
        } else {
            // An order that is not valid resets the end. A start change keeps the old duration, so
            // start 10:00, end 11:00, new start 12:00 gives end 13:00. An earlier end date gives
            // start plus 60 minutes, or start plus 5 minutes if that crosses midnight. An earlier
            // end time gives start plus 60 minutes.
            if (!isPast) {
                if (isStart || isDateChanged) {
                    if (!isSameDate) {
                        Calendar tempCalendar = Calendar.getInstance();
                        tempCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(getDefaultDurationMinutes()));
                        if (tempCalendar.get(Calendar.DAY_OF_YEAR) != startCalendar.get(Calendar.DAY_OF_YEAR)) {
                            tempCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
                            tempCalendar.add(Calendar.MINUTE, 5);
                        }
                        endCalendar.setTime(tempCalendar.getTime());
                    } else {
                        endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + savedDuration);
                    }
                } else {
                    endCalendar.setTime(startCalendar.getTime());
                    endCalendar.add(Calendar.MINUTE, getDefaultDurationMinutes());
                }
            }

            // Only spans longer than 9 h 45 min reach the rules below.
            if (gapTooSmall) {
                return;
            }

            // A long span after a date pick returns to start plus the saved duration, so start Mon
            // 10:00, end Mon 11:00 with an end date picked on Wed snaps back to Mon 11:00 and
            // shows the warning.
            if (isDateChanged) {
                if (savedDuration <= 0) {
                    savedDuration = TimeUnit.MINUTES.toMillis(getDefaultDurationMinutes());
                }

                endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + savedDuration);
                if (!isStart) {
                    EvrizoAlertsManager.getInstance().showToastResource(R.string.meeting_time_warning, Toast.LENGTH_LONG);
                }

            } else {
                //Keeps duration same in case of start time change
                if (isStart) {
                    // A long span from a time pick keeps the duration for a start change; for an
                    // end change it caps the end at the start plus 9 h 45 min, so start 08:00 with
                    // a picked end of 20:00 becomes 17:45.
                    endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + savedDuration);
                } else {
                    EvrizoAlertsManager.getInstance().showToastResource(R.string.meeting_time_warning, Toast.LENGTH_LONG);
                    endCalendar.setTimeInMillis(startCalendar.getTimeInMillis() + getMinGapMillis());
                }
            }
        }
    }
    //endregion

    //region Date/Time Pickers
    public void onDatesPicked() {
        // Needs the zone already set because parsing uses zoneId, and writes any defaulted start
        // or end back into the event.
        initStartTime();
        initEndTime();
        binding.dateText.setText(formatTime(true));
        binding.endDateText.setText(formatTime(false));
        binding.timeText.setText(formatDate(true));
        binding.startDateText.setText(formatDate(false));
        updateTimeZoneLabel();
        logTimes();
    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so the values pass straight through.
     */
    public void pickDate(final boolean isStartDate) {
        final Calendar target = isStartDate ? startCalendar : endCalendar;
        int year = target.get(Calendar.YEAR);
        int month = target.get(Calendar.MONTH);
        int day = target.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int dayOfMonth) {
                Logger2.log("CreateEventViewModel", "Selected Date is : " + "Year: " + year + " Month: " + month + " Day: " + day);
                Calendar myDate = Calendar.getInstance();
                myDate.setTime(target.getTime());
                myDate.set(Calendar.YEAR, selectedYear);
                myDate.set(Calendar.MONTH, selectedMonth);
                myDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                adjustTimes(target, myDate, isStartDate, true);

                // A start change may have moved the end, so both are written back; an end change
                // writes only the end.
                if (isStartDate) {
                    binding.getEvent().setStartDateTime(AppUtils.formatIsoUtc(startCalendar.getTime()));
                    binding.getEvent().setEndDateTime(AppUtils.formatIsoUtc(endCalendar.getTime()));
                } else {
                    binding.getEvent().setEndDateTime(AppUtils.formatIsoUtc(endCalendar.getTime()));
                }
                refreshAll();
                AnimationHelper.scalePulse(isStartDate ? binding.timeText : binding.startDateText, 0.95f, 1.05f).start();
                notifyListenerUpdated();

            }
        }, year, month, day);

        Date currentTime = new Date();
        long minDate;

        // Minimum selectable date is the earlier of the start and now, so an already-past start
        // remains selectable.
        if (startCalendar.getTime().before(currentTime)) {
            minDate = startCalendar.getTimeInMillis();
        } else {
            minDate = currentTime.getTime();
        }

        dialog.getDatePicker().setMinDate(minDate);
        dialog.show();
    }

    /**
     * Setting minute and hour on a copy of the target keeps its date; the 12 or 24 hour clock
     * follows the device setting.
     */
    public void pickTime(final boolean isStartTime) {
        final Calendar target = isStartTime ? startCalendar : endCalendar;
        int minute = target.get(Calendar.MINUTE);
        int hour = target.get(Calendar.HOUR_OF_DAY);

        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Calendar myTime = Calendar.getInstance();
                myTime.setTime(target.getTime());
                myTime.set(Calendar.MINUTE, minute);
                myTime.set(Calendar.HOUR_OF_DAY, hour);
                adjustTimes(target, myTime, isStartTime, false);

                if (isStartTime) {
                    binding.getEvent().setStartDateTime(AppUtils.formatIsoUtc(startCalendar.getTime()));
                    binding.getEvent().setEndDateTime(AppUtils.formatIsoUtc(endCalendar.getTime()));
                } else {
                    binding.getEvent().setEndDateTime(AppUtils.formatIsoUtc(endCalendar.getTime()));
                }
                refreshAll();
                AnimationHelper.scalePulse(isStartTime ? binding.dateText : binding.endDateText, 0.95f, 1.05f).start();
                notifyListenerUpdated();
            }
        }, hour, minute, DateFormat.is24HourFormat(EvrizoApplication.requireInstance()));

        dialog.show();
    }
    //endregion

    //region Logging
    public void logTimes() {
        // Logs the start in the selected zone and again converted to the device zone.
        Logger2.log("CreateEventViewModel", AppUtils.formatCalendarIso(startCalendar) + " , " + timeZoneInfo.zoneId);
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneInfo.zoneId);

        TimeZone defaultTimeZone = TimeZone.getDefault();
        Logger2.log("CreateEventViewModel", "After conversion " + AppUtils.formatDateIso(AppUtils.convertTimeZone(startCalendar.getTime(), timeZone, defaultTimeZone)));
    }
    //endregion

    //region Additional methods for recurring and valid data
    @NotNull
    public String formatDate(boolean isStartDate) {
        // Gives the weekday abbreviation, a comma, then the medium date in the device format.
        Calendar cal = isStartDate ? startCalendar : endCalendar;
        CharSequence day = DateFormat.format("EEE", cal.getTime());
        String date = DateFormat.getMediumDateFormat(context).format(cal.getTime());
        return day + ", " + date;
    }

    public String formatTime(boolean isStartTime) {
        Calendar cal = isStartTime ? startCalendar : endCalendar;
        return DateFormat.getTimeFormat(context).format(cal.getTime());
    }

    /**
     * Maps the reminder to a position in the reminder_time array, with position 0 for any other
     * value, so the array needs at least seven entries.
     */
    public String getReminderText(int time) {
        String[] items = getReminderOptions();
        Reminder reminder = Reminder.valueOf(time);
        switch (reminder) {
            case FIVE:
                return items[1];
            case TEN:
                return items[2];
            case FIFTEEN:
                return items[3];
            case TWENTY:
                return items[4];
            case TWENTY_FIVE:
                return items[5];
            case THIRTY:
                return items[6];
            default:
                return items[0];
        }
    }

    public String[] getReminderOptions() {
        return context.getResources().getStringArray(R.array.reminder_time);
    }

    public void applyReminderDate(Event event) {
        // Only for events with an occurrence count: the last occurrence date, with its time
        // cleared, becomes the event end date, and applyRecurrence then gives it a time of day.
        if (event != null && event.getNumberOfOccurrences() > 0) {
            Date endDate = EventsUtil.calculateEndDate(event, event.getNumberOfOccurrences());
            if (endDate != null) {
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                AppUtils.clearTime(endCalendar);
                event.setEndDate(AppUtils.formatIsoUtc(endCalendar.getTime()));
                applyRecurrence(event);
            }
        }
    }

    public void applyRecurrence(Event recurrence) {

        // Copies the start's time of day onto the recurrence end date in the selected zone, for
        // example an end day D with a start at 09:30 gives D at 09:30, then formats it in the
        // event's own zone. Skips when there is no range, no end date or no zone.
        if (recurrence == null || recurrence.getRecurrenceRangeType() == RecurrenceRangeType.NONE) {
            return;
        }
        String zoneId = timeZoneInfo != null ? timeZoneInfo.zoneId : "";

        if (!TextUtils.isEmpty(recurrence.getEndDate()) && !TextUtils.isEmpty(zoneId)) {
            Calendar endDateCal = AppUtils.parseUtcToZoneCalendar(recurrence.getEndDate(), zoneId);
            Calendar endTimeCal = AppUtils.parseUtcToZoneCalendar(recurrence.getStartDateTime(), zoneId);
            endDateCal.set(Calendar.HOUR_OF_DAY, endTimeCal.get(Calendar.HOUR_OF_DAY));
            endDateCal.set(Calendar.MINUTE, endTimeCal.get(Calendar.MINUTE));
            endDateCal.set(Calendar.SECOND, endTimeCal.get(Calendar.SECOND));
            endDateCal.set(Calendar.MILLISECOND, endTimeCal.get(Calendar.MILLISECOND));
            recurrence.setEndDate(AppUtils.formatIsoInZone(endDateCal, recurrence.getTimeZone()));
        }
    }

    public String getRepeatText() {
        // Non-recurring events show the never-ends text; others get the text built from their
        // recurrence.
        if (binding.getEvent().getRecurringType() == RecurringType.NONE) {
            return context.getString(R.string.presence_activity_never_ends);
        } else {
            return EventsUtil.getRecurrenceText(binding.getEvent(), true);
        }
    }

    public Calendar getEndTime() {
        // Returns the live calendar, not a copy, so changes made by callers affect later
        // adjustments.
        return endCalendar;
    }

    public Calendar getStartTime() {
        return startCalendar;
    }

    public boolean isValid() {
        // The start is converted from the selected zone to the device zone before comparison. With
        // a lower bound, the reference is the earlier of now and that bound, and equality passes;
        // without one, the start must be strictly in the future. The warning view is also shown
        // when the end-day check fails.
        boolean validStart = false;
        boolean validEnd = false;

        if (startCalendar != null) {

            TimeZone localZone = TimeZone.getDefault();
            TimeZone selectedZone = TimeZone.getTimeZone(timeZoneInfo.zoneId);
            Date eventStartDate = AppUtils.convertTimeZone(startCalendar.getTime(), selectedZone, localZone);

            if (lowerBound != null) {
                Date startPointDate = new Date();
                if (lowerBound.before(startPointDate)) {
                    startPointDate = lowerBound;
                }
                if (eventStartDate.equals(startPointDate) || eventStartDate.after(startPointDate)) {
                    validStart = true;
                } else {
                    validStart = false;
                }
            } else {
                if (eventStartDate.getTime() > System.currentTimeMillis()) {
                    validStart = true;
                } else {
                    validStart = false;
                }
            }
            validEnd = isEndAfterStart();
            setWarningVisible(!validEnd);
        }

        return validStart && validEnd;
    }
    //endregion

    public interface EventScreenCallbacks {
        /**
         * Fired after each date or time pick has updated the event and the labels.
         */
        void onChanged();

        /**
         * Fired when the note dialog is confirmed.
         */
        void onDismissed();
    }

    public void editNote() {
        // OK writes the note to the cancelText label and to the event, then calls onDismissed
        // without a null check, so callbacks must be set; Cancel leaves both unchanged.
        final EditText editText = new EditText(context);
        if (!TextUtils.isEmpty(binding.getEvent().getNote())) {
            editText.setText(binding.getEvent().getNote());
        }

        new AlertDialog.Builder(context).setTitle(EvrizoApplication.requireInstance().getString(R.string.detail_note_tile)).setView(editText)
                .setPositiveButton(EvrizoApplication.requireInstance().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String note = String.valueOf(editText.getText());
                        binding.cancelText.setText(note);
                        binding.getEvent().setNote(note);
                        callbacks.onDismissed();
                    }
                })
                .setNegativeButton(EvrizoApplication.requireInstance().getString(R.string.button_cancel), null)
                .create()
                .show();
    }


}
