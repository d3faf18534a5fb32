/*
 * Shows a searchable dialog for picking one agent from a list passed in the arguments, and returns
 * the pick to the parent fragment manager. `onCreateView` loads the agents into an `AgentAdapter`,
 * whose `SortedList` keeps them ordered by first name and reports each insert, remove, move or
 * change to the `RecyclerView`. Each search query re-filters the full agent list and swaps the
 * adapter's contents in one batch. Tapping a row stores that agent on the dialog's own binding.
 * The toolbar's done item then posts it as a fragment result and closes the dialog.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.binding.AgentSelectItemBinding;
import app.binding.DistributionAgentBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.groups.DistributionGroup.AgentDTO;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AgentSelectDialogFragment extends ThemedDialogFragment implements SearchView.OnQueryTextListener {

    /**
     * Adapter backed by a `SortedList`, so rows always appear in the order given by the comparator
     * passed to the constructor.
     */
    public class AgentAdapter extends RecyclerView.Adapter<AgentViewHolder> {

        private final LayoutInflater inflater;
        private final SortedList<AgentDTO> sortedList;
        private final Comparator<AgentDTO> comparator;

        public AgentAdapter(Context context, Comparator<AgentDTO> lc) {
            // The callback wires `SortedList` changes to the matching `RecyclerView`
            // notifications. Rows are the same item only when they are the same object, and their
            // contents match when `equals` says so.
            sortedList = new SortedList<>(AgentDTO.class, new SortedList.Callback<AgentDTO>() {
                @Override
                public void onInserted(int position, int count) {
                    notifyItemRangeInserted(position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    notifyItemRangeRemoved(position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void onChanged(int position, int count) {
                    notifyItemRangeChanged(position, count);
                }

                @Override
                public boolean areContentsTheSame(AgentDTO oldItem, AgentDTO newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areItemsTheSame(AgentDTO item1, AgentDTO item2) {
                    return item1 == item2;
                }

                @Override
                public int compare(AgentDTO o1, AgentDTO o2) {
                    // `comparator` is assigned after this anonymous callback is created, but it is
                    // only read when items are compared, which happens after the constructor has
                    // finished.
                    return comparator.compare(o1, o2);
                }
            });

            this.inflater = LayoutInflater.from(context);
            this.comparator = lc;
        }

        /**
         * Adds items to whatever is already in the list; it does not clear it first.
         */
        public void setAgents(List<AgentDTO> items) {
            sortedList.addAll(items);
        }

        @Override
        public int getItemCount() {
            return sortedList.size();
        }

        @Override
        public void onBindViewHolder(AgentViewHolder holder, int pos) {
            final AgentDTO data = sortedList.get(pos);
            holder.bind(data);
            holder.position = pos;
        }

        @Override
        public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final AgentSelectItemBinding binding = AgentSelectItemBinding.inflate(inflater, parent, false);
            return new AgentViewHolder(binding);
        }

        /**
         * Makes the list hold exactly `agents`: rows absent from the new list are removed, then
         * the new items are added. Items that are already present are matched by identity, which
         * works because the filtered lists hold the same objects as the dialog's full list.
         */
        public void replaceItems(List<AgentDTO> agents) {
            // Batching merges all removals and inserts into as few adapter notifications as
            // possible.
            sortedList.beginBatchedUpdates();
            // Walks backwards so that removing an entry does not shift the indices still to be
            // visited.
            for (int i = sortedList.size() - 1; i >= 0; --i) {
                AgentDTO agent = sortedList.get(i);
                if (!agents.contains(agent))
                    sortedList.remove(agent);
            }
            sortedList.addAll(agents);
            sortedList.endBatchedUpdates();
        }
    }

    /**
     * Row holder: binds one agent to its row layout and treats a tap on the row as selecting that
     * agent.
     */
    public class AgentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AgentSelectItemBinding binding;
        public int position = 0;

        public AgentViewHolder(AgentSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.getRoot().setOnClickListener(this);
        }

        public void bind(AgentDTO obj) {
            this.binding.setAgent(obj);
        }

        @Override
        public void onClick(View v) {
            // The left-hand `binding` is the dialog's outer binding, while `binding.getAgent()`
            // reads this row's own binding. The tap therefore copies the row's agent into the
            // dialog-wide selection that the done action returns.
            AgentSelectDialogFragment.this.binding.setAgent(binding.getAgent());
        }
    }

    /**
     * Orders agents by `String.compareTo` on first name, which is case-sensitive, so "Zoe" sorts
     * before "adam".
     */
    private static final Comparator<DistributionGroup.AgentDTO> AGENT_COMPARATOR = new Comparator<DistributionGroup.AgentDTO>() {
        @Override
        public int compare(DistributionGroup.AgentDTO o1, DistributionGroup.AgentDTO o2) {
            return o1.getFirstName().compareTo(o2.getFirstName());
        }
    };

    /**
     * Dialog-level binding; its agent property holds the current selection.
     */
    private DistributionAgentBinding binding;
    private AgentAdapter adapter;
    /**
     * Full, unfiltered agent list; every search is filtered from this and not from the rows
     * currently shown.
     */
    private ArrayList<DistributionGroup.AgentDTO> agents = new ArrayList<>();

    /**
     * Keeps agents whose first or last name starts with the query, ignoring case. For example,
     * "jo" keeps "John Smith" and "Anna Jones". The `else if` adds a match on both names only
     * once, and an empty query keeps every agent, because any string starts with "".
     */
    private static List<DistributionGroup.AgentDTO> filterAgents(List<DistributionGroup.AgentDTO> agents, String filterString) {
        filterString = filterString.toLowerCase();
        List<DistributionGroup.AgentDTO> filteredAgents = new ArrayList<>();
        for (DistributionGroup.AgentDTO agent : agents) {
            if (agent.getFirstName().toLowerCase().startsWith(filterString))
                filteredAgents.add(agent);
            else if (agent.getLastName().toLowerCase().startsWith(filterString))
                filteredAgents.add(agent);
        }
        return filteredAgents;
    }

    /**
     * Hooks this dialog up as the query listener of the toolbar's search action view. It does
     * nothing when the menu or the search item is absent.
     */
    private void setupSearchView(Toolbar toolbar) {
        Menu toolbarMenu = toolbar.getMenu();
        if (toolbarMenu == null) {
            return;
        }
        MenuItem searchItem = toolbarMenu.findItem(R.id.action_search);
        if (searchItem != null) {
            searchItem.setIcon(R.drawable.ic_navbar_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(this);
            searchView.setQueryHint(getString(R.string.abc_search_hint));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required here, since `getArguments()` is dereferenced without a null
        // check; both keys are optional.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.agent_select_dialog, null, false);
        adapter = new AgentAdapter(getActivity(), AGENT_COMPARATOR);
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.list.setAdapter(adapter);

        if (getArguments().containsKey("agent_arraylist"))
            agents = getArguments().getParcelableArrayList("agent_arraylist");
        if (getArguments().containsKey("selected_agent"))
            binding.setAgent(getArguments().getParcelable("selected_agent"));
        // Without "agent_arraylist" the adapter gets the empty list the field was initialised
        // with.
        adapter.setAgents(agents);

        Toolbar toolbar = binding.toolbar;
        toolbar.inflateMenu(R.menu.agent_select_menu);
        toolbar.setTitle(R.string.change_assignee);
        setupSearchView(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Done sends the current selection under key "selected_agent" with request key
                // "req_code_agent_selector" and then dismisses. The selection may be null if
                // nothing was preselected or tapped.
                if (item.getItemId() == R.id.rp_picker_done_item)
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_agent", binding.getAgent());
                    getParentFragmentManager().setFragmentResult("req_code_agent_selector", bundle);
                    AgentSelectDialogFragment.this.dismiss();
                }
                return false;
            }
        });
        // The navigation icon closes the dialog without posting any result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentSelectDialogFragment.this.dismiss();
            }
        });

        return binding.getRoot();
    }

    /**
     * Runs on every keystroke: it filters the full list, replaces the rows, and jumps back to the
     * top so the first match is visible.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        List<AgentDTO> filteredList = filterAgents(agents, newText);
        adapter.replaceItems(filteredList);
        binding.list.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the `SearchView`'s default behaviour.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // `getDialog()` is null when the fragment is not shown as a dialog, so there is no window
        // to animate.
        if (getDialog() == null)
            return;

        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }
}
