/*
 * Adapts a caller-owned list of EventView items for a RecyclerView. getItemViewType chooses a
 * header or an event from hasEvent(), and onCreateViewHolder inflates the matching data-bound
 * layout. Both bind paths hand the item and its payloads to that holder's bindPayload. Only event
 * holders also receive the shared EventViewViewModel.
 */
package app.calllog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventViewViewModel;

import java.util.Collections;
import java.util.List;

/**
 * The conference events list: a title-only EventView (no event) is a date header row, every other
 * one an event row. The list is the caller's, read as it stands at each bind.
 */
public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;

    private final EventViewViewModel viewModel;
    /**
     * The list is not copied: getItemCount and binding read it live, so the caller must notify the
     * adapter after every change.
     */
    private final List<EventView> events;

    public EventsAdapter(EventViewViewModel viewModel, List<EventView> events) {
        this.viewModel = viewModel;
        this.events = events;
    }

    @Override
    public int getItemViewType(int position) {
        // An item with hasEvent() false becomes a header row.
        return events.get(position).hasEvent() ? TYPE_EVENT : TYPE_HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // attachToRoot is false because the RecyclerView attaches the view itself; parent is
            // passed only for its layout params.
            return new EventTitleViewHolder(DataBindingUtil.inflate(inflater, R.layout.event_item_header, parent, false));
        }
        return new EventViewHolder(DataBindingUtil.inflate(inflater, R.layout.event_item_view, parent, false), viewModel);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The full bind routes through the payload overload with an empty list, so both paths run
        // the same code.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        EventView eventView = events.get(position);
        // The holder is chosen by class, not by view type. Anything that is not an EventViewHolder
        // is cast to EventTitleViewHolder, which matches the only other type onCreateViewHolder
        // makes.
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).bindPayload(eventView, payloads);
        } else {
            ((EventTitleViewHolder) holder).bindPayload(eventView, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
