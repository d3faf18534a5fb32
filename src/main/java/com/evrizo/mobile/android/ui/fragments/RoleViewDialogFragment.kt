/*
 * Shows a Compose role picker in a dialog and broadcasts the chosen role as a presence update. The
 * current role is read from the "role" argument while the view is created and passed to
 * TopBarWithRoleView. Choosing an item sends its id through PersonalPresenceManager and then
 * closes the dialog.
 */
package com.evrizo.mobile.android.ui.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.evrizo.mobile.android.PersonalPresenceManager
import com.evrizo.mobile.android.Role
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.fragments.compose.TopBarWithRoleView

class RoleViewDialogFragment : ThemedDialogFragment() {

    private var role: Role? = null

    fun getRole(): Role? = role

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // API 33 and later use the typed getParcelable, and older versions fall back to the
            // deprecated untyped call. Without a "role" argument, role stays null.
            role = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("role", Role::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getParcelable("role")
            }

            setContent {
                TopBarWithRoleView(
                    currentRole = getRole(), onClickItem = {
                        broadcastRole(it)
                    }, dismiss = {
                        dismiss()
                    }
                )
            }
        }
    }

    private fun broadcastRole(id: String) {
        val intent = Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT).apply {
            putExtra("set_role", id)
            // Limits the intent to this app's own package. requireActivity throws if the fragment
            // is not attached.
            setPackage(requireActivity().packageName)
        }
        PersonalPresenceManager.getInstance().submitPresenceIntent(intent)
        dismiss()
    }


    override fun onStart() {
        super.onStart()
        // When the fragment is not shown as a dialog, dialog is null and no fade animation is
        // applied.
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_fade)
    }
}
