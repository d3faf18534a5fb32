/*
 * Lists distribution groups in a RecyclerView and lets the user log in to or out of each group
 * where they hold an agent role. onResume submits a LoadGroupsTask that may first show cached
 * groups and then shows the result of a fresh fetch. showGroups stores the list and hands the same
 * list instance to GroupsAdapter, which sorts it by name. Each switch change calls
 * DistributionGroupManager login or logout; GroupToggleCallback then reports failure or, one
 * second after success, fetches that group again and updates its row. The static listener receives
 * taps on the edit button, which supervisors see.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.groups.DistributionGroupManager;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import concurrent.AsyncExecutor;
import concurrent.TaskAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DistributionGroupsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Static, so it is shared by every instance. It holds the most recently attached activity, or
     * a no-op listener.
     */
    public static DistributionGroupSelectionListener groupListener;

    private RecyclerView groupsRecycler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stays null until the first non-null list reaches showGroups. It is the same list object the
     * adapter holds, so the adapter's in-place sort also reorders it.
     */
    private ArrayList<DistributionGroup> groups = null;

    public DistributionGroupsFragment()
    {
    }

    public static DistributionGroupsFragment newInstance()
    {
        return new DistributionGroupsFragment();
    }

    /**
     * Uses the context as the listener when it implements the interface. Otherwise, including when
     * context is null, a no-op listener is stored, so groupListener is never left null.
     */
    protected void attachListener(Context context)
    {
        if (context instanceof DistributionGroupSelectionListener)
        {
            groupListener = (DistributionGroupSelectionListener) context;
        }
        else
        {
            groupListener = new DistributionGroupSelectionListener()
            {
                @Override
                public void onGroupSelected(DistributionGroup group)
                {
                    // Not implemented
                }
            };
        }
    }

    public void refresh()
    {
        loadGroups(false);
    }

    /**
     * With showCachedGroups true, cached groups are shown before the fetch finishes. With false,
     * as on swipe-to-refresh, the list changes only when the fetch returns.
     */
    private void loadGroups(boolean showCachedGroups)
    {
        AsyncExecutor.submit(new DistributionGroupsFragment.LoadGroupsTask(showCachedGroups));
    }

    private class LoadGroupsTask extends TaskAdapter<List<DistributionGroup>>
    {
        /**
         * Set from the showCached argument: true means show cached groups first.
         */
        private boolean refreshOnly;

        public LoadGroupsTask(boolean showCached)
        {
            this.refreshOnly = showCached;
        }

        @Override
        public List<DistributionGroup> call()
        {
            List<DistributionGroup> groups = new ArrayList<DistributionGroup>();
            // Returns an empty list without fetching when the fragment has no activity; showGroups
            // then shows the empty view if a view exists.
            if (getActivity() != null)
            {
                groups = DistributionGroupManager.getInstance().fetchGroups(getActivity(), true);
            }
            return groups;
        }

        @Override
        public void onPreExecute()
        {
            // The progress indicator is turned on only in this cached branch, but onPostExecute
            // turns it off in every case.
            if (refreshOnly && DistributionGroupManager.getInstance().hasCachedGroups(getActivity()))
            {
                showGroups(DistributionGroupManager.getInstance().loadCachedGroups(getActivity()));
                if (getActivity() != null)
                {
                    ((MainFragmentActivity) getActivity()).showProgress(true);
                }
            }
        }

        @Override
        public void onPostExecute(List<DistributionGroup> updatedGroups)
        {
            // A null result shows the empty view and leaves the current list in place.
            showGroups(updatedGroups);
            if (getActivity() != null)
            {
                ((MainFragmentActivity) getActivity()).showProgress(false);
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        attachListener(context);
    }

    @Override
    public void onDetach()
    {
        // Resets the listener only if it still points at this activity, so a listener set by
        // another attached instance is kept. attachListener(null) installs the no-op listener.
        if (groupListener == getActivity())
        {
            attachListener(null);
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The call-log item appears only when the FeatureGroupsCallLog flag is true; it defaults
        // to false.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLog, false))
        {
            inflater.inflate(R.menu.acd_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.groups_fragment_root, container, false);

        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        groupsRecycler = rootView.findViewById(R.id.groups_recyclerview);

        // Starts with an empty adapter so later code can read and cast the adapter before the
        // first load finishes.
        groupsRecycler.setAdapter(new GroupsAdapter(new ArrayList<DistributionGroup>()));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        groupsRecycler.setLayoutManager(layoutManager);
        groupsRecycler.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) groupsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.menu_group_log)
        {
            GroupCallLogFragment callLogFragment = new GroupCallLogFragment();
            final Bundle args = new Bundle();
            // Passes the current list, or null if no list has loaded yet, under the key "groups".
            args.putParcelableArrayList("groups", groups);

            callLogFragment.setArguments(args);

            ((MainFragmentActivity) requireActivity()).showFragment(callLogFragment, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (getActivity() != null)
        {
            ((MainFragmentActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.acd_groups_title));
        }
        // Show cached groups first, then load from server
        loadGroups(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    private void hideRefreshing()
    {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Does nothing once the fragment has no activity. The list must be an ArrayList because it is
     * cast before being stored.
     */
    private void showGroups(List<DistributionGroup> friendlyGroups)
    {
        if (getActivity() == null)
        {
            return;
        }
        if (friendlyGroups == null)
        {
            if (getView() != null)
            {
                getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }
            return;
        }
        groups = (ArrayList<DistributionGroup>) friendlyGroups;
        GroupsAdapter adapter = (GroupsAdapter) groupsRecycler.getAdapter();
        if (adapter != null)
        {
            adapter.setGroups(groups);
        }
        if (getView() != null)
        {
            // An empty list shows the empty view. A non-empty one hides it with INVISIBLE, so its
            // space stays in the layout.
            if (friendlyGroups.size() < 1)
            {
                getView().findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }
            else
            {
                getView().findViewById(R.id.empty).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onRefresh()
    {
        refresh();
        // The spinner is cleared after a fixed 3000 ms, whether or not the fetch has finished by
        // then.
        EvrizoApplication.runOnMainThreadDelayed(() -> hideRefreshing(), 3000);
    }

    public interface DistributionGroupSelectionListener
    {
        public void onGroupSelected(DistributionGroup group);
    }

    /**
     * Receives the result of a login or logout request for one group. groupId and groupKey are
     * kept so the group can be fetched again after a success.
     */
    private class GroupToggleCallback implements DistributionGroupManager.ActionCallback
    {
        String groupId;
        String groupKey;

        public GroupToggleCallback(String groupId, String groupKey)
        {
            this.groupId = groupId;
            this.groupKey = groupKey;
        }

        @Override
        public void onFailure()
        {
            if (getActivity() == null)
            {
                return;
            }
            EvrizoAlertsManager.getInstance().showShortToast(getActivity().getString(R.string.distribution_groups_failed_to_fetch));
            final DistributionGroupsFragment.GroupsAdapter adapter = (DistributionGroupsFragment.GroupsAdapter) groupsRecycler.getAdapter();
            // Rebinds every row from the unchanged group data. The switch therefore returns to the
            // group's isLoggedIn state, and because binding clears the listener first, this does
            // not send another request.
            adapter.notifyDataSetChanged();
            ((MainFragmentActivity) getActivity()).showProgress(false);
        }

        @Override
        public void onSuccess()
        {
            if (getActivity() != null)
            {
                ((MainFragmentActivity) getActivity()).showProgress(false);
            }
            // Waits 1000 ms, then fetches fresh info for this group only. A failed fetch is
            // ignored, and the loaded group replaces its row through updateGroup.
            EvrizoApplication.runOnMainThreadDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    DistributionGroupManager.getInstance().fetchGroupInfo(groupId, groupKey, true, new DistributionGroupManager.GroupCallback()
                    {

                        @Override
                        public void onFailure()
                        {

                        }

                        @Override
                        public void onLoaded(DistributionGroup group)
                        {
                            if (getActivity() == null)
                            {
                                return;
                            }
                            final DistributionGroupsFragment.GroupsAdapter adapter = (DistributionGroupsFragment.GroupsAdapter) groupsRecycler.getAdapter();
                            adapter.updateGroup(group);
                        }
                    });
                }
            }, 1000);
        }
    }

    private static class GroupNameComparator implements Comparator<DistributionGroup>
    {
        @Override
        public int compare(DistributionGroup groupA, DistributionGroup groupB)
        {
            // Sorts by plain String.compareTo on the names, which is case-sensitive: for example
            // "Zeta" sorts before "alpha".
            return groupA.getName().compareTo(groupB.getName());
        }
    }

    public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupViewHolder>
    {
        public class GroupViewHolder extends RecyclerView.ViewHolder
        {
            TextView groupName;
            SwitchCompat groupToggle;
            RelativeLayout loginLayout;
            TextView loginText;
            TextView freeText;
            TextView callsText;
            LinearLayout nightModeLayout;
            ImageView editButton;
            LinearLayout statisticsLayout;

            public GroupViewHolder(View view)
            {
                super(view);
                groupName = view.findViewById(R.id.groupName);
                groupToggle = view.findViewById(R.id.groupToggle);
                loginLayout = view.findViewById(R.id.login_layout);
                loginText = view.findViewById(R.id.login);
                freeText = view.findViewById(R.id.groupFree);
                callsText = view.findViewById(R.id.groupCalls);
                nightModeLayout = view.findViewById(R.id.nightmode);
                editButton = view.findViewById(R.id.groupEditButton);
                statisticsLayout = view.findViewById(R.id.statisticsLayout);
            }
        }

        /**
         * The fragment's groups field refers to this same list after setGroups, so changes made
         * here are seen there as well.
         */
        private ArrayList<DistributionGroup> groups;

        public GroupsAdapter(ArrayList<DistributionGroup> friendlyfidGroups)
        {
            groups = friendlyfidGroups;
        }

        @Override
        public void onBindViewHolder(final GroupViewHolder holder, int position)
        {
            final DistributionGroup group = groups.get(position);
            holder.groupToggle.setVisibility(View.VISIBLE);
            // Clears the listeners a recycled holder may still carry, so the setChecked call below
            // does not send a login or logout for a different group.
            holder.groupToggle.setOnCheckedChangeListener(null);
            holder.loginLayout.setOnClickListener(null);

            boolean isMember = false;
            boolean isSupervisor = false;
            // A group can hold both roles. "agent" makes the user a member and shows the switch;
            // "supervisor" shows the edit button. Both checks ignore case.
            for (DistributionGroup.RoleDTO role : group.getRoles())
            {
                if ("agent".equalsIgnoreCase(role.getType()))
                    isMember = true;
                if ("supervisor".equalsIgnoreCase(role.getType()))
                    isSupervisor = true;
            }

            holder.groupName.setText(group.getName());

            if (isSupervisor)
            {
                holder.editButton.setVisibility(View.VISIBLE);
                holder.editButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View editButton)
                    {
                        groupListener.onGroupSelected(group);
                    }
                });

            }
            else
            {
                holder.editButton.setVisibility(View.INVISIBLE);
            }

            if (isMember)
            {
                holder.groupToggle.setChecked(group.isLoggedIn());
                if (group.isLoggedIn())
                {
                    holder.loginText.setText(R.string.logged_in);
                }
                else
                {
                    holder.loginText.setText(R.string.logged_out);
                }

                holder.groupToggle.setTag(group.getId());

                // A tap on the login area toggles the switch, so it works the same as tapping the
                // switch. The label set here reflects the state before the toggle, and the switch
                // listener then sets it again for the new state.
                holder.loginLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        holder.freeText.setText(getString(R.string.distribution_groups_updaing));
                        if (holder.groupToggle.isChecked())
                        {
                            ((TextView) view.findViewById(R.id.login)).setText(R.string.logged_in);
                        }
                        else
                        {
                            ((TextView) view.findViewById(R.id.login)).setText(R.string.logged_out);
                        }
                        ((SwitchCompat) view.findViewById(R.id.groupToggle)).toggle();
                    }
                });

                // Fires for user taps and for the programmatic toggle above. The label and
                // progress change at once, and the result arrives through GroupToggleCallback.
                holder.groupToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        String groupId = "" + group.getId();
                        String userName = MobileConfig.getInstance().getUserAddress();
                        String groupKey = group.getDomain();
                        holder.freeText.setText(getString(R.string.distribution_groups_updaing));
                        if (getActivity() != null)
                        {
                            ((MainFragmentActivity) getActivity()).showProgress(true);
                        }
                        if (isChecked)
                        {
                            holder.loginText.setText(R.string.logged_in);
                            DistributionGroupManager.getInstance().login(groupId, groupKey, userName, new GroupToggleCallback(groupId, groupKey));
                        }
                        else
                        {
                            holder.loginText.setText(R.string.logged_out);
                            DistributionGroupManager.getInstance().logout(groupId, groupKey, userName, new GroupToggleCallback(groupId, groupKey));
                        }
                    }
                });
            }
            else
            {
                holder.groupToggle.setVisibility(View.INVISIBLE);
                holder.loginText.setText(R.string.groups_not_member);
            }

            holder.nightModeLayout.setVisibility(View.GONE);
            holder.statisticsLayout.setVisibility(View.VISIBLE);
            holder.freeText.setVisibility(View.VISIBLE);
            holder.callsText.setVisibility(View.VISIBLE);
            if (group.isNightMode())
            {
                holder.statisticsLayout.setVisibility(View.GONE);
                holder.nightModeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                String farcryCount;

                // A negative queue count hides the calls text, and freeText keeps its previous
                // text. Example: 2 calls queued, 1 free and 3 logged-in agents set callsText to
                // "2" and freeText to "3 " followed by the formatted free-agent string built with
                // "1".
                if (group.getStatistics().getCallsInQueue() < 0)
                {
                    holder.callsText.setVisibility(View.INVISIBLE);
                }
                else
                {
                    farcryCount = "" + group.getStatistics().getCallsInQueue();
                    holder.callsText.setText(farcryCount);
                    String count = "" + group.getStatistics().getFreeAgents();
                    farcryCount = "" + group.getStatistics().getLoggedInAgents();
                    farcryCount += " " + getString(R.string.distribution_groups_free_agents_count, count);
                    holder.freeText.setText(farcryCount);
                }
            }
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.distribution_group_list_item, null);
            return new GroupViewHolder(view);
        }

        @Override
        public int getItemCount()
        {
            return groups == null ? 0 : groups.size();
        }

        /**
         * Replaces the first row whose id equals the new group's id and redraws only that row. If
         * no row matches, nothing changes.
         */
        public void updateGroup(DistributionGroup newGroup)
        {
            for (int i = 0; i < groups.size(); i++)
            {
                if (groups.get(i).getId() == newGroup.getId())
                {
                    groups.set(i, newGroup);
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        public void setGroups(ArrayList<DistributionGroup> updatedGroups)
        {
            // Sorts the given list in place, so the caller's list is reordered too. Lists with
            // fewer than two items and null are stored unsorted, and getItemCount treats null as
            // zero rows.
            if (updatedGroups != null && updatedGroups.size() > 1)
            {
                updatedGroups.sort(new GroupNameComparator());
            }

            groups = updatedGroups;
            notifyDataSetChanged();
        }
    }
}
