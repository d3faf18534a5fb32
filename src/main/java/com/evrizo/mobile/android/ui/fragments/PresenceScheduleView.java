/*
 * Renders today's presence schedule for one account into a LinearLayout supplied by its host.
 * attachView stores the context and container and starts loadEvents, which fetches events between
 * getTodayStart and getTodayEnd. The listener sorts each batch by start date, hands it to
 * renderEvents and switches the loading spinner and the no-events view. renderEvents groups
 * entries through PresenceCalendar.buildMonthEvents, then adds a header per day and one tagged row
 * per entry to future_events, rebinding any row it finds by tag; bindEventRow fills each row's
 * text, icons and time layout. clearEvents empties future_events so that a later render starts
 * fresh.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.IllegalRoleIdException;
import com.evrizo.mobile.android.Role;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.presence.FuturePresenceManager;
import com.evrizo.mobile.android.presence.PresenceEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import presence.PresenceCalendar;
import presence.PresenceListener;

public class PresenceScheduleView {

    /**
     * Identifies the account whose schedule loadEvents fetches; set once in the constructor.
     */
    String accountId;
    /**
     * Null until attachView runs; renderEvents does nothing while it is null.
     */
    private Context context = null;
    /**
     * Holds the latest sorted batch from onEvents; each batch replaces the previous one.
     */
    private ArrayList<PresenceEvent> events = new ArrayList<>();
    /**
     * Starts as an empty TreeMap but is replaced on each render by whatever buildMonthEvents
     * returns; onEvents checks its size to choose between the rows and the no-events view.
     */
    private Map<Integer, ArrayList<PresenceCalendar.DayEntry>> scheduleByMonth = new TreeMap<>();
    private LinearLayout container;
    /**
     * Created on first use in renderEvents and reused for every day list after that.
     */
    private ScheduledPresenceFragment.PresenceItemTimeComparator sortComparator;

    public PresenceScheduleView(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Fetches today's events for accountId from FuturePresenceManager and reacts through the
     * listener. Only onEvents and onError change the view; onEvent and onSuccess do nothing here.
     */
    private void loadEvents() {
        PresenceListener eventListener = new PresenceListener() {
            @Override
            public void onEvent(PresenceEvent event) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

                // On error the spinner is hidden and the no-events view is shown; rows from an
                // earlier render are left in place.
                container.findViewById(R.id.events_loading_progress).setVisibility(View.GONE);
                container.findViewById(R.id.no_events_for_today).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onEvents(ArrayList<PresenceEvent> eventsBatch) {
                // The batch is sorted in place by start date before it is copied, so events is
                // ordered earliest first. A null or empty batch gives an empty list, which is
                // still rendered.
                if (eventsBatch != null && eventsBatch.size() > 0) {
                    eventsBatch.sort(new PresenceEventTimeComparator());
                    events = new ArrayList<PresenceEvent>(eventsBatch);
                } else {
                    events = new ArrayList<PresenceEvent>();
                }
                renderEvents(events);
                // The choice depends on the built schedule, not on the events list itself.
                if (scheduleByMonth.size() > 0) {
                    container.findViewById(R.id.events_loading_progress).setVisibility(View.GONE);
                    container.findViewById(R.id.no_events_for_today).setVisibility(View.GONE);

                } else {
                    container.findViewById(R.id.events_loading_progress).setVisibility(View.GONE);
                    container.findViewById(R.id.no_events_for_today).setVisibility(View.VISIBLE);
                }
            }
        };
        FuturePresenceManager.getInstance().fetchPresence(accountId, getTodayStart(),
                getTodayEnd(), true, eventListener, context);
    }

    /**
     * Builds day lists for the current month and year and turns each non-empty list into a header
     * plus one row per entry inside future_events. Rows already present with the same identifier
     * are rebound rather than added again.
     */
    private void renderEvents(List<PresenceEvent> events) {
        if (context != null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, e.g. 0 for January, and is passed to buildMonthEvents
            // as it is.
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            scheduleByMonth = PresenceCalendar.getInstance().buildMonthEvents(
                    (ArrayList<PresenceEvent>) events, context, month, year);

            if (scheduleByMonth != null && scheduleByMonth.size() > 0) {
                // Entries are visited in the map's iteration order, so the order of headers and
                // rows on screen follows that order.
                for (Map.Entry<Integer, ArrayList<PresenceCalendar.DayEntry>> monthEntry : scheduleByMonth.entrySet()) {
                    String dayName = "";
                    ArrayList<PresenceCalendar.DayEntry> dayLists = monthEntry.getValue();
                    if (dayLists != null && dayLists.size() > 0) {
                        if (sortComparator == null) {
                            sortComparator = new ScheduledPresenceFragment.PresenceItemTimeComparator();
                        }
                        // Sorting comes before reading index 0, so the entry that supplies the
                        // header label is the first one under PresenceItemTimeComparator.
                        dayLists.sort(sortComparator);
                        // The parent is passed only to get matching layout params; attachToRoot is
                        // false, and the header is added to future_events below.
                        View headerView = LayoutInflater.from(context).inflate(R.layout.schedule_presence_item_header,
                                (ViewGroup) container.getParent(), false);

                        TextView dayHeader = headerView.findViewById(R.id.month_name_textview);
                        PresenceCalendar.DayEntry dayNameEntry = dayLists.get(0);
                        // Today's entry gets the localized today string in upper case plus " - "
                        // in front: if R.string.today is "Today", the header reads "TODAY - "
                        // followed by dayLabel.
                        dayName = (dayNameEntry.today ? context.getString(R.string.today).toUpperCase(Locale.getDefault())
                                + " - " : "") + dayNameEntry.dayLabel;

                        if (dayNameEntry.today) {
                            headerView.setTag("today");
                        }
                        dayHeader.setText(dayName);
                        // Today's header carries the "today" tag, so once one is in the container
                        // a later render does not add a second one.
                        if (!dayNameEntry.today || container.findViewWithTag("today") == null) {
                            LinearLayout headerContainer = container.findViewById(R.id.future_events);
                            headerContainer.addView(headerView);
                        }

                        for (PresenceCalendar.DayEntry dayEntry : dayLists) {

                            String presenceId = dayEntry.presenceId;

                            View rowView;
                            // Row key is map key, presence id and end date, e.g. key 14 and presence
                            // id "p1" give "14:p1:" plus the end date. Entries matching on
                            // all three share one row, and the last bind wins.
                            String rowIdentifier = monthEntry.getKey() + ":" +
                                    presenceId + ":" +
                                    dayEntry.endDate;
                            // findViewWithTag searches the whole container, so a row created in an
                            // earlier render is found and rebound in place instead of being
                            // duplicated.
                            rowView = container.findViewWithTag(rowIdentifier);
                            if (rowView == null) {
                                rowView = LayoutInflater.from(context).inflate(R.layout.schedule_presence_row,
                                        (ViewGroup) container.getParent(), false);
                                rowView.setTag(rowIdentifier);
                                // The start date is stored under its own tag id, so the plain tag
                                // stays the row identifier.
                                rowView.setTag(R.id.SchedulePreseceTag, dayEntry.startDate);
                                LinearLayout futureEventContainer = container.findViewById(R.id.future_events);
                                // New rows are appended after everything already in future_events,
                                // so they sit below the header just added.
                                futureEventContainer.addView(rowView);
                            }
                            // Binding runs for found and new rows alike, so a repeated render
                            // refreshes the content of existing rows.
                            bindEventRow(rowView, dayEntry);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one row from a DayEntry, and must run after attachView because the icons and the
     * fallback name use context. Each view's visibility is set in every branch, so a reused row
     * keeps nothing from its previous binding.
     */
    public void bindEventRow(View view, PresenceCalendar.DayEntry dayEntry) {
        TextView eventName, activityName, role, note, startTime, endTime, allDay, endDate;
        ImageView presenceIcon, recurrenceImageView, exchangeImageView;
        eventName = view.findViewById(R.id.activity_name_textview);
        activityName = view.findViewById(R.id.activity_value_textview);
        role = view.findViewById(R.id.role_value_textview);
        note = view.findViewById(R.id.note_textview);
        startTime = view.findViewById(R.id.start_time_textview);
        endTime = view.findViewById(R.id.end_time_textview);
        allDay = view.findViewById(R.id.all_day_textview);
        endDate = view.findViewById(R.id.end_date_textview);
        presenceIcon = view.findViewById(R.id.presence_icon);
        recurrenceImageView = view.findViewById(R.id.recurrence_imageview);
        exchangeImageView = view.findViewById(R.id.exchange_imageview);

        if (dayEntry != null) {
            // Status name
            if (dayEntry.hasActivity) {
                String activityValue = "";
                boolean browseable = false;
                // A missing or failed activity lookup leaves the text empty and browseable false,
                // so the row shows the red icon.
                try {
                    UserActivity userActivity = UserConfigManager.getInstance().getActivity(dayEntry.activityId);
                    if (userActivity != null) {
                        activityValue = userActivity.getDescription();
                        browseable = userActivity.isActive();
                    }
                } catch (IllegalActivityIdException e) {
                    e.printStackTrace();
                }
                // Green marks an activity that isActive reports as active; red covers inactive
                // activities as well as unknown ones and failed lookups.
                if (browseable) {
                    presenceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_presence_green));
                } else {
                    presenceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_presence_red));
                }
                activityName.setText(activityValue);
                activityName.setVisibility(View.VISIBLE);
                presenceIcon.setVisibility(View.VISIBLE);
            } else {
                presenceIcon.setVisibility(View.GONE);
                activityName.setVisibility(View.GONE);
            }
            // Event Description
            if (!TextUtils.isEmpty(dayEntry.name)) {
                eventName.setText(dayEntry.name);
            } else {
                // A null or empty name falls back to the localized unnamed-event string.
                eventName.setText(context.getString(R.string.schedule_unnamed_event));
            }

            // Role
            if (!TextUtils.isEmpty(dayEntry.roleId)) {
                String roleName = "";
                // A failed role lookup still shows the role view, but with empty text.
                try {
                    Role userRole = UserConfigManager.getInstance().getRole(dayEntry.roleId);
                    if (userRole != null) {
                        roleName = userRole.getName();
                    }
                } catch (IllegalRoleIdException e) {
                    e.printStackTrace();
                }
                role.setText(roleName);
                role.setVisibility(View.VISIBLE);
            } else {
                role.setVisibility(View.GONE);
            }

            // Note
            if (!TextUtils.isEmpty(dayEntry.note)) {
                note.setText(dayEntry.note);
                note.setVisibility(View.VISIBLE);
            } else {
                note.setVisibility(View.GONE);
            }

            // A multi-day entry shows differently on each day: the first day shows start time, end
            // time and end date; the last day shows midnight as its start plus the end time; days
            // in between show the all-day label with end time and end date.
            if (dayEntry.spansDays) {
                if (dayEntry.startsHere) {
                    startTime.setVisibility(View.VISIBLE);
                    startTime.setText(dayEntry.startTime);
                    endTime.setText(dayEntry.endTime);
                    endDate.setText(dayEntry.endDate);
                    endDate.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    allDay.setVisibility(View.GONE);
                } else if (dayEntry.endsHere) {
                    // The start is the midnight string from AppUtils, since the event began on an
                    // earlier day.
                    startTime.setText(AppUtils.getMidnightTime());
                    endTime.setText(dayEntry.endTime);
                    startTime.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    endDate.setVisibility(View.GONE);
                    allDay.setVisibility(View.GONE);
                } else {
                    startTime.setVisibility(View.GONE);
                    allDay.setVisibility(View.VISIBLE);
                    endTime.setText(dayEntry.endTime);
                    endDate.setText(dayEntry.endDate);
                    endDate.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                }
            } else {
                // A single-day all-day entry shows only the all-day label; any other single-day
                // entry shows its start and end times.
                if (dayEntry.allDay) {
                    allDay.setVisibility(View.VISIBLE);
                    endDate.setVisibility(View.GONE);
                    endTime.setVisibility(View.GONE);
                    startTime.setVisibility(View.GONE);
                } else {
                    startTime.setText(dayEntry.startTime);
                    endTime.setText(dayEntry.endTime);
                    startTime.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    allDay.setVisibility(View.GONE);
                    endDate.setVisibility(View.GONE);
                }
            }


            // External entries show the exchange icon and never the recurrence icon, even when
            // recurring is set.
            if (dayEntry.external) {
                exchangeImageView.setVisibility(View.VISIBLE);
                recurrenceImageView.setVisibility(View.GONE);
            } else {
                exchangeImageView.setVisibility(View.GONE);
                if (dayEntry.recurring) {
                    recurrenceImageView.setVisibility(View.VISIBLE);
                } else {
                    recurrenceImageView.setVisibility(View.GONE);
                }
            }
        }
        // Runs even when dayEntry is null. The options view gets the row's plain tag, which
        // renderEvents sets to the row identifier, so it carries the same identifier as its row.
        View optionsView = view.findViewById(R.id.context_menues);
        optionsView.setTag(view.getTag());
    }

    /**
     * Returns the last millisecond of the device's local day, formatted by AppUtils.formatIsoUtc;
     * loadEvents uses it as the upper bound of the fetch.
     */
    public String getTodayEnd() {
        Calendar today = Calendar.getInstance();
        // Create Calendar object for "midnight tonight"
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        today.set(Calendar.MILLISECOND, 999);
        today.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        // getTime yields an instant, so the bound is the end of the local day, not of the UTC day.
        return AppUtils.formatIsoUtc(today.getTime());
    }

    /**
     * Lower bound for loadEvents, built from the start of the device's local day and formatted the
     * same way as getTodayEnd.
     */
    public String getTodayStart() {
        Calendar today = Calendar.getInstance();
        // Create Calendar object for "midnight this morning"
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        return AppUtils.formatIsoUtc(today.getTime());
    }

    /**
     * Removes every header and row from future_events, so the next render recreates them. events
     * and scheduleByMonth are not reset, and before attachView this does nothing.
     */
    public void clearEvents() {
        if (container != null) {
            LinearLayout futureEventContainer = container.findViewById(R.id.future_events);
            if (futureEventContainer != null) {
                futureEventContainer.removeAllViews();
            }
        }
    }

    /**
     * Must be called before anything is shown: it sets the fields that renderEvents and
     * bindEventRow need, then starts a fetch. Each call starts another fetch.
     */
    public void attachView(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        loadEvents();
    }

    /**
     * Orders by start date, earliest first. List.sort is stable, so equal start dates keep their input
     * order.
     */
    private static class PresenceEventTimeComparator implements Comparator<PresenceEvent> {
        @Override
        public int compare(PresenceEvent event1, PresenceEvent event2) {
            // Both start strings are parsed again on every comparison; the parsed dates are not
            // kept.
            Date event1Date = AppUtils.parseUtcDate(event1.getStartDate());
            Date event2Date = AppUtils.parseUtcDate(event2.getStartDate());
            return event1Date.compareTo(event2Date);

        }
    }
}
