/*
 * Converts DeviceKeys to and from JSON objects with Moshi, mapping the keys user_id, device_id,
 * algorithms, keys and signatures to its properties. fromJson reads the object name by name into
 * local variables and hands each value to a per-type adapter that is built once in the
 * constructor, then creates the result. toJson writes the same five names in a fixed order. Apart
 * from those adapters, the adapter keeps no state between calls.
 */
package org.gallarel.android.sdk.internal.crypto.model.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class DeviceKeysJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceKeys>() {
  /**
   * selectName returns the index of a matched name in this list, so this order must stay in step
   * with the branches in fromJson: user_id is 0 and signatures is 4. A name that does not match
   * returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "user_id", 
      "device_id", 
      "algorithms", 
      "keys", 
      "signatures"
  )

  /**
   * Serves both user_id and device_id, the only two non-nullable properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "algorithms")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "keys")

  private val nullableMapOfStringMapOfStringStringAdapter: JsonAdapter<Map<String, Map<String,
      String>>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)),
      emptySet(), "signatures")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DeviceKeys").append(')')
    }
  

  override fun fromJson(reader: JsonReader): DeviceKeys {
    var userId: String? = null
    var deviceId: String? = null
    var algorithms: List<String>? = null
    var keys: Map<String, String>? = null
    var signatures: Map<String, Map<String, String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails here with unexpectedNull, while a key that
        // never appears is caught later by missingProperty. If a key is repeated, the later value
        // overwrites the earlier one.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "user_id", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        2 -> algorithms = nullableListOfStringAdapter.fromJson(reader)
        3 -> keys = nullableMapOfStringStringAdapter.fromJson(reader)
        4 -> signatures = nullableMapOfStringMapOfStringStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only user_id and device_id are required; if algorithms, keys or signatures are absent, they
    // stay null in the result.
    return DeviceKeys(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
        algorithms = algorithms,
        keys = keys,
        signatures = signatures
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceKeys?) {
    // A null value is rejected rather than written; callers who need a JSON null must use the
    // nullSafe wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("algorithms")
    nullableListOfStringAdapter.toJson(writer, value.algorithms)
    writer.name("keys")
    nullableMapOfStringStringAdapter.toJson(writer, value.keys)
    writer.name("signatures")
    nullableMapOfStringMapOfStringStringAdapter.toJson(writer, value.signatures)
    writer.endObject()
  }
}
