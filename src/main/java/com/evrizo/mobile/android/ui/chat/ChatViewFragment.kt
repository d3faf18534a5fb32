/*
 * Shows one chat room as a Compose screen, building its view model from the RoomDataWrapper in the
 * fragment arguments and wiring the UI's back, details, call and reply callbacks. The lifecycle
 * drives the view model: onStart marks the room active, onResume reloads presence and newer
 * messages, and onStop clears the active room and cancels loading. The group info dialog reports
 * back through fragment results registered in onViewCreated; those results update the shared
 * roomData and then refresh the app bar and avatar. The activity's action bar is hidden on resume
 * and shown again on stop.
 */
package com.evrizo.mobile.android.ui.chat

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.theme.DestinyTheme
import com.evrizo.mobile.android.NotificationHandler
import com.evrizo.mobile.android.EvrizoCallsManager
import com.evrizo.mobile.android.chat.ChatNotificationHandler
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.ui.MainFragmentActivity
import com.evrizo.mobile.android.ui.chat.compose.ChatViewUI
import com.evrizo.mobile.android.ui.chat.ui.MessageAction
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState
import javax.inject.Inject
import logging.Logger2

class ChatViewFragment : ChatViewBaseFragment() {

	@Inject lateinit var factory: ChatViewViewModel.ViewModelFactory

	/**
	 * The factory is built lazily on first access, so `factory` must already be injected and the
	 * arguments set by then.
	 */
	private val viewModel: ChatViewViewModel by viewModels { createViewModelFactory() }

	private fun createViewModelFactory(): ViewModelProvider.Factory {
		// API 33+ uses the typed overload and older versions the generic one; if the arguments or
		// key are missing, null is passed on to provideFactory.
		val roomDataWrapper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			arguments?.getParcelable("roomDataWrapper", RoomDataWrapper::class.java)
		} else {
			arguments?.getParcelable<RoomDataWrapper>("roomDataWrapper")
		}
		// Hands the view model a way to leave the screen through the back dispatcher.
		return ChatViewViewModel.provideFactory(factory, roomDataWrapper) { navigateBack() }
	}

	private fun navigateBack() {
		activity?.onBackPressedDispatcher?.onBackPressed()
	}

	private fun onGroupResult(requestKey: String, result: Bundle) {
		// Results for any other key are ignored.
		if (requestKey != "request_group_obj") return

		val updatedGroupWrapper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			result.getParcelable("group_obj", GroupDataWrapper::class.java)
		} else {
			// A parcelable of another type casts to null, so nothing is updated.
			result.getParcelable<Parcelable>("group_obj") as? GroupDataWrapper
		}
		if (updatedGroupWrapper != null) {
			viewModel.roomData.displayName = updatedGroupWrapper.displayName
			viewModel.roomData.avatarUri = updatedGroupWrapper.avatarUri
			// Reuse the member list when it already is an ArrayList
			viewModel.roomData.participants = if (updatedGroupWrapper.members is ArrayList) {
				updatedGroupWrapper.members as ArrayList<ParticipantsWrapper>
			} else {
				ArrayList(updatedGroupWrapper.members)
			}
			// These run after roomData is reassigned so they read the new name, avatar and
			// members.
			viewModel.updateAppBar()
			viewModel.cancelAvatarUpdate()
			viewModel.loadDisplayImageAndPresence()
		}
	}

	private fun onLeaveGroupResult(requestKey: String, result: Bundle) {
		if (requestKey != "request_leave_group") return

		// Defaults to false when absent; the shortcut is removed either way.
		val leaveGroup = result.getBoolean("leave_group", false)
		ChatNotificationHandler.removeDynamicShortcut(viewModel.roomData.roomId)

		if (leaveGroup) {
			activity?.onBackPressedDispatcher?.onBackPressed()
		}
	}

	/**
	 * The emitted value is unused; the refresh reads viewModel.roomData directly.
	 */
	private fun onRoomChanged(roomDataWrapper: RoomDataWrapper) {
		viewModel.loadDisplayImageAndPresence()
		viewModel.updateAppBar()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		Logger2.d("noti", "now going to set view")
		return ComposeView(requireContext()).apply {
			setContent {
				DestinyTheme {
					// The UI's back goes to the home screen, unlike navigateBack; the cast throws
					// if the host isn't a MainFragmentActivity.
					ChatViewUI(
						viewModel = viewModel,
						onBackPressed = {
							(activity as MainFragmentActivity?)!!.showHome()
						},
						onDetailsClick = { openEditGroup() },
						onPhoneClick = { startCallToContact() },
						onReplyClick = {replyToPerformedAction() }
					)
				}
			}
		}
	}



	override fun onResume() {
		(activity as MainFragmentActivity?)!!.supportActionBar?.hide()
		viewModel.loadDisplayImageAndPresence()
		viewModel.loadNewerMessages()
		super.onResume()
	}

	override fun onStart() {
		super.onStart()
		viewModel.loadDisplayImageAndPresence()
		// Notifications are cancelled by tag and id together, so both must match the posted one.
		NotificationHandler.cancelTaggedNotification(viewModel.roomData.roomId, 123879)
		viewModel.setActiveRoom()
	}

	override fun onStop() {
		super.onStop()
		(activity as MainFragmentActivity?)!!.supportActionBar?.show()
		viewModel.clearActiveRoom()
		viewModel.cancelLoadingMessages()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// These listeners sit on the parent fragment manager, the same one ChatInfoFragment is
		// shown on.
		setFragmentResultListener("request_group_obj", this::onGroupResult)
		setFragmentResultListener("request_leave_group", this::onLeaveGroupResult)
		// Bound to the view lifecycle so the observer is dropped when the view is destroyed.
		viewModel.roomDataLiveData.observe(viewLifecycleOwner, this::onRoomChanged)
	}

	private fun openEditGroup() {
		val groupDataWrapper = viewModel.roomData.toGroupData()
		val chatInfoFragment = ChatInfoFragment()
		val args = Bundle().apply {
			putParcelable("groupDataWrapper", groupDataWrapper)
			putBoolean("isForEdit", true)
		}
		chatInfoFragment.arguments = args
		// show() commits the transaction itself.
		chatInfoFragment.show(parentFragmentManager.beginTransaction(), "createGroupFragment")
	}
	private fun startCallToContact()
	{
		// A missing contact or number becomes an empty string, so no call is placed.
		val number = viewModel.roomData.contactInfo?.preferredNumber.orEmpty()
		if (number.isNotEmpty()) {
			EvrizoCallsManager.getInstance().makeCall(number, activity, viewModel.roomData.contactInfo?.id, viewModel.roomData.contactInfo)
		}
	}

	/**
	 * Only a performed Reply action selects its message, but the state is cleared in every case.
	 */
	private fun replyToPerformedAction() {
		val state = viewModel.messageStateFlow.value

		if (state is MessageState.PerformedAction) {
			when (state.action) {
				MessageState.MessageActionType.Reply -> {
					viewModel.setSelectedMessage(state.message)
				}
				else -> Unit
			}
		}

		viewModel.clearMessageState()
	}


	/**
	 * Acts only in the Selected state; the other branch does nothing.
	 */
	fun dismissSelectedMessage()
	{
		when (viewModel.messageStateFlow.value) {
			is MessageState.Selected -> viewModel.handleMessageAction(MessageAction.DismissMessage(null))
			else -> null
		}
	}

	companion object
}
