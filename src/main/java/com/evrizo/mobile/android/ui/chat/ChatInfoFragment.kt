/*
 * Hosts a Compose screen for creating or editing a chat group, with its state kept in
 * CreateEditGroupViewModel. onCreateView reads the group wrapper and edit flag from the arguments
 * and seeds the view model. In edit mode it also loads the members and watches the room summary
 * for the display name. Gallery and camera images pass through requestPermissionsThen, then
 * ImageCropFragment, and the cropped URI is saved as the avatar. Outcomes go back to the caller as
 * fragment results under request_group_obj or request_leave_group, each followed by dismiss().
 */
package com.evrizo.mobile.android.ui.chat

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider

import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoAlertsManager
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.compose.CreateGroupUi
import com.evrizo.mobile.android.ui.chat.viewmodel.CreateEditGroupViewModel
import com.evrizo.mobile.android.ui.fragments.ImageCropFragment

import java.io.IOException

class ChatInfoFragment : ChatGroupBaseFragment() {

    /**
     * Assigned at the start of onCreateView; anything that reads it earlier throws because the
     * property is lateinit.
     */
    private lateinit var viewModel: CreateEditGroupViewModel

    /**
     * TakePicture only reports success, so this keeps the FileProvider URI the camera wrote to
     * until onCameraResult reads it.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Holds the action deferred while the permission prompt is open; a second request made before
     * the result arrives overwrites the first.
     */
    private var pendingPermissionAction: (() -> Unit)? = null

    /**
     * Launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment is created.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? -> onGalleryImagePicked(uri) }

    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> -> onPermissionsResult(permissions) }

    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success: Boolean -> onCameraResult(success) }

    private val cropImageLauncher = registerForActivityResult(
        CropImageContract()
    ) { result: CropImageView.CropResult -> onCropResult(result) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model and its member list survive view recreation,
        // which is what the empty-members check below depends on.
        viewModel = ViewModelProvider(this)[CreateEditGroupViewModel::class.java]

        // API 33 and later use the typed getParcelable; older releases fall back to the deprecated
        // untyped call.
        val groupWrapper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("groupDataWrapper", GroupDataWrapper::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<GroupDataWrapper>("groupDataWrapper")
        }
        // Defaults to false when the arguments or the key are absent.
        val isForEdit = arguments?.getBoolean("isForEdit", false) ?: false

        viewModel.isEditMode = isForEdit
        // With no wrapper passed, an empty GroupDataWrapper makes create mode start blank.
        val resolvedWrapper = groupWrapper ?: GroupDataWrapper()
        viewModel.updateActiveMembers(resolvedWrapper)

        if (viewModel.isEditMode) {
            // In edit mode a wrapper without a roomId skips both the member fetch and the summary
            // observer.
            resolvedWrapper.roomId?.let { roomId ->
                viewModel.fetchMemberList(roomId)
                viewModel.getRoomSummary(roomId)
                    ?.observe(viewLifecycleOwner) { optional ->
                        // A blank placeholder keeps an empty room name from overwriting the current one
                        val displayName = optional.getOrNull()?.displayName ?: " "
                        // The name is applied only when the summary has a value and the name is
                        // not blank after trimming, so the " " placeholder never reaches
                        // updateDisplayName.
                        if (optional.hasValue() && displayName.trim().isNotEmpty()) {
                            viewModel.updateDisplayName(displayName)
                        }
                    }
            }
        }

        // Only a blank state, such as a fresh create, fetches the current user; a retained view
        // model that already has members skips the fetch.
        if (viewModel.groupState.value.members.isEmpty()) {
            viewModel.fetchCurrentUser()
        }

        return ComposeView(requireContext()).apply {
            setContent {
                CreateGroupUi(
                    dismiss = { dismissWithResult(viewModel.isEditMode) },
                    viewModel = viewModel,
                    openAddParticipant = { addParticipants() },
                    createGroup = { wrapper -> finishWithGroup(wrapper) },
                    onLeaveGroup = { leaveGroup() },
                    onPickFromGallery = {
                        requestPermissionsThen {
                            galleryLauncher.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            )
                        }
                    },
                    onTakePhoto = {
                        requestPermissionsThen {
                            // The authority is the package name plus ".fileprovider", so a package
                            // com.example gives com.example.fileprovider, which must match the
                            // provider declared for the app.
                            val photoFile = ChatUtil.createPhotoFile(requireContext())
                            val uri = FileProvider.getUriForFile(
                                requireContext(),
                                requireContext().packageName + ".fileprovider",
                                photoFile
                            )
                            // Stored before launching so the result callback can find the file.
                            cameraImageUri = uri
                            takePictureLauncher.launch(uri)
                        }
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Back presses on the dialog go to handleBackKey instead of closing it directly.
        dialog?.setOnKeyListener { _, keyCode, event -> handleBackKey(keyCode, event) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_animation_fade)
    }

    private fun addParticipants() {
        val submitGroupFragment = ChatSearchFragment()
        val bundle = Bundle()
        val participantList = viewModel.groupState.value.members
        @Suppress("UNUSED_VARIABLE")
        val participantsMinusCurrentUser = participantList.filter { participant ->
            participant.evrizoUserId != MobileConfig.getInstance().userAddress
        }
        // The full member list, current user included, is what ChatSearchFragment receives.
        bundle.putParcelableArrayList("roomWrapper", ArrayList(participantList))
        bundle.putBoolean("isEditGroup", viewModel.isEditMode)
        submitGroupFragment.arguments = bundle
        submitGroupFragment.show(parentFragmentManager.beginTransaction(), "addParticipantsFragment")

        // Registered on each call, replacing any earlier listener for this key; a missing
        // participant list leaves the view model unchanged.
        setFragmentResultListener("addParticipantRequestKey") { _, result ->
            val participants: ArrayList<ParticipantsWrapper>? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.getParcelableArrayList(
                        "participantWrapper",
                        ParticipantsWrapper::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    result.getParcelableArrayList("participantWrapper")
                }
            if (participants != null) viewModel.addParticipants(participants)
        }
    }

    private fun showImageCropper(imageUri: Uri?) {
        val imageCropFragment = ImageCropFragment.newInstance()
        if (imageUri != null) {
            val args = Bundle()
            // Passed as a string; with a null URI the cropper gets no arguments at all.
            args.putString("imageUri", imageUri.toString())
            imageCropFragment.arguments = args
        }
        imageCropFragment.show(parentFragmentManager.beginTransaction(), "imageCropFragment")

        // A result without image_uri_key saves nothing.
        setFragmentResultListener("request_image_uri") { requestKey: String, bundle: Bundle ->
            if (requestKey == "request_image_uri") {
                val uriString = bundle.getString("image_uri_key")
                val resultUri = if (uriString != null) Uri.parse(uriString) else null
                if (resultUri != null) {
                    saveCoverImage(resultUri)
                }
            }
        }
    }

    private fun onGalleryImagePicked(uri: Uri?) {
        if (uri != null) {
            showImageCropper(uri)
        }
    }

    private fun onCameraResult(success: Boolean) {
        // A failed or cancelled capture shows no cropper, and cameraImageUri keeps its old value.
        if (success && cameraImageUri != null) {
            showImageCropper(cameraImageUri)
        }
    }

    /**
     * The result map holds only the permissions that were actually requested. An absent entry
     * falls back to the current grant state: if CAMERA was already granted and only
     * READ_MEDIA_IMAGES was asked for, CAMERA is missing from the map and checkSelfPermission
     * supplies true.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        val cameraGranted = permissions[Manifest.permission.CAMERA]
            ?: (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        val mediaGranted = (permissions[Manifest.permission.READ_MEDIA_IMAGES]
            ?: permissions[Manifest.permission.READ_EXTERNAL_STORAGE])
            ?: (ContextCompat.checkSelfPermission(
                requireContext(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
        if (cameraGranted && mediaGranted) {
            pendingPermissionAction?.invoke()
        }
        // Cleared whether or not the action ran, so a denied action cannot fire on a later result.
        pendingPermissionAction = null
    }

    /**
     * Both the camera and the media permission are required before either the gallery or the
     * camera action runs.
     */
    private fun requestPermissionsThen(action: () -> Unit) {
        val permissionsToRequest = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.CAMERA)
        }
        // Android 13 (API 33) and later use READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        val mediaPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        if (ContextCompat.checkSelfPermission(requireContext(), mediaPermission) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(mediaPermission)
        }
        if (permissionsToRequest.isNotEmpty()) {
            pendingPermissionAction = action
            permissionsLauncher.launch(permissionsToRequest.toTypedArray())
        } else {
            // Nothing is missing, so the action runs at once without a prompt.
            action()
        }
    }

    private fun onCropResult(result: CropImageView.CropResult) {
        // A cancelled result carries nothing to save, so it is ignored.
        if (result is CropImage.CancelledResult) {
            return
        }
        // Only a non-null content URI reaches saveCoverImage.
        val uri = result.uriContent
        if (uri != null) {
            saveCoverImage(uri)
        }
    }

    /**
     * An IOException from setAvatar is logged and shown as a toast; other exceptions propagate to
     * the caller.
     */
    private fun saveCoverImage(imageUri: Uri) {
        try {
            viewModel.setAvatar(imageUri)
        } catch (e: IOException) {
            e.printStackTrace()
            EvrizoAlertsManager.getInstance().showToastResource(R.string.failed_to_change_cover_image, 0)
        }
    }

    /**
     * Returning true consumes both the down and up events of Back, so the dialog never handles it
     * itself. The action runs only on the non-down event, so one press acts once: it shows the
     * discard prompt when there are unsaved changes, and otherwise dismisses.
     */
    private fun handleBackKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action != KeyEvent.ACTION_DOWN) {
                if (viewModel.hasChanges) {
                    viewModel.showDiscardDialog.value = true
                } else {
                    dismissWithResult(viewModel.isEditMode)
                }
            }
            return true
        }
        return false
    }

    /**
     * Edit mode sends the current group state back before closing; create mode closes without a
     * result.
     */
    private fun dismissWithResult(isInEditMode: Boolean) {
        if (isInEditMode) {
            setFragmentResult("request_group_obj", bundleOf("group_obj" to viewModel.groupState.value))
        }
        dismiss()
    }

    private fun finishWithGroup(groupDataWrapper: GroupDataWrapper) {
        // Sends the wrapper built by the UI in both modes, under the same key dismissWithResult
        // uses.
        setFragmentResult("request_group_obj", bundleOf("group_obj" to groupDataWrapper))
        dismiss()
    }

    private fun leaveGroup() {
        // A separate key lets the caller tell leaving apart from saving.
        setFragmentResult("request_leave_group", bundleOf("leave_group" to true))
        dismiss()
    }

    companion object
}
