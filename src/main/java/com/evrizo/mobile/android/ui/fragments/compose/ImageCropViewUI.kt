/*
 * Builds a full-screen image crop screen: a top bar with close and confirm buttons above a cropper
 * view that comes from an XML layout. ImageCropScreen supplies the theme, bar and padding, and
 * hands the body to CropImageView. CropImageView inflates the layout, passes the cropper out
 * through cropImageViewRef, then loads uri and sets up a square oval crop. The buttons only call
 * the caller's callbacks, so the crop result is never read here.
 */
package com.evrizo.mobile.android.ui.fragments.compose

import android.net.Uri
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.canhub.cropper.CropImageView
import com.evrizo.mobile.android.cloudberry.R
import app.theme.DestinyTheme

/**
 * onDoneClick takes no arguments, so a caller who wants the crop must keep the CropImageView it
 * got through cropImageViewRef.
 */
@Composable
fun ImageCropScreen(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onDoneClick: () -> Unit,
    cropImageViewRef: (CropImageView) -> Unit,
    uri: Uri?,
) {
    DestinyTheme {
        // innerPadding keeps the cropper below the top bar, and CropImageView adds its own 16 dp
        // inside that.
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onDismiss) {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = "Close",
                                tint = Color.Black
                            )
                        }
                    },
                    actions = {
                        IconButton(onClick = onDoneClick) {
                            Icon(
                                Icons.Default.Check,
                                contentDescription = "Done",
                                tint = Color.Blue
                            )
                        }
                    },
                    backgroundColor = colorResource(R.color.actionbar_color)
                )
            }
        ) { innerPadding ->
            CropImageView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                cropImageViewRef = cropImageViewRef,
                uri = uri
            )
        }
    }
}

@Composable
fun CropImageView(
    modifier: Modifier = Modifier,
    cropImageViewRef: (CropImageView) -> Unit,
    uri: Uri?
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The factory runs only when the view is created and there is no update block, so a later
        // change of uri does not reload the image. The layout root must be a FrameLayout holding
        // R.id.cropImageView, or the cast or the !! throws.
        AndroidView(
            factory = { context ->
                val view = LayoutInflater.from(context).inflate(R.layout.image_crop_fragment, null)
                val frameLayout = view as FrameLayout
                
                frameLayout.findViewById<CropImageView>(R.id.cropImageView)!!.apply {
                    // The caller gets the reference before the image starts loading.
                    cropImageViewRef(this)
                    setImageUriAsync(uri)
                    cropShape = CropImageView.CropShape.OVAL
                    scaleType = CropImageView.ScaleType.CENTER
                    guidelines = CropImageView.Guidelines.ON
                    // A 1:1 ratio with the oval shape gives a circular crop window, and
                    // setFixedAspectRatio stops the user from stretching it.
                    setAspectRatio(1, 1)
                    setFixedAspectRatio(true)
                    maxZoom = 2
                    // Both flips are set to false, so the view starts unflipped whatever the
                    // layout XML says.
                    isFlippedVertically = false
                    isFlippedHorizontally = false
                }
                
                frameLayout
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )
    }
}
