/*
 * Reads and writes DefaultUnsignedRelationInfo as a JSON object with the keys limited, count and
 * chunk, using Moshi adapters for a nullable Boolean, a nullable Int and a list of string-keyed
 * maps. fromJson tracks in a bit mask which keys appeared. With all three present it calls the
 * constructor directly; otherwise it calls the Kotlin synthetic defaults constructor, cached in
 * constructorRef, so absent keys become false, 0 or null. toJson always writes the three keys in
 * order.
 */
package org.gallarel.android.sdk.api.session.events.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class DefaultUnsignedRelationInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DefaultUnsignedRelationInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("limited", "count", "chunk")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "limited")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

  /**
   * Built from the parameterized type List<Map<String, Any>>, so each chunk entry is decoded as a
   * generic map whose values take Moshi's untyped forms, with JSON numbers read as Double.
   */
  private val nullableListOfMapOfStringAnyAdapter: JsonAdapter<List<Map<String, Any>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)), emptySet(),
      "chunk")

  @Volatile
  private var constructorRef: Constructor<DefaultUnsignedRelationInfo>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DefaultUnsignedRelationInfo")
      append(')')
  }

  override fun fromJson(reader: JsonReader): DefaultUnsignedRelationInfo {
    reader.beginObject()
    // A key that is present with a JSON null value still clears its bit, so "limited": null yields
    // null rather than the false default.
    var mask0 = -1
    var limited: Boolean? = null
    var count: Int? = null
    var chunk: List<Map<String, Any>>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          limited = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          count = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          chunk = nullableListOfMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Keys other than the three are dropped here, so they do not survive a round trip
          // through toJson.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // JSON holding only count gives mask 0xfffffffd; bits 0 and 2 stay set, so limited becomes
    // false and chunk becomes null.
    return if (mask0 == 0xfffffff8.toInt()) {
      DefaultUnsignedRelationInfo(
          limited,
          count,
          chunk
      )
    } else {
      val localConstructor: Constructor<DefaultUnsignedRelationInfo> = this.constructorRef ?:
          DefaultUnsignedRelationInfo::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      localConstructor.newInstance(
          limited,
          count,
          chunk,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DefaultUnsignedRelationInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null field values are passed on to the writer, and its serializeNulls setting decides
    // whether a null-valued key is kept.
    writer.beginObject()
    writer.name("limited")
    nullableBooleanAdapter.toJson(writer, value_.limited)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value_.count)
    writer.name("chunk")
    nullableListOfMapOfStringAnyAdapter.toJson(writer, value_.chunk)
    writer.endObject()
  }
}
