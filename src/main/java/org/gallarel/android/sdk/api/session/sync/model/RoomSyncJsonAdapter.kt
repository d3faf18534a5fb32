/*
 * Converts RoomSync to and from JSON with a hand-built Moshi adapter. Each of the seven keys is
 * handed to an adapter for its nested type, fetched from Moshi once at construction. fromJson
 * fills a nullable local per key while scanning the object and skips unknown keys. It then builds
 * RoomSync from those locals, so any missing key stays null. toJson writes all seven keys in a
 * fixed order through the same adapters, and throws if the root value itself is null.
 */
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RoomSyncJsonAdapter(moshi: Moshi) : JsonAdapter<RoomSync>() {
    /**
     * Each name's position in this list is the index selectName returns, and the when branches
     * below depend on it. For example, "state" is 0 and "summary" is 6, so inserting a name shifts
     * every later branch.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("state", "timeline", "ephemeral", "account_data", "unread_notifications", "unread_thread_notifications", "summary")

    private val nullableRoomSyncStateAdapter: JsonAdapter<RoomSyncState?> = moshi.adapter(RoomSyncState::class.java, emptySet(),
            "state")

    private val nullableRoomSyncTimelineAdapter: JsonAdapter<RoomSyncTimeline?> = moshi.adapter(RoomSyncTimeline::class.java, emptySet(),
            "timeline")

    private val nullableLazyRoomSyncEphemeralAdapter: JsonAdapter<LazyRoomSyncEphemeral?> = moshi.adapter(LazyRoomSyncEphemeral::class.java, emptySet(),
            "ephemeral")

    /**
     * The last argument, accountData, is the property name Moshi reports in its error messages;
     * the JSON key stays account_data.
     */
    private val nullableRoomSyncAccountDataAdapter: JsonAdapter<RoomSyncAccountData?> = moshi.adapter(RoomSyncAccountData::class.java, emptySet(),
            "accountData")

    private val nullableRoomSyncUnreadNotificationsAdapter: JsonAdapter<RoomSyncUnreadNotifications?> = moshi.adapter(RoomSyncUnreadNotifications::class.java,
            emptySet(), "unreadNotifications")

    /**
     * Thread counts arrive as a JSON object keyed by string, so a parameterized Map type is built
     * for Moshi to resolve.
     */
    private val nullableMapOfStringRoomSyncUnreadThreadNotificationsAdapter: JsonAdapter<Map<String, RoomSyncUnreadThreadNotifications>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, RoomSyncUnreadThreadNotifications::class.java), emptySet(),
            "unreadThreadNotifications")

    private val nullableRoomSyncSummaryAdapter: JsonAdapter<RoomSyncSummary?> = moshi.adapter(RoomSyncSummary::class.java, emptySet(),
            "summary")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomSync)"
    }

    override fun fromJson(reader: JsonReader): RoomSync {
        // Every local starts null, so a key absent from the JSON leaves the matching RoomSync
        // property null.
        var stateRef: RoomSyncState? = null
        var timelineRef: RoomSyncTimeline? = null
        var ephemeralRef: LazyRoomSyncEphemeral? = null
        var accountDataRef: RoomSyncAccountData? = null
        var unreadNotificationsRef: RoomSyncUnreadNotifications? = null
        var unreadThreadNotificationsRef: Map<String, RoomSyncUnreadThreadNotifications>? = null
        var summaryRef: RoomSyncSummary? = null
        reader.beginObject()
        paramsLoop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key not in options is skipped together with its whole value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each known branch reads one value and jumps straight to the next key; a key
                    // that appears twice keeps the later value.
                    stateRef = nullableRoomSyncStateAdapter.fromJson(reader)
                    continue@paramsLoop
                }
                1 -> {
                    timelineRef = nullableRoomSyncTimelineAdapter.fromJson(reader)
                    continue@paramsLoop
                }
                2 -> {
                    ephemeralRef = nullableLazyRoomSyncEphemeralAdapter.fromJson(reader)
                    continue@paramsLoop
                }
                3 -> {
                    accountDataRef = nullableRoomSyncAccountDataAdapter.fromJson(reader)
                    continue@paramsLoop
                }
                4 -> {
                    unreadNotificationsRef = nullableRoomSyncUnreadNotificationsAdapter.fromJson(reader)
                    continue@paramsLoop
                }
                5 -> {
                    unreadThreadNotificationsRef = nullableMapOfStringRoomSyncUnreadThreadNotificationsAdapter.fromJson(reader)
                    continue@paramsLoop
                }
                6 -> {
                    summaryRef = nullableRoomSyncSummaryAdapter.fromJson(reader)
                    continue@paramsLoop
                }
            }
            // Only the unknown-key branch reaches here, and the loop ends once hasNext reports no
            // more keys.
            continue@paramsLoop
        }
        reader.endObject()
        return RoomSync(
                state = stateRef,
                timeline = timelineRef,
                ephemeral = ephemeralRef,
                accountData = accountDataRef,
                unreadNotifications = unreadNotificationsRef,
                unreadThreadNotifications = unreadThreadNotificationsRef,
                summary = summaryRef
        )
    }

    override fun toJson(writer: JsonWriter, value: RoomSync?) {
        // A null RoomSync is refused here; nullSafe lets callers write it as JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options. A null property still gets its key written,
        // and its value is left to the nested adapter.
        writer.beginObject()
        writer.name("state")
        nullableRoomSyncStateAdapter.toJson(writer, value.state)
        writer.name("timeline")
        nullableRoomSyncTimelineAdapter.toJson(writer, value.timeline)
        writer.name("ephemeral")
        nullableLazyRoomSyncEphemeralAdapter.toJson(writer, value.ephemeral)
        writer.name("account_data")
        nullableRoomSyncAccountDataAdapter.toJson(writer, value.accountData)
        writer.name("unread_notifications")
        nullableRoomSyncUnreadNotificationsAdapter.toJson(writer, value.unreadNotifications)
        writer.name("unread_thread_notifications")
        nullableMapOfStringRoomSyncUnreadThreadNotificationsAdapter.toJson(writer, value.unreadThreadNotifications)
        writer.name("summary")
        nullableRoomSyncSummaryAdapter.toJson(writer, value.summary)
        writer.endObject()
    }
}
