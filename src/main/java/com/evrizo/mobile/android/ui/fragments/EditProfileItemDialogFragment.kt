/*
 * Shows a full-screen Compose dialog that edits either one directory profile field or the user's
 * presence note, taking the item id, label, starting value and note flag from the fragment
 * arguments. A field edit is submitted to DirectoryFieldsManager; on success all fields are
 * fetched again through DirectoryListener, whose result goes into the activity-scoped
 * ProfileViewViewModel. A note edit becomes a presence-update intent, sent only while the network
 * is connected. Each result path here, success or failure, ends by dismissing the dialog.
 */
package com.evrizo.mobile.android.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.evrizo.mobile.android.DirectoryField
import com.evrizo.mobile.android.DirectoryFieldsListener
import com.evrizo.mobile.android.DirectoryFieldsManager
import com.evrizo.mobile.android.PersonalPresenceManager
import com.evrizo.mobile.android.EvrizoAlertsManager
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.fragments.compose.EditableView
import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel

class EditProfileItemDialogFragment: ThemedDialogFragment() {
    private val viewModelDelegate: ProfileViewViewModel by activityViewModels()

    /**
     * Readable from outside but set only from the "isNote" argument in onCreateView; it stays
     * false when the fragment has no arguments.
     */
    var isNoteMode: Boolean = false
        private set

    private val viewModel: ProfileViewViewModel
        get() = viewModelDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(inflater.context)
        composeView.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val arguments = arguments
        // Missing arguments or missing keys fall back to empty strings, so EditableView always
        // gets non-null text.
        val stringValue = arguments?.getString("value", "") ?: ""
        val labelValue = arguments?.getString("label", "") ?: ""
        val itemId = arguments?.getString("itemId", "") ?: ""
        arguments?.let { isNoteMode = it.getBoolean("isNote") }

        // The first callback receives a field key and value, the second the note text, and the
        // third only closes the dialog.
        composeView.setContent {
            EditableView(itemId, labelValue, stringValue, isNoteMode, { key, value ->
                sendDirectoryUpdate(key, value)
            }, {
                saveNote(it)
            }, {
                dismiss()
            })
        }

        return composeView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_fade)
    }

    /**
     * Sends a directory update to the server
     */
    private fun sendDirectoryUpdate(key: String, value: String) {
        // Resolved while attached, so the re-fetch result can still reach the shared view model.
        viewModel
        DirectoryFieldsManager.getInstance()
            .submitFieldValue(key, value, object : DirectoryFieldsListener{
                override fun onFieldsLoaded(fields: ArrayList<DirectoryField>) {
                    // The fields passed to this callback are ignored; a full re-fetch is started
                    // instead, and its result reaches the view model through DirectoryListener.
                    DirectoryFieldsManager.getInstance().fetchFields(DirectoryListener(this@EditProfileItemDialogFragment))
                }

                override fun onFieldsError(errorCode: Int, errorMessage: String) {
                    // getString needs an attached fragment, so the toast is skipped once the
                    // fragment is no longer added, while dismiss still runs.
                    if (isAdded) {
                        EvrizoAlertsManager.getInstance()
                            .showShortToast(getString(R.string.failed_to_update_directory_information))
                    }

                    dismiss()
                }
            })
    }

    /**
     * Handles the saving of the note
     */
    private fun saveNote(note: String?) {
        // The note is sent only on a connected network; otherwise a no-network toast is shown,
        // and the dialog closes in both cases.
        if (AppUtils.isNetworkConnected(activity)) {
            val presenceIntent = Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT)
            presenceIntent.putExtra("set_note", note)
            // Limiting the intent to this app's package keeps the presence update inside the app.
            presenceIntent.setPackage(requireActivity().packageName)
            PersonalPresenceManager.getInstance().submitPresenceIntent(presenceIntent)
        } else {
            EvrizoAlertsManager.getInstance()
                .showShortToast(requireActivity().getString(R.string.notification_no_network))
        }

        dismiss()
    }

    /**
     * Holds a strong reference to the fragment so the re-fetch result can both close it and reach
     * its view model.
     */
    class DirectoryListener(val fragment: EditProfileItemDialogFragment) : DirectoryFieldsListener {
        override fun onFieldsLoaded(fields: ArrayList<DirectoryField>) {
            // The dialog is closed before the fields are stored, so the view model is read on a
            // dismissed fragment.
            fragment.dismiss()
            fragment.viewModel.setDirectoryFields(fields)
        }

        override fun onFieldsError(errorCode: Int, errorMessage: String) {
            if (fragment.isAdded) {
                EvrizoAlertsManager.getInstance().showErrorAlert("profile", fragment.getString(R.string.failed_to_fetch_directory_information), true)
            }
            fragment.dismiss()
        }
    }
}
