/*
 * Shows a refreshable RecyclerView of conference events supplied by EventViewViewModel.
 * refreshEvents calls loadEvents when there is no binderId argument and startWebMeeting(binderId)
 * otherwise. The view model's events LiveData then updates the list, the empty view and the swipe
 * spinner. The options menu and showCreateEventDialog open an EventFragment dialog, whose result
 * under req_code_create_event triggers another refresh, and onPause cancels every transaction in
 * the list.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.calllog.EventsAdapter;

import com.evrizo.engine.sdk.async.AsyncTransaction;
import com.evrizo.mobile.android.ParcelableCopier;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventViewViewModel;

import java.util.ArrayList;
import java.util.List;

import diff.EventsDiffCallback;

public class ConferenceEventsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private List<AsyncTransaction<?>> transactions = new ArrayList<>();
    private TextView emptyView;
    /**
     * Backing list shared with the adapter; the observer replaces its contents on each update.
     */
    private ArrayList<EventView> events = new ArrayList<>();
    private RecyclerView recyclerView;
    private EventsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private EventViewViewModel viewModel;
    /**
     * Read from the arguments in onCreateView; null or empty selects loadEvents over
     * startWebMeeting.
     */
    private String binderId;

    private void onCreateEventResult(String requestKey, Bundle bundle) {
        if (requestKey.equals("req_code_create_event")) {
            refreshEvents();
        }
    }

    /**
     * Uses the activity's fragment manager with the view lifecycle owner, so the listener stops
     * when the view is destroyed; getViewLifecycleOwner needs an existing view, hence the call
     * from onViewCreated.
     */
    private void registerResultListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener("req_code_create_event", this.getViewLifecycleOwner(), (requestKey, bundle) -> {
            onCreateEventResult(requestKey, bundle);
        });

    }

    public void refreshEvents() {

        if (TextUtils.isEmpty(binderId)) {
            viewModel.loadEvents();
        } else {
            viewModel.startWebMeeting(binderId);
        }


    }

    /**
     * With a null event no event or isOnGoingMeet extras are set; binderId is passed whenever it
     * is non-empty.
     */
    public void showCreateEventDialog(Event event, boolean isOnGoing) {
        EventFragment eventFragment = new EventFragment();

        Bundle args = new Bundle();

        if (event != null) {
            args.putParcelable("event_object", ParcelableCopier.copyParcelable(event));
            args.putBoolean("isOnGoingMeet", isOnGoing);
        }

        if (!TextUtils.isEmpty(binderId)) {
            args.putString("binderId", binderId);
        }

        eventFragment.setArguments(args);
        eventFragment.show(requireActivity().getSupportFragmentManager().beginTransaction(), "create_event");
    }

    public void removeTransaction() {
        transactions.remove(this);
    }

    @Override
    public void onRefresh() {
        refreshEvents();
        // The spinner is switched off again by the events observer.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.conferencing_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.event_view_fragment, container, false);
        // Scoped to this fragment and given the activity and this fragment before any load starts.
        viewModel = new ViewModelProvider(this).get(EventViewViewModel.class);
        viewModel.setContext(getActivity());
        viewModel.setView(this);

        if (getArguments() != null) {
            binderId = getArguments().getString("binderId");
        }

        recyclerView = rootView.findViewById(R.id.event_view_recyclerview);
        emptyView = rootView.findViewById(R.id.empty_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        adapter = new EventsAdapter(viewModel, events);
        androidx.recyclerview.widget.LinearLayoutManager horizontalLayoutManagaer = new androidx.recyclerview.widget.LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(horizontalLayoutManagaer);

        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        // The empty view stays visible until a non-empty list arrives.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        viewModel.getEvents().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<EventView>>() {

            @Override
            public void onChanged(final ArrayList<EventView> eventViews) {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }

                if (eventViews != null) {
                    // The diff is computed while events still holds the old rows, which are then
                    // cleared and refilled. A null list skips the diff and does a full adapter
                    // refresh on the now empty list.
                    androidx.recyclerview.widget.DiffUtil.calculateDiff(new EventsDiffCallback(events, eventViews)).dispatchUpdatesTo(adapter);
                }
                events.clear();

                if (eventViews != null) {
                    events.addAll(eventViews);
                }else{
                    adapter.notifyDataSetChanged();
                }

                if (eventViews != null && eventViews.size() > 0) {

                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        });

        // The first load starts only after the observer is attached.
        refreshEvents();
        return rootView;

    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_conference) {
            showCreateEventDialog(null, false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        for (AsyncTransaction<?> transaction : transactions) {
            transaction.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerResultListener(requireActivity().getSupportFragmentManager());
    }

}
