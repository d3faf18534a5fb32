/*
 * Converts MultipleEventSendingDispatcherWorker.Params to and from JSON objects with the keys
 * sessionId, localEchoIds, isEncrypted and lastFailureMessage, handing each value to a Moshi
 * adapter fetched once in the constructor. Reading requires the first three values to be present
 * and non-null, and uses a bit mask to record whether lastFailureMessage appeared. If it appeared,
 * Params is built directly; if not, a cached reflective constructor lets Kotlin apply that
 * parameter's default. Writing always emits all four keys in a fixed order.
 */
package org.gallarel.android.sdk.internal.session.room.send

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import org.gallarel.android.sdk.internal.session.room.send.MultipleEventSendingDispatcherWorker.Params
import java.lang.reflect.Constructor

class MultipleEventSendingDispatcherWorker_ParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Params>() {
  /**
   * The index of each name is the branch number selectName returns in fromJson, so reordering
   * these strings would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "sessionId",
      "localEchoIds",
      "isEncrypted",
      "lastFailureMessage"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "sessionId")

  private val listOfLocalEchoIdentifiersAdapter:
      JsonAdapter<List<LocalEchoIdentifiers>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocalEchoIdentifiers::class.java),
      emptySet(), "localEchoIds")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isEncrypted")

  /**
   * A JSON null is accepted here and yields a null message, unlike stringAdapter, whose null
   * result fromJson rejects.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastFailureMessage")

  /**
   * Filled on first use by fromJson. Concurrent first calls may each look the constructor up
   * before one of them stores it here.
   */
  @Volatile
  private var constructorRef: Constructor<Params>? = null

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("MultipleEventSendingDispatcherWorker.Params").append(')')
    }

  override fun fromJson(reader: JsonReader): Params {
    var localReader = reader
    var sessionId: String? = null
    var localEchoIds: List<LocalEchoIdentifiers>? = null
    var isEncrypted: Boolean? = null
    var lastFailureMessage: String? = null
    // One bit per constructor parameter, all set at the start. A set bit means the value was
    // absent, and only bit 3 (value 8) is ever cleared.
    var mask0 = -1
    localReader.beginObject()
    while (localReader.hasNext()) {
      when (localReader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          localReader.skipName()
          localReader.skipValue()
        }
        0 -> {
          sessionId = stringAdapter.fromJson(localReader)
          if (sessionId == null) {
              // An explicit JSON null fails here at once. A key that never appears fails later
              // with a missing-property error after the object ends.
              throw Util.unexpectedNull("sessionId", "sessionId", localReader)
          }

        }
        1 -> {
          localEchoIds = listOfLocalEchoIdentifiersAdapter.fromJson(localReader)
          if (localEchoIds == null) {
              throw Util.unexpectedNull("localEchoIds", "localEchoIds",
                  localReader)
          }

        }
        2 -> {
          isEncrypted = booleanAdapter.fromJson(localReader)
          if (isEncrypted == null) {
              throw Util.unexpectedNull("isEncrypted", "isEncrypted", localReader)
          }

        }
        3 -> {
          lastFailureMessage = nullableStringAdapter.fromJson(localReader)
          // Bit 3 is cleared even when the value read was null, so an explicit null replaces the
          // default. For example, -1 and ~8 gives -9.
          mask0 = mask0 and (0.inv() xor 8)
        }
      }
    }
    localReader.endObject()
    // The mask equals -9 only when lastFailureMessage was seen, since no other branch touches it.
    if (mask0 == (0.inv() xor 8)) {
      // All parameters with defaults are set, invoke the constructor directly
      if (sessionId == null) {
          throw Util.missingProperty("sessionId", "sessionId", localReader)
      } else if (localEchoIds == null) {
          throw Util.missingProperty("localEchoIds", "localEchoIds",
              localReader)
      } else if (isEncrypted == null) {
          throw Util.missingProperty("isEncrypted", "isEncrypted", localReader)
      } else {
        return Params(
            sessionId = sessionId,
            localEchoIds = localEchoIds,
            isEncrypted = isEncrypted,
            lastFailureMessage = lastFailureMessage
        )
      }
    }
    // Reflectively invoke the synthetic defaults constructor
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // This is the shape of the Kotlin defaults constructor: the four parameters, then the int
      // mask and a marker type.
      localConstructorRef =
          Params::class.java
              .getDeclaredConstructor(String::class.java, kotlin.collections.List::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    if (sessionId == null) {
        throw Util.missingProperty("sessionId", "sessionId", localReader)
    } else if (localEchoIds == null) {
        throw Util.missingProperty("localEchoIds", "localEchoIds",
            localReader)
    } else if (isEncrypted == null) {
        throw Util.missingProperty("isEncrypted", "isEncrypted", localReader)
    } else {
      // Passing mask0 while it is still -1 tells Kotlin to use the declared default for
      // lastFailureMessage. The trailing null fills the marker slot.
      return localConstructorRef.newInstance(
          sessionId,
          localEchoIds,
          isEncrypted,
          lastFailureMessage,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Params?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, `value`.sessionId)
    writer.name("localEchoIds")
    listOfLocalEchoIdentifiersAdapter.toJson(writer, `value`.localEchoIds)
    writer.name("isEncrypted")
    booleanAdapter.toJson(writer, `value`.isEncrypted)
    writer.name("lastFailureMessage")
    nullableStringAdapter.toJson(writer, `value`.lastFailureMessage)
    writer.endObject()
  }
}
