/*
 * Serializes RoomSyncState by hand. fromJson reads only the "events" key, through a Moshi adapter
 * for List<Event>, and discards every other key. It returns a RoomSyncState whose events stay null
 * when the key is absent. toJson writes that single key back, and it rejects a null root.
 */
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.gallarel.android.sdk.api.session.events.model.Event

internal class RoomSyncStateJsonAdapter(moshi: Moshi) : JsonAdapter<RoomSyncState>() {
    /**
     * selectName returns 0 for "events" and -1 for anything not listed here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    private val nullableListOfEventAdapter: JsonAdapter<List<Event>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(),
            "events")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomSyncState)"
    }

    override fun fromJson(reader: JsonReader): RoomSyncState {
        var eventsRef: List<Event>? = null
        reader.beginObject()
        paramsLoop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If "events" occurs more than once, the later value replaces the earlier one.
                    eventsRef = nullableListOfEventAdapter.fromJson(reader)
                    continue@paramsLoop
                }
            }
            continue@paramsLoop
        }
        reader.endObject()
        return RoomSyncState(
                events = eventsRef
        )
    }

    override fun toJson(writer: JsonWriter, value: RoomSyncState?) {
        // Writing a null RoomSyncState directly throws; callers need the nullSafe wrapper to emit
        // JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        nullableListOfEventAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}
