/*
 * Shows the user activities that have a call diversion and lets the user add, edit or delete one.
 * Each change goes through DiversionRepository on an I/O thread, with results handled on the main
 * thread: loadDiversions fetches the mappings, saveDiversions stores an edited set, and both end
 * in rebuildAdapter. rebuildAdapter copies each mapping's phone number into the name of the
 * matching activity from UserConfigManager, then builds a fresh adapter that lists only activities
 * with a name. Add and delete requests come back from DiversionEditFragment as fragment results,
 * and a delete also runs through a confirmation dialog. Every subscription goes into one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.evrizo.mobile.android.ui.fragments;

import app.binding.DiversionRowBinding;
import app.binding.DiversionsBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrizo.mobile.android.IllegalActivityIdException;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.UserActivity;
import com.evrizo.mobile.android.UserConfigManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.activitydiversionmapping.model.DiversionMapping;
import com.evrizo.mobile.android.rx.services.activitydiversionmapping.model.DiversionMappings;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import repository.DiversionRepository;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the pull-to-refresh listener, so a swipe on the list starts a fresh load through
 * onRefresh.
 */
public class DiversionListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the view binding from onCreateView; the list, the empty view, the add button and the
     * refresh spinner are all reached through it.
     */
    private DiversionsBinding binding;

    /**
     * Replaced on every rebuild rather than updated in place, so it always reflects the latest set
     * of mappings.
     */
    private UserActivityAdapter adapter;

    /**
     * Collects every repository subscription so they can be dropped together in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stores one new mapping and, on success, reloads the whole list rather than inserting the
     * returned mapping locally.
     */
    private void addDiversion(DiversionMapping model) {
        DiversionRepository repository = DiversionRepository.getInstance(
                EvrizoApplication.requireInstance());

        repository.addMapping(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiversionMapping>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the call is dropped if the view is destroyed before the
                        // repository answers.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DiversionMapping diversionMapping) {
                        // The load's result is delivered through the main-thread scheduler, so it
                        // cannot arrive before this callback returns. The loading flag set on the
                        // next line is therefore cleared later by that load's onNext or onError.
                        loadDiversions();
                        setActivityLoading(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setActivityLoading(false);
                        // The message is shown only while the fragment is still attached when the
                        // error arrives.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.fail_to_create_diversion, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets up the list, the pull-to-refresh control and the add button. The first adapter is built
     * from the current activity list before any mappings have been loaded.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DiversionsBinding.inflate(inflater, container, false);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new UserActivityAdapter(UserConfigManager.getInstance().getActivityList());

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());

        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

        // Opens the edit dialog with no arguments, which asks for a new diversion; its answer
        // arrives through the result listener registered in onViewCreated.
        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiversionEditFragment addEditDialogFragment =
                        new DiversionEditFragment();

                addEditDialogFragment.show(
                        requireActivity().getSupportFragmentManager().beginTransaction(),
                        "addEditFragment");
            }
        });

        return binding.getRoot();
    }

    /**
     * Clearing disposes any repository calls still in flight, so their callbacks never reach the
     * binding of a destroyed view. Unlike dispose, clear leaves the composite usable for the next
     * view. The loading indicator is also switched off in case a call was cut short.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        setActivityLoading(false);
        super.onDestroyView();
    }

    /**
     * Reloads the mappings every time the fragment comes back to the foreground, with the
     * activity's loading indicator on until the load ends.
     */
    @Override
    public void onResume() {
        super.onResume();

        setActivityLoading(true);

        loadDiversions();
    }

    /**
     * Asks for confirmation before deleting and does nothing when the fragment is detached or no
     * activity was passed. On OK it fetches the current mappings, drops the one for this activity
     * and saves the rest. Cancel only closes the dialog and ends the loading state, which the
     * long-press path turned on.
     */
    private void showDeleteConfirmation(UserActivity model) {
        if (getActivity() != null && model != null) {
            String deleteConfirmationText = this.getString(R.string.delete_confirmation);

            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setMessage(deleteConfirmationText);

            alertDialogBuilder.setPositiveButton(this.getString(R.string.button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();

                            setActivityLoading(true);

                            DiversionRepository diversionRepository =
                                    DiversionRepository.getInstance(EvrizoApplication.requireInstance());

                            diversionRepository
                                    .getMappings(true)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<DiversionMappings>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposables.add(d);
                                        }

                                        @Override
                                        public void onNext(DiversionMappings diversionMappings) {
                                            // Only the first mapping whose activityId equals the
                                            // activity's address is removed. The break ends the
                                            // loop right after the removal, so the for-each
                                            // iterator never moves on over the changed list. When
                                            // nothing matches, the unchanged list is saved as it
                                            // is.
                                            if (!diversionMappings.diversionMappingList.isEmpty()) {
                                                for (DiversionMapping mapping :
                                                        diversionMappings.diversionMappingList) {
                                                    if (TextUtils.equals(mapping.activityId,
                                                            model.getAddress())) {
                                                        diversionMappings.diversionMappingList.remove(mapping);
                                                        break;
                                                    }
                                                }
                                            }

                                            // Saving the edited set replaces the stored mappings.
                                            // saveDiversions then rebuilds the list from what the
                                            // repository returns.
                                            saveDiversions(diversionMappings);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            setActivityLoading(false);
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    });

            alertDialogBuilder.setNegativeButton(this.getString(R.string.button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            setActivityLoading(false);
                        }
                    });

            alertDialogBuilder.show();
        }
    }

    /**
     * Always calls getMappings with true. Whether it ends in success or failure, both the refresh
     * spinner and the activity's loading indicator are stopped.
     */
    private void loadDiversions() {
        DiversionRepository diversionRepository =
                DiversionRepository.getInstance(EvrizoApplication.requireInstance());

        diversionRepository
                .getMappings(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiversionMappings>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DiversionMappings diversionMappings) {
                        // Stops the pull-to-refresh spinner when a refresh started this load. It
                        // is stopped the same way when the load fails.
                        binding.swipeRefresh.setRefreshing(false);
                        rebuildAdapter(diversionMappings.diversionMappingList);
                        if (getActivity() != null) {
                            // Lets the host rebuild its options menu now that the list has
                            // changed.
                            getActivity().invalidateOptionsMenu();
                        }
                        setActivityLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.swipeRefresh.setRefreshing(false);
                        setActivityLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs when DiversionEditFragment posts an add or update. The returned activity's address and
     * name become a new DiversionMapping. A result without the parcelable is ignored.
     */
    private void onAddOrUpdateResult(String requestKey, Bundle bundle) {
        if (requestKey.equals("add_or_update_diversion_request_key")) {
            UserActivity userActivity = (UserActivity) bundle.getParcelable("user_activity_model");

            if (userActivity != null) {
                addDiversion(
                    new DiversionMapping(userActivity.getAddress(), userActivity.getName())
                );
            }
        }
    }

    /**
     * Runs when a delete is posted as a fragment result. A missing parcelable reaches
     * showDeleteConfirmation as null, which then shows nothing.
     */
    private void onDeleteResult(String requestKey, Bundle bundle) {
        if (requestKey.equals("delete_diversion_request_key")) {
            UserActivity userActivity = (UserActivity) bundle.getParcelable("user_activity_model");

            showDeleteConfirmation(userActivity);
        }
    }

    /**
     * The listener is registered on the activity's fragment manager, which is where the dialog is
     * shown, and is tied to this view's lifecycle. It is therefore removed when the view is
     * destroyed and registered again with the next view.
     */
    private void registerAddOrUpdateListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener("add_or_update_diversion_request_key",
                getViewLifecycleOwner(),
                (requestKey, bundle) -> onAddOrUpdateResult(requestKey, bundle)
        );
    }

    private void registerDeleteListener(FragmentManager fragmentManager) {
        fragmentManager.setFragmentResultListener("delete_diversion_request_key",
                getViewLifecycleOwner(),
                (requestKey, bundle) -> onDeleteResult(requestKey, bundle)
        );
    }

    /**
     * Registers both result listeners once the view exists, because they depend on
     * getViewLifecycleOwner.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();

        registerAddOrUpdateListener(fragmentManager);
        registerDeleteListener(fragmentManager);
    }

    /**
     * Writes the full mapping set and redraws the list from the set the repository returns. Unlike
     * loadDiversions, a failure here leaves the refresh spinner as it is.
     */
    private void saveDiversions(DiversionMappings model) {
        DiversionRepository repository = DiversionRepository.getInstance(
                EvrizoApplication.requireInstance());

        repository.saveMappings(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiversionMappings>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DiversionMappings diversionMappings) {
                        binding.swipeRefresh.setRefreshing(false);
                        rebuildAdapter(diversionMappings.diversionMappingList);

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        setActivityLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setActivityLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The host must be a MainFragmentActivity, otherwise the cast fails. A detached fragment skips
     * the call.
     */
    private void setActivityLoading(boolean isLoading) {
        if (getActivity() != null) {
            ((MainFragmentActivity) getActivity()).setLoading(isLoading);
        }
    }

    /**
     * First clears the name of every known activity, then sets it to the phone number of its
     * mapping. For example, with activities A, B and C and mappings for A and C, B ends up with no
     * name. The new adapter then lists A and C and keeps the add button enabled because B has no
     * diversion yet.
     */
    private void rebuildAdapter(List<DiversionMapping> mappingList) {
        List<UserActivity> activityList = UserConfigManager.getInstance().getActivityList();

        for (UserActivity model : activityList) {
            model.setName(null);
        }

        for (DiversionMapping mapping : mappingList) {
            try {
                UserActivity userActivity = UserConfigManager.getInstance().getActivity(mapping.activityId);

                userActivity.setName(mapping.phoneNumber);
            } catch (IllegalActivityIdException e) {
                e.printStackTrace();
            }
        }

        this.adapter = new UserActivityAdapter(UserConfigManager.getInstance().getActivityList());

        binding.recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Lists one row per activity that has a diversion number. Its constructor also updates the
     * fragment's empty view and add button, so it must only be built while the fragment's binding
     * exists.
     */
    public class UserActivityAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<UserActivityAdapter.ViewHolder> {
        private final ArrayList<UserActivity> activities;

        /**
         * The constructor removes the unnamed activities from the list it is given and keeps that
         * same list rather than a copy.
         */
        public UserActivityAdapter(ArrayList<UserActivity> activities) {
            ArrayList<UserActivity> tmp = new ArrayList<>();

            // Activities without a diversion number are not listed
            for (int i = 0; i < activities.size(); i++) {
                UserActivity activity = activities.get(i);

                if (!activity.hasName()) {
                    tmp.add(activity);
                }
            }

            // Unnamed activities are gathered first and removed in a second loop, so the list is
            // never changed while it is being indexed.
            for (int i = 0; i < tmp.size(); ++i) {
                activities.remove(tmp.get(i));
            }

            // Set when at least one activity was filtered out, that is, when some activity could
            // still get a diversion.
            boolean disableDivertCommands = false;

            if (tmp.size() != 0) {
                disableDivertCommands = true;
            }

            this.activities = activities;

            // The empty view stays INVISIBLE rather than GONE when there are rows, so it keeps its
            // space in the layout.
            if (activities.size() == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.INVISIBLE);
            }

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            boolean canDivert = AppUtils.isNetworkConnected(getActivity());

            // Adding is allowed only on a connected network and only while some activity lacks a
            // diversion.
            canDivert = canDivert && disableDivertCommands;

            binding.addButton.setEnabled(canDivert);
            // The disabled button is drawn at half opacity (128 of 255).
            binding.addButton.setImageAlpha(canDivert ? 255 : 128);
        }

        /**
         * Each row opens the edit dialog on a tap and offers edit and delete on a long press. The
         * activity for the row is read from the tag that onBindViewHolder sets.
         */
        public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnLongClickListener {
            /**
             * Within this holder, binding means the row's binding and hides the fragment's field
             * of the same name.
             */
            DiversionRowBinding binding;

            public ViewHolder(DiversionRowBinding rowBinding) {
                super(rowBinding.getRoot());
                this.binding = rowBinding;
                rowBinding.getRoot().setOnClickListener(this);
                rowBinding.getRoot().setOnLongClickListener(this);
            }

            /**
             * The activity is passed as an argument, so the dialog opens on that activity rather
             * than as a new entry.
             */
            @Override
            public void onClick(View view) {
                DiversionEditFragment editFragment =
                        new DiversionEditFragment();

                Bundle args = new Bundle();
                args.putParcelable("user_activity_model", (UserActivity) itemView.getTag());
                editFragment.setArguments(args);

                editFragment.show(
                        requireActivity().getSupportFragmentManager().beginTransaction(),
                        "addEditFragment");
            }

            @Override
            public boolean onLongClick(View v) {
                // The popup is anchored to the row's activity name view.
                PopupMenu popupMenu = new PopupMenu(
                        DiversionListFragment.this.getActivity(),
                        binding.activityName);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.item_edit) {
                            DiversionEditFragment editFragment = new DiversionEditFragment();

                            Bundle args = new Bundle();
                            args.putParcelable("user_activity_model", (UserActivity) itemView.getTag());
                            editFragment.setArguments(args);

                            editFragment.show(
                                    requireActivity().getSupportFragmentManager().beginTransaction(),
                                    "addEditFragment");

                            return true;
                        } else if (item.getItemId() == R.id.item_delete) {
                            // The loading indicator goes on before the confirmation shows; Cancel
                            // or a failed fetch turns it off again.
                            UserActivity userActivity = (UserActivity) itemView.getTag();

                            setActivityLoading(true);

                            showDeleteConfirmation(userActivity);

                            return true;
                        }

                        return false;
                    }
                });

                // The listener is set before the menu is inflated and shown, so every item click
                // is handled.
                popupMenu.inflate(R.menu.presence_shortcut_menu);

                popupMenu.show();

                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {

                    }
                });

                return true;
            }
        }

        @Override
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            DiversionRowBinding binding = DiversionRowBinding.inflate(
                    LayoutInflater.from(DiversionListFragment.this.getActivity()), parent, false);

            return new ViewHolder(binding);
        }

        /**
         * Fills the row with the description, a green or red presence icon from isActive and the
         * diversion number. The number is hidden when the activity has no name, and the activity
         * is stored as the tag for the click handlers.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UserActivity activity = activities.get(position);

            holder.binding.activityName.setText(activity.getDescription());

            if (activity.isActive()) {
                holder.binding.presenceIcon.setImageResource(R.drawable.ic_presence_green);
            } else if (!activity.isActive()) {
                holder.binding.presenceIcon.setImageResource(R.drawable.ic_presence_red);
            }

            if (activity.hasName()) {
                holder.binding.diversionNumber.setText(activity.getName());
                holder.binding.diversionNumber.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the number's space, so rows with and without a number keep the
                // same layout.
                holder.binding.diversionNumber.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setTag(activity);
        }

        @Override
        public int getItemCount() {
            if (activities == null) return 0;

            return activities.size();
        }
    }

    /**
     * Reloads without turning on the activity's loading indicator, since the swipe control shows
     * its own spinner until loadDiversions stops it.
     */
    @Override
    public void onRefresh() {
        loadDiversions();
    }
}
