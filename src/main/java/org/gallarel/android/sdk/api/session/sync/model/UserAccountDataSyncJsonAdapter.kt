/*
 * Reads and writes UserAccountDataSync as a JSON object with one known key, "events", mapped to
 * the list property. Reading rejects a null list and tracks in a bitmask whether the key was
 * present. When the key is missing, a cached reflective constructor applies the empty-list
 * default. Writing always emits the key.
 */
package org.gallarel.android.sdk.api.session.sync.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.gallarel.android.sdk.api.session.accountdata.UserAccountDataEvent
import java.lang.reflect.Constructor

@Suppress("NullableBooleanElvis", "ReplaceArrayOfWithLiteral", "UNCHECKED_CAST")
class UserAccountDataSyncJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserAccountDataSync>() {
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    private val listOfUserAccountDataEventAdapter: JsonAdapter<List<UserAccountDataEvent>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UserAccountDataEvent::class.java),
            emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<UserAccountDataSync>? = null

    override fun fromJson(reader: JsonReader): UserAccountDataSync {
        var mask0 = -1
        var list: List<UserAccountDataEvent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = listOfUserAccountDataEventAdapter.fromJson(reader)
                    // JSON null is not accepted here. It fails with an error naming both list and
                    // events instead of falling back to the empty default.
                    if (list == null) {
                        throw Util.unexpectedNull("list", "events", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -2 means the key was read, so list is non-null and the cast holds.
        return if (mask0 == 0xfffffffe.toInt()) {
            UserAccountDataSync(
                    list = list as List<UserAccountDataEvent>
            )
        } else {
            // When the key is absent, mask0 stays -1, and the set bit 0 tells the Kotlin
            // default-arguments constructor to use emptyList().
            val localConstructor = constructorRef ?:
                    UserAccountDataSync::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                    list,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserAccountDataSync?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        listOfUserAccountDataEventAdapter.toJson(writer, value_.list)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length: 21 characters for the prefix, 19 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UserAccountDataSync").append(')')
    }
}
