/*
 * Shows app alerts as header views stacked in an AlertContainer that the fragment creates as its
 * own view. While the fragment is resumed, a non-exported receiver listens for the alerts
 * manager's broadcast. An "Alert" extra is rendered on the main thread, and a "remove" extra
 * slides the container out. Rendering picks a header layout from the alert type and wires its
 * icon, action buttons and close cross back to the manager singleton. It tags the header with the
 * alert key, so a repeat alert with the same key only updates the visible text.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoAlertsManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.AlertContainer;

public class AlertFragment extends BaseFragment {

    /**
     * Created in onCreateView; both the receiver, which is registered later in onResume, and
     * renderAlert use it.
     */
    AlertContainer container;

    private final BroadcastReceiver alertReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with a null action are dropped. Any other action must match
            // EvrizoAlertsManager.broadcastAction, ignoring case.
            if ( intent.getAction() == null || !intent.getAction().equalsIgnoreCase(EvrizoAlertsManager.broadcastAction))
                return;

            // The "Alert" extra is checked before "remove", so an intent carrying both is treated
            // only as a new alert.
            if ( intent.hasExtra("Alert")) {
                EvrizoApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The extras are read inside the runnable, after the post, and the
                        // parcelable is cast to the manager's Alert type.
                        Bundle bundle = intent.getExtras();
                        EvrizoAlertsManager.Alert alert = (EvrizoAlertsManager.Alert) bundle.getParcelable("Alert");
                        handleAlert(alert);
                    }
                });
            }
            else if ( intent.hasExtra("remove")) {
                EvrizoApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.slideOutAndReset();
                    }
                });
            }
        }
    };

    /**
     * Inflates with no parent, so the returned view stays detached until AlertContainer.showView
     * adds it, and this call does not apply the root layout attributes in the XML.
     */
    private View inflateLayout(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    /**
     * Only forwards to renderAlert.
     */
    private void handleAlert(EvrizoAlertsManager.Alert alert ) {
        renderAlert(alert);
    }

    private void renderAlert(final EvrizoAlertsManager.Alert alert) {

        // The switch sets the header layout and hideability per type: INFO and both INFO action
        // types make the container not hideable, and the rest make it hideable. An actionCode of
        // -1 leaves the layout's image unchanged; any other value is used as a drawable resource
        // id.
        View header = null;
        switch (alert.type) {
            case TYPE_CONFIRMATION:
                header = inflateLayout(getActivity().getLayoutInflater(), R.layout.alert_confirmation_header);
                if ( alert.actionCode != -1) {
                    ImageView img = header.findViewById(R.id.warning_image);
                    img.setImageResource(alert.actionCode);
                }
                container.setHideable(true);
                break;
            case TYPE_ERROR:
                header = inflateLayout(getActivity().getLayoutInflater(), R.layout.alert_error_header);
                if ( alert.actionCode != -1) {
                    ImageView img = header.findViewById(R.id.warning_image);
                    img.setImageResource(alert.actionCode);
                }
                container.setHideable(true);
                break;
            case TYPE_INFO:
                header = inflateLayout(getActivity().getLayoutInflater(), R.layout.alert_info_header);
                if ( alert.actionCode != -1) {
                    ImageView img = header.findViewById(R.id.warning_image);
                    img.setImageResource(alert.actionCode);
                }
                container.setHideable(false);
                break;
            case TYPE_WARNING:
                header = inflateLayout(getActivity().getLayoutInflater(), R.layout.alert_warning_header);
                if ( alert.actionCode != -1) {
                    ImageView img = header.findViewById(R.id.warning_image);
                    img.setImageResource(alert.actionCode);
                }
                container.setHideable(true);
                break;
            case TYPE_INFO_ACTION:
                header = inflateLayout(getActivity().getLayoutInflater(), R.layout.alert_info_action_header);
                if ( alert.actionCode != -1) {
                    ImageView img = header.findViewById(R.id.warning_image);
                    img.setImageResource(alert.actionCode);
                }
                container.setHideable(false);
                if (!TextUtils.isEmpty(alert.actionLabel)) {
                    Button actionBtn = header.findViewById(R.id.action_button);
                    actionBtn.setText(alert.actionLabel);
                    // Returning true consumes every touch, but the manager is told only on
                    // ACTION_UP, with a null data bundle for this single action.
                    actionBtn.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                                EvrizoAlertsManager.getInstance().dispatchActionResult(alert.key, null);
                            }
                            return true;
                        }
                    });

                } else {
                    // With no label, the whole button row is hidden rather than showing an empty
                    // button.
                    header.findViewById(R.id.action_button_layout).setVisibility(View.GONE);
                }

                break;
            case TYPE_INFO_DUBBLE_ACTION:
                header = inflateLayout(getActivity().getLayoutInflater(), R.layout.alert_info_double_action_header);
                if ( alert.actionCode != -1) {
                    ImageView img = header.findViewById(R.id.warning_image);
                    img.setImageResource(alert.actionCode);
                }
                container.setHideable(false);
                // The first button's label is alert.message as it stands here, before the 701/702
                // replacement below runs.
                if (!TextUtils.isEmpty(alert.message)) {
                    View action1View = header.findViewById(R.id.action1_layout);
                    Button actionBtn = action1View.findViewById(R.id.action1_button);
                    actionBtn.setText(alert.message);
                    // The listener sits on the surrounding layout, not the button. ACTION_UP sends
                    // actionButton 1 so the manager can tell it from the second action, which
                    // sends 2.
                    action1View.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                                Bundle data = new Bundle();
                                data.putInt("actionButton", 1);
                                EvrizoAlertsManager.getInstance().dispatchActionResult(alert.key, data);
                            }
                            return true;
                        }
                    });
                }
                if (!TextUtils.isEmpty(alert.actionLabel)) {
                    View actionView = header.findViewById(R.id.action2_layout);
                    Button actionBtn = actionView.findViewById(R.id.action2_button);
                    actionBtn.setText(alert.actionLabel);
                    actionView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if ( motionEvent.getAction() == MotionEvent.ACTION_UP ) {
                                Bundle data = new Bundle();
                                data.putInt("actionButton", 2);
                                EvrizoAlertsManager.getInstance().dispatchActionResult(alert.key, data);
                            }
                            return true;
                        }
                    });
                }
                break;
        }

        // Messages containing the code text are swapped for localized strings, e.g. "Login failed:
        // 702 BCS" becomes http_warning_702. The first match wins, so 701 is checked before 702.
        if ( alert.message.contains("701 BCS") ) {
            alert.message = getString(R.string.http_warning_701);
        }
        else if ( alert.message.contains("702 BCS") ) {
            alert.message = getString(R.string.http_warning_702);
        }

        // The tag lets findViewWithTag find this header when a later alert arrives with the same
        // key.
        header.setTag(alert.key);

        // For a duplicate key, only the existing header's text is updated and the freshly inflated
        // header is dropped. setHideable above has already run for the new alert's type.
        if ( container.findViewWithTag(alert.key) != null ){
            TextView textView = (TextView) container.findViewWithTag(alert.key).findViewById(R.id.error_header_text);
            if ( textView != null ) {
                textView.setText(alert.message);
            }
            return;
        }
        else {
            TextView textView = header.findViewById(R.id.error_header_text);
            if ( textView != null ) {
                textView.setText(alert.message);
                // Only the alert whose key equals WARNING_702's name gets tappable text, which
                // opens the server's forgot-pwd page in a browser.
                if ( alert.key.equals(EvrizoAlertsManager.ALERTS.WARNING_702.name()) ) {
                    header.findViewById(R.id.error_header_text).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                // The page URL is the configured ServerAddress with "/forgot-pwd"
                                // appended.
                                String urlString =  MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, "") + "/forgot-pwd";
                                Uri url = Uri.parse(urlString);
                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, url);
                                startActivity(launchBrowser);
                            }
                            return true;
                        }
                    });
                }
            }
        }

        // Dismissible alerts show the cross. Tapping it asks the manager to remove the alert by
        // key instead of removing the view here.
        if ( alert.dismissible) {
            header.findViewById(R.id.cross_icon).setVisibility(View.VISIBLE);
            header.findViewById(R.id.cross_icon).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        EvrizoAlertsManager.getInstance().removeAlert(alert.key);
                    }
                    return true;
                }
            });
        }
        else {
            header.findViewById(R.id.cross_icon).setVisibility(View.GONE);
        }

        // Reached only for a new key, after all listeners and text are set.
        container.showView(header);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is built from the activity and returned as the fragment's root view; the
        // passed-in parent and saved state are not used.
        this.container = new AlertContainer(getActivity());
        return this.container;
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // Any exception is swallowed, so pausing always reaches super.onPause.
        try {
            getActivity().unregisterReceiver(alertReceiver);
        }
        catch(Exception e)  {}

        super.onPause();
    }

    @Override
    public void onResume() {
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action. The receiver is
        // registered before dismissCurrent is called on the manager.
        ContextCompat.registerReceiver(requireContext(), alertReceiver, new IntentFilter(EvrizoAlertsManager.broadcastAction), ContextCompat.RECEIVER_NOT_EXPORTED);
        EvrizoAlertsManager.getInstance().dismissCurrent();
        super.onResume();
    }
}
