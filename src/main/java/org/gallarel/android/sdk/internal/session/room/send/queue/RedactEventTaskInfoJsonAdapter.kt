/*
 * Converts RedactEventTaskInfo to and from a JSON object keyed type, redactionLocalEcho and order.
 * fromJson collects the keys in any order into locals. A bitmask records whether the defaulted
 * type field appeared. The object is then built either through its plain constructor or through
 * Kotlin's default-argument constructor, which is found by reflection and cached. toJson writes
 * the same three keys back.
 */
package org.gallarel.android.sdk.internal.session.room.send.queue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RedactEventTaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RedactEventTaskInfo>() {

  /**
   * selectName returns the index of a matching name in this list, or -1 for any other key, so the
   * when branches in fromJson must keep this order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("type", "redactionLocalEcho", "order")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "redactionLocalEcho")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "order")

  /**
   * Caches the default-argument constructor after its first reflective lookup; volatile makes the
   * stored reference visible to other threads, and a race only repeats the lookup.
   */
  @Volatile private var constructorRef: Constructor<RedactEventTaskInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RedactEventTaskInfo)"

  override fun fromJson(reader: JsonReader): RedactEventTaskInfo {
    var type: String? = null
    var redactionLocalEcho: String? = null
    var order: Int? = null
    // Every bit starts set, meaning use the default; only bit 0, for type, is ever cleared, giving
    // 0xfffffffe (-2) once type is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("type", "type", reader)
          // "type" has a default value; clear its bit to mark it as present
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          redactionLocalEcho = nullableStringAdapter.fromJson(reader)
        }
        2 ->
            order =
                intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of -2 means type was present, so the plain constructor is used; an untouched -1 goes
    // to the reflective constructor, whose set bit 0 makes it fill in type's default. A repeated
    // key keeps its last value.
    return if (mask0 == 0xfffffffe.toInt()) {
      RedactEventTaskInfo(
          type = type!!,
          redactionLocalEcho = redactionLocalEcho,
          order =
              order ?: throw Util.missingProperty("order", "order", reader),
      )
    } else {
      val localConstructor: Constructor<RedactEventTaskInfo> =
          this.constructorRef
              ?: RedactEventTaskInfo::class
                  .java
                  .getDeclaredConstructor(
                      String::class.java,
                      String::class.java,
                      Int::class.javaPrimitiveType,
                      Int::class.javaPrimitiveType,
                      Util.DEFAULT_CONSTRUCTOR_MARKER,
                  )
                  .also { this.constructorRef = it }
      localConstructor.newInstance(
          type,
          redactionLocalEcho,
          order ?: throw Util.missingProperty("order", "order", reader),
          mask0,
          null,
      )
    }
  }

  /**
   * Writes all three keys in fixed order; a null redactionLocalEcho reaches the writer as JSON
   * null, which Moshi drops unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value: RedactEventTaskInfo?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("redactionLocalEcho")
    nullableStringAdapter.toJson(writer, value.redactionLocalEcho)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.endObject()
  }
}
