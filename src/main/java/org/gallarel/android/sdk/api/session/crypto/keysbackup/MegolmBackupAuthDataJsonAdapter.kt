/*
 * Reads and writes MegolmBackupAuthData as a JSON object with public_key, private_key_salt,
 * private_key_iterations and signatures. fromJson records in a bit mask which optional keys
 * appeared. When all three appeared, it calls the constructor directly. Otherwise it passes the
 * mask to the Kotlin defaults constructor, found by reflection, so that absent fields take their
 * declared defaults. That reflected constructor is cached in a field shared across calls, and
 * toJson writes all four keys in a fixed order, using nullable adapters for the three optional
 * ones.
 */
package org.gallarel.android.sdk.api.session.crypto.keysbackup

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MegolmBackupAuthDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MegolmBackupAuthData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("public_key",
      "private_key_salt",
      "private_key_iterations",
      "signatures")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "publicKey")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "privateKeySalt")

  /**
   * The boxed Integer type lets a JSON null be read as a null iteration count.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "privateKeyIterations")

  private val nullableMapOfStringMapOfStringStringAdapter:
      JsonAdapter<Map<String, Map<String, String>>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java)), emptySet(), "signatures")

  /**
   * Volatile makes a constructor found by one thread visible to the others; two threads racing may
   * both look it up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<MegolmBackupAuthData>? = null

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("MegolmBackupAuthData").append(')')
  }

  override fun fromJson(reader: JsonReader): MegolmBackupAuthData {
    // Starts with every bit set; reading private_key_salt, private_key_iterations and signatures
    // clears bits 1, 2 and 3, and a bit still set tells the defaults constructor to use that
    // parameter's default.
    var localMask = -1
    var publicKey: String? = null
    var privateKeySalt: String? = null
    var privateKeyIterations: Int? = null
    var signatures: Map<String, Map<String, String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publicKey",
            "public_key", reader)
        1 -> {
          // An explicit JSON null is stored and still clears the bit, so null is passed instead of
          // the default.
          privateKeySalt = nullableStringAdapter.fromJson(reader)
          localMask = localMask and (0x00000002.inv())
        }
        2 -> {
          privateKeyIterations = nullableIntAdapter.fromJson(reader)
          localMask = localMask and (0x00000004.inv())
        }
        3 -> {
          signatures = nullableMapOfStringMapOfStringStringAdapter.fromJson(reader)
          localMask = localMask and (0x00000008.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -15 is every bit set except bits 1, 2 and 3, meaning all three optional keys were present.
    // For example, only public_key and signatures gives -1 and not 8, which is -9, so the
    // reflective path runs with bits 1 and 2 set.
    if (localMask == -15) {
      return MegolmBackupAuthData(
          publicKey = publicKey ?: throw Util.missingProperty("publicKey", "public_key", reader),
          privateKeySalt = privateKeySalt,
          privateKeyIterations = privateKeyIterations,
          signatures = signatures)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructorRef = this.constructorRef
      // These parameter types match the Kotlin synthetic defaults constructor: the four
      // properties, the int mask, and the DefaultConstructorMarker, which newInstance receives as
      // null.
      val constructorRef = localConstructorRef ?: MegolmBackupAuthData::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaObjectType, Map::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return constructorRef.newInstance(
          publicKey ?: throw Util.missingProperty("publicKey", "public_key", reader),
          privateKeySalt,
          privateKeyIterations,
          signatures,
          localMask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MegolmBackupAuthData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("public_key")
    stringAdapter.toJson(writer, value_.publicKey)
    writer.name("private_key_salt")
    nullableStringAdapter.toJson(writer, value_.privateKeySalt)
    writer.name("private_key_iterations")
    nullableIntAdapter.toJson(writer, value_.privateKeyIterations)
    writer.name("signatures")
    nullableMapOfStringMapOfStringStringAdapter.toJson(writer, value_.signatures)
    writer.endObject()
  }
}
