/*
 * Builds the picker from a data-bound layout. A ParticipantAdapter, given this fragment as its
 * ContactProfile, fills the search field's dropdown, and the view model's participants LiveData
 * makes it redraw. Each picked item is copied into an EventParticipant, kept in picked and shown
 * as a chip. titleText shows the count after every add and removal, and done() puts picked into
 * the fragment result before dismissing.
 */
package app.participants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.SearchFilterBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.conference.Participant;
import com.evrizo.mobile.android.rx.services.events.model.EventParticipant;
import com.evrizo.mobile.android.ui.fragments.ThemedDialogFragment;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * Picks a meeting's participants: the search field lists the directory's contacts (and the phone's,
 * with the contacts permission) as one types, and each pick becomes a removable chip. Done hands
 * the picks to the parent's fragment manager as the "req_code_participants" result, under
 * "participants".
 */
public class ParticipantPickerFragment extends ThemedDialogFragment implements ContactProfile {

    /**
     * Set in onCreateView; add and done use it, so they only work while the view exists.
     */
    private SearchFilterBinding binding;
    private ParticipantViewModel viewModel;
    /**
     * add does not check for repeats, so picking the same contact twice gives two entries and two
     * chips.
     */
    private final ArrayList<EventParticipant> picked = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_entry_chips, container, false);
        // ViewModelProvider(this) scopes the view model to this fragment rather than to its view.
        viewModel = new ViewModelProvider(this).get(ParticipantViewModel.class);

        ParticipantAdapter adapter = new ParticipantAdapter(this, new ArrayList<>());
        binding.searchInput.setAdapter(adapter);
        // The adapter's filter swaps its list and posts it here; the dropdown then redraws.
        viewModel.getParticipants().observe(getViewLifecycleOwner(), participants -> adapter.notifyDataSetChanged());
        // After each pick the field is cleared, so the next search starts empty.
        binding.searchInput.setOnItemClickListener((parent, view, position, id) -> {
            add(adapter.getItem(position));
            binding.searchInput.setText("");
        });
        binding.toolbar.setOnMenuItemClickListener(item -> {
            // Only the done item acts, but every click returns true, so other menu items are
            // consumed too.
            if (item.getItemId() == R.id.rp_picker_done_item) done();
            return true;
        });
        return binding.getRoot();
    }

    private void add(Participant participant) {
        // Only the id, first name and last name go into the result; the display name is used just
        // for the chip.
        EventParticipant eventParticipant = new EventParticipant(participant.getId(), participant.getFirstName(), participant.getLastName());
        picked.add(eventParticipant);
        Chip chip = new Chip(binding.chipGroup.getContext());
        chip.setText(participant.getDisplayName());
        chip.setCloseIconVisible(true);
        chip.setOnCloseIconClickListener(v -> {
            // ArrayList.remove drops the first entry equal to this chip's participant.
            picked.remove(eventParticipant);
            binding.chipGroup.removeView(chip);
            // The title shows the count: after two picks and one removal, it reads "1".
            binding.titleText.setText(String.valueOf(picked.size()));
        });
        binding.chipGroup.addView(chip);
        binding.titleText.setText(String.valueOf(picked.size()));
    }

    private void done() {
        Bundle result = new Bundle();
        result.putParcelableArrayList("participants", picked);
        // A listener registered on the parent fragment manager for "req_code_participants"
        // receives the bundle.
        getParentFragmentManager().setFragmentResult("req_code_participants", result);
        dismiss();
    }

    @Override
    public ParticipantViewModel getParticipants() {
        // Returns null if called before onCreateView.
        return viewModel;
    }
}
