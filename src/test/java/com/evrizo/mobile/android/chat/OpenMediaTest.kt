package com.evrizo.mobile.android.chat

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** In a conversation the user taps an image the other user sent, and it opens in a viewer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenMediaTest {

    @Test
    fun openAnImageBobSent() {
        val (main, bob) = ChatPeer.signInAliceAndBob()
        val app = RuntimeEnvironment.getApplication()
        val image = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { setRGB(3, 4, 0xFF8800) }
        val photo = File(app.cacheDir, "bob-photo.png").also { ImageIO.write(image, "png", it) }
        runBlocking {
            val roomId = bob.roomService().createRoom(CreateRoomParams().apply {
                invitedUserIds += MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
                setDirectMessage()
            })
            ChatPeer.sendImage(bob, roomId, photo, "image/png", image.width, image.height)
        }
        // The phone has a validated network (the app's check before a download) and an image viewer.
        AppStart.validatedNetwork()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("viewer", "viewer.View"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("viewer", "viewer.View"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        val root = ChatPeer.openConversationWithBob(main, "Bob Baker")
        // The image row has no text of its own but the time over its bottom-end corner; the tap goes to the image's middle.
        val time = Regex("\\d+:\\d\\d [AP]M")
        val stamp = { ChatPeer.nodes(root).lastOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { time.matches(it.text) } } }
        AppStart.waitUntil("the conversation shows the image") { ChatPeer.frames(); stamp() != null }
        ChatPeer.frames()
        val corner = stamp()!!.boundsInWindow
        val half = 125 * main.resources.displayMetrics.density
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, corner.right - half, corner.bottom - half, 0))
        }
        AppStart.waitUntil("the image opens") { ChatPeer.frames(); shadowOf(app).peekNextStartedActivity() != null }
        val opened = AppStart.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content", opened.data?.scheme)
        val shown = app.contentResolver.openInputStream(opened.data!!)!!.use { ImageIO.read(it) }
        assertEquals(0xFF8800, shown.getRGB(3, 4) and 0xFFFFFF)
        assertEquals(40, shown.width)
    }
}
