/*
 * Reads and writes WellKnown as a JSON object for Moshi, mapping four fixed keys to its four
 * properties. fromJson matches each name by its index in the options table and skips unknown names
 * along with their values. Both server entries share one WellKnownBaseConfig adapter, the
 * integrations entry uses a map adapter, and the authentication entry uses a DelegatedAuthConfig
 * adapter. A bit mask records which keys appeared and chooses between the primary constructor and
 * a cached Kotlin defaults constructor. toJson writes the four keys in a fixed order and refuses a
 * null value.
 */
package org.gallarel.android.sdk.api.auth.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WellKnownJsonAdapter(moshi: Moshi) : JsonAdapter<WellKnown>() {
  /**
   * The index order here fixes cases 0 to 3 in fromJson, so any reordering of keys must be matched
   * in the when branches and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("m.homeserver", "m.identity_server", "m.integrations", "org.matrix.msc2965.authentication")

  private val nullableWellKnownBaseConfigAdapter: JsonAdapter<WellKnownBaseConfig?> = moshi.adapter(WellKnownBaseConfig::class.java, emptySet(), "homeServer")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "integrations")

  private val nullableDelegatedAuthConfigAdapter: JsonAdapter<DelegatedAuthConfig?> = moshi.adapter(DelegatedAuthConfig::class.java, emptySet(), "unstableDelegatedAuthConfig")

  @Volatile
  private var constructorRef: Constructor<WellKnown>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WellKnown").append(')')
    }

  override fun fromJson(reader: JsonReader): WellKnown {
    var homeServer: WellKnownBaseConfig? = null
    var identityServer: WellKnownBaseConfig? = null
    var integrations: Map<String, Any>? = null
    var unstableDelegatedAuthConfig: DelegatedAuthConfig? = null
    // Each cleared bit marks a property read from the JSON; set bits take the constructor default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          homeServer = nullableWellKnownBaseConfigAdapter.fromJson(reader)
          // Each case clears its own bit, from bit 0 for homeServer up to bit 3 for the
          // authentication entry; a repeated key keeps the last value and leaves its bit cleared.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          identityServer = nullableWellKnownBaseConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          integrations = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          unstableDelegatedAuthConfig = nullableDelegatedAuthConfigAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all four keys present, bits 0 to 3 are cleared, giving 0xfffffff0. If only m.homeserver
    // is read, the mask is 0xfffffffe, so the defaults constructor fills in the other three
    // properties.
    if (mask0 == 0xfffffff0.toInt()) {
      return WellKnown(
          homeServer = homeServer,
          identityServer = identityServer,
          integrations = integrations,
          unstableDelegatedAuthConfig = unstableDelegatedAuthConfig
      )
    }
    val localConstructor: Constructor<WellKnown> = this.constructorRef
        ?: WellKnown::class.java.getDeclaredConstructor(WellKnownBaseConfig::class.java, WellKnownBaseConfig::class.java,
            Map::class.java, DelegatedAuthConfig::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the constructor's marker parameter.
    return localConstructor.newInstance(homeServer, identityServer, integrations, unstableDelegatedAuthConfig, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: WellKnown?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("m.homeserver")
    nullableWellKnownBaseConfigAdapter.toJson(writer, value.homeServer)
    writer.name("m.identity_server")
    nullableWellKnownBaseConfigAdapter.toJson(writer, value.identityServer)
    writer.name("m.integrations")
    nullableMapOfStringAnyAdapter.toJson(writer, value.integrations)
    writer.name("org.matrix.msc2965.authentication")
    nullableDelegatedAuthConfigAdapter.toJson(writer, value.unstableDelegatedAuthConfig)
    writer.endObject()
  }
}
