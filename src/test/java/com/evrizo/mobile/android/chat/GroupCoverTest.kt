package com.evrizo.mobile.android.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.canhub.cropper.CropImageView
import com.evrizo.mobile.android.AppStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** From a group's details the user picks a cover photo from the gallery, crops it, and later removes the cover. */
@RunWith(RobolectricTestRunner::class)
class GroupCoverTest {

    @Test
    fun changeAndRemoveTheCover() {
        val (main, bob, roomId) = ChatPeer.openDetailsOfBobsGroup()
        val cover = { bob.roomService().getRoomSummary(roomId)!!.avatarUrl }
        val window = { ChatPeer.texts(ChatPeer.windows().last()) }
        AppStart.waitUntil("the group's details show") { ChatPeer.frames(); "Change cover image" in window() && "Bob Baker" in window() }

        // The user allowed camera and photos earlier; the gallery hands back a photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "team.png")
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo)
        // The JVM has no GPU for the cropper to ask its largest texture; its cache of that answer holds the size it falls back to.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
        ChatPeer.click(null, "Change cover image")
        AppStart.waitUntil("the image source is asked") { ChatPeer.frames(); "Choose from gallery" in window() }
        ChatPeer.click(null, "Choose from gallery")
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        fun cropView(v: View): CropImageView? = v as? CropImageView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { cropView(g.getChildAt(it)) } }
        AppStart.waitUntil("the photo is shown to be cropped") { ChatPeer.frames(); cropView(ChatPeer.windows().last())?.wholeImageRect != null }
        ChatPeer.click(null, "Done")
        AppStart.waitUntil("the group has the cover on the server") { ChatPeer.frames(); cover().isNotEmpty() }

        // The remove badge on the cover has no label: it is the clickable node just before "Change cover image".
        AppStart.waitUntil("the details show the cover") { ChatPeer.frames(); "Change cover image" in window() && "Bob Baker" in window() }
        val nodes = ChatPeer.nodes(ChatPeer.windows().last())
        val change = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Change cover image" } }
        ChatPeer.click(nodes.take(change).last { it.config.getOrNull(SemanticsActions.OnClick) != null })
        AppStart.waitUntil("the removal is to be confirmed") { ChatPeer.frames(); "Remove cover image" in window() }
        ChatPeer.click(ChatPeer.windows().last(), "Remove")
        AppStart.waitUntil("the group has no cover on the server") { cover().isEmpty() }
    }
}
