/*
 * Shows diversion screens in a dialog and picks its layout from two flags that DiversionViewModel
 * reports when the view is created. With both flags on, a tabbed ViewPager2 hosts the pages. With
 * only one on, the tabs and pager are hidden and a single child fragment fills the container. The
 * view binding exists only between onCreateView and onDestroyView. When the fragment is destroyed,
 * it tells the parent fragment manager through a fragment result.
 */
package com.evrizo.mobile.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.DiversionFragmentBinding
import app.calllog.ContactTabsAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.viewmodels.DiversionViewModel

class DiversionFragment : ThemedDialogFragment() {

    private var _binding: DiversionFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: DiversionViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DiversionFragmentBinding.inflate(inflater, container, false)
        // The model is scoped to this fragment, so it survives configuration changes but not the
        // fragment itself.
        viewModel = ViewModelProvider(this)[DiversionViewModel::class.java]

        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }

        val isUserDefinedEnabled = viewModel.isUserDefinedDiversionEnabled()
        val isActivityEnabled = viewModel.isActivityDiversionEnabled()

        if (isUserDefinedEnabled && isActivityEnabled) {
            // When context is null, no adapter is made and the pager stays empty.
            val adapter = context?.let {
                ContactTabsAdapter(childFragmentManager, lifecycle)
            }
            binding.viewPager.adapter = adapter

            val tabLayout = binding.tabs
            // The mediator looks titles up by page position, so this array needs one entry for
            // each page the adapter reports.
            val types = viewModel.getDiversionTypes()
            TabLayoutMediator(tabLayout, binding.viewPager) { tab, position ->
                configureTab(types, tab, position)
            }.attach()
            // Swiping is off, so pages change only when a tab is tapped.
            binding.viewPager.isUserInputEnabled = false
        } else {
            binding.tabs.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.childFragmentContainer.visibility = View.VISIBLE
            // If neither flag is on, the container is shown but nothing is added to it, and the
            // toolbar keeps its existing title.
            if (isActivityEnabled) {
                binding.toolbar.title = getString(R.string.activity_diversion)
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.child_fragment_container, DiversionListFragment())
                    .commit()
            } else if (isUserDefinedEnabled) {
                binding.toolbar.title = getString(R.string.call_diversion)
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.child_fragment_container, CallDiversionFragment.newInstance())
                    .commit()
            }
        }
        return binding.root
    }

    private fun onNavigationClick(view: View) {
        dismiss()
    }

    private fun configureTab(types: Array<String>, tab: TabLayout.Tab, position: Int) {
        val title = types[position]
        tab.text = title
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends an empty result under "diversion_req_key", so a listener on the parent fragment
        // manager learns that this dialog has gone.
        parentFragmentManager.setFragmentResult("diversion_req_key", Bundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed while the fragment lives on, so the binding is dropped here to
        // stop it holding old views.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // When the fragment is not shown as a dialog, dialog is null and no animation is set.
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_fade)
    }

    companion object {

        fun newInstance(): DiversionFragment {
            return DiversionFragment()
        }
    }
}
