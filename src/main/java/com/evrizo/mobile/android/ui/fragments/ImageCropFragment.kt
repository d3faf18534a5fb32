/*
 * Hosts a Compose crop screen in a dialog and returns the cropped image to the caller as a
 * fragment result. The source URI comes from the "imageUri" argument in onCreate. The screen hands
 * back its CropImageView through cropImageViewRef, and this fragment registers itself there as
 * both listeners. Tapping done starts an asynchronous crop, and onCropImageComplete publishes the
 * resulting URI and closes the dialog.
 */
package com.evrizo.mobile.android.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.compose.ui.platform.ComposeView
import com.canhub.cropper.CropImageView
import com.evrizo.mobile.android.ui.fragments.compose.ImageCropScreen

class ImageCropFragment : ThemedDialogFragment(),
    CropImageView.OnSetImageUriCompleteListener,
    CropImageView.OnCropImageCompleteListener {

    private var imageUri: Uri? = null

    private var cropImageView: CropImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or "imageUri" entry leaves imageUri null, and that null is passed to
        // the screen as is.
        arguments?.let { bundle ->
            imageUri = bundle.getString("imageUri")?.let { uriString ->
                Uri.parse(uriString)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                // If done is tapped before cropImageViewRef has run, the safe call on
                // cropImageView does nothing.
                ImageCropScreen(
                    onDismiss = { dismiss() },
                    onDoneClick = {
                        cropImageView?.croppedImageAsync()
                    },
                    uri = imageUri,
                    cropImageViewRef = { view ->
                        cropImageView = view
                        cropImageView?.setOnSetImageUriCompleteListener(this@ImageCropFragment)
                        cropImageView?.setOnCropImageCompleteListener(this@ImageCropFragment)
                    }
                )
            }
        }
    }

    override fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?) {

    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // On a crop error nothing is sent and the dialog stays open.
        if (result.error == null) {
            // Listeners register for request key "request_image_uri" and read the URI string from
            // "image_uri_key".
            setFragmentResult(
                "request_image_uri", bundleOf(
                    "image_uri_key" to result.uriContent.toString()
                )
            )
            dismiss()
        }
    }

    companion object {

        fun newInstance(param1: String? = null, param2: String? = null) =
            ImageCropFragment().apply {
                arguments = Bundle()
            }
    }
}
