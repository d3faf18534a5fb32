/*
 * Converts KeysVersionResult to and from a JSON object with the keys algorithm, auth_data,
 * version, etag and count, where etag holds the hash property. fromJson collects each field into a
 * local nullable and builds the result only after the object ends, so key order in the input does
 * not matter. toJson writes the five keys in a fixed order. The adapters for the field types are
 * looked up once from the Moshi instance at construction and reused for every call.
 */
package org.gallarel.android.sdk.api.session.crypto.keysbackup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KeysVersionResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KeysVersionResult>() {
  /**
   * The position of each name here is the index selectName returns, and the when branches in
   * fromJson depend on it, so reordering this list would route values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("algorithm",
      "auth_data",
      "version",
      "etag",
      "count")

  /**
   * One String adapter serves algorithm, version and etag; the last argument is only the property
   * name shown in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "algorithm")

  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Any::class.java), emptySet(), "authData")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("KeysVersionResult").append(')')
  }

  override fun fromJson(reader: JsonReader): KeysVersionResult {
    var algorithm: String? = null
    var authData: Map<String, Any>? = null
    var version: String? = null
    var hash: String? = null
    var count: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // An explicit JSON null for any key throws unexpectedNull instead of being stored, because
        // every property of KeysVersionResult is non-null.
        0 -> algorithm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("algorithm",
            "algorithm", reader)
        1 -> authData = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "authData", "auth_data", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        3 -> hash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "etag",
            reader)
        4 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, and missingProperty throws naming both
    // the Kotlin property and the JSON key, for example hash and etag.
    return KeysVersionResult(
        algorithm = algorithm ?: throw Util.missingProperty("algorithm", "algorithm", reader),
        authData = authData ?: throw Util.missingProperty("authData", "auth_data", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader),
        hash = hash ?: throw Util.missingProperty("hash", "etag", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: KeysVersionResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("algorithm")
    stringAdapter.toJson(writer, value_.algorithm)
    writer.name("auth_data")
    mapOfStringAnyAdapter.toJson(writer, value_.authData)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    // The hash property goes out under the etag key, matching fromJson, so a round trip keeps the
    // value.
    writer.name("etag")
    stringAdapter.toJson(writer, value_.hash)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
