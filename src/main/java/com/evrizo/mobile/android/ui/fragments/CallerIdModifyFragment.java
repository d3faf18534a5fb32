/*
 * Shows a dialog for choosing the outbound caller ID: a switch that chooses between the anonymous
 * entry and a radio list of the other entries, plus a done item that hands the choice back.
 * onResume calls loadCallerIds, which fetches entries through CallerIdsManager, feeds the
 * non-anonymous ones to CallerIdAdapter and makes the first active entry both original and
 * selected. Row clicks, the switch listener and updateUi all write selectedCallerId and then call
 * updateDoneButton, mostly enabling done when the choice differs from the original. The done item
 * posts the choice to the parent fragment manager under "caller_id_req_key" with the entry under
 * "callerid", then dismisses.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evrizo.mobile.android.CallerId;
import com.evrizo.mobile.android.CallerIdsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;
import java.util.HashMap;

import logging.Logger2;

public class CallerIdModifyFragment extends ThemedDialogFragment {
    private Toolbar toolbar;
    private ListView callerIdList;
    private CallerIdAdapter callerIdAdapter;
    /**
     * Full fetched list, anonymous entry included. onSuccess replaces this field with the fetch
     * result, while the adapter keeps the list object it was built with.
     */
    private ArrayList<CallerId> callerIds = new ArrayList<>();
    /**
     * Maps an adapter position to the row view last bound for it. The loops below walk the bound
     * views, so positions may have gaps.
     */
    private final HashMap<Integer, View> radioViews = new HashMap<>();
    private View anonymousOptionLayout;
    private SwitchCompat anonymousSwitch = null;
    private ProgressBar progressBar = null;
    /**
     * originalCallerId is the entry that was active when the list loaded, and selectedCallerId is
     * the current choice. Code compares the two with != on references, so an equal but distinct
     * object counts as a change.
     */
    private CallerId originalCallerId = null;
    private CallerId selectedCallerId = null;


    /**
     * Binds entries to radio rows. A row click is the one place that records a selection and keeps
     * a single radio checked.
     */
    class CallerIdAdapter extends ArrayAdapter<CallerId> {
        private final ArrayList<CallerId> items;

        public CallerIdAdapter(Context context, int textViewResourceId, ArrayList<CallerId> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public CallerId getItem(int i) {
            return items.get(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EvrizoApplication context = EvrizoApplication.requireInstance();
            CallerId o = getItem(position);
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                v = vi.inflate(R.layout.callerid_row, parent, false);
            }

            TextView number = v.findViewById(R.id.number);
            TextView type = v.findViewById(R.id.type);
            RadioButton radioButton = v.findViewById(R.id.radioButton);

            number.setText(o.getNumber());
            type.setText(CallerIdsManager.getInstance().getTypeLabel(o, context));

            v.setTag(o);
            // Registering each bound row lets the click handler and getCheckedCallerId reach rows
            // bound for other positions.
            radioViews.put(position, v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallerId tag = (CallerId) view.getTag();
                    selectedCallerId = tag;

                    RadioButton rb = view.findViewById(R.id.radioButton);
                    rb.setChecked(true);

                    // Unchecks every other bound row whose entry is not isSameAs the clicked one.
                    // The match is by entry, not by position.
                    for (View callerIdView : radioViews.values()) {
                        CallerId callerId = (CallerId) callerIdView.getTag();

                        if (tag.isSameAs(callerId) == false) {
                            RadioButton radioButton = callerIdView.findViewById(R.id.radioButton);
                            radioButton.setChecked(false);
                        }

                    }

                    updateDoneButton((originalCallerId != selectedCallerId));
                }
            });

            // The switch handles the anonymous entry, so any anonymous entry that reaches the
            // adapter is hidden instead of listed.
            if (o.getCallerIdType() == CallerIdsManager.CallerIdType.ANONYMOUS) {
                v.setVisibility(View.GONE);
            }

            // && binds tighter than ||. A row is clicked in code when it matches the current
            // selection, or when nothing is selected and its entry is active, so selectedCallerId
            // and the other radios update as they would for a tap. Example: selection null, with
            // rows A (inactive) and B (active): B is clicked and becomes selected, and A is
            // unchecked.
            if (selectedCallerId != null && selectedCallerId.isSameAs(o) || (selectedCallerId == null) && o.isActive()) {
                v.callOnClick();
            } else {
                radioButton.setChecked(false);
            }

            return v;
        }
    }

    /**
     * With an anonymous entry present, the switch is shown and finally set to the inverse of
     * whether that entry is active. If that flips the switch, its listener runs and rewrites
     * selectedCallerId. Without an anonymous entry, only the list is shown.
     */
    private void updateUi() {
        if (hasCallerIds()) {
            anonymousOptionLayout.setVisibility(View.VISIBLE);
            if (anonymousSwitch.isChecked()) {
                callerIdList.setVisibility(View.VISIBLE);

                // With the switch on, done is enabled only when some bound row is checked and its
                // entry is not anonymous.
                updateDoneButton(getCheckedCallerId() != null && getCheckedCallerId().getCallerIdType() != CallerIdsManager.CallerIdType.ANONYMOUS);

            } else {
                callerIdList.setVisibility(View.GONE);
                updateDoneButton((originalCallerId != selectedCallerId));
            }

            anonymousSwitch.setChecked(!hasAnonymousSelected());
        } else {
            callerIdList.setVisibility(View.VISIBLE);
            anonymousOptionLayout.setVisibility(View.GONE);
            updateDoneButton((originalCallerId != selectedCallerId));
        }
    }

    /**
     * Returns the first anonymous entry in callerIds, or null if there is none.
     */
    private CallerId findAnonymousCallerId() {

        for (int i = 0; i < callerIds.size(); i++) {
            CallerId callerId = callerIds.get(i);
            if (callerId.getCallerIdType() == CallerIdsManager.CallerIdType.ANONYMOUS) {
                return callerId;
            }
        }

        return null;
    }

    /**
     * Returns the first active entry of the given list, which may be the anonymous one. Returns
     * null for a null list or when no entry is active.
     */
    private CallerId findDefaultCallerId(ArrayList<CallerId> callerIds) {

        if (callerIds != null) {
            for (CallerId callerId : callerIds) {
                if (callerId.isActive()) {
                    return callerId;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list of the non-anonymous entries in fetch order. callerIds itself is left
     * unchanged.
     */
    private ArrayList<CallerId> getNonAnonymousCallerIds() {
        ArrayList<CallerId> callerIds = new ArrayList<CallerId>();
        for (int i = 0; i < this.callerIds.size(); i++) {
            CallerId callerId = this.callerIds.get(i);
            if (callerId.getCallerIdType() != CallerIdsManager.CallerIdType.ANONYMOUS) {
                callerIds.add(callerId);
            }
        }

        return callerIds;
    }

    /**
     * Returns the entry of the first bound row with a checked radio, in HashMap value order.
     * Returns null when no bound row is checked.
     */
    private CallerId getCheckedCallerId() {
        for (View radioItemView : radioViews.values()) {
            CallerId callerId = (CallerId) radioItemView.getTag();
            RadioButton callerIdRadioButton = radioItemView.findViewById(R.id.radioButton);
            if (callerIdRadioButton.isChecked()) {
                return callerId;
            }
        }

        return null;
    }

    /**
     * Shows the done icon at full alpha when enabled and at 128 of 255 when disabled. Does nothing
     * while the menu lacks the item, that is, until setupToolbar has inflated it.
     */
    public void updateDoneButton(boolean enabled) {
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.rp_picker_done_item);
            if (item != null) {
                item.getIcon().setAlpha(enabled ? 255 : 128);
                item.setEnabled(enabled);
            }
        }
    }

    /**
     * True only when the first anonymous entry is active. False when there is no anonymous entry.
     */
    private boolean hasAnonymousSelected() {
        for (int i = 0; i < callerIds.size(); i++) {
            CallerId callerId = callerIds.get(i);
            if (callerId.getCallerIdType() != CallerIdsManager.CallerIdType.ANONYMOUS) {
                continue;
            }

            return callerId.isActive();
        }

        return false;
    }

    /**
     * True for a non-empty list that contains an anonymous entry. This decides whether the switch
     * is offered, not merely whether any IDs exist.
     */
    private boolean hasCallerIds() {
        return callerIds != null && callerIds.size() != 0 && findAnonymousCallerId() != null;
    }

    /**
     * Starts an asynchronous fetch with the progress bar shown. Both listener outcomes hide the
     * bar again.
     */
    private void loadCallerIds() {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        CallerIdsManager.getInstance().fetchCallerIds(new CallerIdsManager.CallerIdsListener() {
            @Override
            public void onSuccess(ArrayList<CallerId> result) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Order matters here. The adapter is emptied, callerIds replaced and updateUi run
                // before rows are added, so the switch follows the new data. Original and selected
                // are assigned afterwards, which overwrites anything the switch listener wrote and
                // leaves done disabled.
                callerIdAdapter.clear();
                callerIds = result;
                updateUi();
                callerIdAdapter.addAll(getNonAnonymousCallerIds());

                originalCallerId = findDefaultCallerId(callerIds);
                selectedCallerId = originalCallerId;
                updateDoneButton((originalCallerId != selectedCallerId));

                // Rebinding makes getView click the row that matches the new selection.
                callerIdAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int error, String description) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // getActivity is null once the fragment is detached, and showLoadError then
                // returns without a dialog.
                showLoadError(getActivity());
            }
        });
    }

    /**
     * Shows a prompt that cannot be cancelled. Retry runs loadCallerIds again, and cancel
     * dismisses this dialog.
     */
    public void showLoadError(Activity activity) {
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(R.string.could_not_load_caller_ids);
        builder.setPositiveButton(R.string.button_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadCallerIds();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });

        builder.show();
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.caller_id);
        toolbar.inflateMenu(R.menu.picker_done_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // With no choice, the result is still posted, but as an empty bundle with no
                // "callerid" entry.
                boolean isSelectionUpdated = selectedCallerId != null;
                Bundle result = new Bundle();
                if (isSelectionUpdated) {
                    Logger2.d("CallerIdDialogFragment", "newSelectedCallerId : " + selectedCallerId.toString());
                    result.putParcelable("callerid", selectedCallerId);
                }
                getParentFragmentManager().setFragmentResult("caller_id_req_key", result);
                dismiss();
                return false;
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.caller_id_modify_layout, container, false);
        // Creates the adapter once and reuses it when the view is recreated, so it keeps its
        // backing list.
        if (callerIdAdapter == null) {
            callerIdAdapter = new CallerIdAdapter(v.getContext(), android.R.layout.select_dialog_item, callerIds);
        }
        toolbar = v.findViewById(R.id.toolbar);

        progressBar = v.findViewById(R.id.progress_bar);
        anonymousOptionLayout = v.findViewById(R.id.anynoymous_option_layout);
        anonymousSwitch = anonymousOptionLayout.findViewById(R.id.mySwitch);

        updateDoneButton(false);

        callerIdList = v.findViewById(R.id.callerIdList);
        callerIdList.setAdapter(callerIdAdapter);
        anonymousOptionLayout.setVisibility(View.GONE);

        setupToolbar();

        // Switch on means a numbered caller ID: the checked row becomes the choice, and done needs
        // one. Switch off selects the anonymous entry and enables done if that differs from the
        // original.
        anonymousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    callerIdList.setVisibility(View.VISIBLE);
                    selectedCallerId = getCheckedCallerId();

                    updateDoneButton((selectedCallerId != null));

                } else {
                    callerIdList.setVisibility(View.GONE);
                    selectedCallerId = findAnonymousCallerId();
                    updateDoneButton((originalCallerId != selectedCallerId));

                }
            }
        });

        // Before any fetch callerIds is empty, so this shows the list and keeps the switch hidden.
        this.updateUi();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning to the dialog resets the choice to the
        // fetched active entry.
        loadCallerIds();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            // Dialog not active?
            return;
        }

        // hack to change transition.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }
}
