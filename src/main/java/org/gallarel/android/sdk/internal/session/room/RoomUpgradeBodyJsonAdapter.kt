/*
 * Converts RoomUpgradeBody to and from a JSON object with one field, "new_version", and hands the
 * string value itself to a String adapter obtained from Moshi. Reading matches each key against a
 * prebuilt options list and skips keys it does not know. The object is built only after endObject,
 * and reading fails if the key was absent or null. Writing rejects a null body and then emits the
 * single field.
 */
package org.gallarel.android.sdk.internal.session.room

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RoomUpgradeBodyJsonAdapter(moshi: Moshi) : JsonAdapter<RoomUpgradeBody>() {
    /**
     * selectName returns 0 for "new_version" and -1 for any other key, so the when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("new_version")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "newVersion")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("RoomUpgradeBody").append(')')
        }

    override fun fromJson(reader: JsonReader): RoomUpgradeBody {
        var newVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here instead of being stored; if the key appears twice, the
                // later value overwrites the earlier one.
                0 -> newVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "newVersion",
                    "new_version",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input such as {} or {"other":1}, the key was never seen and this throws
        // missingProperty.
        return RoomUpgradeBody(
            newVersion = newVersion ?: throw Util.missingProperty("newVersion", "new_version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RoomUpgradeBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("new_version")
        stringAdapter.toJson(writer, value_.newVersion)
        writer.endObject()
    }
}
