/*
 * Runs a participant picker that can show as a dialog. The arguments seed the view model, a
 * Compose screen draws the list, a toolbar SearchView feeds it a debounced query, and confirming
 * sends the chosen list back as a fragment result. The Compose content and handleBackPress both
 * read searchView, which is only assigned once the toolbar menu is created in onViewCreated.
 */
package com.evrizo.mobile.android.ui.chat

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.compose.AddParticipantsUI
import com.evrizo.mobile.android.ui.chat.viewmodel.AddParticipantsViewModel

class ChatSearchFragment : ChatDetailBaseFragment() {

    private lateinit var viewModel: AddParticipantsViewModel
    private lateinit var searchView: SearchView
    private lateinit var searchMenuItem: MenuItem
    /**
     * Decides where the incoming list goes (existing or selected) and whether existing
     * participants are added back in front of the list when the selection is confirmed.
     */
    private var isEditGroup = false
    /**
     * Bound to the main looper, so the delayed search runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // API 33 and later use the typed overload. Older versions fall back to the deprecated
        // untyped call.
        val existingParticipants: ArrayList<ParticipantsWrapper>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList("roomWrapper", ParticipantsWrapper::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList("roomWrapper")
        }
        isEditGroup = arguments?.getBoolean("isEditGroup",false) ?: false
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val root = inflater.inflate(R.layout.fragment_add_participant_view, container, false)
        viewModel = ViewModelProvider(this)[AddParticipantsViewModel::class.java]
        // With no "roomWrapper" argument, the view model starts with nothing added.
        existingParticipants?.let {
            if (isEditGroup) {
                viewModel.existingParticipants.addAll(it)
            } else {
                viewModel.selectedParticipants.addAll(it)
            }
        }
        root.findViewById<View>(R.id.toolbar)
        val composeView = root.findViewById<ComposeView>(R.id.participant_compose_view)
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // searchView is lateinit and is read inside this content lambda. It is assigned in
        // onCreateMenu.
        composeView.setContent {
            AddParticipantsUI(
                viewModel =viewModel,
                searchView = searchView,
                dismiss = { dismiss() },
                onFabClicked = { confirmSelection() }
            )
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Returning true for both the down and up events of BACK keeps the dialog from also
        // handling them. Acting only on the non-down event makes one press trigger one back
        // action.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action != KeyEvent.ACTION_DOWN) handleBackPress()
                true
            } else false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { handleBackPress() }
        val menuProvider = object : MenuProvider, SearchView.OnQueryTextListener {
            override fun onMenuItemSelected(menuItem: MenuItem) = false
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.matrix_add_participants_menu, menu)
                searchMenuItem = menu.findItem(R.id.search)
                searchView = searchMenuItem.actionView as SearchView
                searchView.setOnQueryTextListener(this)
                searchView.queryHint = getString(R.string.menu_search)
            }

            override fun onQueryTextChange(text: String?): Boolean {
                // Debounce the search query
                handler.apply {
                    // Each keystroke cancels the pending query. For example, typing "a" then "b"
                    // within 400 ms sends only "ab", 400 ms after the last key.
                    removeCallbacksAndMessages(null)
                    postDelayed({ viewModel.setSearchQuery(text.toString()) }, 400)
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?) = false
        }
        // The menu, and with it searchView, exists only while the view lifecycle is at least
        // RESUMED.
        toolbar.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Checks run in order. An open search is collapsed first. The picker is dismissed only when
     * hasSelected is false and selectedParticipants is empty. Every other case sets searchActive
     * to true.
     */
    private fun handleBackPress() {
        if (!searchView.isIconified) {
            searchMenuItem.collapseActionView()
        } else if (viewModel.hasSelected) {
            viewModel.searchActive.value = true
        } else if (!viewModel.hasSelected && viewModel.selectedParticipants.isEmpty()) {
            dismiss()
        } else {
            viewModel.searchActive.value = true
        }
    }

    private fun confirmSelection() {
        // An empty selection dismisses without sending any result, even in edit mode.
        if (viewModel.selectedParticipants.isNotEmpty()) {
            if (isEditGroup) {
                // Existing members are inserted at index 0, in place. For example, existing [A, B]
                // with selected [C] gives [A, B, C].
                viewModel.selectedParticipants.addAll(0, viewModel.existingParticipants)
            }
            sendParticipantsResult(viewModel.selectedParticipants)
        }
        dismiss()
    }
    /**
     * toMutableList gives the bundle its own list under "participantWrapper", sent with the
     * request key "addParticipantRequestKey".
     */
    fun sendParticipantsResult(participantsWrapper: List<ParticipantsWrapper>){
        setFragmentResult(
            "addParticipantRequestKey", bundleOf("participantWrapper" to participantsWrapper.toMutableList())
        )
    }


}
