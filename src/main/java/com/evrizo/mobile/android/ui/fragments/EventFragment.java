/*
 * A dialog that edits a meeting through data binding. The Event object is bound to the layout, and
 * CreateEventViewModel handles dates, time zones, validity and recurrence. The child pickers for
 * recurrence and participants report back through fragment results on the child fragment manager,
 * while the time-zone picker calls back directly. Each of them updates the bound event and redraws
 * it. save sends the bound event as JSON through EventsManager, and onSaved publishes the result
 * once before dismissing.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.EventDetailBinding;
import app.participants.ParticipantPickerFragment;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.ParcelableCopier;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.EventParticipant;
import com.evrizo.mobile.android.ui.viewmodels.CreateEventViewModel;
import com.google.android.material.chip.Chip;
import com.google.gson.Gson;

import events.EventsManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import timezone.TimeZonePickerDialogFragment;
import timezone.TimeZoneResolver;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Creates a meeting, or edits the one in "event_object". A meeting already under way
 * ("isOnGoingMeet") may keep its start in the past. A saved meeting goes back to the activity's
 * fragment manager as the "req_code_create_event" result, under "event_object".
 */
public class EventFragment extends ThemedDialogFragment implements CreateEventViewModel.EventScreenCallbacks {

    /**
     * The bound event is the working copy. The recurrence result replaces it with another
     * instance, so code must read it through binding.getEvent() rather than keep a reference.
     */
    private EventDetailBinding binding;
    private CreateEventViewModel viewModel;
    /**
     * resultSent keeps onSaved from publishing twice. saving blocks a second request while one is
     * running.
     */
    private boolean resultSent;
    private boolean saving;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.create_event_fragment, container, false);
        viewModel = new ViewModelProvider(this).get(CreateEventViewModel.class);

        // Without arguments, this becomes a new meeting in the device's time zone.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Event event = args.getParcelable("event_object");
        if (event == null) {
            event = new Event();
        }
        if (TextUtils.isEmpty(event.getTimeZone())) {
            event.setTimeZone(new GregorianCalendar().getTimeZone().getID());
        }
        binding.setEvent(event);
        binding.setFragment(this);
        binding.setViewModel(viewModel);

        viewModel.setBinding(binding);
        viewModel.init(requireContext(), this);
        applyTimeZone(event.getTimeZone());
        // Lets a meeting already under way keep its original start instead of being held to a
        // later one.
        if (args.getBoolean("isOnGoingMeet", false) && event.getStartDateTime() != null) {
            viewModel.setLowerBound(AppUtils.parseUtcDate(event.getStartDateTime()));
        }
        // Runs after the time zone and any lower bound are set, so the date check uses both.
        viewModel.onDatesPicked();

        binding.titleEdit.setText(event.getName());
        binding.toolbar.setNavigationOnClickListener(v -> dismiss());
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.rp_picker_done_item) save();
            return true;
        });
        binding.alertRow.setOnClickListener(v -> selectRecurrence());
        // The returned copy replaces the bound event. Any title typed since the copy was made is
        // not carried back, because selectRecurrence only saved the title into the copy.
        getChildFragmentManager().setFragmentResultListener("repeat_req_code", this, (key, result) -> {
            Event recurrence = result.getParcelable("event_object");
            viewModel.applyRecurrence(recurrence);
            binding.setEvent(recurrence);
            binding.invalidateAll();
            showParticipants();
        });
        binding.attendeesLayout.setOnClickListener(v -> new ParticipantPickerFragment().show(getChildFragmentManager(), "participants"));
        // Picked participants are appended to a new list, so the event ends up with a mutable
        // list. Duplicates are kept.
        getChildFragmentManager().setFragmentResultListener("req_code_participants", this, (key, result) -> {
            List<EventParticipant> participants = new ArrayList<>(binding.getEvent().getEventParticipants());
            participants.addAll(result.getParcelableArrayList("participants"));
            binding.getEvent().setEventParticipants(participants);
            showParticipants();
        });
        showParticipants();
        return binding.getRoot();
    }

    /** The meeting's participants as removable chips in the participant row; the hint shows while there are none. */
    private void showParticipants() {
        // The close icon removes the participant from the event's own list and redraws every chip.
        List<EventParticipant> participants = binding.getEvent().getEventParticipants();
        binding.tagsGroup.removeAllViews();
        for (EventParticipant participant : participants) {
            Chip chip = new Chip(binding.tagsGroup.getContext());
            chip.setText(TextUtils.isEmpty(participant.getLastName()) ? participant.getFirstName() : participant.getFirstName() + " " + participant.getLastName());
            chip.setCloseIconVisible(true);
            chip.setOnCloseIconClickListener(v -> {
                participants.remove(participant);
                showParticipants();
            });
            binding.tagsGroup.addView(chip);
        }
        binding.notesText.setVisibility(participants.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void applyTimeZone(String zoneId) {
        TimeZoneResolver resolver = new TimeZoneResolver(requireContext(), zoneId, System.currentTimeMillis());
        viewModel.setTimeZone(resolver.createHolder(resolver.resolveZone(zoneId)), "event");
    }

    public void selectTimeZone() {
        TimeZonePickerDialogFragment picker = new TimeZonePickerDialogFragment();
        Bundle args = new Bundle();
        // Preselects the meeting's current zone in the picker.
        args.putString("bundle_event_time_zone", binding.getEvent().getTimeZone());
        args.putString("searchBoxHint", getString(R.string.timezone_search));
        picker.setArguments(args);
        picker.setOnTimeZoneSelectedListener(holder -> {
            binding.getEvent().setTimeZone(holder.zoneId);
            applyTimeZone(holder.zoneId);
            viewModel.onDatesPicked();
        });
        picker.show(getParentFragmentManager(), "timeZonePickerDialogFragment");
    }

    /** The recurrence editor works on a copy of the meeting and hands it back as "repeat_req_code". */
    private void selectRecurrence() {
        // The typed title is written into the event before copying, so the copy carries it.
        binding.getEvent().setName(String.valueOf(binding.titleEdit.getText()));
        EventRecurrenceFragment recurrence = new EventRecurrenceFragment();
        Bundle args = new Bundle();
        args.putParcelable("event_object", ParcelableCopier.copyParcelable(binding.getEvent()));
        recurrence.setArguments(args);
        recurrence.show(getChildFragmentManager(), "recurrence");
    }

    /**
     * Option i of reminder_time is 5 * i minutes before the meeting, option 0 none: the e-mail
     * reminder when email is true, else the SMS one.
     */
    public void selectReminder(final boolean email) {
        new AlertDialog.Builder(requireContext())
                .setItems(viewModel.getReminderOptions(), (dialog, which) -> {
                    // The option index times five. Option 3 gives 15 minutes, and option 0 gives
                    // 0.
                    int minutes = which * 5;
                    if (email) {
                        binding.getEvent().setMinutesBeforeMeetingReminder(minutes);
                    } else {
                        binding.getEvent().setMinutesBeforeMeetingSMS(minutes);
                    }
                    binding.invalidateAll();
                })
                .show();
    }

    private void save() {
        // Does nothing while a save is running or while the view model reports the form invalid.
        if (saving || !viewModel.isValid()) {
            return;
        }
        final Event event = binding.getEvent();
        event.setName(String.valueOf(binding.titleEdit.getText()));
        String json = new Gson().toJson(event);
        EventsManager manager = EventsManager.getInstance(EvrizoApplication.requireInstance());
        // An event with an id is updated. A new one is created, and the server's JSON reply is
        // parsed back into an Event.
        Observable<Event> request = event.getId() != null
                ? manager.updateEvent(String.valueOf(event.getId()), json)
                : manager.createEvent(json).map(response -> new Gson().fromJson(response.toString(), Event.class));
        // Set before subscribing, so a second tap during the request is ignored.
        saving = true;
        binding.progressBar.setVisibility(View.VISIBLE);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> onSaved(saved), error -> {
                    // Clears the busy state so the user can try again.
                    saving = false;
                    binding.progressBar.setVisibility(View.GONE);
                    Toast.makeText(EvrizoApplication.requireInstance(), R.string.could_not_create, Toast.LENGTH_SHORT).show();
                }, () -> onSaved(null));
    }

    /**
     * Also reached on completion, when the server sent no meeting back; the edited one is passed
     * on then. The result is sent once.
     */
    private void onSaved(Event saved) {
        // Skips the result after detaching, when requireActivity would throw.
        if (resultSent || !isAdded()) return;
        resultSent = true;
        Bundle result = new Bundle();
        result.putParcelable("event_object", saved != null ? saved : binding.getEvent());
        requireActivity().getSupportFragmentManager().setFragmentResult("req_code_create_event", result);
        dismiss();
    }

    /**
     * Both view-model callbacks redraw every binding expression from the event.
     */
    @Override
    public void onChanged() {
        binding.invalidateAll();
    }

    @Override
    public void onDismissed() {
        binding.invalidateAll();
    }
}
