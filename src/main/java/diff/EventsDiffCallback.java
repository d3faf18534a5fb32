package diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.evrizo.mobile.android.ui.adapter.EventView;

import java.util.List;
import java.util.Objects;

/**
 * Diffs two meeting lists. Occurrences of a recurring meeting share its id, so the same entry
 * needs the same id and start date; the same contents use EventView.equals.
 */
public class EventsDiffCallback extends DiffUtil.Callback {

    private final List<EventView> oldEvents;
    private final List<EventView> newEvents;

    public EventsDiffCallback(List<EventView> oldEvents, List<EventView> newEvents) {
        this.oldEvents = oldEvents;
        this.newEvents = newEvents;
    }

    @Override
    public int getOldListSize() {
        return oldEvents != null ? oldEvents.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newEvents != null ? newEvents.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        EventView oldEvent = oldEvents.get(oldItemPosition);
        EventView newEvent = newEvents.get(newItemPosition);
        return TextUtils.equals(oldEvent.getEventId(), newEvent.getEventId())
                && Objects.equals(oldEvent.getStartDate(), newEvent.getStartDate());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldEvents.get(oldItemPosition).equals(newEvents.get(newItemPosition));
    }
}
