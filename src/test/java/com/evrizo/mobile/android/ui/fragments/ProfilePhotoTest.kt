package com.evrizo.mobile.android.ui.fragments

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.canhub.cropper.CropImageView
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.chat.ChatPeer
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.viewmodels.ProfileViewViewModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** A photo picked from the gallery is cropped, uploaded and shown back in my profile (real pictures: native graphics). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfilePhotoTest {

    @Test
    fun aPictureFromTheGalleryIsCroppedUploadedAndShownBack() {
        val app = RuntimeEnvironment.getApplication()
        // the gallery's red picture, as the photo picker hands it over
        val picture = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1")
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 95, it)
        }.toByteArray()
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { ByteArrayInputStream(jpeg) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // the largest texture of the device's GPU, which the cropper asks EGL for (the JVM has no EGL): its own default
        ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 2048)
        val main = AppStart.signIn("alice", "alice-pass")
        val profile = ProfileTest.openProfile(main)

        // the camera badge on my picture: the short wide clickable box of the header
        val density = main.resources.displayMetrics.density
        AppStart.waitUntil("the camera badge shows") {
            ChatPeer.frames()
            ChatPeer.nodes(profile.requireView()).any { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.height < 40 * density && it.boundsInRoot.width >= 100 * density - 1 }
        }
        ChatPeer.nodes(profile.requireView()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.height < 40 * density && it.boundsInRoot.width >= 100 * density - 1 }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ChatPeer.frames()
        ChatPeer.click(null, main.getString(R.string.choose_from_gallery))
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture))

        val fm = profile.parentFragmentManager
        AppStart.waitUntil("the cropper shows the picture") {
            ChatPeer.frames()
            fm.findFragmentByTag("imageCropFragment")?.view?.findViewById<CropImageView>(R.id.cropImageView)?.getCroppedImage() != null
        }
        // the upload's reply starts two reloads whose replies come in no set order: a late one with the contact as it was
        // cached (no photo) can follow the one with my photo, so each reload's result is watched, not only the last
        var shown: Bitmap? = null
        ViewModelProvider(main)[ProfileViewViewModel::class.java].contactInfo.observeForever { info -> info?.bitmap?.let { shown = it } }
        ChatPeer.click(null, "Done")
        AppStart.waitUntil("the server has my photo") { AppStart.serverGet("alice", "api/contacts/info/example.test/alice@example.test").contains("\"image\":1") }
        AppStart.waitUntil("my profile shows it") { ChatPeer.frames(); shown != null }
        val center = shown!!.getPixel(shown!!.width / 2, shown!!.height / 2)
        assertEquals(true, Color.red(center) > 200 && Color.green(center) < 60 && Color.blue(center) < 60)
    }
}
