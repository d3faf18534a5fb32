/*
 * Renders the note row of the profile list from the contact's presence note and passes onNoteClick
 * on as the edit callback; the contact state must be non-null during composition.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import android.text.TextUtils
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo

/**
 * Content of the note item in the profile list.
 */
class NoteItem(
    private val onNoteClick: (String, String, String, Boolean) -> Unit,
    private val contactInfo: State<CombinedContactInfo?>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        // A missing or empty presence note is shown as an empty string
        val note: String? = if (contactInfo.value!!.contactDTO.presence != null) {
            // TextUtils.isEmpty treats both null and an empty string as empty, so a presence note
            // of "Away" shows "Away", and a presence with no note shows "".
            if (!TextUtils.isEmpty(contactInfo.value!!.contactDTO.presence?.note)) {
                contactInfo.value!!.contactDTO.presence?.note
            } else {
                ""
            }
        } else {
            ""
        }
        // Unlike the e-mail row, the first two flags are true here, and onNoteClick is supplied as
        // openProfileItemEditView.
        OptionsItemStyle(
            "",
            stringResource(R.string.detail_note_tile),
            note.toString(),
            true,
            true,
            false,
            false,
            openRoleView = null,
            openProfileItemEditView = onNoteClick
        )
    }
}
