/*
 * Drives the conference events list and its event actions for a ConferenceEventsFragment.
 * fetchEvents and startWebMeeting pull event lists from EventsManager on an io thread. Each event
 * is reduced to its next occurrence, optionally filtered by stream, sorted by start time, and
 * interleaved with date header rows before being posted to the shared events LiveData. Delete,
 * details and dial-in actions use the Context and the view, so setContext and setView must be
 * called before any of these methods. Deletion runs behind a confirmation dialog and a progress
 * dialog, and the view is asked to refresh once the delete completes.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.EventsList;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.ui.DialInDialogHelper;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.fragments.ConferenceEventsFragment;
import com.evrizo.mobile.android.ui.fragments.EventDetailsFragment;
import events.EventsManager;
import app.recurrence.EventsUtil;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import logging.Logger2;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class EventViewViewModel extends AndroidViewModel {

    private Context context;
    private ConferenceEventsFragment view;
    private final String tag = "EventViewViewModel";
    /**
     * Holds the header-and-event rows the fragment renders; both publish methods post into it.
     */
    private MutableLiveData<ArrayList<EventView>> events = new MutableLiveData<>();

    public EventViewViewModel(Application application) {
        super(application);
    }

    /**
     * Ascending by start time in milliseconds, so the earliest occurrence comes first;
     * withDateHeaders relies on this order.
     */
    private void sortByTime(ArrayList<EventView> eventViewList) {
        eventViewList.sort(new Comparator<EventView>() {
            @Override
            public int compare(EventView o1, EventView o2) {
                return Long.compare(o1.getStartDate().getTime(), o2.getStartDate().getTime());
            }
        });
    }

    /**
     * Inserts a header row before the first event of each distinct header title. Because the input
     * is sorted, events sharing a title are adjacent. For example, two events today and one on a
     * later day give [TODAY header, event, event, later-day header, event].
     */
    private ArrayList<EventView> withDateHeaders(ArrayList<EventView> eventViews)
    {
        HashSet<String> headerCache = new HashSet<>();
        ArrayList<EventView> eventViewsWithDateHeaders = new ArrayList<>();
        for (EventView event : eventViews) {
            String headerTitle = headerFor(event);

            if(!headerCache.contains(headerTitle)){
                // A header row is an EventView with only its title set.
                EventView header = new EventView();
                header.setTitle(headerTitle);
                eventViewsWithDateHeaders.add(header);
                headerCache.add(headerTitle);
            }

            eventViewsWithDateHeaders.add(event);
        }

        return eventViewsWithDateHeaders;
    }

    /**
     * Shows a non-dismissable progress dialog and deletes the event on an io thread. Results are
     * observed on the main thread, because both the dialog and the view are touched there.
     */
    private void deleteEvent(EventView event)
    {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.please_wait));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        EventsManager.getInstance(EvrizoApplication.requireInstance()).deleteEvent(event.getEventId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        // On success the fragment reloads its list instead of the row being
                        // removed locally.
                        EventViewViewModel.this.view.refreshEvents();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        // On failure only an alert is shown, so the list is left as it was.
                        EvrizoAlertsManager.getInstance().showErrorAlert("conf", EventViewViewModel.this.context.getString(R.string.could_not_delete), true);
                    }

                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Events with no next occurrence are dropped; each remaining event contributes exactly one
     * row.
     */
    private void publishEvents(EventsList eventsList)
    {
        ArrayList<EventView> upcomingEvents = new ArrayList<>();
        for (Event event : eventsList.getEvents()) {
            EventView nextOccurrence = EventsUtil.getNextOccurrence(event);
            if (null == nextOccurrence) continue;

            upcomingEvents.add(nextOccurrence);

        }

        sortByTime(upcomingEvents);
        // postValue rather than setValue, because fetchEvents and startWebMeeting call this from
        // an io thread.
        events.postValue(withDateHeaders(upcomingEvents));
    }

    /**
     * Keeps only next occurrences whose binder id equals streamId; TextUtils.equals treats two
     * nulls as equal.
     */
    private void publishFilteredEvents(EventsList eventsList, String streamId)
    {
        ArrayList<EventView> filteredEvents = new ArrayList<>();
        for (Event event : eventsList.getEvents()) {
            EventView nextOccurrence = EventsUtil.getNextOccurrence(event);
            if (null == nextOccurrence) continue;

            if(TextUtils.equals(nextOccurrence.getMoxtraBinderId(), streamId))
            {
                filteredEvents.add(nextOccurrence);
            }
        }
        sortByTime(filteredEvents);
        events.postValue(withDateHeaders(filteredEvents));
    }

    @NotNull
    private String headerFor(EventView event) {
        String headerTitle;
        // Events starting on the current calendar day get the localized TODAY label in upper case;
        // all other days get a full date header.
        if(DateUtils.isToday(event.getStartDate().getTime()))
        {
            headerTitle = EvrizoApplication.requireInstance().getString(R.string.today).toUpperCase(Locale.getDefault());
        }
        else
        {
            headerTitle = formatDateHeader(event.getStartDate());
        }
        return headerTitle;
    }

    /**
     * Builds "WEEKDAY DD MONTH, YEAR" in upper case for the default locale. Day 5 becomes "05" and
     * day 12 stays "12". getMonths is indexed by the 0-based Calendar.MONTH, and getWeekdays by
     * the 1-based DAY_OF_WEEK.
     */
    private String formatDateHeader(Date date)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);

        String monthString = DateFormatSymbols.getInstance().getMonths()[month];
        String dayOfWeek = DateFormatSymbols.getInstance().getWeekdays()[c.get(Calendar.DAY_OF_WEEK)];

        String header = dayOfWeek + " " + (dayOfMonth < 10 ? "0" : "") + dayOfMonth + " " + monthString + ", " + year;

        return header.toUpperCase(Locale.getDefault());
    }

    public void confirmDelete(final EventView event)
    {
        // Build confirmation message
        String message = context.getString(R.string.delete_confirmation);
        // Recurring events get the delete-all wording with a question mark, since the delete
        // removes the whole series.
        if(event.getRecurringType() != RecurringType.NONE)
        {
            message = context.getString(R.string.schedule_item_menu_delete_all) + "?";
        }

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(event.getTitle());
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the OK button reaches deleteEvent; Cancel just closes the dialog.
                EventViewViewModel.this.deleteEvent(event);
            }
        });
        builder.setNegativeButton(context.getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    public void loadEvents()
    {
        // A null streamId makes fetchEvents publish every event unfiltered.
        fetchEvents(null);
    }

    /**
     * A null or empty streamId publishes all events; any other value keeps only events for that
     * stream. On error the view's transaction is removed and the error logged, while the events
     * value stays as it was.
     */
    public void fetchEvents(final String streamId)
    {
        EventsManager manager = EventsManager.getInstance(EvrizoApplication.requireInstance());
        manager
            .getEventsList()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Observer<EventsList>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(EventsList eventsList) {
                    EventViewViewModel.this.view.removeTransaction();

                    if (TextUtils.isEmpty(streamId)) {
                        publishEvents(eventsList);
                    }
                    else {
                        publishFilteredEvents(eventsList, streamId);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    EventViewViewModel.this.view.removeTransaction();
                    Logger2.error(tag, "getEventsList onError() : " + e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Asks for the stream's events for the configured user address and publishes them without
     * filtering. If that request fails, it falls back to fetchEvents(streamId), which loads the
     * full list and filters it by binder id.
     */
    public void startWebMeeting(String streamId)
    {
        EventsManager.getInstance(EvrizoApplication.requireInstance())
            .getEventsForStream(streamId, MobileConfig.getInstance().getUserAddress())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Observer<EventsList>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger2.debug(tag,"startWebMeet onSubscribe()");
                }

                @Override
                public void onNext(EventsList eventsList) {
                    Logger2.debug(tag,"startWebMeet onNext() : " + eventsList);
                    EventViewViewModel.this.view.removeTransaction();
                    publishEvents(eventsList);
                }

                @Override
                public void onError(Throwable e) {
                    EventViewViewModel.this.view.removeTransaction();
                    fetchEvents(streamId);
                    Logger2.debug(tag,"startWebMeet onError() : " + e);
                }

                @Override
                public void onComplete() {
                    Logger2.debug(tag,"startWebMeet onComplete()");
                }
            });
    }

    /**
     * Returns the same LiveData that the publish methods post into.
     */
    public MutableLiveData<ArrayList<EventView>> getEvents() {
        if(events == null) {
            events = new MutableLiveData<>();
            loadEvents();
        }

        return events;
    }

    /**
     * True from ten minutes before the start onward, including after the start. For a start at
     * 12:30, a time of 12:21 gives 12:20 <= 12:21, so true; a time of 12:19 gives false.
     */
    public boolean isStartingSoon(final Date date)
    {
        final long now = System.currentTimeMillis();
        // Events can be joined from 10 minutes before their start time
        final long allowedJoinTime = 600000L;
        return date.getTime() - allowedJoinTime <= now;
    }

    public void updateJoinState(EventView event)
    {
        // Passes the event together with whether it can already be joined to the view's dialog.
        view.showCreateEventDialog(event.getEvent(), isStartingSoon(event.getStartDate()));
    }

    public void openEventDetails(EventView eventView)
    {
        Fragment eventFragment = new EventDetailsFragment();
        Bundle args = new Bundle();
        // The details fragment reads the EventView from the "eventViewObj" argument.
        args.putParcelable("eventViewObj", eventView);
        eventFragment.setArguments(args);
        ((MainFragmentActivity)context).showFragment(eventFragment, true);
    }

    public void openEventAction(EventView eventView)
    {
        DialInDialogHelper.getInstance().showDialInDialog(context, eventView);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setView(ConferenceEventsFragment view) {
        this.view = view;
    }
}
