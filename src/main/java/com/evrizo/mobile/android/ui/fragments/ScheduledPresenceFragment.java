/*
 * Shows one month of scheduled future presence entries as a scrolling list, either for the
 * signed-in user or, when a contact id arrives in the arguments, for that contact. Month
 * navigation and swipe-to-refresh call loadMonthEvents, which uses a cached list that is at most a
 * minute old for the user's own schedule, or else calls loadEvents to fetch from
 * FuturePresenceManager. FetchCallback.onEvents stores the result in events and calls
 * populateAdapter, which groups it by day into header, entry and footer rows for PresenceAdapter.
 * Row tags carry the presence id and start date, so taps and long presses can find the matching
 * event and open the edit dialog or the delete confirmation. Add and edit results return through
 * FragmentManager result listeners, and every remote change ends in a reload. The shared state is
 * month and year, monthOffset, the events list and the write-right flags, all read by these paths.
 */
package com.evrizo.mobile.android.ui.fragments;

import com.evrizo.mobile.android.CacheFileManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrizo.mobile.android.ContactsManager;
import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.IllegalRoleIdException;
import com.evrizo.mobile.android.Role;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.presence.FuturePresenceManager;
import com.evrizo.mobile.android.presence.PresenceEvent;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import presence.PresenceCalendar;
import presence.PresenceListener;

/**
 * Implements OnRefreshListener so that the swipe gesture calls onRefresh, which always forces a
 * reload instead of using the cache.
 */
public class ScheduledPresenceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Joins and splits the row tags built in populateAdapter and read in the click and
     * context-menu handlers, so both sides must use this same value.
     */
    private final String separator = ":";
    /**
     * Null means the user's own schedule. A value switches fetch, add, update and delete to the
     * per-contact calls and turns the month cache off.
     */
    private String contactId = null;
    /**
     * Zero-based like Calendar.MONTH, so 0 is January and 11 is December. -1 means not yet set,
     * and getMonth fills it from the current date on first use.
     */
    private int month = -1;
    /**
     * -1 means not yet set, and getYear fills it from the current date on first use.
     */
    private int year = -1;
    /**
     * Holds the most recent add or edit dialog. Each open creates a new instance and replaces this
     * reference.
     */
    private SchedulePresenceFragment addEventDialog;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * Loaded entries for the displayed month. FetchCallback and the cache path replace the list,
     * deletePresenceEvent removes from it, and findMatchingEvent searches it.
     */
    private ArrayList<PresenceEvent> events = new ArrayList<PresenceEvent>();
    /**
     * Starts as a sorted map, but populateAdapter replaces it with whatever buildMonthEvents
     * returns, so row order follows that map's iteration order.
     */
    private Map<Integer, ArrayList<PresenceCalendar.DayEntry>> groupedEvents = new TreeMap<>();
    /**
     * Null until onCreateOptionsMenu runs. It is kept so that loadMonthEvents and onCreateView can
     * update the current-month item outside the menu callbacks.
     */
    private Menu menu;
    /**
     * Set to false while a fetch is in flight and back to true by every FetchCallback outcome.
     * While false, updateCurrentMonthItem keeps the current-month item disabled.
     */
    private boolean currentMonthEnabled = true;
    private View monthsSelector;
    /**
     * Months ahead of the current month that are on screen, kept from 0 to 12 by the arrow
     * listeners. At 0 the left arrow is disabled and at 12 the right arrow is.
     */
    private int monthOffset = 0;
    /**
     * Every write flag defaults to true and may be lowered by the arguments in onCreateView. The
     * other three are passed on to the add and edit dialog as booleans.
     */
    private boolean canWritePresence = true;
    private boolean canWriteActivity = true;
    private boolean canWriteRole = true;
    private boolean canWriteNote = true;
    /**
     * Created on first use in populateAdapter, because its constructor reads the device's
     * 12/24-hour setting.
     */
    private PresenceItemTimeComparator dateComparator;
    /**
     * Makes showAlertOnce put up at most one warning. onDestroy uses it to remove that warning.
     */
    private boolean alertShown = false;
    /**
     * Bundle keys shared with the dialog fragment and with callers. The delete result handler
     * reads the literals "PresenceId" and "StartDate", which equal presenceIdKey and startDateKey,
     * so a change to either must be made in both places.
     */
    public static String presenceIdKey = "PresenceId";
    public static String startDateKey = "StartDate";
    public static String presenceEventKey = "presenceEvent";
    public static String selectedMonthKey = "selectedMonth";
    public static String selectedYearKey = "selectedYear";
    public static String contactIdKey = "contactId";
    public static String futurePresenceRightsKey = "futurePresenceRights";
    public static String activityRightsKey = "activityRights";
    public static String roleRightsKey = "roleRights";
    public static String noteRightsKey = "noteRights";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu calls,
        // and the add and current-month items never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.schedule_presence, container, false);
        // With no arguments the screen shows the user's own schedule, and all write flags stay
        // true.
        if (getArguments() != null) {
            // A contact id first turns presence writing off. The rights check below runs after it,
            // so a WRITE right in the arguments turns it back on, and the order of these two
            // blocks matters.
            if (getArguments().containsKey(contactIdKey)) {
                contactId = getArguments().getString(contactIdKey);
                canWritePresence = false;
                TextView header = layout.findViewById(R.id.HeaderText);
                header.setText(getString(R.string.nothing_scheduled_for_this_month));
            }
            // The comparison is by enum identity, so any value other than WRITE, including null
            // from a missing or mistyped parcelable, counts as read-only.
            if (getArguments().containsKey(futurePresenceRightsKey)) {
                if ((ContactsManager.PresenceAccessRight) getArguments().getParcelable(futurePresenceRightsKey) ==
                        ContactsManager.PresenceAccessRight.WRITE) {
                    canWritePresence = true;
                } else {
                    canWritePresence = false;
                }
            }
            // Same rule for activity rights, which only travel on to the dialog and do not change
            // this list.
            if (getArguments().containsKey(activityRightsKey)) {
                if ((ContactsManager.PresenceAccessRight) getArguments().getParcelable(activityRightsKey) ==
                        ContactsManager.PresenceAccessRight.WRITE) {
                    canWriteActivity = true;
                } else {
                    canWriteActivity = false;
                }
            }
            // Same rule for role rights, which are forwarded to the dialog.
            if (getArguments().containsKey(roleRightsKey)) {
                if ((ContactsManager.PresenceAccessRight) getArguments().getParcelable(roleRightsKey) ==
                        ContactsManager.PresenceAccessRight.WRITE) {
                    canWriteRole = true;
                } else {
                    canWriteRole = false;
                }
            }
            // Same rule for note rights, which are forwarded to the dialog.
            if (getArguments().containsKey(noteRightsKey)) {
                if ((ContactsManager.PresenceAccessRight) getArguments().getParcelable(noteRightsKey) ==
                        ContactsManager.PresenceAccessRight.WRITE) {
                    canWriteNote = true;
                } else {
                    canWriteNote = false;
                }
            }
        }
        // When the menu already exists, as when the view is rebuilt while the fragment lives on,
        // the current-month item is synced at once instead of waiting for the next prepare.
        if (menu != null) {
            updateCurrentMonthItem(menu);
        }

        // The layout manager must be set before populateAdapter attaches an adapter, or the
        // RecyclerView lays out nothing.
        recyclerView = layout.findViewById(R.id.presence_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        monthsSelector = layout.findViewById(R.id.months_selector);
        // Must follow the monthsSelector lookup, because it writes the month title and wires both
        // arrows there. It also fixes month and year to the current date when they are still -1.
        setupMonthArrows();
        swipeRefresh = layout.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume through the main-thread helper. It uses loadMonthEvents(false), so
        // coming back within a minute of a cached load skips the network.
        EvrizoApplication.runOnMainThread(this::refreshEvents);
    }

    @Override
    public void onRefresh() {
        // A forced reload ignores the cache. The spinner is cleared after a fixed 2000 ms,
        // whatever the time the fetch actually takes.
        loadMonthEvents(true);
        EvrizoApplication.runOnMainThreadDelayed(() -> swipeRefresh.setRefreshing(false), 2000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is shown on the activity's FragmentManager, so its results are listened for
        // there. Binding to the view lifecycle owner removes the listeners when the view is
        // destroyed.
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        registerAddListener(fragmentManager);
        registerEditListener(fragmentManager);
        registerDeleteListener(fragmentManager);
    }

    private void registerAddListener(FragmentManager manager) {
        // Must equal the request key under which the dialog posts a new event. A mismatch leaves
        // the add result unheard.
        String requestKey = "add_new_event_req_key";
        manager.setFragmentResultListener(requestKey, getViewLifecycleOwner(), (resultKey, bundle) ->
                onAddEventResult(resultKey, bundle));
    }

    private void registerDeleteListener(FragmentManager manager) {
        String requestKey = "delete_presence_event_req_key";
        manager.setFragmentResultListener(requestKey, getViewLifecycleOwner(), (resultKey, bundle) ->
                onDeleteEventResult(resultKey, bundle));
    }

    private void registerEditListener(FragmentManager manager) {
        String requestKey = "edit_event_req_key";
        manager.setFragmentResultListener(requestKey, getViewLifecycleOwner(), (resultKey, bundle) ->
                onEditEventResult(resultKey, bundle));
    }

    /**
     * Progress is shown here and hidden later, by AddEventCallback.onError or by the reload that
     * onSuccess starts.
     */
    private void onAddEventResult(String requestKey, Bundle bundle) {
        if (requestKey.equals("add_new_event_req_key")) {
            PresenceEvent newEvent = bundle.getParcelable(presenceEventKey);
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).showProgress(true);
            }
            addEventRemote(newEvent);
        }
    }

    private void onDeleteEventResult(String requestKey, Bundle bundle) {
        if (requestKey.equals("delete_presence_event_req_key")) {
            // Reads the delete result under literal keys. Passing startDate on to
            // deletePresenceEvent limits the server call to that date when it is not empty.
            String presenceId = bundle.getString("PresenceId");
            String date = bundle.getString("StartDate");
            deletePresenceEvent(presenceId, date);
        }
    }

    /**
     * A reload starts right away, before the server answers the update, and
     * UpdateEventCallback.onSuccess starts another one after it.
     */
    private void onEditEventResult(String requestKey, Bundle bundle) {
        if (requestKey.equals("edit_event_req_key")) {
            PresenceEvent editedEvent = bundle.getParcelable(presenceEventKey);
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).showProgress(true);
            }
            updateEventRemote(editedEvent);
            loadEvents(true);
        }
    }

    /**
     * Handles the selection in the context menu (long press)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each context-menu item carries the event in its intent, as set in onCreateContextMenu.
        // Id 102 edits, and ids 100 (recurring) and 104 (single) both open the same delete
        // confirmation; they differ only in their menu label.
        PresenceEvent presenceEvent = item.getIntent().getParcelableExtra("presenceEvent");
        switch (item.getItemId()) {
            case 102:
                showEventDialog(presenceEvent);
                return true;
            case 100: {
                showDeleteConfirmation(presenceEvent);
                return true;
            }
            case 104:
                showDeleteConfirmation(presenceEvent);
                return true;
        }
        // Ids not handled here go to the default handling.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(final @NotNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.schedule_presence_menu, menu);
        // Stored so that loadMonthEvents and onCreateView can reach the current-month item later.
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final @NotNull Menu menu) {
        // This runs again after each invalidateOptionsMenu from the callbacks, so the menu
        // reference and both items' states are refreshed after every fetch ends.
        this.menu = menu;
        updateCurrentMonthItem(menu);
        // Index 1 is taken to be the add item. It is enabled only on a connected network and only
        // with write rights to presence.
        if(AppUtils.isNetworkConnected(getActivity()) && canWritePresence) {
            // Alpha 255 is a fully opaque icon, and 128 is about half.
            menu.getItem(1).setEnabled(true);
            menu.getItem(1).getIcon().setAlpha(255);
        } else {
            menu.getItem(1).setEnabled(false);
            menu.getItem(1).getIcon().setAlpha(128);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_add_scheduled_presence) {
            // Each tap builds a new dialog. The month is passed zero-based, as the fragment keeps
            // it, so the dialog can start on the displayed month.
            addEventDialog = new SchedulePresenceFragment();
            Bundle addArgs = new Bundle();
            addArgs.putInt(selectedMonthKey, month);
            addArgs.putInt(selectedYearKey, year);
            addArgs.putBoolean(activityRightsKey, canWriteActivity);
            addArgs.putBoolean(roleRightsKey, canWriteRole);
            addArgs.putBoolean(noteRightsKey, canWriteNote);
            addEventDialog.setArguments(addArgs);
            // The tag "add" is used for both adding and editing, because showEventDialog shows
            // under the same tag.
            addEventDialog.show(requireActivity().getSupportFragmentManager(), "add");
            return true;
        } else if (item.getItemId() == R.id.menu_current_month) {
            // Only acts when another month is shown.
            goToCurrentMonth();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Removes a warning this fragment put up so it does not outlive the screen.
        if (alertShown) {
            dismissAlert();
            alertShown = false;
        }
        super.onDestroy();
    }

    private void dismissAlert() {
        // The alert is keyed by this class's name, so every instance of the fragment shares one
        // alert slot.
        EvrizoAlertsManager.getInstance().removeAlert(ScheduledPresenceFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The pre-decrement wraps across the year, so month 0 in 2025 becomes month 11 in 2024. The
     * arrow listener that calls this has already moved monthOffset and the arrow states.
     */
    public void goToPreviousMonth() {
        if (--month < 0) {
            month = 11;
            year--;
        }
        displayMonth(month, year);
    }

    /**
     * Public entry point that shows the given month and loads it through showMonth.
     */
    public void displayMonth(int month, int year) {
        showMonth(month, year);
    }

    /**
     * The pre-increment wraps forward, so month 11 in 2025 becomes month 0 in 2026.
     */
    public void goToNextMonth() {
        if (++month > 11) {
            month = 0;
            year++;
        }
        displayMonth(month, year);
    }

    /**
     * Has a side effect on the first call: the -1 sentinel is replaced by the current month and
     * kept.
     */
    public int getMonth() {
        if (month == -1) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(System.currentTimeMillis()));
            month = cal.get(Calendar.MONTH);
        }
        return month;
    }

    /**
     * Like getMonth, it replaces the -1 sentinel with the current year on the first call and keeps
     * it.
     */
    public int getYear() {
        if (year == -1) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(System.currentTimeMillis()));
            year = cal.get(Calendar.YEAR);
        }
        return year;
    }

    /**
     * Sets only the fields. The title and the list are not updated; showMonth does both.
     */
    public void setMonthAndYear(int month, int year) {
        this.month = month;
        this.year = year;
    }

    /*
     * Shows the events of the given month
     */
    private void showMonth(int month, int year) {
        // The fields must be updated first, because loadMonthEvents and the cache key read month
        // and year, not these parameters.
        setMonthAndYear(month, year);
        // getMonths() is indexed from 0 to 11 for the default locale, which matches the zero-based
        // month. For example, month 2 and year 2025 give "March 2025" in English.
        String monthName = DateFormatSymbols.getInstance().getMonths()[month] + " " + year;
        ((TextView) monthsSelector.findViewById(R.id.month_name_textview)).setText(monthName);
        loadMonthEvents(false);
    }

    /* Fetch and show events for the selected month
        forceReload - Forcibly reload events list.
                    - If false, cached events are used when they are at most a minute old; otherwise they are reloaded */
    private void loadMonthEvents(boolean forceReload) {
        // These guards make a load safe before setupMonthArrows has run.
        if (month == -1) {
            month = getMonth();
        }
        if (year == -1) {
            year = getYear();
        }
        // The key is the hash of month then year as text, so month 2 and year 2025 hash "22025".
        // loadEvents builds the same key so the fetch writes where this read looks.
        String cacheKey = AppUtils.md5Hex("" + month + year);
        // The cache serves only the user's own schedule and only when the reload is not forced.
        boolean useCache = (!TextUtils.isEmpty(cacheKey) && contactId == null && !forceReload);
        if (useCache) {
            if (events != null) {
                events.clear();
            }
            if (getActivity() != null) {
                // The cleared list is replaced by the cached one, which may be null. The null
                // checks below cover that case.
                events = (ArrayList<PresenceEvent>) FuturePresenceManager.getInstance().getCachedSchedules(getActivity(),
                        cacheKey);
                Date cacheDate = FuturePresenceManager.getInstance().getCacheTimestamp(getActivity(), cacheKey);
                if (cacheDate != null) {
                    Calendar now = Calendar.getInstance();
                    // Age in whole seconds. An entry written 45 s ago is used and one written 61 s
                    // ago is fetched again; a missing timestamp also leads to a fetch.
                    long diff = now.getTime().getTime() - cacheDate.getTime();
                    long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
                    if (diffInSeconds <= 60) {
                        // A fresh but empty cache still falls through to a fetch, so an empty
                        // month is never served from the cache.
                        if (events != null && events.size() > 0) {
                            events.size();
                            events.sort(new PresenceEventDateComparator());
                            clearGroupedEvents();
                            populateAdapter(events);
                            updateCurrentMonthItem(menu);
                            return;
                        }
                    }
                }
            }
        }
        // A fresh list means a failed fetch leaves events empty, so FetchCallback.onError shows
        // the empty view.
        events = new ArrayList<>();
        // Progress is shown after the fetch starts. populateAdapter or FetchCallback.onError hides
        // it.
        loadEvents(true);
        if (getActivity() != null) {
            ((MainFragmentActivity) getActivity()).showProgress(true);
        }
        // currentMonthEnabled was just set to false by loadEvents, so this disables the
        // current-month item until the fetch ends.
        updateCurrentMonthItem(menu);
    }

    /**
     * Orders events by start date parsed as UTC. Both start dates must parse, because a null result
     * from parseUtcDate would throw in compareTo.
     */
    private static class PresenceEventDateComparator implements Comparator<PresenceEvent> {

        @Override
        public int compare(PresenceEvent presenceEvent, PresenceEvent t1) {
            Date eventStartDate = AppUtils.parseUtcDate(presenceEvent.getStartDate());
            Date eventStartDate2 = AppUtils.parseUtcDate(t1.getStartDate());
            return eventStartDate.compareTo(eventStartDate2);
        }
    }

    private void refreshEvents() {
        // Called from onResume. It does not force a reload, so a fresh cache is reused.
        loadMonthEvents(false);
    }

    /**
     * clearFirst is passed to FetchCallback and decides whether the grouped rows are dropped
     * before rebuilding.
     */
    private void loadEvents(boolean clearFirst) {
        String cacheKey = AppUtils.md5Hex("" + month + year);
        // The arrows and the current-month item stay disabled until a FetchCallback method
        // re-enables them. This stops overlapping month loads.
        setArrowsEnabled(false);
        currentMonthEnabled = false;

        // The user's own schedule is fetched and stored under the same cache key that
        // loadMonthEvents reads. A contact's schedule is fetched without caching and always clears
        // first.
        if (contactId == null) {
            FuturePresenceManager.getInstance().fetchAndCacheSchedules(getMonthStart(month, year), getMonthEnd(month, year),
                    true, cacheKey, new FetchCallback(clearFirst), getActivity());
        } else {
            FuturePresenceManager.getInstance().fetchPresence(contactId, getMonthStart(month, year), getMonthEnd(month, year),
                    true, new FetchCallback(true), getActivity());
        }

    }

    /**
     * Empties the grouped map ahead of a rebuild, and also after an error with nothing loaded.
     */
    private void clearGroupedEvents() {
        if (groupedEvents != null) {
            groupedEvents.clear();
        }
    }

    /**
     * clear() zeroes every field, so no time of the current moment leaks in. The day is set last
     * because getActualMaximum depends on the year and month set before it; month 1 of 2024 gives
     * 29 February 2024 at 23:59:59.999 in the default time zone before formatIsoUtc.
     */
    public String getMonthEnd(int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return AppUtils.formatIsoUtc(cal.getTime());
    }

    /**
     * Milliseconds are left at zero by clear(). For example, month 0 of 2025 gives 1 January 2025
     * at 00:00:00.000 in the default time zone before formatting.
     */
    public String getMonthStart(int month, int year) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return AppUtils.formatIsoUtc(cal.getTime());
    }

    /**
     * Both sides use zero-based Calendar months, so the comparison is direct.
     */
    public boolean isCurrentMonth() {
        Calendar now = Calendar.getInstance();
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR);
        return month == currentMonth && year == currentYear;
    }

    /**
     * Each call builds a new list of rows: a HeaderItem per day with entries, then that day's
     * DayEntry rows, then a single FooterItem when there is at least one row. It then attaches a
     * new adapter. Nothing happens when the fragment is detached.
     */
    private void populateAdapter(List<PresenceEvent> events) {
        if (getActivity() != null) {
            // Build the adapter rows: a header per day followed by the day's entries
            ArrayList<Object> adapterData = new ArrayList<>();
            // The grouping uses the fragment's month and year, so they must already describe the
            // month whose events are passed.
            groupedEvents =
                    PresenceCalendar.getInstance().buildMonthEvents((ArrayList<PresenceEvent>) events, getActivity(), month, year);
            String headerTitle = "";
            if (groupedEvents != null && groupedEvents.size() > 0) {
                for (Map.Entry<Integer, ArrayList<PresenceCalendar.DayEntry>> entry : groupedEvents.entrySet()) {
                    ArrayList<PresenceCalendar.DayEntry> dayEntries = entry.getValue();
                    if (dayEntries != null && dayEntries.size() > 0) {
                        // Created here and not in a field initializer, because its constructor
                        // reads the time format through the application instance.
                        if (dateComparator == null) {
                            dateComparator = new PresenceItemTimeComparator();
                        }
                        // Entries are sorted by start time before the header is built, so the rows
                        // under each header appear earliest first.
                        dayEntries.sort(dateComparator);
                        PresenceCalendar.DayEntry dayEntryFirst = dayEntries.get(0);
                        headerTitle = dayEntryFirst.dayLabel;
                        HeaderItem header = new HeaderItem();
                        // Today's header gets a prefix, so a label such as "Mon 5" becomes "TODAY
                        // - Mon 5" in an English locale.
                        if (dayEntryFirst.today) {
                            headerTitle = getString(R.string.today).toUpperCase(Locale.getDefault()) + " - " + headerTitle;
                        }
                        header.title = headerTitle;
                        adapterData.add(header);
                    } else {
                        // A day with no entries adds no header and no rows.
                        continue;
                    }
                    for (PresenceCalendar.DayEntry de : dayEntries) {
                        String presenceId = de.presenceId;
                        // Each row's tag has the form dayKey + separator + presenceId + separator +
                        // endDate, for example day 5, presence id "abc" and end date "x" give "5:abc:x".
                        // The click and context-menu handlers split on the separator and take part
                        // [1] as the event id, so de.presenceId must be the id matched against
                        // getPresenceId() and must not contain ':'.
                        de.tag = entry.getKey() + separator + presenceId + separator + de.endDate;
                        adapterData.add(de);
                    }
                }
                // Hiding progress here ends the spinner shown by loadMonthEvents and by the add,
                // edit and delete paths.
                if (getActivity() != null) {
                    ((MainFragmentActivity) getActivity()).showProgress(false);
                }
                if (getView() != null) {
                    // Shows the empty view only when the grouping produced no days; it is hidden
                    // otherwise.
                    getView().findViewById(R.id.empty).setVisibility(View.INVISIBLE);
                }
            } else {
                if (getActivity() != null) {
                    ((MainFragmentActivity) getActivity()).showProgress(false);
                }
                if (getView() != null) {
                    getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
                }
            }
            // An empty month gets no footer, so the adapter is empty and only the empty view
            // shows.
            if (adapterData.size() > 0) {
                FooterItem footerItem = new FooterItem();
                adapterData.add(footerItem);
            }
            // Create the adapter
            PresenceAdapter adapter = new PresenceAdapter(adapterData);
            // Assign the adapter to the RecyclerView
            recyclerView.setAdapter(adapter);
            // Sync-status handling: a failed status warns of failure. A cached-only status warns
            // with the sync end date, or with the failure text when that date cannot be formatted.
            // Any other non-empty status removes the alert, and an empty status leaves it as it
            // was.
            String statusValue = FuturePresenceManager.getInstance().getCalendarSyncStatus();
            String dateTimeValue = FuturePresenceManager.getInstance().getCalendarSyncEndDate();
            if (!TextUtils.isEmpty(statusValue)) {
                if (FuturePresenceManager.EXCHANGE_SYNC_STATUSES.ExchangeSyncFailed.equalsName(statusValue)) {
                    showAlertOnce(getString(R.string.external_events_sync_failed_error));
                } else if (FuturePresenceManager.EXCHANGE_SYNC_STATUSES.ExchangeSyncCachedEventsOnly.equalsName(statusValue)) {
                    String dateString = "";
                    if (!TextUtils.isEmpty(dateTimeValue)) {
                        dateString = formatDate(dateTimeValue);
                    }
                    if (!TextUtils.isEmpty(dateString)) {
                        showAlertOnce(getString(R.string.external_events_sync_cached_only_error) + " " + dateString);
                    } else {
                        showAlertOnce(getString(R.string.external_events_sync_failed_error));
                    }
                } else {
                    dismissAlert();
                }
            }
        }
    }

    /**
     * Turns a UTC timestamp into a zero-padded year-month-day in the default calendar; a value
     * that parses to 5 March 2025 gives "2025-03-05". An unparsable value gives "", which
     * populateAdapter treats as having no date.
     */
    private String formatDate(String dateTimeValue) {
        Date date = AppUtils.parseUtcDate(dateTimeValue);
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        String dateResult = "";
        dateResult += year + "-";
        dateResult += month < 10 ? "0" + month : month;
        dateResult += "-";
        dateResult += day < 10 ? "0" + day : day;
        return dateResult;
    }

    /**
     * Later calls with a different message do nothing while alertShown is true.
     */
    private void showAlertOnce(String messageText) {
        if (!alertShown) {
            EvrizoAlertsManager.getInstance().showWarningAlert(ScheduledPresenceFragment.class.getName(),
                    messageText, true);
            alertShown = true;
        }
    }

    /**
     * Deletes the whole "future_schedules" cache file, not just the one event. The event only has
     * to be non-null, so a delete that matched nothing leaves the cache alone.
     */
    private void clearCache(PresenceEvent event) {
        if (getActivity() != null && event != null) {
            CacheFileManager.getInstance(getActivity()).deleteFile("future_schedules");
        }
    }

    /**
     * Marker row type placed at the end of a non-empty list. It carries no data.
     */
    public static class FooterItem {
    }

    /**
     * Fills month and year from the current date if they are unset. The left arrow starts disabled
     * because monthOffset is 0 at first, and earlier months cannot be reached.
     */
    private void setupMonthArrows() {
        int month = getMonth();
        int year = getYear();
        setMonthAndYear(month, year);
        String monthName = DateFormatSymbols.getInstance().getMonths()[month] + " " + year;
        ((TextView) monthsSelector.findViewById(R.id.month_name_textview)).setText(monthName);
        if (monthOffset == 0) {
            monthsSelector.findViewById(R.id.left_arrow_image).setEnabled(false);
            monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(0.5f);
        }
        monthsSelector.findViewById(R.id.left_arrow_image).setOnClickListener(previousMonthListener);
        monthsSelector.findViewById(R.id.right_arrow_image).setOnClickListener(nextMonthListener);
    }

    /**
     * The post-decrement tests the old value. At offset 3 it drops to 2 and the left arrow stays
     * on; at offset 1 it drops to 0 and the left arrow is turned off. Any offset below 12
     * re-enables the right arrow before the month changes.
     */
    private final View.OnClickListener previousMonthListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (monthOffset-- > 0) {
                if (monthOffset <= 0) {
                    monthsSelector.findViewById(R.id.left_arrow_image).setEnabled(false);
                    monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(0.5f);
                } else {
                    monthsSelector.findViewById(R.id.left_arrow_image).setEnabled(true);
                    monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(1.0f);
                }
            }
            if (monthOffset < 12) {
                monthsSelector.findViewById(R.id.right_arrow_image).setEnabled(true);
                monthsSelector.findViewById(R.id.right_arrow_image).setAlpha(1.0f);
            }
            goToPreviousMonth();
        }
    };

    /**
     * The post-increment tests the old value. At offset 11 it rises to 12 and the right arrow is
     * turned off; at offset 0 it rises to 1 and the left arrow is turned on below.
     */
    private final View.OnClickListener nextMonthListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (monthOffset++ < 12) {
                if (monthOffset >= 12) {
                    monthsSelector.findViewById(R.id.right_arrow_image).setEnabled(false);
                    monthsSelector.findViewById(R.id.right_arrow_image).setAlpha(0.5f);
                } else {
                    monthsSelector.findViewById(R.id.right_arrow_image).setEnabled(true);
                    monthsSelector.findViewById(R.id.right_arrow_image).setAlpha(1.0f);
                }
            }
            if (monthOffset > 0) {
                monthsSelector.findViewById(R.id.left_arrow_image).setEnabled(true);
                monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(1.0f);
            }
            goToNextMonth();
        }
    };

    /**
     * Only arrows that are not at a limit change, so after a fetch the left arrow at offset 0 and
     * the right arrow at offset 12 stay disabled.
     */
    private void setArrowsEnabled(boolean enabled) {
        if (monthOffset > 0) {
            monthsSelector.findViewById(R.id.left_arrow_image).setEnabled(enabled);
            if (enabled) {
                monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(1.0f);
            } else {
                monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(0.5f);
            }
        }
        if (monthOffset < 12) {
            monthsSelector.findViewById(R.id.right_arrow_image).setEnabled(enabled);
            if (enabled) {
                monthsSelector.findViewById(R.id.right_arrow_image).setAlpha(1.0f);
            } else {
                monthsSelector.findViewById(R.id.right_arrow_image).setAlpha(0.5f);
            }
        }
    }

    /**
     * Day header row. title already holds the "TODAY - " prefix when it applies.
     */
    public static class HeaderItem {
        public String title;

        public HeaderItem() {
        }

    }

    /**
     * Does nothing when the current month is already shown. Otherwise it loads the current month,
     * then resets monthOffset to 0 with the left arrow off and the right arrow on.
     */
    private void goToCurrentMonth() {
        if (!isCurrentMonth()) {
            showMonth(Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.YEAR));
            monthOffset = 0;
            monthsSelector.findViewById(R.id.left_arrow_image).setEnabled(false);
            monthsSelector.findViewById(R.id.left_arrow_image).setAlpha(0.5f);
            monthsSelector.findViewById(R.id.right_arrow_image).setEnabled(true);
            monthsSelector.findViewById(R.id.right_arrow_image).setAlpha(1.0f);
        }
    }

    /**
     * Shared by both fetch paths. Every outcome re-enables the arrows and the current-month item
     * and refreshes the options menu.
     */
    private class FetchCallback implements PresenceListener {
        /**
         * When true, grouped rows are dropped before populateAdapter rebuilds them.
         */
        boolean clearFirst = false;

        public FetchCallback(boolean clearFirst) {
            this.clearFirst = clearFirst;
        }

        /**
         * Rows that are already loaded stay on screen after a failed fetch. The empty view only
         * appears when nothing is loaded.
         */
        @Override
        public void onError(int code, String description) {
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).showProgress(false);
            }
            if (events == null || events.size() == 0) {
                clearGroupedEvents();
                if (getView() != null) {
                    getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
                }
            }
            if (getActivity() != null) {
                // Code 0 adds a new line and the no-network text to the message; any other code is
                // shown as its number, so 500 gives "500".
                EvrizoAlertsManager.getInstance().showShortToast(getString(R.string.get_schedule_events_list_error,
                        code == 0 ? "\n" + getString(R.string.notification_no_network) : "" + code));
                getActivity().invalidateOptionsMenu();
            }
            // Re-enabled here too, or a failed load would leave month navigation locked.
            setArrowsEnabled(true);
            currentMonthEnabled = true;
        }

        /**
         * A single-event reply does not change the list. It only ends the in-flight state.
         */
        @Override
        public void onEvent(PresenceEvent event) {
            setArrowsEnabled(true);
            currentMonthEnabled = true;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onEvents(ArrayList<PresenceEvent> events) {
            // Sorted by start date, then copied into a new list that the fragment owns. A null or
            // empty result becomes an empty list, so populateAdapter shows the empty view.
            if (events != null && events.size() > 0) {
                events.sort(new PresenceEventDateComparator());
                ScheduledPresenceFragment.this.events = new ArrayList<>(events);
            } else {
                ScheduledPresenceFragment.this.events = new ArrayList<PresenceEvent>();
            }
            // clearFirst drops the grouped rows, but populateAdapter replaces that map in any
            // case.
            if (clearFirst) {
                clearGroupedEvents();
            }
            populateAdapter(ScheduledPresenceFragment.this.events);
            setArrowsEnabled(true);
            currentMonthEnabled = true;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        /**
         * A reply with no data does not change the list. It only ends the in-flight state.
         */
        @Override
        public void onSuccess() {
            setArrowsEnabled(true);
            currentMonthEnabled = true;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /**
     * Index 0 is changed only after its id is confirmed as the current-month item. The item is
     * disabled while a fetch is running or when the current month is already shown, and enabled
     * otherwise.
     */
    private void updateCurrentMonthItem(Menu menu) {
        if (menu != null && menu.size() > 0) {
            if (currentMonthEnabled) {
                if (isCurrentMonth()) {
                    if (menu.getItem(0).getItemId() == R.id.menu_current_month) {
                        menu.getItem(0).setEnabled(false);
                        menu.getItem(0).getIcon().setAlpha(128);
                    }

                } else {
                    if (menu.getItem(0).getItemId() == R.id.menu_current_month) {
                        menu.getItem(0).setEnabled(true);
                        menu.getItem(0).getIcon().setAlpha(255);
                    }
                }
            } else {
                if (menu.getItem(0).getItemId() == R.id.menu_current_month) {
                    menu.getItem(0).setEnabled(false);
                    menu.getItem(0).getIcon().setAlpha(128);
                }
            }
        }
    }

    /**
     * Looks up the loaded event for a tapped row. The id is compared with getPresenceId(). An
     * "INTERNAL" event matches on the id alone, while any other event must also have a start date
     * equal to startDate, which picks one entry among several that share an id. Returns the first
     * match, or null when events is null or empty. eventId must be non-null.
     */
    private PresenceEvent findMatchingEvent(String eventId, String startDate) {
        if (events != null && events.size() > 0) {
            for (PresenceEvent event : events) {
                if (eventId.equals(event.getPresenceId()) && (event.getSource().toUpperCase(Locale.getDefault()).equals("INTERNAL") ||
                        event.getStartDate().equals(startDate))) {
                    return event;
                }
            }
        }
        return null;
    }

    /**
     * Rows are HeaderItem, DayEntry or FooterItem objects, mapped to view types 0, 1 and 2. Row
     * order is exactly the order populateAdapter built.
     */
    public class PresenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<Object> items;
        private final int headerType = 0;
        private final int itemType = 1;
        private final int footerType = 2;

        // Pass in the adapter rows into the constructor
        public PresenceAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // An unknown row object gives -1, which onCreateViewHolder treats as an event row.
            if (items.get(position) instanceof PresenceCalendar.DayEntry) {
                return this.itemType;
            } else if (items.get(position) instanceof HeaderItem) {
                return this.headerType;
            } else if (items.get(position) instanceof FooterItem) {
                return footerType;
            } else {
                return -1;
            }
        }

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            RecyclerView.ViewHolder viewHolder;
            View listView;
            if (viewType == headerType) {
                listView = inflater.inflate(R.layout.schedule_presence_item_header, parent, false);
                viewHolder = new HeaderViewHolder(listView);
            } else if (viewType != footerType) {
                listView = inflater.inflate(R.layout.schedule_presence_row, parent, false);
                viewHolder = new EventViewHolder(listView);
            } else {
                listView = inflater.inflate(R.layout.rounded_list_footer, parent, false);
                viewHolder = new FooterViewHolder(listView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                // The type fields are final ints with constant initializers, so Java accepts them
                // as case labels.
                case headerType:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                    HeaderItem header = (HeaderItem) items.get(position);
                    headerViewHolder.titleView.setText(header.title);
                    break;
                case itemType:
                    EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
                    PresenceCalendar.DayEntry de = (PresenceCalendar.DayEntry) items.get(position);
                    // The row tag built in populateAdapter is stored on the item view, and the
                    // click and context-menu handlers split it there.
                    eventViewHolder.itemView.setTag(de.tag);
                    // The startDate is stored under a second tag and read back by the click and
                    // context-menu handlers as the date passed to findMatchingEvent. That method
                    // compares it with getStartDate(), so both must use the same string format.
                    eventViewHolder.itemView.setTag(R.id.SchedulePreseceTag, de.startDate);
                    bindEvent(eventViewHolder, de);
                    break;
                // The footer layout needs no binding.
                case footerType:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, although populateAdapter always passes a non-null one.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        /**
         * Sets every view's visibility on each bind, because recycled holders keep the state of
         * the row they showed last.
         */
        public void bindEvent(EventViewHolder holder, PresenceCalendar.DayEntry event) {
            String activity = "";
            Drawable presenceIcon = null;
            boolean onlineStatus = false;
            if (event != null) {
                // An entry with an activity gets its description and a green icon when that
                // activity is active, or a red icon otherwise. IllegalActivityIdException leaves
                // the text empty and the icon red.
                if (event.hasActivity) {
                    try {
                        UserActivity ua = UserConfigManager.getInstance().getActivity(event.activityId);
                        if (ua != null) {
                            activity = ua.getDescription();
                            onlineStatus = ua.isActive();
                        }
                    } catch (IllegalActivityIdException e) {
                        e.printStackTrace();
                    }
                    if (onlineStatus) {
                        presenceIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_presence_green);
                    } else {
                        presenceIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_presence_red);
                    }

                    holder.activityValue.setText(activity);
                    holder.activityValue.setVisibility(View.VISIBLE);
                    holder.presenceIcon.setImageDrawable(presenceIcon);
                    holder.presenceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.presenceIcon.setVisibility(View.GONE);
                    holder.activityValue.setVisibility(View.GONE);
                }
                // An empty name falls back to the unnamed-event text.
                if (!TextUtils.isEmpty(event.name)) {
                    holder.activityName.setText(event.name);
                } else {
                    holder.activityName.setText(getString(R.string.schedule_unnamed_event));
                }
                // roleId is passed to getRoleByName, and the row shows the returned role's name.
                // An unknown role or IllegalRoleIdException leaves the role text empty but
                // visible.
                if (!TextUtils.isEmpty(event.roleId)) {
                    String role = "";
                    try {
                        Role userRole = UserConfigManager.getInstance().getRoleByName(event.roleId);
                        if (userRole != null) {
                            role = userRole.getName();
                        }
                    } catch (IllegalRoleIdException e) {
                        e.printStackTrace();
                    }
                    holder.roleValue.setText(role);
                    holder.roleValue.setVisibility(View.VISIBLE);
                } else {
                    holder.roleValue.setVisibility(View.GONE);
                }

                // The note view is shown only for a non-empty note.
                if (!TextUtils.isEmpty(event.note)) {
                    holder.noteView.setText(event.note);
                    holder.noteView.setVisibility(View.VISIBLE);
                } else {
                    holder.noteView.setVisibility(View.GONE);
                }
                // Multi-day entries appear on each day they cover. The first day shows start time,
                // end time and end date; the last day shows the midnight time through the end
                // time; a middle day shows the all-day label with the end time and end date.
                if (event.spansDays) {
                    if (event.startsHere) {
                        holder.startTime.setVisibility(View.VISIBLE);
                        holder.startTime.setText(event.startTime);
                        holder.endTime.setText(event.endTime);
                        holder.endDate.setText(event.endDate);
                        holder.endDate.setVisibility(View.VISIBLE);
                        holder.endTime.setVisibility(View.VISIBLE);
                        holder.allDayView.setVisibility(View.GONE);
                    } else if (event.endsHere) {
                        holder.startTime.setText(AppUtils.getMidnightTime());
                        holder.endTime.setText(event.endTime);
                        holder.startTime.setVisibility(View.VISIBLE);
                        holder.endTime.setVisibility(View.VISIBLE);
                        holder.endDate.setVisibility(View.GONE);
                        holder.allDayView.setVisibility(View.GONE);
                    } else {
                        holder.startTime.setVisibility(View.GONE);
                        holder.allDayView.setVisibility(View.VISIBLE);
                        holder.endTime.setText(event.endTime);
                        holder.endDate.setText(event.endDate);
                        holder.endDate.setVisibility(View.VISIBLE);
                        holder.endTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Single-day entries show either the all-day label alone or the start and end
                    // times without an end date.
                    if (event.allDay) {
                        holder.allDayView.setVisibility(View.VISIBLE);
                        holder.endDate.setVisibility(View.GONE);
                        holder.endTime.setVisibility(View.GONE);
                        holder.startTime.setVisibility((View.GONE));
                    } else {
                        holder.startTime.setText(event.startTime);
                        holder.endTime.setText(event.endTime);
                        holder.startTime.setVisibility(View.VISIBLE);
                        holder.endTime.setVisibility(View.VISIBLE);
                        holder.allDayView.setVisibility(View.GONE);
                        holder.endDate.setVisibility(View.GONE);
                    }
                }
                // External events show the exchange icon and never the recurrence icon. Other
                // events show the recurrence icon only when recurring is set.
                if (event.external) {
                    holder.exchangeIcon.setVisibility(View.VISIBLE);
                    holder.recurrenceIcon.setVisibility(View.GONE);
                } else {
                    holder.exchangeIcon.setVisibility(View.GONE);
                    if (event.recurring) {
                        holder.recurrenceIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.recurrenceIcon.setVisibility(View.GONE);
                    }
                }
            }
            // The context-menu view gets the same tag as the row, so handlers reading it see the
            // same dayKey:presenceId:endDate value.
            if (canWritePresence) {
                View contextMenues = holder.itemView.findViewById(R.id.context_menues);
                contextMenues.setTag(holder.itemView.getTag());
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The title view is looked up with the month_name_textview id inside the header row
         * layout.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            private final TextView titleView;

            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            public HeaderViewHolder(View itemView) {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);

                titleView = itemView.findViewById(R.id.month_name_textview);
            }
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            TextView activityName;
            TextView activityValue;
            TextView roleValue;
            CircleImageView presenceIcon;
            TextView startTime;
            TextView endTime;
            TextView noteView;
            TextView endDate;
            TextView allDayView;
            ImageView recurrenceIcon;
            ImageView exchangeIcon;

            /**
             * Click and long-press listeners are added only when presence writing is allowed at
             * the time the holder is created. Read-only rows do not respond to either.
             */
            public EventViewHolder(View itemView) {
                super(itemView);
                activityName = itemView.findViewById(R.id.activity_name_textview);
                activityValue = itemView.findViewById(R.id.activity_value_textview);
                roleValue = itemView.findViewById(R.id.role_value_textview);
                noteView = itemView.findViewById(R.id.note_textview);
                startTime = itemView.findViewById(R.id.start_time_textview);
                endTime = itemView.findViewById(R.id.end_time_textview);
                allDayView = itemView.findViewById(R.id.all_day_textview);
                endDate = itemView.findViewById(R.id.end_date_textview);
                presenceIcon = itemView.findViewById(R.id.presence_icon);
                recurrenceIcon = itemView.findViewById(R.id.recurrence_imageview);
                exchangeIcon = itemView.findViewById(R.id.exchange_imageview);

                if (canWritePresence) {
                    itemView.setOnClickListener(this);
                    itemView.setOnCreateContextMenuListener(this);
                }
            }

            @Override
            public void onClick(View view) {
                String itemTag = view.getTag().toString();
                // Part [1] of the row tag is the entry's presence id, which findMatchingEvent compares
                // with getPresenceId(). A tag with no separator would throw
                // ArrayIndexOutOfBoundsException here.
                String eventId = itemTag.split(separator)[1];
                String startDate = (String) view.getTag(R.id.SchedulePreseceTag);
                if (!TextUtils.isEmpty(eventId)) {
                    PresenceEvent event = findMatchingEvent(eventId, startDate);
                    if (event != null) {
                        // Only entries whose source is "INTERNAL", matched without regard to case,
                        // open the edit dialog. Taps on other entries do nothing.
                        if ("INTERNAL".equals(event.getSource().toUpperCase(Locale.getDefault()))) {
                            showEventDialog(event);
                        }
                    }
                }
            }


            /**
             * Builds a per-event menu: an edit item only for "INTERNAL" entries, then either
             * delete-all for an event with a recurrence or a plain delete. Each item carries the
             * event in its intent for onContextItemSelected.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                String itemTag = v.getTag().toString();
                String eventId = itemTag.split(separator)[1];
                String startDate = (String) v.getTag(R.id.SchedulePreseceTag);
                PresenceEvent event = findMatchingEvent(eventId, startDate);
                // No menu items are added when the tag no longer matches a loaded event, as after
                // the list is reloaded.
                if (event == null) {
                    return;
                }
                String menuTitle = TextUtils.isEmpty(event.getName()) ? getString(R.string.schedule_unnamed_event) :
                        event.getName();
                menu.setHeaderTitle(menuTitle);
                Intent intent = new Intent();
                intent.putExtra("presenceEvent", event);
                if ((event.getSource().toUpperCase(Locale.getDefault())).equals("INTERNAL")) {
                    menu.add(0, 102, 0, R.string.schedule_item_menu_edit)
                            .setIntent(intent);
                }
                if (event.getRecurrence() != null) {
                    menu.add(0, 100, 1, R.string.schedule_item_menu_delete_all)
                            .setIntent(intent);
                } else {
                    menu.add(0, 104, 1, R.string.schedule_item_menu_delete)
                            .setIntent(intent);
                }
            }
        }
    }

    /**
     * Orders day entries by the start time string they show. A multi-day entry that does not start
     * on that day sorts as the midnight time.
     */
    public static class PresenceItemTimeComparator implements Comparator<PresenceCalendar.DayEntry> {

        private final SimpleDateFormat dateFormat;

        public PresenceItemTimeComparator() {
            // The pattern follows the device setting so it can parse times formatted the same way.
            // "kk" reads hours 1 to 24, and "h:mm aa" reads values such as "9:30 AM".
            if (DateFormat.is24HourFormat(EvrizoApplication.requireInstance())) {
                dateFormat = new SimpleDateFormat("kk:mm", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
            }
        }

        @Override
        public int compare(PresenceCalendar.DayEntry presenceEvent, PresenceCalendar.DayEntry t1) {
            String firstTime = presenceEvent.spansDays ? presenceEvent.startsHere ? presenceEvent.startTime :
                    AppUtils.getMidnightTime() : presenceEvent.startTime;
            String second = t1.spansDays ? t1.startsHere ? t1.startTime : AppUtils.getMidnightTime() :
                    t1.startTime;
            Date firstDate = null;
            Date secondDate = null;
            try {
                firstDate = dateFormat.parse(firstTime);
            } catch (ParseException ignore) {
            }
            try {
                secondDate = dateFormat.parse(second);
            } catch (ParseException ignore) {
            }
            // An unparsable time makes the pair compare as equal, so those entries keep no set
            // order. For valid 24-hour values, "09:30" before "14:00" gives a negative result.
            if (firstDate != null && secondDate != null) {
                return firstDate.compareTo(secondDate);
            } else {
                return 0;
            }
        }
    }

    /**
     * Edit mode passes the event and the three write flags, but no month or year. With a null
     * event the dialog gets no arguments at all.
     */
    private void showEventDialog(PresenceEvent event) {
        addEventDialog = new SchedulePresenceFragment();
        if (event != null) {
            Bundle eventArgs = new Bundle();
            eventArgs.putParcelable(presenceEventKey, event);
            eventArgs.putBoolean(activityRightsKey, canWriteActivity);
            eventArgs.putBoolean(roleRightsKey, canWriteRole);
            eventArgs.putBoolean(noteRightsKey, canWriteNote);
            addEventDialog.setArguments(eventArgs);
        }
        addEventDialog.show(requireActivity().getSupportFragmentManager(), "add");
    }

    /**
     * event must be non-null, because its name is read at once. A named event gets a message
     * ending in the quoted name and a question mark, for example ' "Team sync"?'; an unnamed one
     * ends in "?".
     */
    private void showDeleteConfirmation(PresenceEvent event) {
        String messageText = getString(R.string.schedule_presence_delete_confirmation);
        if (!(TextUtils.isEmpty(event.getName()))) {
            messageText += " \"" + event.getName() + "\"?";
        } else {
            messageText += "?";
        }
        new AlertDialog.Builder(requireActivity()).setMessage(messageText)
                .setPositiveButton(R.string.delete_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String startDate = "";
                        // An "INTERNAL" event is deleted with an empty date. Any other event
                        // passes its start date so that only the entry from that date is removed.
                        if (!event.getSource().toUpperCase(Locale.getDefault()).equals("INTERNAL")) {
                            startDate = event.getStartDate();
                        }
                        deletePresenceEvent(event.getPresenceId(), startDate);
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; nothing is deleted.
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * Removes the rows at once and redraws before the server answers. Removed entries stay gone
     * locally even if the delete fails, until the next load.
     */
    private void deletePresenceEvent(String eventId, String startDate) {
        if (getActivity() != null) {
            ((MainFragmentActivity) getActivity()).showProgress(true);
        }
        PresenceEvent toDelete = null;
        // Removes every entry with this id. The i-- keeps the index on the element that slides
        // into the removed slot, so ids [a, b, a] deleting a leave [b].
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).getPresenceId().equals(eventId)) {
                toDelete = events.get(i);
                events.remove(i--);
            }
        }
        // toDelete is null when nothing matched, and clearCache then skips the file.
        clearCache(toDelete);
        clearGroupedEvents();
        // populateAdapter hides the progress indicator shown above right away, before the server
        // replies.
        populateAdapter(events);
        if (contactId == null) {
            // The own-schedule call removes the event from startDate on. The contact call removes
            // it for that contact with the same id and date.
            FuturePresenceManager.getInstance().deletePresenceFromDate(eventId, startDate,
                    new DeleteEventCallback());
        } else {
            FuturePresenceManager.getInstance().deletePresence(contactId, eventId, startDate,
                    new DeleteEventCallback());
        }
    }

    /**
     * Success starts a fresh load of the displayed month; an error only shows a toast. onEvent and
     * onEvents are not used by the delete calls.
     */
    private class DeleteEventCallback implements PresenceListener {
        @Override
        public void onError(int code, String description) {
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).showProgress(false);
                EvrizoAlertsManager.getInstance().showShortToast(getString(R.string.delete_schedule_event_error,
                        code == 0 ? "\n" + getString(R.string.notification_no_network) : "" + code));

            }
        }

        @Override
        public void onEvent(PresenceEvent event) {

        }

        @Override
        public void onEvents(ArrayList<PresenceEvent> events) {

        }

        @Override
        public void onSuccess() {
            loadEvents(true);
        }
    }

    private void updateEventRemote(PresenceEvent event) {
        if (contactId == null) {
            // The event's getPresenceId() value serves as its id for the update, as it does for add and
            // delete.
            FuturePresenceManager.getInstance().updateOwnPresence(event.getPresenceId(), event,
                    new UpdateEventCallback(event));
        } else {
            FuturePresenceManager.getInstance().updatePresenceForUser(contactId, event.getPresenceId(), event,
                    new UpdateEventCallback(event));
        }
    }

    /**
     * The event is kept so that onSuccess can clear the cache after the update.
     */
    private class UpdateEventCallback implements PresenceListener {
        PresenceEvent event;

        UpdateEventCallback(PresenceEvent event) {
            this.event = event;
        }

        @Override
        public void onError(int code, String description) {
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).showProgress(false);
                EvrizoAlertsManager.getInstance().showShortToast(getString(R.string.add_schedule_event_error,
                        code == 0 ? "\n" + getString(R.string.notification_no_network) : "" + code));

            }
        }

        @Override
        public void onEvent(PresenceEvent event) {

        }

        @Override
        public void onEvents(ArrayList<PresenceEvent> events) {

        }

        /**
         * The reload starts first and the cache file is deleted after it; both run only on
         * success.
         */
        @Override
        public void onSuccess() {
            loadEvents(true);
            clearCache(event);
        }
    }

    /**
     * The event and its callback are passed to the own-schedule or the per-contact call, chosen by
     * contactId.
     */
    private void addEventRemote(PresenceEvent newEvent) {
        if (contactId == null) {
            FuturePresenceManager.getInstance().addOwnPresence(newEvent, new AddEventCallback(newEvent));
        } else {
            FuturePresenceManager.getInstance().addPresenceForUser(newEvent, contactId,
                    new AddEventCallback(newEvent));
        }
    }

    /**
     * Mirrors UpdateEventCallback. Success reloads the month and drops the cache file; an error
     * hides progress and shows a toast with the code or the no-network text.
     */
    private class AddEventCallback implements PresenceListener {
        private final PresenceEvent event;

        AddEventCallback(PresenceEvent event) {
            this.event = event;
        }

        @Override
        public void onError(int code, String description) {
            if (getActivity() != null) {
                ((MainFragmentActivity) getActivity()).showProgress(false);
                EvrizoAlertsManager.getInstance().showShortToast(getString(R.string.add_schedule_event_error,
                        code == 0 ? "\n" + getString(R.string.notification_no_network) : "" + code));

            }
        }

        @Override
        public void onEvent(PresenceEvent event) {

        }

        @Override
        public void onEvents(ArrayList<PresenceEvent> events) {

        }

        @Override
        public void onSuccess() {
            loadEvents(true);
            clearCache(event);
        }
    }
}
