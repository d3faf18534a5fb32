/*
 * Renders the body of an image-source choice dialog as a column with a camera row, a gallery row
 * and a cancel button aligned to the end. The caller owns the checked flag. Each of the three
 * actions sets it to false before anything else runs, and only the camera and gallery rows then
 * call their callback. Calling the object with a ColumnScope only forwards to drawOptions, which
 * does not use that scope.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Photo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.cloudberry.R

/**
 * Holds the shared flag and the two callbacks. The private helpers take them as parameters, and
 * every call site passes these same fields.
 */
internal class ImageSourceDialogBody(
    private val checked: MutableState<Boolean>,
    private val onCamera: () -> Unit,
    private val onGallery: () -> Unit,
) {

    /**
     * This is the cancel path: it clears the flag and runs no callback.
     */
    private fun dismissDialog(checked: MutableState<Boolean>) {
        checked.value = false
    }

    /**
     * The flag is cleared before onCamera runs, so it is already false even if onCamera throws.
     */
    private fun dismissAndRunCamera(checked: MutableState<Boolean>, onCamera: () -> Unit) {
        checked.value = false
        onCamera()
    }

    /**
     * This follows the same order as the camera helper: clear the flag first, then run onGallery.
     */
    private fun dismissAndRunGallery(checked: MutableState<Boolean>, onGallery: () -> Unit) {
        checked.value = false
        onGallery()
    }

    @Composable
    fun drawOptions(scope: ColumnScope) {
        Column(modifier = Modifier.padding(12.dp)) {
            // Padding comes after clickable, so the tappable area spans the full width including
            // the 6.dp padding. The gallery row uses 8.dp instead.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        dismissAndRunCamera(checked, onCamera) // open camera
                    }
                    .padding(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description, so the text beside it is what carries the
                // option's meaning.
                Icon(
                    imageVector = Icons.Default.CameraAlt,
                    tint = colorResource(id = R.color.accent_color),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    stringResource(R.string.pick_image_camera),
                    style = MaterialTheme.typography.body1,
                    color = colorResource(id = R.color.text_color_secondary),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        dismissAndRunGallery(checked, onGallery) // open gallery
                    }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Photo,
                    tint = colorResource(id = R.color.accent_color),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    stringResource(R.string.pick_image_gallery),
                    style = MaterialTheme.typography.body1,
                    color = colorResource(id = R.color.text_color_secondary),
                )
            }
            Spacer(Modifier.height(4.dp))
            // Column's align places the button at the end edge. Its content is a shared composable
            // lambda rather than one built here.
            Button(
                onClick = {
                    dismissDialog(checked)
                },
                modifier = Modifier.align(Alignment.End),
                content = ProfileComposableSingletons.cancelButtonLambda
            )
        }
    }

    /**
     * This lets a caller write body(scope) to draw the same options as drawOptions.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) = drawOptions(scope)
}
