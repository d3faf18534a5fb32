/*
 * Converts AggregatedReplace to and from a JSON object with the keys event_id, origin_server_ts
 * and sender, using Moshi's nullable String and Long adapters. fromJson records in a bit mask
 * which keys appeared. When all three appeared it calls the constructor directly; otherwise it
 * reflectively calls the Kotlin defaults-taking constructor, so absent keys get the class's
 * default values. toJson writes the three keys in a fixed order.
 */
package org.gallarel.android.sdk.api.session.events.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class AggregatedReplaceJsonAdapter(moshi: Moshi) : JsonAdapter<AggregatedReplace>() {
  /**
   * Index order here must match the when branches in fromJson: 0 is event_id, 1 is
   * origin_server_ts, 2 is sender.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("event_id", "origin_server_ts", "sender")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "eventId")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "originServerTs")

  @Volatile
  private var constructorRef: Constructor<AggregatedReplace>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AggregatedReplace").append(')')
  }

  override fun fromJson(reader: JsonReader): AggregatedReplace {
    reader.beginObject()
    // All bits start set, and bit n is cleared when key n is read, even if its value is JSON null,
    // so an explicit null overrides a default.
    var mask0 = -1
    var eventId: String? = null
    var originServerTs: Long? = null
    var senderId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          eventId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          originServerTs = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          senderId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three keys seen leaves 0xfffffff8 (low three bits cleared). With only event_id present
    // the mask is 0xfffffffe, so the set bits 1 and 2 make the synthetic constructor use defaults
    // for originServerTs and senderId.
    return if (mask0 == 0xfffffff8.toInt()) {
      AggregatedReplace(
          eventId,
          originServerTs,
          senderId
      )
    } else {
      val localConstructor: Constructor<AggregatedReplace> = this.constructorRef ?:
          AggregatedReplace::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      localConstructor.newInstance(
          eventId,
          originServerTs,
          senderId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AggregatedReplace?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event_id")
    nullableStringAdapter.toJson(writer, value_.eventId)
    writer.name("origin_server_ts")
    nullableLongAdapter.toJson(writer, value_.originServerTs)
    writer.name("sender")
    nullableStringAdapter.toJson(writer, value_.senderId)
    writer.endObject()
  }
}
