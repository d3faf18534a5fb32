/*
 * Reads and writes ToDeviceSyncResponse as a JSON object whose only known key is "events". Reading
 * records in a bitmask whether that key appeared. It then builds the object directly, or, when the
 * key is absent, through a cached reflective constructor that applies the class default. Writing
 * always emits the key.
 */
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.gallarel.android.sdk.api.session.events.model.Event
import java.lang.reflect.Constructor

@Suppress("NullableBooleanElvis", "ReplaceArrayOfWithLiteral", "UNCHECKED_CAST")
class ToDeviceSyncResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ToDeviceSyncResponse>() {
    /**
     * selectName reports index 0 for "events" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    private val nullableListOfEventAdapter: JsonAdapter<List<Event>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Event::class.java), emptySet(), "events")

    @Volatile
    private var constructorRef: Constructor<ToDeviceSyncResponse>? = null

    override fun fromJson(reader: JsonReader): ToDeviceSyncResponse {
        var mask0 = -1
        var events: List<Event>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    events = nullableListOfEventAdapter.fromJson(reader)
                    // Bit 0 is cleared even for a JSON null, so an explicit null reaches the
                    // object instead of the default. For example, -1 and 0xfffffffe gives -2,
                    // which the check below matches.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            ToDeviceSyncResponse(
                    events = events
            )
        } else {
            // With no "events" key, mask0 is still -1, so bit 0 tells the Kotlin default-arguments
            // constructor (list, mask, marker) to substitute the declared default.
            val localConstructor = constructorRef ?:
                    ToDeviceSyncResponse::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    events,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ToDeviceSyncResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        nullableListOfEventAdapter.toJson(writer, value_.events)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ToDeviceSyncResponse").append(')')
    }
}
