/*
 * Binds a title row for an EventView: a payload bundle with a "title" key updates only the label
 * text and the bound event's title, while no payload rebinds the whole event.
 */
package app.calllog;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.AbstractEventBinding;

import com.evrizo.mobile.android.ui.adapter.EventView;

import java.util.List;

public class EventTitleViewHolder extends RecyclerView.ViewHolder {

    private AbstractEventBinding binding;

    public EventTitleViewHolder(AbstractEventBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindPayload(EventView eventView, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read, and it must be a Bundle. Writing the title into the
            // bound event keeps the event consistent with the label for later binding passes.
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if (key.equals("title")) {
                    binding.label.setText(bundle.getString("title"));
                    binding.getEvent().setTitle(bundle.getString("title"));
                }
            }
        } else {
            binding.setEvent(eventView);
            binding.executePendingBindings();
        }
    }


}
