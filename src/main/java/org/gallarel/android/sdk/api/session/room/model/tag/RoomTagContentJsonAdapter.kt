/*
 * Converts RoomTagContent to and from a JSON object whose only recognised field is "tags", handing
 * the nested map to a Moshi map adapter. fromJson records in mask0 whether "tags" was read. If it
 * was, fromJson calls the constructor directly; otherwise it reflectively uses the
 * default-argument constructor so the empty-map default applies. That constructor is looked up
 * once and cached in a volatile field shared by later calls.
 */
package org.gallarel.android.sdk.api.session.room.model.tag

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoomTagContentJsonAdapter(moshi: Moshi) : JsonAdapter<RoomTagContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tags")

  private val mapOfStringMapOfStringAnyAdapter: JsonAdapter<Map<String, Map<String, Any>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)), emptySet(),
      "tags")

  @Volatile
  private var constructorRef: Constructor<RoomTagContent>? = null

  override fun toString(): String {
    return buildString(36) {
      append("GeneratedJsonAdapter(").append("RoomTagContent").append(')')
     }
  }

  override fun fromJson(reader: JsonReader): RoomTagContent {
    var tags: Map<String, Map<String, Any>>? = null
    // Bit 0 set means "tags" is still missing; -2 clears only that bit, which the default-argument
    // constructor reads as "use the passed value".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws rather than falling back to the empty default.
          tags = mapOfStringMapOfStringAnyAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("tags", "tags", reader)
          // "tags" was present, so the default value is not needed
                mask0 = -2
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == -2) {
      @Suppress("UNCHECKED_CAST")
      RoomTagContent(
        tags = tags as Map<String, Map<String, Any>>
      )
    } else {
      // Concurrent first calls may each look up the constructor; either cached result works.
      val localConstructor: Constructor<RoomTagContent> = this.constructorRef ?:
          RoomTagContent::class.java.getDeclaredConstructor(Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        tags,
        mask0,
              null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RoomTagContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tags")
    mapOfStringMapOfStringAnyAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
