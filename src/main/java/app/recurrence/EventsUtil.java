/*
 * Turns Event records into EventView objects, computes dates from an event's recurrence, and
 * builds the localized text that describes the recurrence. Recurrences are read as RFC 5545 rules
 * through the dmfs library. calculateEndDate and getRecurringStartTime build the rule from the
 * event's fields with RecurrenceRuleBuilder, using the stored first-day-of-week setting.
 * getNextOccurrence parses the event's own RRule string instead. syncFirstDayOfWeek fills that
 * setting in the background, so a rule built before it has stored a value gets the "MO" default;
 * toEventView embeds getRecurrenceText output, and getNextOccurrence starts from toEventView and
 * then replaces the dates with those of one occurrence.
 */
package app.recurrence;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.events.model.DaysOfWeek;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.EventParticipant;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.rx.services.events.model.WeekPosition;
import com.evrizo.mobile.android.ui.adapter.EventView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import events.EventsManager;
import io.reactivex.rxjava3.disposables.Disposable;
import logging.Logger2;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class EventsUtil {
    private static String TAG = "EventsUtil";

    /**
     * Keeps the time of day of startDate and takes only the year, month and day from the
     * occurrence. All fields are set in the device's default time zone. For example, a startDate
     * at 14:30 on one day and an entry dated on another day give a Calendar on the entry's date at
     * 14:30.
     */
    private static Calendar buildCalendar(Date startDate, DateTime entry) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(startDate);
        calendar.set(entry.getYear(), entry.getMonth(), entry.getDayOfMonth());

        return calendar;
    }


    /**
     * Start and end are parsed from the event's UTC strings; the Calendars only carry each parsed
     * Date through unchanged. The recurrence text is built with useCalendarTimeZone false, so its
     * series end date is parsed as UTC as well.
     */
    public static EventView toEventView(Event event) {
        EventView eventView = new EventView(event);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.clear();
        calendarStart.setTime(AppUtils.parseUtcDate(event.getStartDateTime()));
        eventView.setStartDate(calendarStart.getTime());

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.clear();
        calendarEnd.setTime(AppUtils.parseUtcDate(event.getEndDateTime()));
        eventView.setEndDate(calendarEnd.getTime());

        String recurringTypeName = getRecurrenceText(event, false);
        eventView.setFormattedRecurrenceText(recurringTypeName);
        return eventView;
    }

    /**
     * Runs only when the FeatureConferenceEnhanced flag is on. Both the work and the result
     * delivery happen on the io scheduler, so the caller never waits, and any error is dropped
     * without changing the stored setting.
     */
    public static void syncFirstDayOfWeek() {
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureConferenceEnhanced, false)) {
            EventsManager.getInstance(EvrizoApplication.getInstance()).getFirstDayOfWeek()
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Object firstDayOfWeek) {
                    // The source emits Object, and the value is expected to be the day code as a
                    // String. A null or empty value is ignored, so the previously stored first day
                    // of week remains in place.
                    String firstDay = (String)firstDayOfWeek;
                    if (!TextUtils.isEmpty(firstDay)) {
                        MobileConfig.getInstance().putString(MobileConfig.Keys.FirstDayOfWeek, firstDay);
                        MobileConfig.getInstance().applyPendingChanges();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Returns the start of the calendar day of the rule's last occurrence, counted from occurrence
     * number offset onward, or null. Null comes back when input is missing, when offset is 0 or
     * less, when the event does not recur, when the rule cannot be parsed, or when no occurrence
     * is left after skipping.
     */
    public static Date calculateEndDate(Event event, int offset) {
        if (event == null || offset <= 0 ||
                TextUtils.isEmpty(event.getTimeZone()) ||
                TextUtils.isEmpty(event.getStartDateTime()) ||
                TextUtils.isEmpty(event.getEndDateTime()))
            return null;

        Logger2.log(TAG, "calculateEndDayOfEvent -> " + event.getRecurringType() + " , EventObject : " + event.toString());

        Calendar calendarEndTime = null;
        if (event.getRecurringType() != RecurringType.NONE) {
            // The rule is rebuilt from the event's own fields, with the week start read from the
            // setting kept by syncFirstDayOfWeek.
            String repeatRule = RecurrenceRuleBuilder.build(event, MobileConfig.getInstance().getString(MobileConfig.Keys.FirstDayOfWeek, "MO"));
            try {
                RecurrenceRule rule = new RecurrenceRule(repeatRule);

                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(AppUtils.parseUtcDate(event.getStartDateTime()));

                // The iterator is anchored at the event's start instant, seen in the event's own
                // time zone. This makes the day boundaries of the occurrences follow that zone.
                RecurrenceRuleIterator iterator = rule.iterator(new DateTime(TimeZone.getTimeZone(event.getTimeZone()), calendarStart.getTimeInMillis()));

                // offset is 1-based: an offset of 1 skips nothing, and an offset of 3 drops the
                // first two occurrences. For example, with a rule of five occurrences and an
                // offset of 6, nothing is left, lastEntry stays null and the method returns null.
                iterator.skip(offset - 1);

                // The last remaining occurrence determines the end day
                DateTime lastEntry = null;
                if (iterator.hasNext()) {
                    DateTime entry;
                    // Walks every remaining occurrence and keeps only the last one. How long this
                    // takes depends on how many occurrences the rule still yields.
                    while (iterator.hasNext()) {
                        entry = iterator.nextDateTime();
                        lastEntry = entry;
                    }
                }

                if (lastEntry != null) {
                    // The stored end time only provides a time of day, and the following lines set
                    // that time to zero. Only the date taken from lastEntry survives, so the
                    // result is midnight of the last occurrence's day in the default time zone.
                    calendarEndTime = buildCalendar(AppUtils.parseUtcDate(event.getEndDateTime()), lastEntry);
                    calendarEndTime.set(Calendar.HOUR_OF_DAY, 0);
                    calendarEndTime.set(Calendar.MINUTE, 0);
                    calendarEndTime.set(Calendar.SECOND, 0);
                    calendarEndTime.set(Calendar.MILLISECOND, 0);
                }
            } catch (InvalidRecurrenceRuleException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return calendarEndTime == null ? null : calendarEndTime.getTime();
    }

    /**
     * Joins localized weekday names with ", " in the order of the list. For example, ["MO", "WE"]
     * becomes the monday resource, then ", ", then the wednesday resource. A null or empty list
     * gives "".
     */
    private static String formatDays(List<String> days) {
        StringBuilder stringBuilder = new StringBuilder();
        if (days != null && days.size() > 0) {
            int i = 0;
            for (String day : days) {
                i++;
                switch (DaysOfWeek.stringToEnum(day)) {
                    case MO:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.monday));
                        break;
                    case TU:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.tuesday));
                        break;
                    case WE:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.wednesday));
                        break;
                    case TH:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.thursday));
                        break;
                    case FR:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.friday));
                        break;
                    case SA:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.saturday));
                        break;
                    case SU:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.sunday));
                        break;
                    case Day:
                        stringBuilder.append(EvrizoApplication.getInstance().getString(R.string.enumarated_day_of_month));
                        break;
                }
                // The counter i prevents a separator after the last name. When i reaches
                // days.size(), the element is the final one.
                if (i < days.size()) {
                    stringBuilder.append(", ");
                }
            }
        }

        return stringBuilder.toString();
    }

    private static String formatDate(Date date) {
        // Uses the device's short date format and locale, so the same date can render differently
        // from one device to another.
        return DateFormat.getDateFormat(EvrizoApplication.getInstance()).format((Object) date);
    }

    /**
     * i is a 1-based month number: 1 picks the first entry of the months array. A value of 0 or
     * below gives an empty string rather than an index error.
     */
    private static String getMonthName(int i) {
        String[] months = EvrizoApplication.getInstance().getResources().getStringArray(R.array.months);
        if (i > 0) {
            return months[i - 1];
        }
        return "";
    }

    /**
     * The first enum constant, at ordinal 0, has no array entry and gives "". Every later constant
     * at ordinal n maps to array entry n - 1.
     */
    private static String getWeekPositionName(WeekPosition position) {
        String[] positions = EvrizoApplication.getInstance().getResources().getStringArray(R.array.week_position);
        if (position.ordinal() > 0) {
            return positions[position.ordinal() - 1];
        }
        return "";
    }

    /**
     * Returns a view of the first occurrence that has not wholly ended, keeping the event's
     * duration, or null. An event without an organizer returns null before any date is parsed. The
     * duration is taken from the stored start and end and added to each occurrence start.
     */
    public static EventView getNextOccurrence(Event event) {
        Logger2.log(TAG, "getNextOccurrence -> " + event.getRecurringType() + " , EventObject : " + event.toString());
        EventParticipant eventParticipant = event.getOrganizer();
        if (eventParticipant == null) return null;
        String recurrenceRule = event.getRRule();
        TimeZone timeZone = TimeZone.getTimeZone(event.getTimeZone());
        Date eventStartDate = AppUtils.parseUtcDate(event.getStartDateTime());
        Date eventEndDate = AppUtils.parseUtcDate(event.getEndDateTime());
        long eventDuration = eventEndDate.getTime() - eventStartDate.getTime();

        // A recurring event whose RRule is empty falls through to the else branch and is treated
        // as one occurrence at its stored start.
        if (event.getRecurringType() != RecurringType.NONE && !TextUtils.isEmpty(recurrenceRule)) {
            try {
                RecurrenceRule rule = new RecurrenceRule(recurrenceRule);

                Date startDate = AppUtils.parseUtcDate(event.getStartDateTime());
                long startTimeStamp = startDate.getTime();

                RecurrenceRuleIterator iterator = rule.iterator(new DateTime(timeZone, startTimeStamp));
                // Start searching from one day back so an ongoing occurrence is still found
                Calendar now = Calendar.getInstance();
                now.add(Calendar.DAY_OF_YEAR, -1);
                // Occurrences that begin before this point are skipped. For example, for a daily
                // 10:00–11:00 event checked at 10:30, yesterday's 10:00 instance falls before
                // yesterday at 10:30 and is skipped. The next instance is today at 10:00, and its
                // 11:00 end is still in the future, so today's instance is chosen.
                iterator.fastForward(now.getTimeInMillis());

                DateTime nextEntry;
                Calendar startCal, endCal;

                // Returns the first occurrence that passes isTimeValid. If the rule runs out
                // first, execution leaves the loop and the method returns null.
                while (iterator.hasNext()) {
                    nextEntry = iterator.nextDateTime();

                    startCal = Calendar.getInstance();
                    startCal.setTimeInMillis(nextEntry.getTimestamp());

                    endCal = Calendar.getInstance();
                    endCal.setTimeInMillis(startCal.getTimeInMillis() + eventDuration);

                    if (isTimeValid(startCal, endCal)) {
                        // toEventView fills the stored dates and the recurrence text. Its start
                        // and end are then replaced with this occurrence's dates.
                        EventView eventView = toEventView(event);
                        eventView.setStartDate(startCal.getTime());
                        eventView.setEndDate(endCal.getTime());
                        return eventView;
                    }
                }
            } catch (InvalidRecurrenceRuleException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // The DateTime only wraps the stored start timestamp, so startCal holds the event's
            // own start. A matching event view is returned only if the event has not fully ended.
            DateTime nextOccurrence = new DateTime(eventStartDate.getTime());
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(nextOccurrence.getTimestamp());

            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(startCal.getTimeInMillis() + eventDuration);

            if (isTimeValid(startCal, endCal)) {
                return toEventView(event);
            }
        }
        return null;
    }

    /**
     * Chooses a localized template from the recurring type, the interval, the presence of a series
     * end date, and the day, week and month fields, then fills it with String.format. getEndDate
     * is the end of the series, which is separate from getEndDateTime. useCalendarTimeZone only
     * decides which AppUtils parser turns it into a Date. Any combination without a matching
     * branch gives "".
     */
    public static String getRecurrenceText(Event event, boolean useCalendarTimeZone) {
        Date endDate = null;
        Calendar calendarEndTime = null;
        if (!TextUtils.isEmpty(event.getEndDate())) {
            if (useCalendarTimeZone) {
                calendarEndTime = AppUtils.parseUtcToZoneCalendar(event.getEndDate(), event.getTimeZone());
                endDate = calendarEndTime.getTime();
            } else {
                endDate = AppUtils.parseUtcDate(event.getEndDate());
            }
        }
        switch (event.getRecurringType()) {
            case DAILY:
                if (!TextUtils.isEmpty(event.getEndDate())) {
                    // Any interval of 1 or less, including 0, uses the plain every-day wording. An
                    // interval of 3, for example, fills the x-days template with the number 3.
                    if (event.getInterval() > 1) {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_days), event.getInterval(), formatDate(endDate));
                    } else {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_day), formatDate(endDate));
                    }
                } else {
                    if (event.getInterval() > 1) {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_days_no_end), event.getInterval());
                    } else {
                        return EvrizoApplication.getInstance().getString(R.string.occurs_every_day_no_end);
                    }
                }
            case WEEKLY:
                // Only intervals of exactly 1 or greater than 1 are handled. A weekly event with
                // interval 0 or less reaches the break and gets "".
                if (event.getInterval() == 1) {
                    if (TextUtils.isEmpty(event.getEndDate())) {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_week_x_days_no_end_time), formatDays(event.getDaysOfWeek()));
                    } else {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_week_x_days), formatDays(event.getDaysOfWeek()), formatDate(endDate));
                    }
                } else if (event.getInterval() > 1) {
                    if (TextUtils.isEmpty(event.getEndDate())) {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_week_days_no_end_time), event.getInterval(), formatDays(event.getDaysOfWeek()));
                    } else {
                        return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_week_days), event.getInterval(), formatDays(event.getDaysOfWeek()), formatDate(endDate));
                    }
                }
                break;
            case MONTHLY_ABSOLUTE:
            case MONTHLY:
            case MONTHLY_RELATIVE:
                if (TextUtils.isEmpty(event.getEndDate())) {
                    if (event.getInterval() == 1) {
                        // A positive day of month takes precedence over the week position. An
                        // event with both set is described by its day number. An event with
                        // neither set gets "".
                        if (event.getDayOfMonth() != null && event.getDayOfMonth() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_month_on_x_day_no_end), event.getDayOfMonth());
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_month_on_weekday_no_end), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()));
                        }
                    } else {
                        if (event.getDayOfMonth() != null && event.getDayOfMonth() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_x_months_on_x_day_no_end), event.getInterval(), event.getDayOfMonth());
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_monthz_on_x_day_no_end), event.getInterval(), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()));
                        }
                    }
                } else {
                    if (event.getInterval() == 1) {
                        if (event.getDayOfMonth() != null && event.getDayOfMonth() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_month_on_x_day_with_end), event.getDayOfMonth(), formatDate(endDate));
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_month_on_weekday_with_end), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()), formatDate(endDate));
                        }
                    } else {
                        if (event.getDayOfMonth() != null && event.getDayOfMonth() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_x_months_on_x_day_with_end), event.getInterval(), event.getDayOfMonth(), formatDate(endDate));
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_monthz_on_x_day_with_end), event.getInterval(), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()), formatDate(endDate));
                        }
                    }
                }
                break;
            case YEARLY:
            case YEARLY_ABSOLUTE:
            case YEARLY_RELATIVE:
                if (TextUtils.isEmpty(event.getEndDate())) {
                    if (event.getInterval() == 1) {
                        // The month-and-day wording is used only when no week position is set and
                        // both month and day are positive. Otherwise a set week position selects
                        // the wording with a week position, weekday and month name.
                        if (event.getWeekPosition() == WeekPosition.NONE && event.getDayOfMonth() != null && event.getMonthOfYear() != null && event.getDayOfMonth() > 0 && event.getMonthOfYear() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_year_no_end_time), getMonthName(event.getMonthOfYear()), event.getDayOfMonth());
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_year_on_the_no_end_time), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()), getMonthName(event.getMonthOfYear()));
                        }
                    } else {
                        if (event.getWeekPosition() == WeekPosition.NONE && event.getDayOfMonth() != null && event.getMonthOfYear() != null && event.getDayOfMonth() > 0 && event.getMonthOfYear() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_year_no_end_time), event.getInterval(), getMonthName(event.getMonthOfYear()), event.getDayOfMonth());
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_year_on_the_no_end_time), event.getInterval(), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()), getMonthName(event.getMonthOfYear()));
                        }
                    }
                } else {
                    if (event.getInterval() == 1) {
                        if (event.getWeekPosition() == WeekPosition.NONE && event.getDayOfMonth() != null && event.getMonthOfYear() != null && event.getDayOfMonth() > 0 && event.getMonthOfYear() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_year_with_end_time), getMonthName(event.getMonthOfYear()), event.getDayOfMonth(), formatDate(endDate));
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_year_on_the_with_end_time), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()), getMonthName(event.getMonthOfYear()), formatDate(endDate));
                        }
                    } else {
                        if (event.getWeekPosition() == WeekPosition.NONE && event.getDayOfMonth() != null && event.getMonthOfYear() != null && event.getDayOfMonth() > 0 && event.getMonthOfYear() > 0) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_year_with_end_time), event.getInterval(), getMonthName(event.getMonthOfYear()), event.getDayOfMonth(), formatDate(endDate));
                        } else if (event.getWeekPosition() != WeekPosition.NONE) {
                            return String.format(EvrizoApplication.getInstance().getString(R.string.occurs_every_x_year_on_the_with_end_time), event.getInterval(), getWeekPositionName(event.getWeekPosition()), formatDays(event.getDaysOfWeek()), getMonthName(event.getMonthOfYear()), formatDate(endDate));
                        }
                    }
                }
                break;
            default:
                return "";
        }

        // Reached by break when a weekly, monthly or yearly event has no branch that fits its
        // fields.
        return "";
    }

    /**
     * Returns the first occurrence of the rebuilt rule, on that occurrence's date and at the time
     * of day of the stored start. Null comes back when input is missing, when the event does not
     * recur, or when the rule cannot be parsed.
     */
    public static Date getRecurringStartTime(Event event) {
        if (event == null || TextUtils.isEmpty(event.getStartDateTime()) || TextUtils.isEmpty(event.getEndDateTime()))
            return null;

        Logger2.log(TAG, "getStartTimeOfRecurringEvent -> " + event.getRecurringType() + " , EventObject : " + event.toString());

        Calendar calendarStartTime = null;
        if (event.getRecurringType() != RecurringType.NONE) {
            String repeatRule = RecurrenceRuleBuilder.build(event, MobileConfig.getInstance().getString(MobileConfig.Keys.FirstDayOfWeek, "MO"));
            try {
                RecurrenceRule rule = new RecurrenceRule(repeatRule);

                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(AppUtils.parseIsoUtc(event.getStartDateTime()));

                // Unlike calculateEndDate, the iterator here is anchored in the device's default
                // time zone rather than in the event's zone. The start is also parsed with
                // parseIsoUtc instead of parseUtcDate.
                RecurrenceRuleIterator iterator = rule.iterator(new DateTime(calendarStart.getTimeZone(), calendarStart.getTimeInMillis()));

                DateTime firstEntry = null;
                if (iterator.hasNext()) {
                    firstEntry = iterator.nextDateTime();
                }

                if (firstEntry != null) {
                    calendarStartTime = buildCalendar(AppUtils.parseIsoUtc(event.getStartDateTime()), firstEntry);
                }
            } catch (InvalidRecurrenceRuleException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return calendarStartTime == null ? null : calendarStartTime.getTime();
    }

    /**
     * An occurrence counts as valid when its start or its end lies in the future, which means it
     * is upcoming or still in progress. For example, a 09:00–10:00 occurrence checked at 09:30 is
     * valid because its end is later than now. A null argument gives false, and in that case
     * nothing is logged.
     */
    private static boolean isTimeValid(Calendar startCal, Calendar endCal) {
        boolean isValid = false;
        if (startCal != null && endCal != null) {
            if (startCal.getTimeInMillis() > System.currentTimeMillis() ||
                endCal.getTimeInMillis() > System.currentTimeMillis()) {

                isValid = true;
            }
            Logger2.log(TAG, "isTimeValid Start : " + AppUtils
                                                         .formatCalendarIso(startCal) + " , End : " + AppUtils
                                                                                                           .formatCalendarIso(endCal) + " -> " + isValid);
        }
        return isValid;
    }
}
