/*
 * Reads and writes RoomUpgradeResponse as a JSON object whose only field of interest is
 * "replacement_room", with the string handled by a String adapter from Moshi. Reading walks every
 * key, keeps the value only for the matching key and skips every other name and value. It builds
 * the response after the object is closed, failing when the key was missing or null. Writing needs
 * a non-null value and produces exactly that one field.
 */
package org.gallarel.android.sdk.internal.session.room

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RoomUpgradeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RoomUpgradeResponse>() {
    /**
     * Index 0 returned by selectName means "replacement_room", and -1 means an unmatched key.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("replacement_room")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "replacementRoomId")

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("RoomUpgradeResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): RoomUpgradeResponse {
        var replacementRoomId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected instead of leaving the field unset; a repeated key keeps
                // the last value.
                0 -> replacementRoomId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "replacementRoomId",
                    "replacement_room",
                    reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its whole value, even a nested object or array, are consumed so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {"foo":"x"} reaches this point with no value, so missingProperty is
        // thrown.
        return RoomUpgradeResponse(
            replacementRoomId = replacementRoomId ?: throw Util.missingProperty(
                "replacementRoomId",
                "replacement_room",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: RoomUpgradeResponse?) {
        // Null values are not written as JSON null; the caller must wrap this adapter in
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("replacement_room")
        stringAdapter.toJson(writer, value_.replacementRoomId)
        writer.endObject()
    }
}
