/*
 * Logs two users in with a token login, opens a direct room between them, and has one user send a
 * message. The first test has both users react through ReactionsRepositoryImpl. It then checks the
 * summary built for alice, the reaction menu merged with defaults, and what undoing one reaction
 * changes. The second test has the other user reply and reads the quoted original and its sender
 * back out of the reply.
 */
package room.reactions

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import chatcontent.extractReplyBody
import chatcontent.extractReplyUserId
import com.evrizo.mobile.android.chat.repositoryImpl.ReactionsRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.gallarel.android.sdk.api.Matrix
import org.gallarel.android.sdk.api.MatrixConfiguration
import org.gallarel.android.sdk.api.auth.data.HomeServerConnectionConfig
import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.getRoom
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.model.create.CreateRoomParams
import org.gallarel.android.sdk.api.session.room.timeline.getTextEditableContent
import org.gallarel.android.sdk.api.util.ContentUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Base64

/** Reaction summaries and reply quotes as two users of the chat stand-in produce them. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ReactionSummariesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun login(subject: String): Session = runBlocking {
        val enc = Base64.getUrlEncoder().withoutPadding()
        // The token has three dot-separated parts: a URL-safe Base64 empty JSON header, a payload
        // whose sub claim is the subject, and a fixed "s" signature.
        val token = enc.encodeToString("{}".toByteArray()) + "." + enc.encodeToString("{\"sub\":\"$subject\"}".toByteArray()) + ".s"
        Matrix(app, MatrixConfiguration()).authenticationService().run {
            // getLoginFlow must run first because the login wizard is built from the server config
            // it records; the http URI is accepted only because withAllowHttpConnection(true) is
            // set.
            getLoginFlow(HomeServerConnectionConfig.Builder().withHomeServerUri(Uri.parse("http://127.0.0.1:8008")).withAllowHttpConnection(true).build())
            getLoginWizard().loginCustom(mapOf("type" to "m.login.token", "token" to token))
        }
    }

    private fun directRoom(alice: Session, bob: Session): Pair<Room, Room> {
        val roomId = runBlocking {
            // Alice creates the room as a direct message with bob invited; both sessions then look
            // it up by the same id, and !! fails the test at once if either cannot see it.
            alice.roomService().createRoom(CreateRoomParams().apply { invitedUserIds += bob.myUserId; setDirectMessage() })
        }
        return alice.getRoom(roomId)!! to bob.getRoom(roomId)!!
    }

    /**
     * The id of the room's latest previewable event, here the message just sent; it throws if the
     * room has no summary or preview yet.
     */
    private fun Room.latestEventId() = roomSummary()!!.latestPreviewableEvent!!.eventId

    @Test
    fun countsReactionsMostGivenFirstAndTogglesTheUsersOwn() {
        val alice = login("f:fed:alice")
        val bob = login("f:fed:bob")
        val (aliceRoom, bobRoom) = directRoom(alice, bob)
        aliceRoom.sendService().sendTextMessage("Lunch?")
        val eventId = aliceRoom.latestEventId()
        val reactions = ReactionsRepositoryImpl()
        // Bob reacts with two keys and alice with two, one of which is bob's second key; that
        // shared key counts 2, the others 1 each, and there are 4 reactions in all.
        reactions.postReaction(bobRoom, eventId, "\u2764\uFE0F")
        reactions.postReaction(bobRoom, eventId, "\uD83D\uDC4D")
        reactions.postReaction(aliceRoom, eventId, "\uD83D\uDC4D")
        reactions.postReaction(aliceRoom, eventId, "\uD83C\uDF89")

        // A local function, so each call re-reads the event's annotations after reactions change.
        fun summary() = aliceRoom.timelineService().getTimelineEvent(eventId)!!.annotations?.reactionsSummary
        // The summary puts the shared key with count 2 first, with both users as senders; the test
        // expects currentUserPosition 0 for alice here.
        val model = ReactionSummaries.buildSummary(summary(), aliceRoom)!!
        assertEquals("\uD83D\uDC4D", model.allEmojis.first().key)
        assertEquals(2, model.allEmojis.first().count)
        assertEquals(setOf(alice.myUserId, bob.myUserId), model.allEmojis.first().senderIds.toSet())
        assertEquals(4, model.allEmojisCount)
        assertEquals(0, model.currentUserPosition)

        // The merged menu holds 7 entries, ends with the key only alice gave, and marks the shared
        // key as added by the current user.
        val menu = ReactionSummaries.mergeWithDefaults(summary())
        assertEquals(7, menu.size)
        assertEquals("\uD83C\uDF89", menu.last().key)
        assertTrue(menu.first { it.key == "\uD83D\uDC4D" }.addedByMe)

        // Undoing alice's reaction with the shared key leaves only bob's, so its count drops from
        // 2 to 1 and addedByMe turns false.
        runBlocking { reactions.undoReaction(aliceRoom, eventId, "\uD83D\uDC4D") }
        val thumbs = ReactionSummaries.mergeWithDefaults(summary()).first { it.key == "\uD83D\uDC4D" }
        assertEquals(1, thumbs.count)
        assertFalse(thumbs.addedByMe)
    }

    @Test
    fun readsTheQuotedOriginalOutOfAReply() {
        val alice = login("f:fed:carol")
        val bob = login("f:fed:dave")
        val (aliceRoom, bobRoom) = directRoom(alice, bob)
        // The text holds <, > and & and a newline, so the checks below prove the quote is read
        // back unescaped with the line break kept.
        aliceRoom.sendService().sendTextMessage("Meet at <noon> & bring\nthe slides")
        val original = bobRoom.timelineService().getTimelineEvent(bobRoom.latestEventId())!!
        bobRoom.relationService().replyToMessage(original, "Sure")
        val reply = aliceRoom.timelineService().getTimelineEvent(aliceRoom.latestEventId())!!

        // Both the editable text of the reply and its raw body must yield the same quoted original
        // and give alice's user id as its sender.
        for (text in listOf(reply.getTextEditableContent(true), reply.root.content!!["body"] as String)) {
            assertEquals("Meet at <noon> & bring\nthe slides", ContentUtils.extractReplyBody(text))
            assertEquals(alice.myUserId, ContentUtils.extractReplyUserId(text))
        }
    }
}
