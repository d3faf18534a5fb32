/*
 * Drives the outbound caller ID row inside a host fragment's view: it shows the ID, dims the row
 * when offline and opens CallerIdModifyFragment on tap. With the MobileConfig flag on, bind must
 * run before refresh or loadCallerIds, since both call fragment.getActivity(). loadCallerIds keeps
 * the first entry of fetchLastCallerId's result in selectedCallerId, and updateCallerIdText
 * renders it or falls back to the manager's current ID. saveCallerIdFromBundle sends the dialog's
 * choice through CallerIdsManager.updateCallerId and reloads on success.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evrizo.mobile.android.CallerId;
import com.evrizo.mobile.android.CallerIdsManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.FeatureGate;

import java.util.ArrayList;

public class OutboundCallerIdController {

    private View callerIdView = null;
    /**
     * Entry from the last successful fetch. An empty result leaves the previous value in place.
     */
    private CallerId selectedCallerId = null;
    private ProgressBar progressBar = null;
    private final FragmentManager fragmentManager;
    private Fragment fragment = null;
    private View fragmentView;

    public OutboundCallerIdController(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * With the flag off, hides the whole host view. With it on, shows the view and picks the
     * offline or online state.
     */
    public void refresh() {

        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureOutboundCallerId, false)) {
            if (fragmentView != null) {
                fragmentView.setVisibility(View.GONE);
            }
            return;
        }

        if (fragmentView != null) {
            fragmentView.setVisibility(View.VISIBLE);
        }

        // Without a connected network it shows a warning and disables the view. With no activity it falls
        // through to the enabled state.
        if (fragment.getActivity() != null && AppUtils.isNetworkConnected(fragment.getActivity()) == false) {
            updateCallerIdText(true);
            setEnabledState(false);
            return;
        }

        updateCallerIdText(false);
        setEnabledState(true);
    }

    /**
     * Reads the entry CallerIdModifyFragment puts under "callerid". The bundle sent when nothing
     * was chosen lacks it, so nothing is saved.
     */
    public void saveCallerIdFromBundle(Bundle result) {
        CallerId newSelectedCallerId = result.getParcelable("callerid");
        if (newSelectedCallerId != null) {
            CallerIdsManager.getInstance().updateCallerId(newSelectedCallerId, new CallerIdsManager.CallerIdsListener() {
                @Override
                public void onSuccess(ArrayList<CallerId> result) {
                    // Fetches again so the row shows the value fetched after the update.
                    loadCallerIds();
                }

                @Override
                public void onError(int error, String description) {
                    EvrizoAlertsManager
                            .getInstance()
                            .showToastResource(R.string.could_not_set_caller_id, 0);
                }
            });
        }
    }

    /**
     * Stores the host and looks up the caller ID row and its progress bar inside fragmentView.
     */
    public void bind(Fragment fragment, View fragmentView) {
        this.fragmentView = fragmentView;
        this.fragment = fragment;
        this.callerIdView = fragmentView.findViewById(R.id.callerid_view);
        this.progressBar = (ProgressBar) callerIdView.findViewById(R.id.callerid_progress_bar);

        callerIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps inside FeatureGate's debounce window are ignored.
                if (FeatureGate.INSTANCE.isWithinDebounce()) {
                    return;
                }

                CallerIdModifyFragment dialogFragment = new CallerIdModifyFragment();
                // The dialog is added to this controller's FragmentManager, which is also the
                // manager its done item posts "caller_id_req_key" to.
                dialogFragment.show(fragmentManager.beginTransaction(), "outboundCallerIdFragment");
            }
        });

    }

    public void loadCallerIds() {
        if (!MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureOutboundCallerId, false)) {
            return;
        }

        if (fragment.getActivity() == null) {
            return;
        }

        // Fetching only happens on a connected network. Otherwise the cached value is shown with
        // a warning.
        if (AppUtils.isNetworkConnected(fragment.getActivity())) {
            // Re-enables the row in case an earlier offline check disabled it.
            setEnabledState(true);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            CallerIdsManager.getInstance().fetchLastCallerId(new CallerIdsManager.CallerIdsListener() {
                @Override
                public void onSuccess(ArrayList<CallerId> result) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // A null or empty result keeps the previous selection. If none was ever
                    // fetched, the text falls back to the manager's current ID.
                    if (result != null && result.size() > 0) {
                        selectedCallerId = result.get(0);
                    }
                    updateCallerIdText(false);
                }

                @Override
                public void onError(int error, String description) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Loading the selected caller ID failed, so the caller ID view gets a warning icon
                    updateCallerIdText(true);
                }
            });
        } else {
            // Offline: shows the cached ID with a warning and blocks taps until a later refresh or
            // load finds a network.
            updateCallerIdText(true);
            setEnabledState(false);
        }
    }

    /**
     * When isLoadError is true, shows the manager's cached ID, or a could-not-load message if
     * there is none, with a start warning icon and 10 px padding. When false, shows the selected
     * ID, else the cached one, and clears the icon. Both cases do nothing before bind.
     */
    public void updateCallerIdText(boolean isLoadError) {
        if (isLoadError) {
            if (callerIdView != null) {
                CallerId currentCallerId = CallerIdsManager.getInstance().getCurrentCallerId();
                TextView outboundCallerIdText = callerIdView.findViewById(R.id.caller_id_text);
                if (currentCallerId != null) {
                    outboundCallerIdText.setText(CallerIdsManager.getInstance().formatDisplayName(currentCallerId, fragment.getActivity()));
                } else {
                    outboundCallerIdText.setText(R.string.could_not_load_caller_ids);
                }

                outboundCallerIdText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_s_content_warning, 0, 0, 0);
                outboundCallerIdText.setCompoundDrawablePadding(10);
            }
        } else {
            if (callerIdView != null) {
                TextView outboundCallerIdText = callerIdView.findViewById(R.id.caller_id_text);
                outboundCallerIdText.setText(CallerIdsManager.getInstance().formatDisplayName(selectedCallerId != null ? selectedCallerId : CallerIdsManager.getInstance().getCurrentCallerId(), fragment.getActivity()));
                outboundCallerIdText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Disabling halves the text alpha and stops taps from reaching the listener set in bind;
     * enabling restores both. Does nothing before bind.
     */
    public void setEnabledState(boolean isEnabled) {
        if (this.callerIdView != null) {
            TextView outboundCallerIdText = callerIdView.findViewById(R.id.caller_id_text);
            if (isEnabled) {
                outboundCallerIdText.setAlpha(1.0f);
                callerIdView.setClickable(true);
            } else {
                outboundCallerIdText.setAlpha(0.5f);
                callerIdView.setClickable(false);
            }

        }
    }


}
