/*
 * Reads and writes TermsResponse as a JSON object whose only known key is "policies", a map of
 * strings to arbitrary values. Reading notes in a bitmask whether the key was seen. If it was not,
 * the object is built through a cached reflective constructor that applies the class default.
 * Writing always emits the key.
 */
package org.gallarel.android.sdk.api.session.terms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NullableBooleanElvis", "ReplaceArrayOfWithLiteral", "UNCHECKED_CAST")
class TermsResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TermsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("policies")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "policies")

    @Volatile
    private var constructorRef: Constructor<TermsResponse>? = null

    override fun fromJson(reader: JsonReader): TermsResponse {
        var mask0 = -1
        var policies: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is kept as null and still counts as present.
                    policies = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped, so they are lost on a read-then-write round trip.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            TermsResponse(
                    policies = policies
            )
        } else {
            // The constructor with signature (Map, int, marker) is looked up on first need and
            // cached in constructorRef for later reads.
            val localConstructor = constructorRef ?:
                    TermsResponse::class.java.getDeclaredConstructor(Map::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    policies,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermsResponse?) {
        // Null input fails here, while wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("policies")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.policies)
        writer.endObject()
    }

    /**
     * 35 = a 21-character prefix + a 13-character class name + the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TermsResponse").append(')')
    }
}
