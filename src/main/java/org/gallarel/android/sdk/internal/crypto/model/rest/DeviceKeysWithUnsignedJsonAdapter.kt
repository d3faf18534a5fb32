/*
 * Reads and writes DeviceKeysWithUnsigned as JSON with Moshi, using the same name-by-name pattern
 * as DeviceKeysJsonAdapter plus an optional unsigned object. Because unsigned has a Kotlin
 * default, fromJson records in a bit mask whether it was seen and then chooses between the plain
 * constructor and the constructor that fills in defaults. That second constructor is looked up by
 * reflection once and cached in constructorRef, which is the only mutable state and is shared
 * across calls and threads.
 */
package org.gallarel.android.sdk.internal.crypto.model.rest

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.gallarel.android.sdk.api.session.crypto.model.UnsignedDeviceInfo

class DeviceKeysWithUnsignedJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeviceKeysWithUnsigned>() {
  /**
   * Index 5 (unsigned) is the only name whose position feeds the bit mask in fromJson; indices 0
   * to 4 match those in DeviceKeysJsonAdapter.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "user_id", 
      "device_id", 
      "algorithms", 
      "keys", 
      "signatures", 
      "unsigned"
  )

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

  private val nullableUnsignedDeviceInfoAdapter: JsonAdapter<UnsignedDeviceInfo?> =
      moshi.adapter(UnsignedDeviceInfo::class.java, emptySet(), "unsigned")

  @Volatile
  private var constructorRef: Constructor<DeviceKeysWithUnsigned>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DeviceKeysWithUnsigned").append(')')
    }
  

  override fun fromJson(reader: JsonReader): DeviceKeysWithUnsigned {
    // Each bit stands for one constructor parameter, and a set bit asks for that parameter's
    // default; starting at -1 marks every parameter as defaulted.
    var mask0  = -1
    var userId: String? = null
    var deviceId: String? = null
    var algorithms: List<String>? = null
    var keys: Map<String, String>? = null
    var signatures: Map<String, Map<String, String>>? = null
    var unsigned: UnsignedDeviceInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "user_id", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        2 -> algorithms = nullableListOfStringAdapter.fromJson(reader)
        3 -> keys = nullableMapOfStringStringAdapter.fromJson(reader)
        4 -> signatures = nullableMapOfStringMapOfStringStringAdapter.fromJson(reader)
        5 -> {
          unsigned = nullableUnsignedDeviceInfoAdapter.fromJson(reader)
          // Clears bit 5 (value 32), which belongs to unsigned, the sixth parameter; 0xffffffdf is
          // -1 with only that bit cleared.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: when the JSON has an unsigned key, the mask is 0xffffffdf and the direct call runs.
    // Without that key the mask stays -1 with bit 5 still set, so the reflective path lets the
    // class default fill in unsigned.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DeviceKeysWithUnsigned(
          userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
          deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          algorithms = algorithms,
          keys = keys,
          signatures = signatures,
          unsigned = unsigned
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DeviceKeysWithUnsigned> =
          this.constructorRef ?:
          DeviceKeysWithUnsigned::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, Map::class.java, Map::class.java, UnsignedDeviceInfo::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The mask tells the constructor which defaults to apply, and the final null fills the
      // marker parameter. Required fields are still checked before the call, just as on the direct
      // path.
      return localConstructor.newInstance(
          userId ?: throw Util.missingProperty("userId", "user_id", reader),
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          algorithms,
          keys,
          signatures,
          unsigned,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DeviceKeysWithUnsigned?) {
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
    // Written after the five fields shared with DeviceKeys, so the output keeps the same key order
    // with unsigned last.
    writer.name("unsigned")
    nullableUnsignedDeviceInfoAdapter.toJson(writer, value.unsigned)
    writer.endObject()
  }
}
