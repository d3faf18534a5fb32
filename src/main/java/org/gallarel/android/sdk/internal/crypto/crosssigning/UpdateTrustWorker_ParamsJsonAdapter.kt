/*
 * Converts UpdateTrustWorker.Params to and from a JSON object with the members sessionId,
 * lastFailureMessage, updatedUserIds and filename. fromJson reads each member into a local and
 * uses a bit mask to record which of the three nullable members appeared. It then builds Params
 * with the ordinary constructor when all three appeared, and otherwise with a reflectively found
 * constructor that receives the mask. That constructor is looked up on first need and cached in a
 * field shared by later calls. toJson writes all four members in a fixed order.
 */
package org.gallarel.android.sdk.internal.crypto.crosssigning

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateTrustWorker_ParamsJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTrustWorker.Params>() {
    @Volatile
    private var constructorRef: Constructor<UpdateTrustWorker.Params>? = null

    /**
     * The option indices 0 to 3 follow this order and must match the branches of the when in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "lastFailureMessage",
        "updatedUserIds", "filename")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "sessionId")

    /**
     * Shared by lastFailureMessage and filename; a JSON null yields a Kotlin null instead of an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "lastFailureMessage")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "updatedUserIds")

    override fun toString(): String {
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("UpdateTrustWorker.Params").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): UpdateTrustWorker.Params {
        reader.beginObject()
        var sessionId: String? = null
        var lastFailureMessage: String? = null
        var updatedUserIds: List<String>? = null
        var filename: String? = null
        // Each bit cleared marks an optional property that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // sessionId uses the non-null adapter, so an explicit null throws here, and it has
                // no mask bit of its own.
                0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)
                1 -> {
                    lastFailureMessage = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, because presence is
                    // tracked, not value.
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    updatedUserIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -15 is -1 with bits 1, 2 and 3 cleared (0x2 + 0x4 + 0x8 = 14). For example, if filename
        // is absent, the mask ends at -1 & ~2 & ~4 = -7, so the reflective path runs.
        if (mask0 == -15) {
            return UpdateTrustWorker.Params(
                sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
                lastFailureMessage = lastFailureMessage,
                updatedUserIds = updatedUserIds,
                filename = filename
            )
        }
        // Some optional properties are absent: use the synthetic constructor so their defaults apply.
        val localConstructor: Constructor<UpdateTrustWorker.Params> = this.constructorRef
            ?: UpdateTrustWorker.Params::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The lookup matches the four property types, then the Int mask, then the
        // default-constructor marker; mask0 fills the Int slot and the trailing null fills the
        // marker slot.
        return localConstructor.newInstance(
            sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
            lastFailureMessage,
            updatedUserIds,
            filename,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateTrustWorker.Params?) {
        // As with any non-nullSafe adapter, a null Params is refused here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("lastFailureMessage")
        // writer.name is called for all four members on every call, and null field values are
        // handed to the nullable adapters.
        nullableStringAdapter.toJson(writer, value_.lastFailureMessage)
        writer.name("updatedUserIds")
        nullableListOfStringAdapter.toJson(writer, value_.updatedUserIds)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.endObject()
    }
}
