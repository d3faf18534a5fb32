/*
 * Converts PasswordLoginParams to and from a JSON object, mapping JSON names such as
 * initial_device_display_name to the Kotlin properties. fromJson matches each name against a fixed
 * options list and gathers the values into local nullable variables. It builds the object only
 * after the whole JSON object is read, so key order does not matter. toJson writes all five names
 * in a fixed order, and one adapter per value type is shared by every field of that type.
 */
package org.gallarel.android.sdk.internal.auth.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PasswordLoginParamsJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordLoginParams>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * this list must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identifier", "password", "type",
            "initial_device_display_name", "device_id")
    
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, String::class.java), emptySet(), "identifier")
    
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "password")
    
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceDisplayName")
    
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PasswordLoginParams").append(')')
    }
    
    override fun fromJson(reader: JsonReader): PasswordLoginParams {
        var identifier: Map<String, String>? = null
        var password: String? = null
        var type: String? = null
        var deviceDisplayName: String? = null
        var deviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails at once, while an absent key is
                // caught only after the loop; a repeated key overwrites the earlier value.
                0 -> identifier = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier",
                        reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // Optional fields accept null, so nothing is checked, and a missing key leaves
                // them null.
                3 -> deviceDisplayName = nullableStringAdapter.fromJson(reader)
                4 -> deviceId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // identifier, password and type have no defaults, so a missing key throws here; for
        // example {"password":"p","type":"t"} fails on identifier.
        return PasswordLoginParams(
                identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                deviceDisplayName = deviceDisplayName,
                deviceId = deviceId
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: PasswordLoginParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was " +
                    "null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        mapOfStringStringAdapter.toJson(writer, value_.identifier)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("initial_device_display_name")
        // A null value is written as JSON null, or the name is dropped when the writer does not
        // serialize nulls.
        nullableStringAdapter.toJson(writer, value_.deviceDisplayName)
        writer.name("device_id")
        nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.endObject()
    }
}
