/*
 * Converts SendEventTaskInfo to and from a JSON object keyed type, localEchoId, encrypt and order.
 * fromJson reads the keys in any order into nullable locals and tracks in a bitmask whether type
 * appeared. It then calls the plain constructor or, when type is absent so TYPE_SEND applies,
 * Kotlin's default-argument constructor, which is looked up once by reflection. toJson writes the
 * four keys back under the same names.
 */
package org.gallarel.android.sdk.internal.session.room.send.queue

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SendEventTaskInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SendEventTaskInfo>() {

  /**
   * The branch indexes in fromJson follow this list's order; any other key yields -1 and is
   * skipped.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("type", "localEchoId", "encrypt", "order")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "encrypt")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "order")

  /**
   * Holds the reflective default-argument constructor after first use; concurrent first calls may
   * each look it up, but each stores an equivalent constructor.
   */
  @Volatile private var constructorRef: Constructor<SendEventTaskInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SendEventTaskInfo)"

  override fun fromJson(reader: JsonReader): SendEventTaskInfo {
    var type: String? = null
    var localEchoId: String? = null
    var encrypt: Boolean? = null
    var order: Int? = null
    // All bits set means use every default; reading type clears bit 0, leaving 0xfffffffe (-2).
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
        // An explicit JSON null here throws at once, while a missing key is only reported when the
        // object is built.
        1 ->
            localEchoId =
                stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("localEchoId", "localEchoId", reader)
        2 -> {
          encrypt = nullableBooleanAdapter.fromJson(reader)
        }
        3 ->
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
    // Example: input {"localEchoId":"x","order":3} never clears bit 0, so the mask stays -1 and
    // the reflective path substitutes TYPE_SEND for type. With type present, the mask is -2 and
    // the plain constructor runs.
    return if (mask0 == 0xfffffffe.toInt()) {
      SendEventTaskInfo(
          type = type!!,
          localEchoId = localEchoId
              ?: throw Util.missingProperty("localEchoId", "localEchoId", reader),
          encrypt = encrypt,
          order =
              order ?: throw Util.missingProperty("order", "order", reader),
      )
    } else {
      val localConstructor: Constructor<SendEventTaskInfo> =
          this.constructorRef
              ?: SendEventTaskInfo::class
                  .java
                  .getDeclaredConstructor(
                      String::class.java,
                      String::class.java,
                      Boolean::class.javaObjectType,
                      Int::class.javaPrimitiveType,
                      Int::class.javaPrimitiveType,
                      Util.DEFAULT_CONSTRUCTOR_MARKER,
                  )
                  .also { this.constructorRef = it }
      // Arguments follow the declared parameters, then the mask and a null marker; a missing
      // localEchoId or order throws before the call.
      localConstructor.newInstance(
          type,
          localEchoId ?: throw Util.missingProperty("localEchoId", "localEchoId", reader),
          encrypt,
          order ?: throw Util.missingProperty("order", "order", reader),
          mask0,
          null,
      )
    }
  }

  /**
   * Writes the four keys in a fixed order; a null encrypt becomes JSON null, which Moshi omits
   * unless serializeNulls is set.
   */
  override fun toJson(writer: JsonWriter, value: SendEventTaskInfo?) {
    if (value == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("localEchoId")
    stringAdapter.toJson(writer, value.localEchoId)
    writer.name("encrypt")
    nullableBooleanAdapter.toJson(writer, value.encrypt)
    writer.name("order")
    intAdapter.toJson(writer, value.order)
    writer.endObject()
  }
}
