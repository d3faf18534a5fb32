/*
 * Builds a ChatViewViewModel over a one-room RoomDataWrapper, a ContactRepository proxy that
 * returns null for every call, and a ReactionSender that records posts and undos in sent.
 * message() creates a MessageWrapper stamped minutesAgo minutes before the current time, with
 * optional reactions. The first test checks which messages canEdit allows. The second checks what
 * a tap on a reaction sends to the chat.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel

import android.os.Looper
import app.chat.model.ReactionsMenuModel
import app.room.ReactionSender
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.repositoryImpl.ChatServiceRepositoryImpl
import com.evrizo.mobile.android.chat.repositoryImpl.ChatViewRepositoryImpl
import com.evrizo.mobile.android.contacts.core.repository.ContactRepository
import com.evrizo.mobile.android.ui.chat.ui.MessageAction
import emojis.BottomEmojisModel
import emojis.ReactionItem
import org.gallarel.android.sdk.api.session.events.model.Event
import org.gallarel.android.sdk.api.session.events.model.EventType
import org.gallarel.android.sdk.api.session.room.Room
import org.gallarel.android.sdk.api.session.room.model.Membership
import org.gallarel.android.sdk.api.session.room.sender.SenderInfo
import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Date

/** The conversation's rules in its view model: which messages may be edited, and how a tapped reaction toggles. */
@RunWith(RobolectricTestRunner::class)
class ChatViewRulesTest {

    /** What the view model asks the chat to do with reactions: "+key" adds, "-key" takes back. */
    private val sent = ArrayList<String>()

    /**
     * The lazy delegate builds the view model on first use inside the test, and the loop in the
     * reaction test reuses the same instance across its rounds.
     */
    private val model by lazy {
        // The proxy answers every ContactRepository method with null, so the view model gets no
        // contact data.
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, _, _ -> null } as ContactRepository
        val reactions = object : ReactionSender {
            // undoReaction is a suspend function, so its record can appear only after the main
            // looper runs; the test idles the looper before comparing.
            override fun postReaction(room: Room?, targetEventId: String, reaction: String) { sent += "+$reaction" }
            override suspend fun undoReaction(room: Room?, targetEventId: String, reaction: String) { sent += "-$reaction" }
        }
        val room = RoomDataWrapper("!room", "Bob", "", "", 0, null, emptyList(), MessageStatus.NONE, arrayListOf(), null, null,
            true, null, "", Membership.JOIN, null, null)
        ChatViewViewModel(RuntimeEnvironment.getApplication(), ChatViewRepositoryImpl(null), ChatServiceRepositoryImpl(contacts), reactions, room) {}
    }

    private fun message(minutesAgo: Long, received: Boolean = false, reactions: List<ReactionItem> = emptyList()): MessageWrapper {
        // The timestamp comes from the wall clock. Ages of 14 and 16 minutes therefore sit one
        // minute on either side of a fifteen-minute limit, which leaves room for the test's own
        // run time.
        val ts = System.currentTimeMillis() - Duration.ofMinutes(minutesAgo).toMillis()
        // The event id is "$m" followed by the age, with the dollar sign escaped so Kotlin does
        // not treat it as a template.
        val event = TimelineEvent(Event(EventType.MESSAGE, "\$m$minutesAgo", "!room", "@me:hs", mapOf("body" to "hi"), originServerTs = ts), SenderInfo("@me:hs", "Me", true, null))
        // Only reactions with a count above zero feed the bottom emoji model. With none, the model
        // is null; otherwise both totals are the sum of the counts, for example 1 for a single
        // reaction with count 1.
        val given = reactions.filter { it.count > 0 }
        return MessageWrapper("!room", event.eventId, MessageWrapper.MessageType.MESSAGE, "hi", received, Date(ts), timelineEvent = event,
            readReceipt = emptyList(), showDeliveryStatus = true, messageStatus = MessageStatus.DELIVERED,
            reactionsMenuModel = ReactionsMenuModel(reactions),
            bottomEmojisModel = if (given.isEmpty()) null else BottomEmojisModel(given, 0, true, given.size, given.sumOf { it.count }, given.sumOf { it.count }))
    }

    @Test
    fun ownMessagesWithoutReactionsAreEditableForFifteenMinutes() {
        // At 14 minutes the message is editable; at 16 it is not.
        assertTrue(model.canEdit(message(minutesAgo = 14)))
        assertFalse("too old", model.canEdit(message(minutesAgo = 16)))
        assertFalse("someone else's", model.canEdit(message(minutesAgo = 1, received = true)))
        // A single reaction with count 1 is enough to block editing.
        assertFalse("reacted to", model.canEdit(message(minutesAgo = 1, reactions = listOf(ReactionItem("\u2764\uFE0F", 1)))))
    }

    @Test
    fun aTappedReactionReplacesMyOtherOneOrIsTakenBack() {
        // thumbsUp has count 1 and is marked as added by the user; heart uses the ReactionItem
        // defaults.
        val thumbsUp = ReactionItem("\uD83D\uDC4D", 1, addedByMe = true)
        val heart = ReactionItem("\u2764\uFE0F")
        val mine = message(minutesAgo = 1, received = true, reactions = listOf(thumbsUp, heart))
        // Round one taps heart while thumbsUp is the user's reaction: thumbsUp must be taken back
        // before heart is added, in that order. Round two taps thumbsUp: the message is unchanged,
        // so thumbsUp still counts as the user's and is only taken back.
        for ((tapped, expected) in listOf(heart to listOf("-\uD83D\uDC4D", "+\u2764\uFE0F"), thumbsUp to listOf("-\uD83D\uDC4D"))) {
            sent.clear()
            // Idling for two seconds moves the looper clock forward before every round, including
            // the second tap on the same message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the double-tap guard
            // The message is selected before the reaction is chosen, the way a long press does on
            // screen.
            model.handleMessageAction(MessageAction.SelectMessage(mine))
            model.onReactionOptionSelected(tapped, mine)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, sent)
        }
    }
}
