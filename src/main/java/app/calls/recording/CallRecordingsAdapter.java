/*
 * Shows the call recording list in a RecyclerView; an item whose id is "header" is drawn as a
 * title row, and every other row is bound by CallRecordingViewHolder. setItems diffs the current
 * list against the new one with CallRecordingDiffCallback and dispatches the result, so changed
 * rows get Bundle payloads that go to applyChanges instead of a full bind. The repository and
 * listener given to the constructor are handed to each recording row.
 */
package app.calls.recording;

import app.binding.CallRecordingItemBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;
import com.evrizo.mobile.android.ui.viewmodels.CallRecordingsRepository;

import java.util.ArrayList;
import java.util.List;

public class CallRecordingsAdapter extends RecyclerView.Adapter<CallRecordingViewHolder>
{
    private LayoutInflater inflater;
    private CallRecordingsRepository viewModel;
    private RecordingListener listener;
    private List<CallRecordingDTO> items;
    /**
     * View type for header rows; other rows use the default type 0.
     */
    private int headerViewType = 1;

    public CallRecordingsAdapter(Context ctx, CallRecordingsRepository model, RecordingListener listener)
    {
        this.inflater = LayoutInflater.from(ctx);
        this.viewModel = model;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull CallRecordingViewHolder holder, int position)
    {
        // Header rows only get their title; the cast holds because onCreateViewHolder makes a
        // HeaderViewHolder for this view type.
        if (getItemViewType(position) == headerViewType) {
            String title = EvrizoApplication.requireInstance().getString(R.string.ongoing_recorded_calls);
            ((HeaderViewHolder)holder).setTitle(title);
            return;
        }
        CallRecordingDTO item = items.get(position);
        holder.bind(item);
    }

    @Override
    public void onBindViewHolder(@NonNull CallRecordingViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        // An empty payload list means a full rebind. Otherwise each payload is applied in the
        // order the changes came, and a null one is skipped.
        if(payloads.isEmpty())
        {
            onBindViewHolder(holder, position);
        }
        else
        {
            for (Object payload : payloads)
            {
                if(payload != null)
                {
                    holder.applyChanges((Bundle) payload);
                }
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item needs a non-null id here.
        if (items.get(position).getId().equals("header")) {
            return headerViewType ;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public CallRecordingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == headerViewType ) {
            // Inflated without a parent, so the layout parameters on the header layout's root are
            // not applied.
            View view = inflater.inflate(R.layout.list_header, null);
            return new HeaderViewHolder(view);
        }
        CallRecordingItemBinding binding = CallRecordingItemBinding.inflate(inflater, parent, false);
        return new CallRecordingViewHolder(binding, viewModel, listener);
    }

    @Override
    public void onViewRecycled(@NonNull CallRecordingViewHolder holder)
    {
        super.onViewRecycled(holder);
    }

    public void setItems(List<CallRecordingDTO> items)
    {
        // The diff is computed against the old list before the field is replaced, and dispatching
        // afterwards lets rebinds read the new list. The list is kept as given, not copied, so
        // passing the same instance again, even after changing it, finds no differences.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CallRecordingDiffCallback(this.items, items));
        this.items = items;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // No detached views are cached and no default-type views are pooled, so recording rows
        // leaving the screen are discarded rather than reused; header rows, type 1, can still be
        // pooled.
        recyclerView.setItemViewCacheSize(0);
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        pool.setMaxRecycledViews(0,0);
    }

    private class HeaderViewHolder extends CallRecordingViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the title view by id on each call and shows the text in capitals.
         */
        public void setTitle(String titleText) {
            TextView textView = itemView.findViewById(R.id.TextView01);
            textView.setAllCaps(true);
            textView.setText(titleText);
        }
    }

}
