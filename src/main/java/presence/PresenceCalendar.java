/*
 * Builds a map from day of month to display entries for the presence events that fall in one
 * displayed month. buildMonthEvents stores the context and clears the shared map. It then turns
 * each event into its non-exception recurrence instances, or into its own start and end, and
 * passes each span to addEventToDays. That method clamps the span to the month and adds one
 * DayEntry per covered day, with flags for all-day, multi-day start and end, recurrence, priority
 * and external source. The month is zero-based, as in Calendar.MONTH. The class is a lazily
 * created singleton, so the returned map is the same object that the next call clears and refills.
 */
package presence;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.presence.PresenceEvent;
import com.evrizo.mobile.android.presence.RecurrenceInstance;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class PresenceCalendar {

    /**
     * One event as shown on one day; addEventToDays fills the strings, and each flag stays false
     * unless a rule there sets it.
     */
    public class DayEntry {
        public String activityId;
        /**
         * Upper-cased weekday name, two-digit day of month and month name, separated by spaces.
         */
        public String dayLabel;
        public String startTime;
        public String endTime;
        public String presenceId;
        public String name;
        public String roleId;
        public String note;
        /**
         * ISO UTC text of this day at the event's start time of day, not of the event's first day.
         */
        public String startDate;
        /**
         * Year-month-day of the event's end, set only on entries that span days.
         */
        public String endDate;
        public String tag;

        public boolean spansDays = false;
        public boolean endsHere = false;
        public boolean startsHere = false;
        public boolean allDay = false;
        public boolean hasActivity = false;
        public boolean recurring = false;
        public boolean hasPriority = false;
        public boolean external = false;
        /**
         * True when this day, at the event's start time, falls on the device's current date.
         */
        public boolean today = false;
    }

    /**
     * Set by buildMonthEvents before any day is built, because formatDayLabel and
     * AppUtils.formatTime read it.
     */
    private Context context;
    /**
     * A TreeMap, so the day keys iterate in ascending order.
     */
    private Map<Integer, ArrayList<DayEntry>> events;

    private static PresenceCalendar instance = null;

    private PresenceCalendar() {
        this.context = null;
        this.events = new TreeMap<Integer, ArrayList<DayEntry>>();
    }

    /**
     * Uses the default time zone and pads month and day to two digits; Calendar.MONTH is
     * zero-based, so index 2 becomes "03".
     */
    private String formatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String formattedDate;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;

        formattedDate = year + "-";
        formattedDate += (month < 10) ? "0" + month : month;

        formattedDate += "-";

        formattedDate += (day < 10) ? "0" + day : day;

        return formattedDate;
    }

    private String formatDayLabel(Calendar calendar, int calendarDay,
            int calendarMonth) {
        // getWeekdays is indexed by DAY_OF_WEEK, which runs 1 to 7, and getMonths by the
        // zero-based month; names use the default locale, but upper-casing uses the context's
        // locale.
        String weekday = DateFormatSymbols.getInstance().getWeekdays()[calendar
                    .get(Calendar.DAY_OF_WEEK)];
        String month = DateFormatSymbols.getInstance().getMonths()[calendarMonth];

        return (weekday
                    + " "
                    + ((calendarDay < 10) ? "0" + calendarDay : calendarDay)
                    + " " + month).toUpperCase(context.getResources()
                .getConfiguration().locale);
    }

    /**
     * Creates the instance on the first call; every later call returns that same object and its
     * map.
     */
    public static PresenceCalendar getInstance() {
        if (instance == null) {
            instance = new PresenceCalendar();
        }

        return instance;
    }

    private int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets the day so it defaults to 1, and a current day such as 31 cannot roll a
        // short month forward; a month of 1 in a leap year gives 29.
        calendar.clear();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Mutates startDate while looping and writes into the shared events map.
     */
    private void addEventToDays(Calendar startDate, Calendar endDate,
            PresenceEvent presenceEvent, int calendarMonth, int calendarYear) {
        int startDateMonth = startDate.get(Calendar.MONTH);
        int endDateMonth = endDate.get(Calendar.MONTH);
        int firstDay = startDate.get(Calendar.DATE);
        int lastDay = endDate.get(Calendar.DATE);
        boolean startsPreviousMonth;
        boolean endsNextMonth;

        startsPreviousMonth = false;
        endsNextMonth = false;

        // Skip events that lie entirely before or after the displayed month
        int startMonthIndex = startDate.get(Calendar.YEAR) * 12 + startDateMonth;
        int endMonthIndex = endDate.get(Calendar.YEAR) * 12 + endDateMonth;
        // Year times twelve plus month makes months comparable across years: a span from December
        // into January has an end index equal to that of a displayed January, so it is kept.
        int displayedMonthIndex = calendarYear * 12 + calendarMonth;
        if ((endMonthIndex < displayedMonthIndex) || (startMonthIndex > displayedMonthIndex)) {
            return;
        }

        // Clamp events spanning several months to the displayed month
        if (startDateMonth != endDateMonth) {
            // Starting in the displayed month runs to that month's last day, and ending in it
            // begins on day 1; otherwise the month lies inside the span, so the whole month is
            // filled and both flags are set.
            if ((startDateMonth == calendarMonth)
                    || (endDateMonth == calendarMonth)) {
                if (startDateMonth == calendarMonth) {
                    endsNextMonth = true;
                    lastDay = getDaysInMonth(endDate.get(Calendar.YEAR), calendarMonth);
                } else if (endDateMonth == calendarMonth) {
                    startsPreviousMonth = true;
                    firstDay = 1;
                }
            } else {
                firstDay = 1;
                lastDay = getDaysInMonth(endDate.get(Calendar.YEAR), calendarMonth);
                startsPreviousMonth = true;
                endsNextMonth = true;
            }
        }

        for (int calendarDay = firstDay; calendarDay <= lastDay; calendarDay++) {
            ArrayList<DayEntry> dayEvents;

            // Reuses the list for a day that already has entries, so several events on one day
            // keep their order of arrival.
            if (!this.events.containsKey(calendarDay)) {
                dayEvents = new ArrayList<DayEntry>();
            } else {
                dayEvents = this.events.get(calendarDay);
            }

            DayEntry entry = new DayEntry();

            // Moves startDate onto the current day but keeps its hour and minute, so the label,
            // today check and ISO start refer to this day; the caller's Calendar is left on the
            // last day processed.
            startDate.set(Calendar.YEAR, calendarYear);
            startDate.set(Calendar.DATE, calendarDay);
            startDate.set(Calendar.MONTH, calendarMonth);

            entry.dayLabel = formatDayLabel(startDate, calendarDay, calendarMonth);
            entry.today = DateUtils.isToday(startDate.getTimeInMillis());
            entry.activityId = presenceEvent.getActivityId();
            entry.roleId = presenceEvent.getRoleId();
            entry.note = presenceEvent.getNote();
            entry.name = presenceEvent.getName();
            entry.presenceId = presenceEvent.getPresenceId();
            entry.startDate = AppUtils.formatIsoUtc(startDate.getTime());

            // Measured from this day's start time, so the value shrinks each day and can be
            // negative on the last day; only exactly zero and exactly one day are tested below.
            long eventDuration = endDate.getTimeInMillis()
                    - startDate.getTimeInMillis();

            // Skip events with no duration at midnight
            if (!((eventDuration == 0)
                    && (startDate.get(Calendar.HOUR_OF_DAY) == 0)
                    && (startDate.get(Calendar.MINUTE) == 0)
                    && (endDate.get(Calendar.HOUR_OF_DAY) == 0)
                    && (endDate.get(Calendar.MINUTE) == 0))) {
               
                // Has an all day event?
                if ((eventDuration == TimeUnit.MILLISECONDS.convert(1,
                                TimeUnit.DAYS))
                        && (startDate.get(Calendar.HOUR_OF_DAY) == 0)
                        && (startDate.get(Calendar.MINUTE) == 0)) {
                    // A span from midnight to the next midnight covers two days: on the first the
                    // duration is exactly one day, so the entry is all-day; on the second it is
                    // zero at midnight, so no entry is added.
                    entry.allDay = true;
                } else if (!((firstDay == lastDay) && !startsPreviousMonth && !endsNextMonth)) {
                    entry.spansDays = true;
                    // With both flags set the month lies inside the span, so no day gets
                    // startsHere or endsHere.
                    if (!startsPreviousMonth
                            || !endsNextMonth) {
                        if (startsPreviousMonth) {
                            if (calendarDay == lastDay) {
                                entry.endsHere = true;
                            }
                        } else if (endsNextMonth) {
                            if (calendarDay == firstDay) {
                                entry.startsHere = true;
                            }
                        } else {
                            if (calendarDay == firstDay) {
                                entry.startsHere = true;
                            }
                            if (calendarDay == lastDay) {
                                entry.endsHere = true;
                            }
                        }
                    }
                    entry.endDate = formatDate(endDate.getTime());
                }

                // Start time comes from this day at the event's start time; end time is the
                // event's real end.
                entry.startTime = AppUtils.formatTime(startDate.getTime(), context);
                entry.endTime = AppUtils.formatTime(endDate.getTime(), context);
               
                // hasActivity is true only for a non-empty activity id.
                if (!TextUtils.isEmpty(entry.activityId)) {
                    entry.hasActivity = true;
                }
               
                if (presenceEvent.getRecurrence()!=null) {
                    entry.recurring = true;
                }
               
                // External unless the source equals "INTERNAL", ignoring case.
                if (!(presenceEvent.getSource().toUpperCase(Locale.getDefault()).equals("INTERNAL"))) {
                    entry.external = true;
                }
               
                if (presenceEvent.getPriority()>0) {
                    entry.hasPriority = true;
                }

                // The put is needed for a newly created list; a day whose every entry was skipped
                // gets no key.
                dayEvents.add(entry);
                this.events.put(calendarDay, dayEvents);
            }
        }
    }

    /**
     * Each event gets fresh Calendars, since addEventToDays moves startDate.
     */
    public Map<Integer, ArrayList<DayEntry>> buildMonthEvents(ArrayList<PresenceEvent> presenceEvents, Context context, int month, int year) {
        this.context = context;
        this.events.clear();

        for (PresenceEvent presenceEvent : presenceEvents) {
            Calendar startDate, endDate;

            startDate = Calendar.getInstance();
            endDate = Calendar.getInstance();

            ArrayList<RecurrenceInstance> recurrenceInstances = presenceEvent
                                                                   .getRecurrenceInstances();

            if (recurrenceInstances != null) {
                for (RecurrenceInstance recurrenceInstance : recurrenceInstances) {
                    // Exception instances are dropped, and a cancelled event adds none of its
                    // instances.
                    if (!recurrenceInstance.isException() && !presenceEvent.isCancelled()) {
                        startDate.setTime(AppUtils.parseUtcDate(
                                recurrenceInstance.getStartDate()));

                        endDate.setTime(AppUtils.parseUtcDate(
                                recurrenceInstance.getEndDate()));

                        addEventToDays(startDate, endDate, presenceEvent, month, year);
                    }
                }
            } else if (presenceEvent.getRecurrence()==null && !presenceEvent.isCancelled()) {
                // Reached only with no instance list, no recurrence rule and no cancellation; a
                // recurring event without an instance list adds nothing.
                startDate.setTime(AppUtils.parseUtcDate(
                        presenceEvent.getStartDate()));

                endDate.setTime(AppUtils.parseUtcDate(
                        presenceEvent.getEndDate()));

                addEventToDays(startDate, endDate, presenceEvent, month, year);
            }
        }

        // The caller receives the shared map itself, which the next call clears.
        return events;
    }
}
