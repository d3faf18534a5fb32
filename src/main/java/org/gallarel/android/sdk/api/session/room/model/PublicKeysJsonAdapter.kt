/*
 * Reads and writes PublicKeys JSON using Moshi. fromJson requires public_key and tracks only
 * key_validity_url in its bitmask. When that key is present it calls the constructor directly;
 * otherwise it reaches the default-argument constructor by reflection and caches it. toJson writes
 * both properties in a fixed order.
 */
package org.gallarel.android.sdk.api.session.room.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PublicKeysJsonAdapter(moshi: Moshi) : JsonAdapter<PublicKeys>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key_validity_url","public_key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "keyValidityUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "publicKey")

  @Volatile
  private var constructorRef: Constructor<PublicKeys>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PublicKeys").append(')')
  }

  override fun fromJson(reader: JsonReader): PublicKeys {
      var keyValidityUrl: String? = null
      var publicKey: String? = null
      // Only bit 0 is used, and it is cleared whenever key_validity_url is read, even as an
      // explicit null.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  keyValidityUrl = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              // An explicit JSON null for public_key fails here at once, while a missing key fails
              // only after the whole object has been read.
              1 -> publicKey = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("publicKey", "public_key", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // For example, {"public_key":"k"} leaves mask0 at -1, so the reflection branch runs with bit
      // 0 set and the constructor applies the default for keyValidityUrl.
      return if (mask0 == 0xfffffffe.toInt()) {
          // All parameters with defaults were read
          PublicKeys(
              keyValidityUrl = keyValidityUrl,
              publicKey = publicKey ?: throw Util.missingProperty("publicKey", "public_key", reader)
          )
      } else {
          // Reflection call
          val localConstructor: Constructor<PublicKeys> = this.constructorRef ?:
              PublicKeys::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
          // The required key is checked here too before the reflective call, and mask0 tells the
          // synthetic constructor to use the default for keyValidityUrl.
          localConstructor.newInstance(
              keyValidityUrl,
              publicKey ?: throw Util.missingProperty("publicKey", "public_key", reader),
              mask0,
              /* DefaultConstructorMarker */null
          )
      }
  }

  /**
   * A null value_ is refused rather than written as JSON null. publicKey goes through the non-null
   * stringAdapter.
   */
  override fun toJson(writer: JsonWriter, value_: PublicKeys?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("key_validity_url")
      nullableStringAdapter.toJson(writer, value_.keyValidityUrl)
      writer.name("public_key")
      stringAdapter.toJson(writer, value_.publicKey)
      writer.endObject()
  }
}
