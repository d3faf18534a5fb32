/*
 * Compares two call-log lists for DiffUtil. Entries are matched by id, and their contents are
 * compared with CallLogItem.equals. A null list counts as empty, so DiffUtil asks no positions of
 * it.
 */
package diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import app.calllog.CallLogItem;

import java.util.List;

/**
 * Diffs two call-log lists: the same entry by id, the same contents by CallLogItem.equals.
 */
public class CallLogDiffCallback extends DiffUtil.Callback {

    private final List<CallLogItem> oldItems;
    private final List<CallLogItem> newItems;

    public CallLogDiffCallback(List<CallLogItem> oldItems, List<CallLogItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals is null-safe: two entries that both have a null id count as the same
        // entry.
        return TextUtils.equals(oldItems.get(oldItemPosition).getId(), newItems.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
