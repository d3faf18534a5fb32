/*
 * Shows a dialog with a search box over a list of time zones and reports the tapped zone.
 * onCreateDialog makes a holder for each available region id at one instant. fill then copies the
 * zones matching the query into two index-aligned lists, shown and labels. The adapter displays
 * labels, and each text change refills both lists and notifies it. A click reads shown at the
 * clicked position, passes it to the listener and dismisses.
 */
package timezone;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A searchable list of the device's time zones, each with its offset at the instant given by
 * "bundle_event_start_time" (now when absent). The chosen zone goes to the listener.
 */
public class TimeZonePickerDialogFragment extends DialogFragment {

    public interface OnTimeZoneSelectedListener {
        void onTimeZoneSelected(TimeZoneHolder timeZoneHolder);
    }

    private OnTimeZoneSelectedListener listener;

    public void setOnTimeZoneSelectedListener(OnTimeZoneSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments an empty bundle stands in, so the start time reads as 0, which the
        // resolver turns into now.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TimeZoneResolver resolver = new TimeZoneResolver(requireContext(), args.getString("bundle_event_time_zone"),
                args.getLong("bundle_event_start_time", 0));

        final List<TimeZoneHolder> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // Only ids with a slash are listed: Europe/Paris is kept, UTC is dropped.
            if (id.contains("/")) {
                zones.add(resolver.createHolder(TimeZone.getTimeZone(id)));
            }
        }
        // The adapter wraps labels itself, so fill clears and refills these lists in place rather
        // than replacing them.
        final List<TimeZoneHolder> shown = new ArrayList<>(zones);
        final List<String> labels = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, labels);

        EditText search = new EditText(requireContext());
        search.setHint(args.getString("searchBoxHint"));
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        fill(zones, "", shown, labels);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                fill(zones, s.toString(), shown, labels);
                adapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The position indexes shown, the filtered list, not zones.
                listener.onTimeZoneSelected(shown.get(position));
            }
            dismiss();
        });

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }

    /**
     * Keeps the zones whose id or name contains the query, ignoring case.
     */
    private void fill(List<TimeZoneHolder> zones, String query, List<TimeZoneHolder> shown, List<String> labels) {
        // The query is trimmed, and it and both fields are lowercased with Locale.ROOT, so "
        // PARIS " matches Europe/Paris; an empty query keeps every zone.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        labels.clear();
        for (TimeZoneHolder zone : zones) {
            if (zone.zoneId.toLowerCase(Locale.ROOT).contains(needle) || zone.zoneName.toLowerCase(Locale.ROOT).contains(needle)) {
                shown.add(zone);
                // E.g. America/New_York at an offset of -5 hours is labelled America/New York
                // (GMT-05:00).
                labels.add(zone.zoneId.replace('_', ' ') + " (" + zone.formatOffset(requireContext()) + ")");
            }
        }
    }
}
