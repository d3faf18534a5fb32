/*
 * Converts between AuthParams and JSON objects with the keys type, session, response and
 * threepid_creds, using Moshi. fromJson matches keys through one Options table and rejects a type
 * that is missing or null. It records in a bit mask whether response and threepid_creds were seen,
 * while session is tracked by no bit. If both tracked keys are present, it calls the primary
 * constructor. Otherwise a cached reflective defaults constructor supplies the class's defaults
 * for whichever of the two is absent. toJson writes the four keys back, taking response from
 * captchaResponse.
 */
package org.gallarel.android.sdk.internal.auth.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthParamsJsonAdapter(moshi: Moshi) : JsonAdapter<AuthParams>() {
    /**
     * Indexes 0 to 3 follow this name order and select the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "session", "response", "threepid_creds")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "session")

    /**
     * Nested credential objects are delegated to whatever adapter Moshi provides for
     * ThreePidCredentials.
     */
    private val nullableThreePidCredentialsAdapter: JsonAdapter<ThreePidCredentials?> =
            moshi.adapter(ThreePidCredentials::class.java, emptySet(), "threePidCredentials")

    @Volatile
    private var constructorRef: Constructor<AuthParams>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AuthParams").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthParams {
        var type: String? = null
        var session: String? = null
        var response: String? = null
        // Bits 4 and 8 stand for response and threepid_creds. No bit is cleared for session, so an
        // absent session passes null rather than a default.
        var mask0 = -1
        var threePidCredentials: ThreePidCredentials? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // Unlike the other optional keys, session leaves mask0 untouched.
                1 -> session = nullableStringAdapter.fromJson(reader)
                2 -> {
                    response = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    threePidCredentials = nullableThreePidCredentialsAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 is -1 with bits 4 and 8 cleared. For example, an object with only type and
        // session leaves mask0 at -1, so the defaults constructor supplies both response and
        // threePidCredentials.
        if (mask0 == 0xfffffff3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (type == null) {
                throw Util.missingProperty("type", "type", reader)
            }
            return AuthParams(
                    type,
                    session,
                    response,
                    threePidCredentials
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AuthParams> = this.constructorRef ?:
                    AuthParams::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                    ThreePidCredentials::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // type is checked after the lookup, so an input missing type still caches the
            // constructor before the exception is thrown.
            if (type == null) {
                throw Util.missingProperty("type", "type", reader)
            }
            // The arguments follow the lookup signature: four properties, then the mask, then null
            // for the marker parameter.
            return localConstructor.newInstance(type, session, response, threePidCredentials, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("session")
        nullableStringAdapter.toJson(writer, value_.session)
        writer.name("response")
        // The captchaResponse property is written under the response key, which fromJson reads
        // back into the third constructor argument.
        nullableStringAdapter.toJson(writer, value_.captchaResponse)
        writer.name("threepid_creds")
        nullableThreePidCredentialsAdapter.toJson(writer, value_.threePidCredentials)
        writer.endObject()
    }
}
