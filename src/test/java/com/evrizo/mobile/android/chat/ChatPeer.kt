package com.evrizo.mobile.android.chat

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import com.evrizo.mobile.android.AppStart
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.MainFragmentActivity
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.Matrix
import org.gallarel.android.sdk.api.MatrixConfiguration
import org.gallarel.android.sdk.api.auth.data.HomeServerConnectionConfig
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.room.model.message.MessageType
import org.gallarel.android.sdk.api.session.room.send.send
import org.gallarel.android.sdk.internal.memory.ChatServer
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection

/** The other side of a chat: a user who signs in to the chat stand-in with a company token from the server stand-in. */
object ChatPeer {
    fun signIn(identity: String, ticket: String): Session = runBlocking {
        val url = URL(AppStart.server().baseUrl() + "/api-user/login/mobiletoken/realm/standin/client/mobile-app")
        val http = url.openConnection() as HttpsURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(JSONObject().put("identity", identity).put("ticket", ticket).toString().toByteArray()) }
        val token = JSONObject(http.inputStream.bufferedReader().readText()).getString("accessToken")
        val auth = Matrix(RuntimeEnvironment.getApplication(), MatrixConfiguration()).authenticationService()
        auth.getLoginFlow(HomeServerConnectionConfig.Builder().withHomeServerUri(Uri.parse(AppStart.server().baseUrl())).build())
        auth.getLoginWizard().loginCustom(mapOf("type" to "m.login.token", "token" to token)).also { it.open() }
    }

    /** Alice signs in to the app and her chat session syncs, then bob signs in to chat: (alice's main screen, bob's session). */
    fun signInAliceAndBob(): Pair<MainFragmentActivity, Session> {
        val main = AppStart.signIn("alice", "alice-pass")
        AppStart.waitUntil("the chat session is synced") { MatrixConfigManager.isSessionInitiallySynced }
        return main to signIn("bob@example.test", "ticket-bob-51c8")
    }

    /** Bob creates a room that invites alice ([roomKind]: direct or a named group) and sends [message] in it; returns the room's id. */
    fun createRoomWithAliceAndSend(bob: Session, message: String, roomKind: CreateRoomParams.() -> Unit): String = runBlocking {
        bob.roomService().createRoom(CreateRoomParams().apply {
            invitedUserIds += MobileConfig.getInstance().getString(MobileConfig.Keys.MatrixUserId, "")
            roomKind()
        }).also { bob.roomService().getRoom(it)!!.sendService().sendTextMessage(message) }
    }

    /** Opens the chat list and, once it shows [listedText], bob's direct room; returns the window's root view. */
    fun openConversationWithBob(main: MainFragmentActivity, listedText: String): View {
        pauseFrames()
        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        val root = main.window.decorView
        AppStart.waitUntil("the room is listed") { frames(); listedText in texts(root) }
        click(root, "Bob Baker")
        return root
    }

    /**
     * Alice and bob sign in, bob creates the group "Lunch club" that invites alice and says "Hi all" in it; alice opens
     * the chat list, the group, then its details (the conversation's details icon). Returns (alice's main screen, bob's session, the group's id).
     */
    fun openDetailsOfBobsGroup(): Triple<MainFragmentActivity, Session, String> {
        val (main, bob) = signInAliceAndBob()
        val roomId = createRoomWithAliceAndSend(bob, "Hi all") { name = "Lunch club" }
        pauseFrames()
        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        AppStart.waitUntil("the group is listed") { frames(); "Lunch club" in texts(null) }
        click(null, "Lunch club")
        AppStart.waitUntil("the details can be opened") { frames(); nodes(null).any { "Details icon" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        click(null, "Details icon")
        return Triple(main, bob, roomId)
    }

    /** Alice and bob sign in; alice opens the chat list and clicks the item [menuItemId] of its menu (new chat, new group). Returns (alice's main screen, bob's session). */
    fun signInAndClickChatListMenuItem(menuItemId: Int): Pair<MainFragmentActivity, Session> {
        val (main, bob) = signInAliceAndBob()
        pauseFrames()
        main.selectTab(MainMenuFragment.MENU_MATRIX_CHATS)
        frames()
        shadowOf(main).clickMenuItem(menuItemId)
        return main to bob
    }

    /** The peer sends an image as the chat SDK does: the file is uploaded to the chat server, then an m.image message names it. */
    fun sendImage(peer: Session, roomId: String, file: File, mimeType: String, width: Int, height: Int) {
        val url = ChatServer.upload(peer, Uri.fromFile(file))
        val info = mapOf("mimetype" to mimeType, "w" to width, "h" to height, "size" to file.length())
        peer.send(roomId, EventType.MESSAGE, mapOf("msgtype" to MessageType.MSGTYPE_IMAGE, "body" to file.name, "url" to url, "info" to info))
    }

    /** Lets Compose draw frames: the main looper's clock moves on. */
    fun frames() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Frames come only as the clock moves (frames()). Unpaused, each frame moves the clock on, so an endless animation
     * (a message row's pulse) keeps the looper from ever going idle while the clock races on.
     */
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /** The root views of the windows shown (activity, dialogs), oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return global.javaClass.getMethod("getWindowViews").invoke(global) as List<View>
    }

    /** The semantics nodes of the Compose views under the view (null: in every window), depth first. */
    fun nodes(view: View?): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        fun find(v: View) {
            if (v is ViewRootForTest) { v.measureAndLayoutForTest(); walk(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        (view?.let { listOf(it) } ?: windows()).forEach(::find)
        return out
    }

    fun texts(view: View?): List<String> = nodes(view).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the nearest clickable node that holds the text or description (the last one, in the newest window). */
    fun click(view: View?, text: String) {
        val node = nodes(view).last { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                text in n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        click(node)
    }

    /** Long-presses the nearest node that takes a long press around the last text that starts with [text]. */
    fun longClick(view: View?, text: String) {
        var n: SemanticsNode? = nodes(view).last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith(text) } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnLongClick) == null) n = n.parent
        checkNotNull(n) { "nothing long-clickable holds $text" }.config[SemanticsActions.OnLongClick].action!!.invoke()
        frames()
    }

    /** Clicks the node itself, or the nearest clickable node around it. */
    fun click(node: SemanticsNode) {
        var n: SemanticsNode? = node
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        checkNotNull(n) { "nothing clickable around $node" }.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Types into the last text field (in the newest window). */
    fun type(text: String) {
        nodes(null).last { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames()
    }

    /** Types into the first text field and clicks the first clickable node after it (its send button). */
    fun typeAndSend(view: View, text: String) {
        val all = nodes(view)
        val field = all.indexOfFirst { it.config.getOrNull(SemanticsActions.SetText) != null }
        all[field].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames()
        val after = nodes(view) // rows above may have come or gone (the new-messages header once read)
        after.drop(after.indexOfFirst { it.config.getOrNull(SemanticsActions.SetText) != null } + 1).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Clicks the first button after the node holding the text (after the start of the window when null). */
    fun clickButtonAfter(window: View, text: String?) {
        val all = nodes(window)
        val from = if (text == null) 0 else all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        all.drop(from).first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** In the participant search that is open, finds [name] by [query], picks it and confirms. */
    fun pickParticipant(main: FragmentActivity, query: String, name: String) {
        val toolbar = { main.supportFragmentManager.findFragmentByTag("addParticipantsFragment")?.view?.findViewById<Toolbar>(R.id.toolbar) }
        AppStart.waitUntil("the participant search is shown") { frames(); toolbar()?.menu?.findItem(R.id.search) != null }
        val search = toolbar()!!.menu.findItem(R.id.search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery(query, false)
        AppStart.waitUntil("the directory finds $name") { frames(); name in texts(windows().last()) }
        click(windows().last(), name)
        AppStart.waitUntil("$name is selected") { frames(); "1 Participant" in texts(windows().last()) }
        clickButtonAfter(windows().last(), null) // the search's confirm button
    }
}
