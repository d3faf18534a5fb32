/*
 * Converts between AddThreePidRegistrationResponse and JSON objects with the keys sid, submit_url,
 * msisdn, intl_fmt and success, using Moshi. fromJson matches the keys in any order through one
 * Options table. It also keeps a bit mask of which optional keys it has seen. If all four optional
 * keys were seen, it calls the primary constructor directly. Otherwise it calls the Kotlin
 * defaults constructor by reflection, so each absent key gets the class's default value. The only
 * state kept between calls is the cached reflective constructor.
 */
package org.gallarel.android.sdk.internal.auth.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddThreePidRegistrationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddThreePidRegistrationResponse>() {
    /**
     * The order of these names fixes the index that selectName returns in fromJson, so reordering
     * them means changing the when branches and the mask bits together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sid", "submit_url", "msisdn", "intl_fmt",
            "success")

    /**
     * This adapter does not accept null for sid: a JSON null value is rejected in fromJson rather
     * than passed on.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sid")

    /**
     * One nullable adapter serves submit_url, msisdn and intl_fmt alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "submitUrl")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
            "success")

    @Volatile
    private var constructorRef: Constructor<AddThreePidRegistrationResponse>? = null

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("AddThreePidRegistrationResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AddThreePidRegistrationResponse {
        var sid: String? = null
        var submitUrl: String? = null
        var msisdn: String? = null
        var formattedMsisdn: String? = null
        var success: Boolean? = null
        // Starts with every bit set, and bits 2, 4, 8 and 16 are cleared when submit_url, msisdn,
        // intl_fmt and success are read. A bit still set tells the defaults constructor to use
        // that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sid = stringAdapter.fromJson(reader)
                    // This branch handles a key that is present with a JSON null value; a sid key
                    // that is missing altogether is reported after the loop instead.
                    if (sid == null) {
                        throw Util.unexpectedNull("sid", "sid", reader)
                    }
                }
                1 -> {
                    submitUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    msisdn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    formattedMsisdn = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 is -1 with bits 2, 4, 8 and 16 cleared, so it matches only when all four
        // optional keys appeared, even if their values were null. For example, an object holding
        // only sid and success leaves mask0 at 0xffffffef and takes the reflective path.
        if (mask0 == 0xffffffe1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (sid == null) {
                throw Util.missingProperty("sid", "sid", reader)
            }
            return AddThreePidRegistrationResponse(
                    sid,
                    submitUrl,
                    msisdn,
                    formattedMsisdn,
                    success
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AddThreePidRegistrationResponse> = this.constructorRef ?:
                    AddThreePidRegistrationResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            if (sid == null) {
                throw Util.missingProperty("sid", "sid", reader)
            }
            // mask0 is passed unchanged, so only the keys that appeared override defaults. The
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    sid,
                    submitUrl,
                    msisdn,
                    formattedMsisdn,
                    success,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddThreePidRegistrationResponse?) {
        if (value_ == null) {
            // Null input is refused here; callers that need nullable output wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sid")
        stringAdapter.toJson(writer, value_.sid)
        writer.name("submit_url")
        nullableStringAdapter.toJson(writer, value_.submitUrl)
        writer.name("msisdn")
        nullableStringAdapter.toJson(writer, value_.msisdn)
        // The formattedMsisdn property is written under intl_fmt, mirroring the key that fromJson
        // reads into it.
        writer.name("intl_fmt")
        nullableStringAdapter.toJson(writer, value_.formattedMsisdn)
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
