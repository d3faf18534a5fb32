/*
 * Shows the call recordings pushed through CallRecordingSseManager's LiveData in a RecyclerView,
 * and adds a dashboard menu item that opens a portal in a browser. Each resume re-registers the
 * observer, and each list it delivers is copied, sorted by duration and given a header row before
 * the adapter receives it. When the FeatureLinksAPI flag is set, the portal address is not read
 * directly but requested from LinksApiManager. Its replies come back as messages on WeakHandler:
 * an ids reply refreshes the menu, and a link reply opens the URL. Without the flag, the
 * AnalyticsPortalUrl config value is opened as it is.
 */
package com.evrizo.mobile.android.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callstate.ui.CallRecordingSseManager
import app.callstate.ui.CallStateAdapter
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLink
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLinksIds
import links.LinksApiManager
import app.calls.recording.RecordingListener
import java.lang.ref.WeakReference
import java.util.Collections

class CallRecordingFragment : BaseFragment(), RecordingListener {
    /**
     * Runs on the main looper, so LinksApiManager replies are handled on the UI thread. Holding
     * the fragment weakly means a pending message does not keep a destroyed fragment in memory.
     */
    class WeakHandler(fragment: CallRecordingFragment) :
        Handler(Looper.getMainLooper()) {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            // Drops the message if the fragment has already been collected or is no longer added.
            val fragment = fragmentRef.get() ?: return
            if (!fragment.isAdded) return
            when (msg.what) {
                // Message code 1001 carries the ExternalLink requested by fetchLink from the menu
                // click handler, and its url is opened straight away.
                1001 -> {
                    val link = msg.obj as ExternalLink
                    fragment.openPortalUrl(link.url)
                }
                // Message code 1000 answers the fetchLinkIds call made in onCreateView, so
                // onPrepareMenu re-reads the link config once ids are known.
                1000 -> {
                    val linksIds = msg.obj as ExternalLinksIds
                    // Trigger menu refresh to update visibility
                    fragment.activity?.invalidateOptionsMenu()
                }
            }
        }
    }
    private lateinit var viewModel: CallRecordingViewModel
    private var rootView: View? = null
    /**
     * Passed to every LinksApiManager call so that its results are delivered back as messages to
     * WeakHandler.
     */
    private val handler: Handler = WeakHandler(this)

    private lateinit var adapter: CallStateAdapter
    private lateinit var mRecordingsRecyclerView: RecyclerView
    private lateinit var emptyView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.cti_call_recording_fragment, container, false)
        viewModel = ViewModelProvider(this)[CallRecordingViewModel::class.java]
        emptyView = rootView!!.findViewById(R.id.empty_view)
        mRecordingsRecyclerView = rootView!!.findViewById(R.id.cti_calls_recyclerview)

        // The fragment itself is handed to the adapter as its RecordingListener, together with the
        // ViewModel that sends recording actions.
        adapter = CallStateAdapter(context as Context, viewModel, this)
        mRecordingsRecyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(activity)
        mRecordingsRecyclerView.layoutManager = linearLayoutManager
        mRecordingsRecyclerView.itemAnimator = DefaultItemAnimator()

        (mRecordingsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

        // Starts in the empty state, and showCallStates hides it once a non-empty list arrives.
        emptyView.visibility = View.VISIBLE

        // Only asks for link ids when the feature flag is set, and the reply arrives later as
        // message 1000.
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureLinksAPI, false)) {
            LinksApiManager.fetchLinkIds(handler)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Observing from onResume re-subscribes after every pause, so the list is rebuilt from the
        // LiveData's latest value each time the screen returns.
        observeCallStates()
    }

    /**
     * Builds a fresh list rather than changing the input, so the delivered ArrayList stays as it
     * was. Null and empty input both show the empty view and submit an empty list, which clears
     * the adapter.
     */
    private fun showCallStates(callStateRecordingsList: ArrayList<CTICallStateDTO>?) {
        val callsList = mutableListOf<CTICallStateDTO>()
        if (callStateRecordingsList != null && callStateRecordingsList.size > 0) {
            callsList.addAll(callStateRecordingsList)
            sortCallStates(callsList)
            emptyView.visibility = View.GONE
            // A CTICallStateDTO built from "header" becomes the first row, and it is inserted only
            // if the list holds no item equal to it.
            val header = CTICallStateDTO("header")
            if (!callsList.contains(header)) {
                callsList.add(0, header)
            }
        } else {
            emptyView.visibility = View.VISIBLE
        }

        // Update the adapter with the new call states
        adapter.submitCallStates(callsList)
    }

    /**
     * Sorts in place and returns the same list. For durations 30, 120 and 45 the order becomes
     * 120, 45, 30.
     */
    private fun sortCallStates(inputList: MutableList<CTICallStateDTO>): MutableList<CTICallStateDTO> {
        // Descending order
        Collections.sort(inputList, Comparator<CTICallStateDTO> { callState1, callState2 ->
            compareValues(callState2.duration, callState1.duration)
        })
        return inputList
    }

    private fun observeCallStates() {
        // Clear any existing content in the fragment
        showCallStates(null)

        // Register the observer for the LiveData
        CallRecordingSseManager.getInstance().callsLiveData.removeObservers(this)
        // The observer is tied to the fragment's lifecycle, so updates arrive only while it is
        // started. The earlier removeObservers keeps repeated resumes from stacking duplicate
        // observers, and null values leave the last shown list in place.
        CallRecordingSseManager.getInstance().callsLiveData.observe(this) { callStates ->
            if (callStates != null) {
                showCallStates(callStates)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner and RESUMED, so the menu is shown only while the view
        // is resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.call_recording_fragment_menu, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                super.onPrepareMenu(menu)
                val dashboardItem = menu.findItem(R.id.menu_dashboard)
                val hasLinksAPI = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureLinksAPI, false)
                // With the flag set, the item shows if either link key has a value. Without the
                // flag it depends only on AnalyticsPortalUrl, so with the flag on and both keys
                // empty it stays hidden even when AnalyticsPortalUrl is set.
                val isVisible = if (hasLinksAPI) {
                    val ucAnalyticsLink = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_UC_ANALYTICS, null)
                    val recordingPortalLink = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_RECORDING_PORTAL, null)
                    !ucAnalyticsLink.isNullOrEmpty() || !recordingPortalLink.isNullOrEmpty()
                } else {
                    val legacyUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.AnalyticsPortalUrl, null)
                    !legacyUrl.isNullOrEmpty()
                }
                dashboardItem.isVisible = isVisible
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_dashboard) {
                    val hasLinksAPI =
                        MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureLinksAPI, false)
                    // The flagged path only starts a fetch, and the browser opens later when
                    // message 1001 arrives. If neither key has a value nothing happens, though the
                    // click is still consumed.
                    if (hasLinksAPI) {
                        val ucAnalyticsId = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_UC_ANALYTICS, null)
                        val recordingPortalId = MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_RECORDING_PORTAL, null)
                        // Try Recording Portal first, fallback to UC Analytics
                        if (!TextUtils.isEmpty(recordingPortalId)) {
                            LinksApiManager.fetchLink(recordingPortalId, handler)
                        } else if (!TextUtils.isEmpty(ucAnalyticsId)) {
                            LinksApiManager.fetchLink(ucAnalyticsId, handler)
                        }
                    } else {
                        // Fallback to Keys.AnalyticsPortalUrl config
                        val analyticsPortalUrl = MobileConfig.getInstance().getString(MobileConfig.Keys.AnalyticsPortalUrl, null)
                        if (!TextUtils.isEmpty(analyticsPortalUrl)) {
                            openPortalUrl(analyticsPortalUrl)
                        }
                    }
                    return true
                }
                // Other items are left for other menu providers or the activity.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Opens the URL with ACTION_VIEW, so the system picks the app that handles it.
     */
    private fun openPortalUrl(analyticsPortalUrl: String) {
        val uri = Uri.parse(analyticsPortalUrl)
        if (uri != null) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun refresh() {
        TODO("Not yet implemented")
    }

    companion object

}
