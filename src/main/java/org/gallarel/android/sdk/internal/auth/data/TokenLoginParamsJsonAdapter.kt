/*
 * Converts TokenLoginParams to and from JSON while keeping the class's default values for absent
 * keys. fromJson reads names in any order into local variables and records in a bit mask which
 * defaultable fields appeared; token is required and never defaulted. If every defaultable field
 * appeared, the normal constructor is called; otherwise a reflectively found constructor that
 * takes the mask fills in the defaults. toJson always writes all four names.
 */
package org.gallarel.android.sdk.internal.auth.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenLoginParamsJsonAdapter(moshi: Moshi) : JsonAdapter<TokenLoginParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "token", "initial_device_display_name", "device_id")
    
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceDisplayName")
    
    /**
     * Caches the reflective constructor lookup; volatile makes a stored value visible to other
     * threads, and a race only means looking it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<TokenLoginParams>? = null
    
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TokenLoginParams").append(')')
    }
    
    override fun fromJson(reader: JsonReader): TokenLoginParams {
        var type: String? = null
        // All bits start set; bits 0, 2 and 3 stand for type, deviceDisplayName and deviceId and
        // are cleared when that key is read, while bit 1 for token is never touched.
        var mask0 = -1
        var token: String? = null
        var deviceDisplayName: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                2 -> {
                    deviceDisplayName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    deviceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -14 is -1 with the bits of value 1, 4 and 8 cleared, meaning all three defaultable keys
        // were present.
        if (mask0 == -14) {
            // The cast holds because bit 0 is cleared only after type received a non-null value.
            @Suppress("UNCHECKED_CAST")
            return TokenLoginParams(
                    type = type as String,
                    token = token ?: throw Util.missingProperty("token", "token", reader),
                    deviceDisplayName = deviceDisplayName,
                    deviceId = deviceId
            )
        } else {
            // Some defaulted properties were absent: use the synthetic constructor with the default mask
            val localConstructor = this.constructorRef ?:
            TokenLoginParams::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Set bits in mask0 make the constructor use the defaults for those parameters; for
            // example, JSON with only token keeps mask0 at -1, giving type m.login.token and null
            // device fields, while type plus token gives -2.
            return localConstructor.newInstance(
                    type,
                    token ?: throw Util.missingProperty("token", "token", reader),
                    deviceDisplayName,
                    deviceId,
                    mask0,
                    null
            )
        }
    }
    
    override fun toJson(writer: JsonWriter, value_: TokenLoginParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("initial_device_display_name")
        nullableStringAdapter.toJson(writer, value_.deviceDisplayName)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
