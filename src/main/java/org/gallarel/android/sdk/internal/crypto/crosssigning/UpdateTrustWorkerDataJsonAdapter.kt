/*
 * Converts UpdateTrustWorkerData to and from a JSON object whose one known member is "userIds", a
 * list of strings. Reading matches each name against a fixed option table, hands the list to a
 * Moshi list adapter and skips any other member. Writing emits that single member.
 */
package org.gallarel.android.sdk.internal.crypto.crosssigning

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UpdateTrustWorkerDataJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateTrustWorkerData>() {
    /**
     * selectName returns 0 for "userIds" and -1 for any other name, which is what the when in
     * fromJson branches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userIds")

    /**
     * Built once per adapter from the given Moshi instance; the "userIds" argument names the
     * property in Moshi's error messages.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "userIds")

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("UpdateTrustWorkerData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): UpdateTrustWorkerData {
        reader.beginObject()
        var userIds: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while a key that never
                // appears is caught only after the loop.
                0 -> userIds = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userIds", "userIds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "userIds" never appeared, userIds is still null and missingProperty is thrown, so a
        // returned object always holds a non-null list.
        return UpdateTrustWorkerData(
            userIds = userIds ?: throw Util.missingProperty("userIds", "userIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateTrustWorkerData?) {
        // A null value is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() is the route the message points to.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userIds")
        listOfStringAdapter.toJson(writer, value_.userIds)
        writer.endObject()
    }
}
