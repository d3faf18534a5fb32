/*
 * Composes the editable group-name field as a controlled TextField whose whole value, text plus
 * selection, lives in a MutableState owned by the caller. invoke forwards to renderNameField,
 * which resolves the field's colors from resources on each composition and routes every change
 * through onGroupNameChanged. Because the caller owns the state, the entered name can be read or
 * replaced outside this composable.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.cloudberry.R

/**
 * Single-line group name field backed by nameState. Every edit goes back into
 * nameState.
 */
internal class GroupNameFieldContent(
    private val nameState: MutableState<TextFieldValue>
) {
    @Composable
    operator fun invoke() {
        renderNameField()
    }

    @Composable
    fun renderNameField() {
        // Reading nameState.value during composition subscribes this composable to it, so each
        // write in onGroupNameChanged triggers a recomposition with the new value.
        val value = nameState.value
        val backgroundColor = colorResource(R.color.profile_item_background)
        val indicatorColor = colorResource(R.color.accent_color)
        val cursorColor = colorResource(R.color.accent_color)
        val textColor = colorResource(R.color.text_color_primary)
        val placeholderColor = colorResource(R.color.text_color_secondary)
        val textFieldColors = TextFieldDefaults.textFieldColors(
            textColor = textColor,
            backgroundColor = backgroundColor,
            cursorColor = cursorColor,
            focusedIndicatorColor = indicatorColor,
            unfocusedLabelColor = colorResource(R.color.accent_color),
            placeholderColor = placeholderColor
        )
        // Padding is applied on the start, top and end only, so the field has no bottom padding of
        // its own.
        val modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
        // The field is controlled, so it shows only what nameState holds. Typed text
        // appears only once onValueChange stores it in nameState.
        TextField(
            value = value,
            onValueChange = { onGroupNameChanged(nameState, it) },
            modifier = modifier,
            placeholder = { Text(text = stringResource(R.string.group_name)) },
            singleLine = true,
            colors = textFieldColors
        )
    }

    /**
     * Stores the whole TextFieldValue rather than just its text, so the cursor position and
     * selection survive the round trip through state.
     */
    private fun onGroupNameChanged(
        nameState: MutableState<TextFieldValue>,
        newValue: TextFieldValue
    ) {
        nameState.value = newValue
    }
}
