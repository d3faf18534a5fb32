/*
 * Shows the chat room list as a Compose screen, wires the toolbar search and menu, and opens a
 * chat for a list tap, a picked contact, a new group, or a "roomId" argument. Lookups and room
 * creation go through ChatListViewModel on the IO dispatcher, and the fragment then switches to
 * Main to push a ChatViewFragment through MainFragmentActivity. The view model is created in
 * onCreateView, so it exists before onViewCreated and onResume use it. The view model is
 * registered as a MatrixConfigManager session listener in onResume and removed in onPause, where
 * the pending session-ready collector is also cancelled.
 */
package com.evrizo.mobile.android.ui.chat

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.MenuProvider
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoCallsManager
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.ui.MainFragmentActivity
import com.evrizo.mobile.android.ui.chat.compose.ChatListScreen
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModel
import com.evrizo.mobile.android.ui.fragments.ContactPickerFragment
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatListFragment: ChatListBaseFragment() {

    /**
     * Assigned in onCreateView; every other member reads it, so none of them may run before the
     * view is created.
     */
    private lateinit var viewModel: ChatListViewModel
    private var searchView: SearchView? = null
    /**
     * Set only in onResume when a "roomId" argument waits for a session; cancelled in onPause so
     * each resume starts at most one live collector.
     */
    private var sessionReadyJob: Job? = null

    private val logTag = "ChatListFragment"

    private fun setupMenu() {
        // The anonymous object is both the menu provider and the query listener of the SearchView
        // it inflates, so typed text goes straight to the view model; binding to
        // viewLifecycleOwner at RESUMED shows the items only while resumed and drops the provider
        // with the view.
        requireActivity().addMenuProvider(object : MenuProvider, SearchView.OnQueryTextListener {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.matrix_rooms_menu, menu)
                menu.findItem(R.id.search)?.let { searchItem ->
                    searchView = searchItem.actionView as SearchView
                    // Here `this` is the anonymous provider object, not the fragment.
                    searchView!!.setOnQueryTextListener(this)
                    searchView!!.queryHint = getString(R.string.find_chats)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.new_room -> openContactPicker()
                    R.id.new_group_chat -> openCreateGroupDialog()
                }
                // Returns true for every item, matched or not, so the activity treats any
                // selection as handled here.
                return true
            }

            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on each text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                viewModel.updateSearchQuery(newText.toString())
                return true
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * A passed contact is dialled at once on its preferredNumber; otherwise the id is looked up
     * through the view model in a coroutine, and a null or empty id means no call.
     */
    private fun startCall(evrizoContactId: String?, contactDTO: ContactDTO?) {

        if(contactDTO != null) {
            contactDTO.preferredNumber?.let { number ->
                EvrizoCallsManager.getInstance().makeCall(number, activity, contactDTO.id, contactDTO)
            }
        } else {
            if(evrizoContactId.isNullOrEmpty()) return
            lifecycleScope.launch {
                val contact = viewModel.fetchContact(evrizoContactId)
                (contact?.preferredNumber ?: "").apply { if(this.isNotEmpty()) EvrizoCallsManager.getInstance().makeCall(this, activity, contact!!.id, contact) }
            }
        }
    }

    private fun openChatView(room: RoomDataWrapper, contactInfo: ContactDTO?) {
        Logger2.log(logTag, "going to open the ChatView")
        val chatView = ChatViewFragment()
        chatView.arguments = Bundle().apply {
            // The room object itself is changed, not copied, and only when it has no contact yet,
            // before it is parcelled as "roomDataWrapper".
            if(room.contactInfo == null && contactInfo != null){
                room.contactInfo = contactInfo
            }
            putParcelable("roomDataWrapper", room)
        }
        (requireActivity() as MainFragmentActivity).showFragment(chatView,false)
    }

    private fun openCreateGroupDialog(){
        val createGroupDialog = ChatInfoFragment()
        createGroupDialog.show(this.parentFragmentManager.beginTransaction(),"createGroupFragment")

        // The listener for "request_group_obj" is registered each time the dialog opens; a new
        // registration for the same key replaces the earlier one.
        setFragmentResultListener("request_group_obj"){ requestKey, bundle ->
            onCreateGroupResult(requestKey, bundle)
        }
    }

    private fun onCreateGroupResult(requestKey: String, bundle: Bundle) {
        if (requestKey == "request_group_obj") {
            // API 33 and later use the typed getParcelable, older versions the deprecated one; a
            // missing "group_obj" returns before any loading is shown.
            val groupData = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> bundle.getParcelable("group_obj", GroupDataWrapper::class.java)
                else -> @Suppress("DEPRECATION") bundle.getParcelable<GroupDataWrapper>("group_obj")
            } ?: return
            // Loading is shown before the coroutine and hidden after the IO block ends, whether or
            // not a room came back.
            viewModel.showLoading()
            viewLifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    viewModel.createGroupRoom(groupData)?.let { room ->
                        withContext(Dispatchers.Main) {
                            openChatView(room, null)
                        }
                    }
                }
                viewModel.hideLoading()
            }
        }
    }

    /**
     * Opens the room whose id came in the "roomId" argument; without it, nothing happens.
     */
    private fun openChatFromArguments() {
        val roomId = arguments?.getString("roomId")
            ?: return

        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Fetch room data
                val result = viewModel.findRoomById(roomId)
                Logger2.log(logTag, "getRoomDataWrapper and result is $result")

                result?.let { room ->
                    val contactInfo = if (room.contactInfo != null) {
                        room.contactInfo!!
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments?.getParcelable("contactDTO", ContactDTO::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments?.getParcelable<ContactDTO>("contactDTO")
                    }

                    var updatedRoom = room
                    if (room.contactInfo == null && contactInfo != null) {
                        updatedRoom = room.copy(contactInfo = contactInfo)
                    }

                    Logger2.log("avatar", "contactDTO obj ${room.contactInfo}")

                    // Open chat view on the main dispatcher
                    withContext(Dispatchers.Main) {
                        openChatView(room, contactInfo)
                    }
                }

                // Arguments are cleared after the lookup, found or not, so later resumes and
                // session-ready emissions do not open the same room again.
                arguments?.clear()
            }
        }
    }

    private fun openContactPicker(){
        val contactPickerFragment = ContactPickerFragment()
        contactPickerFragment.arguments = Bundle().apply {
            // The "is_for_chat" flag is passed to the picker; its answer comes back under the
            // "request_contact_id" key.
            putBoolean("is_for_chat", true)
        }
        contactPickerFragment.show(this.parentFragmentManager.beginTransaction(), "ChatListFragment")

        setFragmentResultListener("request_contact_id") { requestKey, bundle ->
            onContactPickerResult(requestKey, bundle)
        }
    }

    private fun onContactPickerResult(requestKey: String, bundle: Bundle) {
        if (requestKey == "request_contact_id") {
            val contactId = bundle.getString("contact_id")
            var matrixId: String? = null
            // With a blank DirectorySourceId the result is ignored entirely: no loading, no room.
            val directorySrcId = MobileConfig.getInstance().getString(MobileConfig.Keys.DirectorySourceId, "")!!
            if(directorySrcId.isNotEmpty()){
                viewModel.showLoading()
                viewLifecycleOwner.lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // A null contact id ends the IO block early; hideLoading still runs
                        // afterwards.
                        val contactId = contactId ?: return@withContext
                        viewModel.fetchDirectoryContact(contactId)?.let { directoryContact ->
                            if (directoryContact.uepId.isNullOrEmpty()) return@withContext
                            // The contact is fetched before the room is created so the chat view
                            // can be given its contact info.
                            val evrizoContact = viewModel.fetchContact(contactId)
                            matrixId = ChatUtil.buildMatrixUserId(directoryContact.uepId!!)
                            if (matrixId.isNullOrEmpty())
                                return@withContext
                            viewModel.createRoom(matrixId!!, null)?.let { room ->
                                withContext(Dispatchers.Main) {
                                    openChatView(room, evrizoContact)
                                }
                            }
                        }
                    }
                    viewModel.hideLoading()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the fragment, so the same view model is returned when the view is recreated.
        viewModel = ViewModelProvider(this)[ChatListViewModel::class.java]
        return ComposeView(requireContext()).apply {
            setContent {
                // The list's tap and call callbacks are routed back into this fragment.
                ChatListScreen(viewModel, onItemClick = {
                    room, contactInfo -> openChatView(room, contactInfo)
                }, onCallClick = {
                    contactId, contactDTO -> startCall(contactId, contactDTO)
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The view model stops receiving session config updates while the fragment is paused.
        MatrixConfigManager.removeSessionConfigListener(viewModel)
        sessionReadyJob?.cancel()
    }

    override fun onResume() {
        (activity as MainFragmentActivity?)!!.setToolbarTitle(resources.getString(R.string.menu_chat))
        super.onResume()
        Logger2.log(logTag, "onResume called in chat list view")
        // Inside apply, addSessionConfigListener and getSession are MatrixConfigManager's members.
        MatrixConfigManager.apply {
            addSessionConfigListener(viewModel)
            // With a "roomId" argument, the chat opens now if a session exists; otherwise the
            // fragment waits on the session-ready flow.
            if (arguments?.getString("roomId") != null) {
                if(arguments?.getString("roomId") != null && getSession() != null) {
                    Logger2.log(logTag, "Has Argument in ChatList and roomId is not null")
                    openChatFromArguments()
                } else {
                    sessionReadyJob = lifecycleScope.launch {
                        viewModel.getSessionReadyFlow().collect { isReady ->
                            if (isReady && arguments?.getString("roomId") != null) {
                                Logger2.log(
                                    logTag,
                                    "Matrix session is available now so opening the desired chat"
                                )
                                openChatFromArguments()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is added at once if the session has synced; otherwise the coroutine suspends
        // until the chat-list-enabled flow first emits true, and it is cancelled with the view if
        // that never happens.
        if (MatrixConfigManager.isSessionInitiallySynced) {
            setupMenu()
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getChatListEnabledFlow().first { it }
                setupMenu()
            }
        }
    }

    companion object
}
