/*
 * Converts TypingEventContent to and from a JSON object whose one known key, "user_ids", holds a
 * list of strings. Reading skips unknown keys and tracks in a bit mask whether the list was seen.
 * That mask picks between the plain constructor and a reflective constructor that is looked up
 * once and cached. Writing emits only that key.
 */
package org.gallarel.android.sdk.internal.session.room.typing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class TypingEventContentJsonAdapter(moshi: Moshi) : JsonAdapter<TypingEventContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_ids")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "typingUserIds")
    /**
     * Set lazily the first time user_ids is missing; it is volatile so a lookup done on one thread
     * is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<TypingEventContent>? = null

    override fun fromJson(reader: JsonReader): TypingEventContent {
        var typingUserIds: List<String>? = null
        // Starts with all bits set, meaning every parameter is still missing; clearing bit 0 marks
        // user_ids as read, so reading it leaves -2.
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here is an error, not a missing value; a repeated key overwrites
                    // the earlier list.
                    typingUserIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typingUserIds", "user_ids", reader)
                    localMask = localMask and -2
                }
            }
        }
        reader.endObject()
        // Every property was present: use the primary constructor directly
        if (localMask == -2) {
            return TypingEventContent(typingUserIds as List<String>)
        }
        // Otherwise go through the synthetic constructor that applies default values
        val localConstructor = constructorRef
            ?: TypingEventContent::class.java.getDeclaredConstructor(List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }
        // With user_ids absent, null is passed in and bit 0 stays set, so the constructor uses the
        // declared default instead.
        return localConstructor.newInstance(typingUserIds, localMask, null)
    }

    override fun toJson(writer: JsonWriter, value_: TypingEventContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_ids")
        listOfStringAdapter.toJson(writer, value_.typingUserIds)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "TypingEventContent" + ')'.toString())
}
