/*
 * Builds an iCalendar-style recurrence rule string from an Event. build joins the frequency part,
 * the BY parts and the range part in that order. Every part after the frequency starts with ";"
 * itself, so they join with no separator, and a part that comes out "" simply drops out. For
 * example, a WEEKLY event with interval 2, days MO and WE and a NUMBERED range of 5 gives
 * "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;COUNT=5". weekStartDay only changes the MONTHLY_RELATIVE day
 * lists.
 */
package app.recurrence;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.RecurrenceRangeType;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.rx.services.events.model.Week;
import com.evrizo.mobile.android.rx.services.events.model.WeekPosition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RecurrenceRuleBuilder {

    private static final Integer[] THIRTY_DAY_MONTHS = new Integer[]{4, 6, 9, 11};

    private static final Integer[] THIRTY_ONE_DAY_MONTHS = new Integer[]{
            1, 3, 5, 7, 8, 10, 12
    };

    /**
     * Returns "" for NONE and for unlisted range types. A null range type throws
     * NullPointerException at the switch.
     */
    private static String buildRangeRule(Event event) {

        StringBuilder rule = new StringBuilder();

        RecurrenceRangeType rangeType = event.getRecurrenceRangeType();
        switch (rangeType) {
            case NONE:
                return "";
            case NUMBERED:
                rule.append(";");
                rule.append("COUNT=");
                rule.append(event.getNumberOfOccurrences());
                break;
            case END_DATE:
                rule.append(";");
                rule.append("UNTIL=");

                // Formatted in UTC, as the "Z" suffix says.
                DateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The end date is parsed as UTC and printed as yyyyMMdd, a literal T and HHmmss,
                // followed by the "Z" appended below.
                rule.append(sdf.format(AppUtils.parseUtcDate(event.getEndDate())));
                rule.append("Z");
                break;
            default:
                break;
        }
        return rule.toString();
    }

    private static String buildFrequencyRule(Event event) {
        StringBuilder rule = new StringBuilder();
        rule.append("FREQ=");
        RecurringType recurringType = event.getRecurringType();
        switch (recurringType) {
            case DAILY:
                // A DAILY event without an interval is written as FREQ=WEEKLY, and buildByRules
                // still takes its DAILY branch, so any BYDAY list comes from daysOfWeek.
                if (event.getInterval() != null) {
                    rule.append("DAILY");
                } else {
                    rule.append("WEEKLY");
                }
                break;
            case WEEKLY:
                rule.append("WEEKLY");
                break;
            case MONTHLY_ABSOLUTE:
            case MONTHLY_RELATIVE:
                rule.append("MONTHLY");
                break;
            case YEARLY_ABSOLUTE:
            case YEARLY_RELATIVE:
                rule.append("YEARLY");
                break;
            default:
                // An unlisted type returns "" at once, so no INTERVAL is written either.
                return "";
        }

        if (event.getInterval() != null) {
            rule.append(";");
            rule.append("INTERVAL=");
            rule.append(event.getInterval());
        }
        return rule.toString();
    }

    public static String build(Event event, String weekStartDay) {
        // The order matters, because the frequency part must lead and the other parts each bring
        // their own ";" prefix.
        return buildFrequencyRule(event) + buildByRules(event, weekStartDay) + buildRangeRule(event);
    }

    private static String buildByRules(Event event, String weekStartDay) {
        StringBuilder rule = new StringBuilder();
        switch (event.getRecurringType()) {
            case DAILY:
                if (!event.getDaysOfWeek().isEmpty()) {
                    rule.append(";");
                    rule.append("BYDAY=");
                    for(String day : event.getDaysOfWeek()) {
                        // A last character of '=' means nothing has been written after "BYDAY="
                        // yet, so the comma is skipped only before the first entry.
                        if(rule.charAt(rule.length() - 1) != '=') {
                            rule.append(",");
                        }
                        // Any entry other than "WeekDay" (ignoring case) adds the weekend-day
                        // list, whatever its text.
                        if(day.equalsIgnoreCase("WeekDay")) {
                            rule.append(Week.WeekName.DayType.getWeekDays(Week.WeekName.DayType.WEEK_DAY));
                        } else {
                            rule.append(Week.WeekName.DayType.getWeekDays(Week.WeekName.DayType.WEEKEND_DAY));
                        }
                    }
                }
                break;
            case WEEKLY:
                rule.append(";");
                rule.append("BYDAY=");
                boolean appendComa = false;
                // No emptiness check here, unlike in DAILY: an event without days gives an empty BYDAY.
                for (String week : event.getDaysOfWeek()) {
                    if(appendComa) {
                        rule.append(",");
                    }
                    rule.append(week);
                    appendComa = true;
                }
                break;
            case MONTHLY_ABSOLUTE:
                rule.append(";");
                rule.append("BYMONTHDAY=");
                rule.append(event.getDayOfMonth());
                break;
            case MONTHLY_RELATIVE:
                rule.append(";");
                rule.append("BYSETPOS=");
                // LAST maps to -1, and any other position maps to its enum ordinal, so the number
                // depends on the declaration order in WeekPosition.
                rule.append((event.getWeekPosition() == WeekPosition.LAST ? -1 : event.getWeekPosition().ordinal()));
                rule.append(";");
                rule.append("BYDAY=");
                for (String weekName : event.getDaysOfWeek()) {
                    if(rule.charAt(rule.length() - 1) != '=') {
                        rule.append(",");
                    }
                    if(weekName.equalsIgnoreCase("Day")) {
                        rule.append("SU,MO,TU,WE,TH,FR,SA");
                    } else if(weekName.equalsIgnoreCase("WeekDay")) {
                        // With "MO" a weekday means MO through FR and a weekend means SA,SU. Any
                        // other start gives SU through TH and FR,SA. A null weekStartDay throws
                        // here, but only when such an entry occurs.
                        if(weekStartDay.equalsIgnoreCase("MO")) {
                            rule.append("MO,TU,WE,TH,FR");
                        } else {
                            rule.append("SU,MO,TU,WE,TH");
                        }
                    } else if(weekName.equalsIgnoreCase("WeekendDay")) {
                        if(weekStartDay.equalsIgnoreCase("MO")) {
                            rule.append("SA,SU");
                        } else {
                            rule.append("FR,SA");
                        }
                    } else {
                        // Entries that are not Day, WeekDay or WeekendDay are copied as written,
                        // for example "TU".
                        rule.append(weekName);
                    }
                }
                break;

            case YEARLY_ABSOLUTE:
                rule.append(";");
                rule.append("BYMONTH=");
                rule.append(event.getMonthOfYear());

                rule.append(";");
                rule.append("BYMONTHDAY=");
                rule.append(event.getDayOfMonth());
                break;

            case YEARLY_RELATIVE:
                rule.append(";");
                rule.append("BYSETPOS=");
                rule.append((event.getWeekPosition() == WeekPosition.LAST) ? -1 : event.getWeekPosition().ordinal());
                rule.append(";");
                rule.append("BYDAY=");
                for (String weekName : event.getDaysOfWeek()) {
                    if(rule.charAt(rule.length() - 1) != '=') {
                        rule.append(",");
                    }
                    if(weekName.equalsIgnoreCase("Day")) {
                        rule.append("SU,MO,TU,WE,TH,FR,SA");
                    } else if(weekName.equalsIgnoreCase("WeekDay")) {
                        // Unlike the monthly branch, this one ignores weekStartDay and uses the
                        // fixed DayType lists.
                        rule.append(Week.WeekName.DayType.getWeekDays(Week.WeekName.DayType.WEEK_DAY));
                    } else if(weekName.equalsIgnoreCase("WeekendDay")){
                        rule.append(Week.WeekName.DayType.getWeekDays(Week.WeekName.DayType.WEEKEND_DAY));
                    } else {
                        rule.append(weekName);
                    }
                }

                // BYMONTH is written after BYDAY, so the yearly relative rule ends with the month
                // number.
                rule.append(";");
                rule.append("BYMONTH=");
                rule.append(event.getMonthOfYear());
                break;

            default:
                // Leaves the BY part empty for unlisted types, so build yields just the frequency
                // part and the range part.
                return "";
        }
        return rule.toString();
    }
}
