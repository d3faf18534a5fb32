/*
 * Binds one scheduled-event row through data binding and offers a context menu on its detail area.
 * bindPayload either rebinds the full event or, given a Bundle of changed keys, updates only the
 * matching views; the time layout is shown while the view model reports that the event starts
 * soon. The context menu puts the event into one Intent shared by all its items, and
 * onMenuItemClick reads it back and passes it to an EventViewViewModel action chosen by item id.
 * Edit and delete appear only for the organiser, and join appears from ten minutes before the
 * start.
 */
package app.calllog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.EventBinding;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventViewViewModel;

import java.util.List;

import logging.Logger2;

public class EventViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

    private final String logTag = "EventItemViewViewHolder";
    private final EventBinding binding;
    private final EventViewViewModel viewModel;

    public EventViewHolder(final EventBinding binding, EventViewViewModel GroupItemViewModel) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = GroupItemViewModel;
        // The view model is bound once at construction, because it stays the same for every event
        // this holder shows.
        binding.setViewModel(GroupItemViewModel);
        binding.detailLayout.setOnCreateContextMenuListener(this);
    }

    private void updateJoinVisibility(EventView eventView) {
        if (viewModel.isStartingSoon(eventView.getStartDate())) {
            binding.scheduleTimeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.scheduleTimeLayout.setVisibility(View.GONE);
        }
        // Makes every binding expression be re-evaluated, not only the expressions whose values
        // changed.
        binding.invalidateAll();

    }

    public void bindPayload(EventView eventView, List<Object> payloads) {
        // Only the first payload is read, and it must be a Bundle; its keys name the fields that
        // changed.
        if (payloads != null && !payloads.isEmpty()) {
            // Partial update
            Bundle bundle = (Bundle) payloads.get(0);
            // update values that match the key.
            binding.setEvent(eventView);
            Logger2.debug(logTag, "has payload");
            for (String key : bundle.keySet()) {
                if (key.equals("title")) {
                    Logger2.debug(logTag, "has payload SET TITLE");
                    // Reads the title from the event just set on the binding, not from the bundle.
                    binding.eventTitleText.setText(binding.getEvent().getTitle());
                }

                if (key.equals("organiser")) {
                    Logger2.debug(logTag, "has payload SET ORGANISER");
                    String organiser = bundle.getString("organiser");
                    binding.subtitleText.setText(organiser);
                }

                if (key.equals("startDate")) {
                    Logger2.debug(logTag, "has payload SET STARTDATE");
                    // The text comes from the separate "formatedStartDate" key, so a bundle with
                    // "startDate" must also carry that key; otherwise getString returns null and
                    // the field is cleared.
                    String formatedStartDate = bundle.getString("formatedStartDate");
                    binding.durationText.setText(formatedStartDate);

                    // A new start date can move the event into or out of the starting-soon window,
                    // so visibility is checked again.
                    updateJoinVisibility(eventView);
                }

                if (key.equals("joinMeet")) {
                    Logger2.debug(logTag, "has payload SET SHOW_JOIN_BUTTON");
                    updateJoinVisibility(eventView);
                }

                if (key.equals("endDate")) {
                    Logger2.debug(logTag, "has payload SET ENDDATE");
                    String formatedEndDate = bundle.getString("formatedEndDate");
                    binding.dateText.setText(formatedEndDate);
                }

                if (key.equals("isRecurrence")) {
                    Logger2.debug(logTag, "has payload SET RECURRENCE");
                    boolean isRecurrence = bundle.getBoolean("isRecurrence");
                    if (isRecurrence) {
                        Logger2.debug(logTag, "has payload SET RECURRENCE VISIBLE");
                        binding.statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        Logger2.debug(logTag, "has payload SET RECURRENCE GONE");
                        binding.statusIcon.setVisibility(View.GONE);
                    }
                }

                if (key.equals("recurringType")) {

                    RecurringType recurringType = RecurringType.stringToEnum(bundle.getString("recurringType"));
                    String formattedRecurrenceType = bundle.getString("formattedRecurrenceType");
                    // The label is shown only when the formatted text is non-empty and the type is
                    // not NONE. Otherwise it becomes INVISIBLE and keeps its space, unlike the
                    // GONE used for the other views.
                    if (!TextUtils.isEmpty(formattedRecurrenceType) && recurringType != RecurringType.NONE) {
                        binding.titleText.setVisibility(View.VISIBLE);
                        binding.titleText.setText(formattedRecurrenceType);
                    } else {
                        binding.titleText.setVisibility(View.INVISIBLE);
                    }
                }

                if (key.equals("formattedRecurrenceText")) {
                    // This value is only stored on the bound event; no view is set directly for
                    // this key.
                    binding.getEvent().setFormattedRecurrenceText(bundle.getString("formattedRecurrenceText"));
                }
            }

        } else {
            // bind the views normally to the holder.
            binding.setEvent(eventView);
            binding.executePendingBindings();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Item ids 101 to 104 are the values onMenuItemClick switches on, and the third argument
        // sets the order of the item in the menu.
        MenuItem detailsItem = menu.add(Menu.NONE, 101, 1, R.string.details_title);

        Intent intent = new Intent();
        // Every item shares this Intent, so the click handler gets the event from it rather than
        // from the binding, which may have been rebound by then.
        intent.putExtra("event_view", binding.getEvent());

        detailsItem.setActionView(v);
        detailsItem.setIntent(intent);
        detailsItem.setOnMenuItemClickListener(this);

        // Edit and delete are added only when the signed-in user's address equals the event's
        // organiser id.
        if (MobileConfig.getInstance().getUserAddress().equals(binding.getEvent().getOrganiserId())) {
            MenuItem editItem = menu.add(Menu.NONE, 102, 2, R.string.schedule_item_menu_edit);
            editItem.setActionView(v);
            editItem.setIntent(intent);
            editItem.setOnMenuItemClickListener(this);
            MenuItem deleteItem = menu.add(Menu.NONE, 103, 3, R.string.delete_ok_button);
            deleteItem.setActionView(v);
            deleteItem.setIntent(intent);
            deleteItem.setOnMenuItemClickListener(this);
        }

        // 600000 ms is ten minutes, so join is offered from ten minutes before the start onward,
        // including after the event has begun; a start at 10:00 shows it from 09:50. Order 0
        // places it first.
        if (binding.getEvent().getStartDate().getTime() - 600000 <= System.currentTimeMillis()) {
            MenuItem joinItem = menu.add(Menu.NONE, 104,  0, R.string.join);
            joinItem.setIntent(intent);
            joinItem.setOnMenuItemClickListener(this);
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        EventView event = item.getIntent().getParcelableExtra("event_view");

        // Unknown ids return false, so the menu system goes on handling the selection.
        switch (item.getItemId()) {
            // open details for this event.
            case 101:
                viewModel.openEventDetails(event);
                return true;
            case 102:
                viewModel.updateJoinState(event);
                return true;
            case 103:
                viewModel.confirmDelete(event);
                return true;
            case 104:
                viewModel.openEventAction(event);
                return true;
        }
        return false;
    }
}
