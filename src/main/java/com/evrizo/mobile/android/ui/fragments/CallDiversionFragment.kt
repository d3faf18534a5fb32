/*
 * Shows call diversion rules in a swipe-to-refresh list, with an add button and a delete
 * confirmation dialog. onCreateView sets up the binding, view model and adapter, then loads rules
 * from the view model's LiveData. Each load updates the adapter, the empty view and the add
 * button. The add button and the adapter's edit requests open AddEditCallDiversionFragment. The
 * list reloads after a successful delete, a pull to refresh, or a fragment result under the
 * refresh key. The binding exists only between onCreateView and onDestroyView.
 */
package com.evrizo.mobile.android.ui.fragments

import app.calllog.CallDiversionsAdapter
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.CallDiversionBinding
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject
import com.evrizo.mobile.android.ui.viewmodels.CallDiversionViewModel
import util.NumberFormatter

class CallDiversionFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, CallDiversionsCallback {

    private var binding: CallDiversionBinding? = null
    /**
     * Throws if called outside the view's lifetime, because onDestroyView sets binding back to
     * null.
     */
    private fun getBinding() = binding!!
    private lateinit var viewModel: CallDiversionViewModel
    private lateinit var adapter: CallDiversionsAdapter

    private fun observeDiversions() {
        // Each call adds an observer tied to viewLifecycleOwner, so updates stop once the view is
        // destroyed.
        viewModel.fetchDiversionRule().observe(viewLifecycleOwner) { diversions ->
            updateDiversionList(diversions)
        }
    }

    private fun updateDiversionList(diversions: List<CallDiversionViewObject>?) {
        // A null list is ignored and leaves the current items on screen. An empty list shows the
        // empty view and clears the adapter.
        diversions?.let {
            if (it.isEmpty()){
                getBinding().emptyView.isVisible = true
            }else{
                getBinding().emptyView.isVisible = false
            }
            adapter.setItems(it)
            // The whole list is redrawn, since setItems may replace every row.
            adapter.notifyDataSetChanged()
            // Re-checked after each load so the add button follows the view model's current
            // diversion.
            updateFabState()
        }
    }

    // The add button is only enabled when a diversion is loaded and it has active lines
    private fun updateFabState() {
        val isEnabled = viewModel.diversion?.let {
            NumberFormatter.getActiveLines(it).isNotEmpty()
        } ?: false
        getBinding().addButton.isEnabled = isEnabled
        // Disabled draws the icon at 128 of 255, about half opacity.
        getBinding().addButton.imageAlpha = if (isEnabled) 255 else 128
    }

    private fun onAddClicked(view: View) {
        openEditor(null)
    }

    private fun deleteDiversion(
        callDiversionViewObject: CallDiversionViewObject,
        di: DialogInterface,
        i: Int,
    ) {
        // The dialog closes at once, before the delete request reports back.
        di.dismiss()
        viewModel.deleteDiversionRule(
            callDiversionViewObject.diversionRoutingRulesType,
            callDiversionViewObject.multipleLines
        ).observe(viewLifecycleOwner) { success ->
            onDeleteResult(success)
        }
    }

    private fun onDeleteResult(success: Boolean?) {
        // False or null keeps the list unchanged. Only true triggers a reload.
        if (success == true) {
            observeDiversions()
        }
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun stopRefreshing() {
        // Uses safe calls because this runs one second later, when the view and its binding may
        // already be gone.
        binding?.swipeContainer?.isRefreshing = false
    }

    private fun listenForRefreshRequests(fm: FragmentManager) {
        // Registered on the activity's fragment manager and tied to the view lifecycle, so results
        // sent on that manager reach this fragment only while its view exists.
        fm.setFragmentResultListener("refresh_view_request_key", viewLifecycleOwner) { key, result ->
            onRefreshResult(key, result)
        }
    }

    private fun onRefreshResult(key: String, result: Bundle) {
        if (key == "refresh_view_request_key") {
            observeDiversions()
        }
    }

    override fun openEditor(callDiversionViewObject: CallDiversionViewObject?) {
        val addEditFragment = AddEditCallDiversionFragment()
        val args = Bundle()
        callDiversionViewObject?.let {
            // A null view object, as sent by the add button, leaves this key out of the editor's
            // arguments.
            args.putParcelable("call_diversion_view_object", it)
        }
        viewModel.diversion?.let {
            // Skipped when the view model has no diversion loaded.
            args.putParcelable("call_diversion_object", it)
        }
        addEditFragment.arguments = args
        addEditFragment.show(requireActivity().supportFragmentManager.beginTransaction(), "addEditFragment")
    }

    override fun onRefresh() {
        observeDiversions()
        // The spinner stops after a fixed 1000 ms, whether or not the reload has finished.
        EvrizoApplication.runOnMainThreadDelayed({ stopRefreshing() }, 1000)
    }

    override fun confirmDelete(callDiversionViewObject: CallDiversionViewObject) {
        val message = getString(R.string.delete_confirmation)
        // With no context, the fragment is detached and no dialog is shown.
        context?.let {
            AlertDialog.Builder(it).apply {
                setMessage(message)
                setPositiveButton(
                    getString(R.string.button_ok)
                ) { di, i -> deleteDiversion(callDiversionViewObject, di, i) }
                setNegativeButton(
                    getString(R.string.button_cancel)
                ) { di, i -> dismissDialog(di, i) }
                show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding, viewModel and adapter must be set before the calls below use getBinding() or
        // the lateinit fields.
        binding = CallDiversionBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(CallDiversionViewModel::class.java)
        adapter = CallDiversionsAdapter(context as Context, this)
        getBinding().diversionList.adapter = adapter
        val llm = LinearLayoutManager(activity)
        getBinding().diversionList.layoutManager = llm
        getBinding().diversionList.itemAnimator = DefaultItemAnimator()
        (getBinding().diversionList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // The empty view stays visible until the first non-empty list arrives.
        getBinding().emptyView.isVisible = true
        registerForContextMenu(getBinding().diversionList)
        updateFabState()
        observeDiversions()
        getBinding().swipeContainer.setOnRefreshListener(this)
        getBinding().addButton.setOnClickListener { onAddClicked(it) }
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listenForRefreshRequests(requireActivity().supportFragmentManager)
    }

    companion object {
        fun newInstance() = CallDiversionFragment()
    }
}
