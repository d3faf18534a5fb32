/*
 * Reads and writes RoomSyncEphemeral as JSON by hand. fromJson walks the object's keys, hands the
 * "events" value to a list-of-Event adapter obtained from Moshi, and skips every other key. toJson
 * always writes the "events" key, even when the list is null.
 */
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.gallarel.android.sdk.api.session.events.model.Event

internal class RoomSyncEphemeralJsonAdapter(moshi: Moshi) : JsonAdapter<RoomSyncEphemeral>() {
    /**
     * The "events" name sits at index 0 here, which is the value selectName returns for it in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    private val nullableListOfEventAdapter: JsonAdapter<List<Event>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(),
            "events")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RoomSyncEphemeral)"
    }

    override fun fromJson(reader: JsonReader): RoomSyncEphemeral {
        var eventsRef: List<Event>? = null
        reader.beginObject()
        paramsLoop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed name and value together, so the reader is left at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated "events" key overwrites the earlier value, so the last one wins.
                    eventsRef = nullableListOfEventAdapter.fromJson(reader)
                    continue@paramsLoop
                }
            }
            continue@paramsLoop
        }
        reader.endObject()
        return RoomSyncEphemeral(
                events = eventsRef
        )
    }

    override fun toJson(writer: JsonWriter, value: RoomSyncEphemeral?) {
        // A null root value is refused rather than written as JSON null; wrapping with nullSafe
        // covers that case.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        nullableListOfEventAdapter.toJson(writer, value.events)
        writer.endObject()
    }
}
