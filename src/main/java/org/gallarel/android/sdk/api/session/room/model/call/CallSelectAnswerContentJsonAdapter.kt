/*
 * Converts CallSelectAnswerContent to and from JSON. fromJson reads the four keys in one pass and
 * records in a bitmask which defaulted fields appeared. It then uses either the plain constructor
 * or, when a default must apply, the Kotlin synthetic defaults constructor, which is found by
 * reflection and cached in constructorRef. toJson writes all four keys in a fixed order.
 */
package org.gallarel.android.sdk.api.session.room.model.call

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class CallSelectAnswerContentJsonAdapter(moshi: Moshi) : JsonAdapter<CallSelectAnswerContent>() {
    @Volatile
    private var constructorRef: Constructor<CallSelectAnswerContent>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("call_id", "party_id",
        "selected_party_id", "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "callId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "partyId")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CallSelectAnswerContent").append(')')
    }

    override fun fromJson(reader: JsonReader): CallSelectAnswerContent {
        reader.beginObject()
        var callId: String? = null
        var partyId: String? = null
        var selectedPartyId: String? = null
        var version: String? = null
        // Bits cleared here mark the parameters with defaults that were present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    callId = stringAdapter.fromJson(reader)
                    if (callId == null) {
                        throw Util.unexpectedNull("callId", "call_id", reader)
                    }
                }
                1 -> {
                    partyId = nullableStringAdapter.fromJson(reader)
                    // Bit 1 (value 2) matches partyId's position in the constructor; clearing it
                    // tells the defaults constructor to keep the decoded value, even a decoded
                    // null.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    selectedPartyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                // version has no default, so reading it leaves mask0 alone; when the key is
                // absent, null is passed.
                3 -> version = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, which means both defaulted fields appeared. For
        // example, JSON with only call_id and party_id gives mask0 = -3, so the reflective path
        // runs and selectedPartyId takes its default.
        if (mask0 == -7) {
            return CallSelectAnswerContent(
                    callId = callId ?: throw Util.missingProperty("callId", "call_id", reader),
                    partyId = partyId,
                    selectedPartyId = selectedPartyId,
                    version = version
            )
        }
        // Some defaulted parameters were absent: use the synthetic defaults constructor.
        val localConstructor: Constructor<CallSelectAnswerContent> = this.constructorRef
                ?: CallSelectAnswerContent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The argument order must match the lookup above: the four fields, then mask0, whose set
        // bits select defaults, then a null marker.
        return localConstructor.newInstance(
                callId ?: throw Util.missingProperty("callId", "call_id", reader),
                partyId,
                selectedPartyId,
                version,
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CallSelectAnswerContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("call_id")
        stringAdapter.toJson(writer, value_.callId)

        writer.name("party_id")
        nullableStringAdapter.toJson(writer, value_.partyId)

        writer.name("selected_party_id")
        nullableStringAdapter.toJson(writer, value_.selectedPartyId)

        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)

        writer.endObject()
    }
}
