/*
 * Lists call recordings in a RecyclerView and offers a dashboard menu item that opens an analytics
 * portal. While the fragment is resumed it subscribes to the repository's polling stream, and on
 * pause it clears that subscription. Every list received goes through showRecordings, which adds a
 * header entry to a non-empty list and toggles the empty view. The menu item opens a configured
 * URL directly or, with the links API flag on, asks LinksApiManager for a link that comes back
 * through a main-thread Handler. onCreateView must run before onResume, because the subscription
 * path uses the view model, adapter and empty view it sets up.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.MobileConfig.Keys;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLink;
import com.evrizo.mobile.android.ui.viewmodels.CallRecordingsRepository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.List;

import links.LinksApiManager;
import app.calls.recording.CallRecordingsAdapter;
import app.calls.recording.RecordingListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class CallRecordingsFragment extends BaseFragment implements RecordingListener {


    /**
     * Inflated once and kept for the fragment's life; a later onCreateView reuses it rather than
     * inflating again.
     */
    private View rootView;
    private TextView emptyView;
    private CallRecordingsAdapter adapter;
    /**
     * Replaced by a fresh composite on every resume and cleared on every pause; refresh adds to
     * whichever composite is current.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private CallRecordingsRepository viewModel;

    /**
     * Created with the fragment so that the links API calls made from onCreateView and from the
     * menu can post results back to it.
     */
    private final Handler handler = new CallRecordingsHandler(this);


    /**
     * Called from onResume, so polling runs only while the fragment is resumed. Errors go to the
     * empty consumer, and since an error ends the stream, no further lists arrive until the next
     * resume subscribes again.
     */
    private void subscribeRecordings() {
        disposables = new CompositeDisposable();
        disposables.add(viewModel.pollRecordings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRecordings, throwable -> { }));
        // With the links API flag on, link ids are requested again on each resume; this call
        // passes null where onCreateView passes the handler.
        final boolean featureLinksApi = MobileConfig.getInstance().getBoolean(Keys.FeatureLinksAPI, false);
        if (featureLinksApi) {
            LinksApiManager.INSTANCE.fetchLinkIds(null);
        }
    }

    /**
     * Used both for the plain analytics URL and for links delivered through the handler's 1001
     * message.
     */
    private void openUrl(String url) {
        Uri address = Uri.parse(url);
        if (address != null) {
            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
            startActivity(openLinkIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates; the view model and adapter below are rebuilt on every
        // call, so they always belong to the current view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.call_recordings_layout, container, false);
        }
        emptyView = rootView.findViewById(R.id.empty_view);
        viewModel = new CallRecordingsRepository(getActivity());
        RecyclerView recyclerView = rootView.findViewById(R.id.calls_recyclerview);
        adapter = new CallRecordingsAdapter(getActivity(), viewModel, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The empty view stays visible until showRecordings receives a non-empty list.
        emptyView.setVisibility(View.VISIBLE);

        final boolean featureLinksApi = MobileConfig.getInstance().getBoolean(Keys.FeatureLinksAPI, false);
        if (featureLinksApi) {
            // The handler receives the reply; message 1000 makes the menu run onPrepareMenu again.
            LinksApiManager.INSTANCE.fetchLinkIds(handler);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here pairs with subscribeRecordings in onResume, so no polling runs past the
        // resumed state.
        disposeSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeRecordings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tying the provider to the view lifecycle owner removes it when the view is destroyed, so
        // a recreated view does not stack providers.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onPrepareMenu(Menu menu) {
                MenuProvider.super.onPrepareMenu(menu);
                MenuItem analyticsItem = menu.findItem(R.id.menu_dashboard);
                final String analyticsPortalUrl = MobileConfig.getInstance()
                    .getString(Keys.AnalyticsPortalUrl, null);
                final String ucPortalUrl = MobileConfig.getInstance()
                    .getString(Keys.LINK_UC_ANALYTICS, null);
                final String recordingPortalUrl = MobileConfig.getInstance()
                    .getString(Keys.LINK_RECORDING_PORTAL, null);
                final boolean featureLinksApi = MobileConfig.getInstance()
                    .getBoolean(Keys.FeatureLinksAPI, false);
                // && binds tighter than ||, so this reads (flag and (UC or recording URL)) or
                // analytics URL. With the flag off and only the UC URL set, the item is hidden;
                // with only the analytics URL set, it is shown whatever the flag.
                boolean visible = featureLinksApi &&
                        (!TextUtils.isEmpty(ucPortalUrl) || !TextUtils.isEmpty(recordingPortalUrl))
                        || !TextUtils.isEmpty(analyticsPortalUrl);
                analyticsItem.setVisible(visible);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item) {
                boolean handled = false;
                if (item.getItemId() == R.id.menu_dashboard) {
                    final boolean featureLinksApi = MobileConfig.getInstance().getBoolean(Keys.FeatureLinksAPI, false);
                    final String analyticsPortalUrl = MobileConfig.getInstance().getString(Keys.AnalyticsPortalUrl, null);
                    final String ucPortalUrl = MobileConfig.getInstance().getString(Keys.LINK_UC_ANALYTICS, null);
                    final String recordingPortalUrl = MobileConfig.getInstance().getString(Keys.LINK_RECORDING_PORTAL, null);
                    // Priority is the UC link, then the recording portal link, then the analytics
                    // URL. When the flag is on and either link key is set, the analytics URL is
                    // not opened even if present. Link keys go to LinksApiManager, and the link
                    // opens later when the handler gets message 1001.
                    if (featureLinksApi && (!TextUtils.isEmpty(ucPortalUrl) || !TextUtils.isEmpty(recordingPortalUrl))) {
                        if (!TextUtils.isEmpty(ucPortalUrl)) {
                            LinksApiManager.INSTANCE.fetchLink(ucPortalUrl, handler);
                        } else if (!TextUtils.isEmpty(recordingPortalUrl)) {
                            LinksApiManager.INSTANCE.fetchLink(recordingPortalUrl, handler);
                        }
                    } else if (!TextUtils.isEmpty(analyticsPortalUrl)) {
                        openUrl(analyticsPortalUrl);
                    }
                    // The dashboard item counts as handled even when no URL is configured and
                    // nothing opens.
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.call_recording_fragment_menu, menu);
            }
        }, getViewLifecycleOwner());

    }

    /**
     * Receives both polled and refreshed lists on the main thread. The list is changed in place,
     * so it must accept add.
     */
    private void showRecordings(List<CallRecordingDTO> callRecordingDTOS) {

        if (callRecordingDTOS.size() > 0) {
            CallRecordingDTO recording = callRecordingDTOS.get(0);
            emptyView.setVisibility(View.GONE);
            CallRecordingDTO header = new CallRecordingDTO();
            header.setId("header");
            // The header entry goes in at index 0 only if no equal entry is already in the list,
            // as decided by CallRecordingDTO.equals. An empty list gets no header and reaches the
            // adapter empty.
            if (!callRecordingDTOS.contains(header)) {
                callRecordingDTOS.add(0, header);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.setItems(callRecordingDTOS);
    }


    private void disposeSubscriptions() {
        // clear disposes the subscriptions but leaves the composite usable, so refresh can still
        // add to it afterwards.
        disposables.clear();
    }

    @Override
    public void refresh() {
        disposables.add(viewModel.fetchRecordings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRecordings, throwable -> { }));
    }

    private class CallRecordingsHandler extends Handler {

        private final WeakReference<CallRecordingsFragment> fragmentRef;

        CallRecordingsHandler(CallRecordingsFragment fragment) {
            // Bound to the main looper, so handleMessage runs on the UI thread and may touch the
            // menu and start activities, whatever thread posts the message.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped.
            CallRecordingsFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            } else {

                // Message codes other than these two are ignored.
                switch (msg.what) {
                    // Refresh the dashboard menu item
                    case 1000:
                        final Activity hostActivity = getActivity();
                        if (hostActivity != null) {
                            hostActivity.invalidateOptionsMenu();
                        }
                        break;
                    // Open the received link
                    case 1001:
                        final ExternalLink link = (ExternalLink) msg.obj;
                        // The isAdded check keeps startActivity from being called on a fragment
                        // that is no longer attached to its activity.
                        if (link != null && fragment.isAdded()) {
                            openUrl(link.getUrl());
                        }
                        break;
                }
            }
        }
    }
}
