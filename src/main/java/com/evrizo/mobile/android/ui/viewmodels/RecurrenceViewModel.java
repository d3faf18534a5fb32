/*
 * Supplies the helpers that the event recurrence editor needs. It converts the fragment's picker
 * enums into the event model's WeekPosition and DaysOfWeek codes, and loads picker labels from
 * array and plurals resources. It also sets the numeric bounds and input filters for interval
 * fields, and does the date arithmetic for month lengths, series end dates and event date parsing.
 * The methods are independent and share no state, apart from the Application used to reach
 * resources.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.lifecycle.AndroidViewModel;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.events.model.DaysOfWeek;
import com.evrizo.mobile.android.rx.services.events.model.WeekPosition;
import com.evrizo.mobile.android.ui.NumericRangeInputFilter;
import com.evrizo.mobile.android.ui.fragments.EventRecurrenceFragment;
import com.evrizo.mobile.android.ui.fragments.EventRecurrenceFragment.DayOFWeek;
import com.evrizo.mobile.android.ui.fragments.EventRecurrenceFragment.Period;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RecurrenceViewModel extends AndroidViewModel {

    public RecurrenceViewModel(Application application) {
        super(application);
    }

    public WeekPosition toWeekPositionForYearly(EventRecurrenceFragment.WeekNumberForYearly weekNo) {
        // Each of the five fragment choices maps to the WeekPosition of the same name; any other
        // value stays NONE.
        WeekPosition weekPosition = WeekPosition.NONE;
        switch (weekNo) {
            case FIRST:
                weekPosition = WeekPosition.FIRST;
                break;
            case SECOND:
                weekPosition = WeekPosition.SECOND;
                break;
            case THIRD:
                weekPosition = WeekPosition.THIRD;
                break;
            case FOURTH:
                weekPosition = WeekPosition.FOURTH;
                break;
            case LAST:
                weekPosition = WeekPosition.LAST;
                break;
        }
        return weekPosition;
    }

    public List<String> getWeekDayOptions()
    {
        // Each entry is read as a string, and the TypedArray is recycled once the list is built.
        TypedArray weekStrings = getApplication().getResources().obtainTypedArray(R.array.recurrence_week_day_picker);
        List<String> weekDayStrings = new ArrayList<>(weekStrings.length());
        for (int i = 0; i < weekStrings.length(); i++) weekDayStrings.add(weekStrings.getString(i));
        weekStrings.recycle();
        return weekDayStrings;
    }

    public List<String> getYearlyOptions()
    {
        TypedArray yearlyStrings = getApplication().getResources().obtainTypedArray(R.array.recurrence_yearly_options_picker);
        List<String> yearlyOptions = new ArrayList<>(yearlyStrings.length());
        for (int i = 0; i < yearlyStrings.length(); i++) yearlyOptions.add(yearlyStrings.getString(i));
        yearlyStrings.recycle();
        return yearlyOptions;
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range input. For example, "12" gives
     * 12, while "abc" and "99999999999" give 0.
     */
    public int parseIntOrZero(String raw) {
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException nfe) {
            return (0);
        }
    }

    public int dpToPx(int dp)
    {
        // Uses the system display density and truncates. For example, 10 dp at a density of 2.625
        // is 26.25, which gives 26 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public String getMonthDayLabel(EventRecurrenceFragment.Month month)
    {
        // Starts from the current date and time and replaces only the month, so the label is the
        // day of month of today's date placed in that month.
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.MONTH, month.ordinal());
        return String.valueOf(cal.get(Calendar.DATE));
    }

    /**
     * Picks the DayOFWeek whose ordinal is one greater than the parsed DaysOfWeek ordinal. A code
     * that matches no case keeps DAY.
     */
    public DayOFWeek nextDayOfWeek(String name) {
        DayOFWeek next = DayOFWeek.DAY;
        DaysOfWeek nextDays = DaysOfWeek.stringToEnum(name);
        switch(nextDays)
        {
            case MO:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
            case TU:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
            case WE:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
            case TH:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
            case FR:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
            case SA:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
            case SU:next=DayOFWeek.values()[nextDays.ordinal()+1];break;
        }
        return next;
    }

    /**
     * Returns a single-element list with the model code for the chosen day; DAY maps to
     * DaysOfWeek.Day.
     */
    public List<String> getDayOfWeekCodes(DayOFWeek dayOfWeek)
    {
        List<String> codes = new ArrayList<>();
        switch(dayOfWeek)
        {
            case DAY:
                codes.add(DaysOfWeek.Day.name());
                break;
            case MONDAY:
                codes.add(DaysOfWeek.MO.name());
                break;
            case TUESDAY:
                codes.add(DaysOfWeek.TU.name());
                break;
            case WEDNESDAY:
                codes.add(DaysOfWeek.WE.name());
                break;
            case THURSDAY:
                codes.add(DaysOfWeek.TH.name());
                break;
            case FRIDAY:
                codes.add(DaysOfWeek.FR.name());
                break;
            case SATURDAY:
                codes.add(DaysOfWeek.SA.name());
                break;
            case SUNDAY:
                codes.add(DaysOfWeek.SU.name());
                break;
        }
        return codes;
    }

    /**
     * Null, empty or whitespace-only input gives "1". Other input is returned untrimmed, so " 3 "
     * stays " 3 ".
     */
    public String defaultIfBlank(String value) {
        return (null == value || TextUtils.equals(value.trim(), "") ? "1" : value);
    }

    public int getIntervalLimit(Period period) {
        // The limit is 10 whatever the period.
        int intervalLimit = 10;
        return intervalLimit;
    }

    public String formatDate(Date date)
    {
        // Uses the device locale's medium date style.
        java.text.DateFormat localFormat = DateFormat.getMediumDateFormat(getApplication());
        return localFormat.format(date);
    }

    /**
     * The year comes from date, or from now when date is null. The day is set to 1 and the month
     * replaced before asking for that month's actual length.
     */
    public int getMaxDayOfMonth(EventRecurrenceFragment.Month month, Date date)
    {
        Calendar cal = new GregorianCalendar();
        if (date != null){
            cal.setTime(date);
        }
        // Setting day 1 before the month stops a day such as 31 from rolling into the following
        // month. For example, January 31 moved to APRIL would otherwise become May 1.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, month.ordinal());
        // For FEBRUARY this gives 29 in a leap year and 28 otherwise.
        return cal.getActualMaximum(Calendar.DATE);
    }

    public int getMaxDayLimit()
    {
        // The highest day number any month can have.
        return 31;
    }

    public InputFilter[] createIntervalFilters(Period period)
    {
        // The filter accepts values from 1 up to the period's maximum interval.
        int maxValue = getMaxIntervalForPeriod(period);
        return new InputFilter[]{new NumericRangeInputFilter(1, maxValue)};
    }

    public int getMaxIntervalForPeriod(Period period)
    {
        // DAILY, WEEKLY and any other period keep 999; MONTHLY and YEARLY are capped at 99.
        int maxValue = 999;
        switch (period)
        {
            case MONTHLY:
                maxValue = 99;
                break;
            case YEARLY:
                maxValue = 99;
                break;
        }
        return maxValue;
    }

    public int getMaxLengthForPeriod(Period period)
    {
        // Only DAILY gets 999; WEEKLY, MONTHLY and YEARLY get 99.
        int maxLength = 99;
        if (period == Period.DAILY) {
            maxLength = 999;
        }

        return maxLength;
    }

    public int getMinValue()
    {
        int minValue = 1;
        return minValue;
    }

    public List<String> getMonthOptions()
    {
        TypedArray monthStrings = getApplication().getResources().obtainTypedArray(R.array.recurrence_month_picker);
        List<String> monthOptions = new ArrayList<>(monthStrings.length());
        for (int i = 0; i < monthStrings.length(); i++) monthOptions.add(monthStrings.getString(i));
        monthStrings.recycle();
        return monthOptions;
    }

    public CharSequence getOccurrenceText(int count) {
        // The plural form is chosen by the locale's rules for count, so 1 and 5 can select
        // different wording.
        return getApplication().getResources().getQuantityText(R.plurals.occurrence, count);
    }

    /**
     * Each array entry must reference a plurals resource, resolved with quantity count. A
     * non-reference entry gives id 0, and getQuantityString throws Resources.NotFoundException for
     * that id.
     */
    public List<String> getPeriodOptions(int count)
    {
        TypedArray periodStrings = getApplication().getResources().obtainTypedArray(R.array.recurrence_periods);
        List<String> periodOptions = new ArrayList<>(periodStrings.length());
        // Every entry is resolved with the same count, so all period labels agree in number.
        for (int j = 0; j < periodStrings.length(); j++) {
            periodOptions.add(getApplication().getResources().getQuantityString(periodStrings.getResourceId(j, 0), count));
        }
        periodStrings.recycle();
        return periodOptions;
    }

    public WeekPosition toWeekPositionForMonthly(EventRecurrenceFragment.WeekNumberForMonthly weekNo)
    {
        // Same mapping as the yearly variant, applied to the monthly picker enum.
        WeekPosition weekPosition = WeekPosition.NONE;
        switch (weekNo) {
            case FIRST:
                weekPosition = WeekPosition.FIRST;
                break;
            case SECOND:
                weekPosition = WeekPosition.SECOND;
                break;
            case THIRD:
                weekPosition = WeekPosition.THIRD;
                break;
            case FOURTH:
                weekPosition = WeekPosition.FOURTH;
                break;
            case LAST:
                weekPosition = WeekPosition.LAST;
                break;
        }
        return weekPosition;
    }

    /**
     * Adds count units of the period to now. A period without a case returns now unchanged.
     * Calendar.add clamps to month length, so one month after the 31st of January lands on the
     * last day of February.
     */
    public Calendar getDateAfterPeriods(int count, Period period)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // seriesEndTime refers to the same Calendar object, so the add calls below change it
        // directly.
        Calendar seriesEndTime = calendar;
        switch (period) {
            case DAILY:
                // For example, a count of 3 moves three days ahead, WEEKLY with 2 moves 14 days,
                // and a negative count moves backwards.
                calendar.add(Calendar.DAY_OF_YEAR, count);
                seriesEndTime = calendar;
                break;
            case WEEKLY:
                calendar.add(Calendar.WEEK_OF_YEAR, count);
                seriesEndTime = calendar;
                break;
            case MONTHLY:
                calendar.add(Calendar.MONTH, count);
                seriesEndTime = calendar;
                break;
            case YEARLY:
                calendar.add(Calendar.YEAR, count);
                seriesEndTime = calendar;
                break;
        }
        return seriesEndTime;
    }

    public Date parseEventDate(String dateStr, String timeZone)
    {
        // The date is first read as UTC.
        Date eventDate = AppUtils.parseUtcDate(dateStr);
        if(!TextUtils.isEmpty(timeZone))
        {
            // A non-empty time zone replaces the UTC result with the time from the zone-adjusted
            // calendar.
            Calendar calendar = AppUtils.parseUtcToZoneCalendar(dateStr, timeZone);
            eventDate = calendar.getTime();
        }

        return eventDate;
    }

    public String getCurrentDayOfMonth()
    {
        // Today's day of month in the default time zone; for example, the 7th gives "7".
        Calendar cal = new GregorianCalendar();
        return String.valueOf(cal.get(Calendar.DATE));
    }

    public List<String> getMonthlyWeekOptions()
    {
        // Labels for the monthly week-number picker, read as strings; the array is recycled after
        // use.
        TypedArray weekNoStrings = getApplication().getResources().obtainTypedArray(R.array.recurrence_week_number_picker_for_monthly);
        List<String> weekNoOptions = new ArrayList<>(weekNoStrings.length());
        for (int i = 0; i < weekNoStrings.length(); i++) weekNoOptions.add(weekNoStrings.getString(i));
        weekNoStrings.recycle();
        return weekNoOptions;
    }

    public List<String> getYearlyWeekOptions()
    {
        // Labels for the yearly week-number picker, loaded the same way as the monthly list.
        TypedArray weekNoStrings = getApplication().getResources().obtainTypedArray(R.array.recurrence_week_number_picker_for_yearly);
        List<String> weekNoOptions = new ArrayList<>(weekNoStrings.length());
        for (int i = 0; i < weekNoStrings.length(); i++) weekNoOptions.add(weekNoStrings.getString(i));
        weekNoStrings.recycle();
        return weekNoOptions;
    }
}
