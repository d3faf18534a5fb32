/*
 * Reads and writes WellKnownBaseConfig as a JSON object for Moshi. fromJson finds base_url by its
 * index in the options table and skips any other name with its value. A bit mask records whether
 * the key appeared, and that decides between the primary constructor and the cached Kotlin
 * defaults constructor. toJson hands the string to the nullable string adapter and refuses a null
 * value.
 */
package org.gallarel.android.sdk.api.auth.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WellKnownBaseConfigJsonAdapter(moshi: Moshi) : JsonAdapter<WellKnownBaseConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("base_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "baseURL")

  @Volatile
  private var constructorRef: Constructor<WellKnownBaseConfig>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WellKnownBaseConfig").append(')')
    }

  override fun fromJson(reader: JsonReader): WellKnownBaseConfig {
    var baseURL: String? = null
    // Each cleared bit marks a property read from the JSON; set bits take the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          baseURL = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null replaces the
          // default; -1 becomes 0xfffffffe here.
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
    // Only bit 0 cleared means base_url was present, so no default is needed and the primary
    // constructor is called directly.
    if (mask0 == 0xfffffffe.toInt()) {
      return WellKnownBaseConfig(
          baseURL = baseURL
      )
    }
    // The reflective lookup runs only while the cache is empty; Volatile makes the stored
    // constructor visible to other threads.
    val localConstructor: Constructor<WellKnownBaseConfig> = this.constructorRef
        ?: WellKnownBaseConfig::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(baseURL, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: WellKnownBaseConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("base_url")
    nullableStringAdapter.toJson(writer, value.baseURL)
    writer.endObject()
  }
}
