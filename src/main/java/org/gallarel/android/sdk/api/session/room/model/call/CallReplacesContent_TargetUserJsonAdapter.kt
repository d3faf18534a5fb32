/*
 * Reads and writes the JSON object for a CallReplacesContent.TargetUser, mapping the keys id,
 * display_name and avatar_url onto id, displayName and avatarUrl. fromJson makes one pass over the
 * object's keys and builds the value at the end, while toJson writes all three keys in a fixed
 * order. Both string adapters come from the Moshi instance passed in, so any String adapter
 * registered there is used.
 */
package org.gallarel.android.sdk.api.session.room.model.call

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class CallReplacesContent_TargetUserJsonAdapter(moshi: Moshi) : JsonAdapter<CallReplacesContent.TargetUser>() {
    /**
     * selectName returns a key's position in this table, and the when branches in fromJson depend
     * on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "display_name", "avatar_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "displayName")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CallReplacesContent.TargetUser").append(')')
    }

    override fun fromJson(reader: JsonReader): CallReplacesContent.TargetUser {
        reader.beginObject()
        var id: String? = null
        var displayName: String? = null
        var avatarUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for id fails here, while a missing id is caught only
                    // after the loop; a repeated key overwrites the earlier value.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> displayName = nullableStringAdapter.fromJson(reader)
                2 -> avatarUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is required, but display_name and avatar_url simply stay null when they are absent.
        return CallReplacesContent.TargetUser(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                displayName = displayName,
                avatarUrl = avatarUrl
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CallReplacesContent.TargetUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        // Null fields are handed to the writer as null values, which it drops or writes depending
        // on its serializeNulls setting.
        writer.name("display_name")
        nullableStringAdapter.toJson(writer, value_.displayName)

        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value_.avatarUrl)

        writer.endObject()
    }
}
