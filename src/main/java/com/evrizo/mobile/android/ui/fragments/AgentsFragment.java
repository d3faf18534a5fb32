/*
 * Shows the agents of one distribution group as a list of switches, one per agent, and lets the
 * user log each agent in or out of the group. The group id, domain and name, and an optional
 * starting agent list, come from the fragment arguments. These are read in onViewCreated, before
 * onResume starts a delayed fetch through DistributionGroupManager. Fetched agents are sorted by
 * name and handed to the adapter, which diffs them against the rows already shown. Flipping a
 * switch sends a login or logout request: success fetches the group again, and failure flips the
 * switch back and shows a toast.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.ui.AgentDiffCallback;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import app.groups.DistributionGroupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AgentsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Stays -1 when the arguments carry no group_id, and onResume and onRefresh skip loading in
     * that case.
     */
    private int groupId;
    private String groupDomain;
    private String groupName;
    /**
     * Latest agent list, sorted by name. It is a separate list from the one the adapter holds, and
     * it is what the call-log menu item passes on.
     */
    private java.util.List<DistributionGroup.AgentDTO> agents;
    /**
     * Kept so the row holders and onResume can read group_id, group_name and group_domain straight
     * from the arguments.
     */
    private Bundle groupArgs;
    /**
     * Created with its own empty list, so rows appear only after replaceAgents copies agents into
     * it.
     */
    private AgentListAdapter agentAdapter = new AgentListAdapter(new ArrayList<>());
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Row holder whose switch both shows an agent's name and logged-in state and sends the login
     * or logout request when the user flips it.
     */
    public class AgentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        public AgentViewHolder(View item) {
            super(item);
            loginToggle = item.findViewById(R.id.agent_login_toggle);
        }

        SwitchCompat loginToggle;
        DistributionGroup.AgentDTO agent;

        /**
         * Listeners are removed before setChecked so that setting the state from data does not
         * reach onCheckedChanged and send a request. They are attached again only after the switch
         * matches the agent.
         */
        public void bind(DistributionGroup.AgentDTO agent) {
            if (this.agent != null && !TextUtils.equals(this.agent.getId(), agent.getId())) {
                loginToggle.setOnCheckedChangeListener(null);
                loginToggle.setOnClickListener(null);
            }
            this.agent = agent;
            loginToggle.setText(agent.getFirstName() + " " + agent.getLastName());
            loginToggle.setOnCheckedChangeListener(null);
            loginToggle.setChecked(agent.isLoggedIn());
            loginToggle.setOnClickListener(this);
            loginToggle.setOnCheckedChangeListener(this);
        }

        /**
         * Applies a partial change without a full rebind. A name change that carries only one of
         * firstName or lastName is joined with the other part from the bound agent: firstName
         * "Ann" with agent last name "Lee" gives "Ann Lee". The bound agent itself is not updated
         * from the bundle.
         */
        public void updateFromBundle(Bundle bundle) {
            if (bundle.containsKey("isLoggedIn")) {
                boolean isLoggedIn = bundle.getBoolean("isLoggedIn");
                // Same listener guard as in bind, so a pushed login state does not send a request.
                loginToggle.setOnCheckedChangeListener(null);
                loginToggle.setChecked(isLoggedIn);
                loginToggle.setOnCheckedChangeListener(this);
                loginToggle.invalidate();
            }
            if (bundle.containsKey("firstName")) {
                String firstName = bundle.getString("firstName");
                if (bundle.containsKey("lastName")) {
                    loginToggle.setText(firstName + " " + bundle.getString("lastName"));
                } else {
                    loginToggle.setText(firstName + " " + agent.getLastName());
                }
                loginToggle.invalidate();
            }
            // When both name keys are present, the text is set twice to the same value.
            if (bundle.containsKey("lastName")) {
                String lastName = bundle.getString("lastName");
                if (bundle.containsKey("firstName")) {
                    loginToggle.setText(bundle.getString("firstName") + " " + lastName);
                } else {
                    loginToggle.setText(agent.getFirstName() + " " + lastName);
                }
                loginToggle.invalidate();
            }
        }

        public void onClick(View v) {
        }

        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            // Group values are read from the arguments at the moment of the flip. Concatenating
            // with "" turns a missing name or domain into the string "null" rather than null.
            final String s_id = "" + groupArgs.getInt("group_id");
            final String s_group_name = "" + groupArgs.getString("group_name");
            final String s_group_domain = "" + groupArgs.getString("group_domain");
            // Captured so that a late failure only reverts the switch if this holder is still
            // bound to the same agent object. A recycled holder now showing another agent is left
            // alone.
            final DistributionGroup.AgentDTO requestAgent = agent;
            DistributionGroupManager.ActionCallback loginFailCallback = new DistributionGroupManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    // On success the whole group is fetched again, after loadAgents' one-second
                    // delay, so the list shows the server's state.
                    reloadGroupAgents(s_id, s_group_domain);
                }

                @Override
                public void onFailure() {
                    // Any NullPointerException raised while reverting or showing the toast is
                    // caught and dropped here.
                    try {
                        // The revert removes this holder's listener first, so flipping the switch
                        // back does not send the opposite request.
                        if (AgentViewHolder.this.agent == requestAgent) {
                            loginToggle.setOnCheckedChangeListener(null);
                            // Revert the toggle without triggering the listener
                            buttonView.setChecked(!buttonView.isChecked());
                            loginToggle.setOnCheckedChangeListener(AgentViewHolder.this);
                        }
                        EvrizoAlertsManager.getInstance().showShortToast(EvrizoApplication.requireInstance().getString(R.string.distribution_groups_failed_login, s_group_name));
                    } catch (NullPointerException ignore) {}
                }
            };
            DistributionGroupManager.ActionCallback logoutFailCallback = new DistributionGroupManager.ActionCallback() {
                @Override
                public void onSuccess() {
                    reloadGroupAgents(s_id, s_group_domain);
                }

                @Override
                public void onFailure() {
                    if (AgentViewHolder.this.agent == requestAgent) {
                        loginToggle.setOnCheckedChangeListener(null);
                        // Revert the toggle without triggering the listener
                        buttonView.setChecked(!buttonView.isChecked());
                        loginToggle.setOnCheckedChangeListener(AgentViewHolder.this);
                    }
                    EvrizoAlertsManager.getInstance().showShortToast(EvrizoApplication.requireInstance().getString(R.string.distribution_groups_failed_logout, s_group_name));
                }
            };

            // The switch's new state picks the request: checked logs the agent in, and unchecked
            // logs them out.
            if (buttonView.isChecked()) {
                DistributionGroupManager.getInstance().login(s_id, s_group_domain, agent.getId(), loginFailCallback);
            } else {
                DistributionGroupManager.getInstance().logout(s_id, s_group_domain, agent.getId(), logoutFailCallback);
            }
        }
    }



    /*
     * Sort by name, ignoring case
     */
    private class AgentNameComparator implements Comparator<DistributionGroup.AgentDTO> {
        /**
         * Compares lower-cased full names, so "bob" and "Bob" tie and "alice" sorts before "Bob".
         */
        @Override
        public int compare(DistributionGroup.AgentDTO left, DistributionGroup.AgentDTO right) {
            return left.getFullName().toLowerCase().compareTo(right.getFullName().toLowerCase());
        }
    }

    /**
     * Goes through loadAgents, so a reload also sets the activity's loading state and waits the
     * same delay.
     */
    private void reloadGroupAgents(String groupId, String domain) {
        loadAgents(groupId, domain);
    }

    /**
     * Called from onViewCreated. If an "agents" list is present, it is sorted in place and pushed
     * to the adapter; without one, rows come only from loadAgents. Missing group values default to
     * -1 and empty strings.
     */
    public void readArguments(Bundle args) {
        this.groupArgs = args;
        if (args.containsKey("agents")) {
            agents = args.getParcelableArrayList("agents");
            Collections.sort(agents, new AgentNameComparator());
            // The cast holds because getParcelableArrayList returns an ArrayList.
            agentAdapter.replaceAgents((ArrayList<DistributionGroup.AgentDTO>) agents);
        }
        groupId = args.getInt("group_id", -1);
        groupDomain = args.getString("group_domain", "");
        groupName = args.getString("group_name", "");
    }

    public class AgentListAdapter extends RecyclerView.Adapter<AgentViewHolder> {
        private java.util.ArrayList<DistributionGroup.AgentDTO> agents;

        AgentListAdapter(java.util.ArrayList<DistributionGroup.AgentDTO> agents) {
            this.agents = agents;
        }

        @Override
        public void onBindViewHolder(AgentViewHolder holder, int position) {
            DistributionGroup.AgentDTO currentAgent = agents.get(position);
            holder.bind(currentAgent);
        }

        @Override
        public void onBindViewHolder(AgentViewHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind. Otherwise only the first payload is
            // applied, cast to a Bundle of changed fields.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                Bundle bundle = (Bundle) payloads.get(0);
                if (bundle != null)
                    holder.updateFromBundle(bundle);
            }
        }

        @Override

        public int getItemCount() {
            if (agents == null) return 0;
            return agents.size();
        }

        @Override
        public AgentViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, because RecyclerView adds the row itself.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.agent_list_item, parent, false);
            return new AgentViewHolder(v);
        }

        public void replaceAgents(ArrayList<DistributionGroup.AgentDTO> newAgents) {
            // The diff is computed against the old contents before they are replaced, and the
            // notifications are sent before the copy. The adapter keeps its own list instance
            // rather than the caller's.
            DiffUtil.calculateDiff(new AgentDiffCallback(agents, newAgents)).dispatchUpdatesTo(this);
            agents.clear();
            agents.addAll(newAgents);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The call-log menu exists only when the FeatureGroupsCallLog config flag is true, and
        // that flag defaults to false.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureGroupsCallLog, false)) {
            inflater.inflate(R.menu.acd_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View parent = inflater.inflate(R.layout.agents_fragment_root, container, false);

        swipeRefresh = parent.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        final RecyclerView agentsRecyclerView = parent.findViewById(R.id.agents_recyclerview);
        agentsRecyclerView.setAdapter(agentAdapter);
        agentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        agentsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        return parent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_group_log) {
            Fragment fragment = new GroupCallLogFragment();
            Bundle args = new Bundle();
            // Hands the group id, name, domain and current agents to the call-log screen so it
            // opens already set to this group.
            args.putInt("preSelectedGroupId", groupId);
            args.putString("preSelectedGroupName", groupName);
            args.putString("group_domain", groupDomain);
            args.putParcelableArrayList("agentsInGroup", (ArrayList<? extends Parcelable>) agents);
            fragment.setArguments(args);
            ((MainFragmentActivity) requireActivity()).showFragment(fragment, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, the group is fetched again, and the progress bar shows
        // until a fetch callback hides it.
        if (groupId != -1) {
            showProgressBar();
            loadAgents("" + groupId, groupDomain);
        }

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The title comes from the arguments' group_name, not from the fetched group.
        if (actionBar != null)
            actionBar.setTitle(groupArgs.getString("group_name"));
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped after two seconds whether or not the fetch has finished.
        if (groupId != -1) loadAgents("" + groupId, groupDomain);
        EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here, after onCreateView has attached the adapter so the starting
        // list can be pushed, and before onResume reads groupArgs.
        if (getArguments() != null) readArguments(getArguments());
    }

    /**
     * hide loading progress
     */
    private void hideProgressBarAndDialog() {
        hideProgressBar();
    }

    private void showProgressBar() {
        // Both progress helpers do nothing if the view is gone or the layout has no progress_bar.
        if (getView() != null) {
            final View progressBar = getView().findViewById(R.id.progress_bar);
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (getView() != null) {
            final View progressBar = getView().findViewById(R.id.progress_bar);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the activity as loading, then fetches after a one-second delay on the main thread.
     * Both callbacks hide the progress bar and clear the loading flag, and they check getActivity
     * because the fragment may have been detached in the meantime.
     */
    private void loadAgents(final String groupIdS, final String groupDomain) {
        int DELAY_MS = 1000;
        if (getActivity() != null) ((MainFragmentActivity) getActivity()).setLoading(true);
        EvrizoApplication.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                DistributionGroupManager.getInstance().fetchGroupInfo(groupIdS, groupDomain, false, new DistributionGroupManager.GroupCallback() {
                    @Override
                    public void onFailure() {
                        hideProgressBarAndDialog();
                        if (getActivity() != null)
                            ((MainFragmentActivity) getActivity()).setLoading(false);
                    }

                    @Override
                    public void onLoaded(DistributionGroup group) {
                        // The returned list is sorted again with the case-insensitive comparator,
                        // so the order matches readArguments. The cast needs getSortedAgents to
                        // return an ArrayList.
                        agents = group.getSortedAgents();
                        Collections.sort(agents, new AgentNameComparator());
                        agentAdapter.replaceAgents((ArrayList<DistributionGroup.AgentDTO>) agents);
                        hideProgressBarAndDialog();
                        if (getActivity() != null)
                            ((MainFragmentActivity) getActivity()).setLoading(false);
                    }
                });
            }
        }, DELAY_MS);
    }
}
