/*
 * Shows one event, passed as "eventViewObj", through a data-bound layout and an
 * EventAlertViewModel, and offers edit and delete only to the event's organiser. Edit opens
 * EventFragment with the event and an "isOnGoingMeet" flag. When a "req_code_create_event" result
 * arrives on the activity's fragment manager, the next occurrence of the returned Event replaces
 * the one shown. Delete asks for confirmation first, then calls EventsManager off the main thread
 * behind a progress dialog, and on completion asks MainFragmentActivity to refresh its events.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.binding.EventItemBinding;
import app.recurrence.EventsUtil;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.ParcelableCopier;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventAlertViewModel;

import events.EventsManager;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import logging.Logger2;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class EventDetailsFragment extends Fragment {
    private EventView eventView;
    /**
     * Inflated in onCreateView and written by the fragment-result callback, which is why that
     * listener is bound to the view lifecycle.
     */
    private EventItemBinding binding;

    private EventAlertViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options menu callbacks below are never called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.event_details_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Edit and delete show only when the user's address equals the event's organiser id; when
        // there is no event, both stay hidden.
        boolean canEdit = this.eventView != null &&
                MobileConfig.getInstance().getUserAddress().equals(eventView.getOrganiserId());
        menu.findItem(R.id.edit).setVisible(canEdit);
        menu.findItem(R.id.delete).setVisible(canEdit);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventCreatedListener(requireActivity().getSupportFragmentManager());
    }

    private void registerEventCreatedListener(FragmentManager fragmentManager) {
        // Registered on the activity's fragment manager, because the edit dialog is shown through
        // that same manager.
        fragmentManager.setFragmentResultListener("req_code_create_event", this.getViewLifecycleOwner(), (requestKey, result) -> {
            onEventCreated(requestKey, result);
        });
    }

    private void onEventCreated(String requestKey, Bundle result) {
        if(requestKey.equals("req_code_create_event")) {
            Event event = result.getParcelable("event_object");
            // The received Event is turned into its next occurrence before it is shown; a null
            // result leaves the current event and the view unchanged.
            EventView newEvents = EventsUtil.getNextOccurrence(event);
            if(newEvents != null) {
                this.eventView = newEvents;
                binding.setEvent(newEvents);
                // executePendingBindings applies the new event at once, and invalidateAll makes
                // every binding expression evaluate again.
                binding.executePendingBindings();
                binding.invalidateAll();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (EventItemBinding) DataBindingUtil.inflate(inflater, R.layout.event_details_fragment, container, false);

        viewModel = new ViewModelProvider(this).get(EventAlertViewModel.class);
        viewModel.setContext(getActivity());
        // An event that arrives later through onEventCreated replaces this argument value.
        if(this.getArguments() != null && this.getArguments().containsKey("eventViewObj")) {
            this.eventView = this.getArguments().getParcelable("eventViewObj");
        }

        // Without an event, the layout is returned with neither the event nor the view model
        // bound.
        if(this.eventView != null) {
            binding.setViewModel(viewModel);
            Logger2.log("EventDetailsFragment : ", eventView.getTitle());
            binding.setEvent(this.eventView);
            binding.executePendingBindings();
        }

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.edit) {
            EventFragment eventFragment = new EventFragment();
            Bundle args = new Bundle();
            Event event = (Event) ParcelableCopier.copyParcelable(eventView.getEvent());
            // Whether the view model counts the start date as due soon is passed to the editor as
            // "isOnGoingMeet".
            boolean isMeeting = viewModel.isDueSoon(eventView.getStartDate());
            args.putBoolean("isOnGoingMeet", isMeeting);
            args.putParcelable("event_object", event);
            eventFragment.setArguments(args);
            eventFragment.show(requireActivity().getSupportFragmentManager(), "edit_event");
            return true;
        }
        else if(item.getItemId() == R.id.delete) {
            showDeleteConfirmDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteConfirmDialog() {
        String message = this.getString(R.string.delete_confirmation);
        // Any recurrence type other than NONE gets the delete-all wording with a question mark
        // added.
        if(eventView.getRecurringType() != RecurringType.NONE) {
            message = this.getString(R.string.schedule_item_menu_delete_all) + "?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteEvent();
            }
        });
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void deleteEvent() {
        MainFragmentActivity mainFragmentActivity = null;
        // Deleting needs MainFragmentActivity to refresh the list afterwards; with any other host,
        // confirming does nothing.
        if(getActivity() != null && getActivity() instanceof MainFragmentActivity) {
            mainFragmentActivity = (MainFragmentActivity)getActivity();
        }
        if(mainFragmentActivity != null) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            // A touch outside does not close the progress dialog; it is dismissed only in onError
            // or onComplete.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            final MainFragmentActivity mainActivity = mainFragmentActivity;

            EventsManager eventsManager = EventsManager.getInstance(EvrizoApplication.requireInstance());
            // The delete runs on the io scheduler and its callbacks run on the main thread, so
            // they can touch the dialog and the alert; emitted items are ignored, and only
            // completion or error matters.
            eventsManager.deleteEvent(eventView.getEventId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(Throwable e) {
                    progressDialog.dismiss();
                    // After a failure, the event list is not refreshed.
                    EvrizoAlertsManager.getInstance().showErrorAlert("conf", mainActivity.getString(R.string.could_not_delete), true);
                }

                @Override
                public void onComplete() {
                    progressDialog.dismiss();
                    mainActivity.refreshEvents();
                }
            });

        }
    }
}
