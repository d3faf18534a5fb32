/*
 * Shows the profile screen as a Compose dialog and turns a chosen or captured photo into a cover
 * image upload. Both the gallery and camera buttons first pass through checkPermissionsThen. The
 * picked or captured URI goes to showImageCropper, whose fragment result is decoded in
 * setCoverImage and handed to viewModel.uploadPhoto. pendingImageUri and pendingPermissionAction
 * carry state from each launch to its callback. Field edits and role details open as separate
 * dialogs, both guarded by FeatureGate.isWithinDebounce.
 */
package com.evrizo.mobile.android.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.activityViewModels
import app.theme.DestinyTheme
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.evrizo.mobile.android.EvrizoAlertsManager
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.UserConfigManager
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.FeatureGate
import com.evrizo.mobile.android.ui.fragments.compose.MainView
import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import javax.inject.Inject

@AndroidEntryPoint
class ProfileViewFragment : HiltThemedDialogFragment() {

    /**
     * Read inside the activityViewModels factory lambda, so it must be injected before viewModel
     * is first read; Hilt does this in onAttach, ahead of onCreateView.
     */
    @Inject
    lateinit var factory: ProfileViewViewModel.ViewModelCreator

    // The activity's, which the field editor (EditProfileItemDialogFragment) hands the saved fields to.
    private val viewModelLazy = activityViewModels<ProfileViewViewModel> {
        ProfileViewViewModel.provideProfileViewViewModelFactory(factory)
    }

    /**
     * The first read creates the view model, or returns the one the activity already holds.
     */
    private val viewModel get() = viewModelLazy.value

    /**
     * Set to the FileProvider URI just before cameraLauncher.launch, and read back in that
     * launcher's callback, where the camera has written the photo.
     */
    private var pendingImageUri: Uri? = null
    /**
     * Holds the action deferred while a permission request is in flight; it is cleared after every
     * result so that a later grant cannot rerun an old action.
     */
    private var pendingPermissionAction: (() -> Unit)? = null

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment is created. A null uri means the picker was dismissed without a
     * choice.
     */
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            showImageCropper(uri)
        }
    }

    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // Only the permissions that were still missing are requested, so every returned one must be granted
        val allGranted = permissions.isNotEmpty() && permissions.values.all { it }
        if (allGranted) {
            pendingPermissionAction?.invoke()
        }
        pendingPermissionAction = null
    }

    // Runs afterGranted once camera and gallery access are held, requesting whichever is missing first
    private fun checkPermissionsThen(afterGranted: () -> Unit) {
        val cameraPermission = Manifest.permission.CAMERA
        // On API 33 and later image access is READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        val galleryPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        val missing = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(requireContext(), cameraPermission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(cameraPermission)
        }
        if (ContextCompat.checkSelfPermission(requireContext(), galleryPermission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(galleryPermission)
        }
        // Example: camera granted but gallery not, so only the gallery permission is requested and
        // afterGranted runs from permissionsLauncher's callback; with both granted it runs at
        // once.
        if (missing.isNotEmpty()) {
            pendingPermissionAction = afterGranted
            permissionsLauncher.launch(missing.toTypedArray())
        } else {
            afterGranted()
        }
    }

    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            val uri = pendingImageUri
            if (uri != null) {
                showImageCropper(uri)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A Uri passed under "imageUri" opens the cropper straight away, before the Compose view
        // is returned.
        if (arguments != null) {
            // API 33 added the typed getParcelable; older versions need the deprecated form.
            val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable("imageUri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                requireArguments().getParcelable<Uri>("imageUri")
            }
            imageUri?.let { uri ->
                showImageCropper(uri)
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                DestinyTheme {
                    Scaffold { padding ->
                        MainView(
                            viewModel = viewModel,
                            dismiss = { dismiss() },
                            onPickFromGallery = {
                                checkPermissionsThen {
                                    pickImageLauncher.launch(
                                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                    )
                                }
                            },
                            onTakePhoto = {
                                checkPermissionsThen {
                                    // The authority must match a FileProvider declared for this
                                    // package, or getUriForFile throws.
                                    val imageFile = ChatUtil.createPhotoFile(requireContext())
                                    pendingImageUri = FileProvider.getUriForFile(
                                        requireContext(),
                                        requireContext().packageName + ".fileprovider",
                                        imageFile
                                    )
                                    cameraLauncher.launch(pendingImageUri)
                                }
                            },
                            openRoleView = ::openRoleDialog,
                            openProfileItemEditView = ::openEditItemDialog
                        )
                    }
                }
            }
        }
    }

    /**
     * Decodes the image with ImageDecoder on API 29 and later, or MediaStore on older ones,
     * through the application's content resolver. Only IOException is caught and shown as a toast;
     * other exceptions propagate.
     */
    private fun setCoverImage(imageUri: Uri) {
        try {
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val source = ImageDecoder.createSource(EvrizoApplication.requireInstance().contentResolver, imageUri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(EvrizoApplication.requireInstance().contentResolver, imageUri)
            }
            viewModel.uploadPhoto(bitmap)
        } catch (ex: IOException) {
            ex.printStackTrace()
            EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_change_cover_image, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, hence the safe calls.
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_fade)
    }

    /**
     * A cancelled crop is ignored, as is a result with no content URI.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) {
        if (it is CropImage.CancelledResult) return@registerForActivityResult
        val uri = it.uriContent
        if (uri != null) {
            setCoverImage(uri)
        }
    }

    /**
     * The cropper receives the URI as a string under "imageUri" and replies through the
     * "request_image_uri" fragment result with "image_uri_key". Because the cropper is shown on
     * parentFragmentManager, and this listener is also registered there, the result reaches it. A
     * second call replaces the earlier listener for the same key.
     */
    private fun showImageCropper(imageUri: Uri?) {
        val fragment = ImageCropFragment.newInstance()
        imageUri?.let {
            val args = Bundle().apply {
                putString("imageUri", it.toString())
            }
            fragment.arguments = args
        }

        fragment.show(parentFragmentManager.beginTransaction(), "imageCropFragment")

        setFragmentResultListener("request_image_uri") { key, bundle ->
            if (key == "request_image_uri") {
                val uriString = bundle.getString("image_uri_key")
                uriString?.let {
                    val imageUri = Uri.parse(it)
                    setCoverImage(imageUri)
                }
            }
        }
    }

    /**
     * Returns without opening anything when FeatureGate.isWithinDebounce() is true. Otherwise the
     * argument keys set here are the ones EditProfileItemDialogFragment reads.
     */
    private fun openEditItemDialog(itemId: String, label: String, value: String, isNoteToChange: Boolean) {
        if (FeatureGate.isWithinDebounce()) return
        val fr = EditProfileItemDialogFragment()
        val bundle = Bundle().apply {
            putString("itemId", itemId)
            putBoolean("isNote", isNoteToChange)
            putString("label", label)
            putString("value", value)
        }
        fr.arguments = bundle
        fr.show(parentFragmentManager.beginTransaction(), "editProfileItemDialogFragment")
    }

    private fun openRoleDialog(currentRole: String) {
        if (FeatureGate.isWithinDebounce()) return
        // When no role matches currentRole, the dialog is still shown, but with no arguments.
        val role = UserConfigManager.getInstance().getRoleByName(currentRole)
        val fr = RoleViewDialogFragment()
        if (role != null) {
            val bundle = Bundle().apply {
                putParcelable("role", role)
            }
            fr.arguments = bundle
        }
        fr.show(parentFragmentManager.beginTransaction(), "roleViewDialogFragment")
    }
}
