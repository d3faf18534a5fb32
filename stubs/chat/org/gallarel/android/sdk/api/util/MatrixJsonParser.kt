// Stand-in for the outside chat SDK: the Moshi instance that turns event content into the SDK's models.
package org.gallarel.android.sdk.api.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.gallarel.android.sdk.api.session.events.model.Content
import org.gallarel.android.sdk.api.session.room.model.RoomMemberContent
import org.gallarel.android.sdk.api.session.room.model.create.RoomCreateContent
import org.gallarel.android.sdk.api.session.room.model.message.MessageFileContent
import org.gallarel.android.sdk.api.session.room.model.message.MessageImageContent
import org.gallarel.android.sdk.api.session.room.model.message.MessageVideoContent
import org.gallarel.android.sdk.api.session.room.model.message.toMessageContent
import java.lang.reflect.Type

object MatrixJsonParser {
    private val moshi: Moshi = Moshi.Builder().add(ContentAdapterFactory).build()

    fun getMoshi(): Moshi = moshi
}

/** Reads the content models from an event's content; they are only ever read. */
private object ContentAdapterFactory : JsonAdapter.Factory {
    private val readers: Map<Type, (Content) -> Any?> = mapOf(
        RoomMemberContent::class.java to { content -> RoomMemberContent.fromContent(content) },
        RoomCreateContent::class.java to { content -> RoomCreateContent(content["creator"] as? String) },
        MessageFileContent::class.java to { content -> content.toMessageContent() as? MessageFileContent },
        MessageImageContent::class.java to { content -> content.toMessageContent() as? MessageImageContent },
        MessageVideoContent::class.java to { content -> content.toMessageContent() as? MessageVideoContent },
    )

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val read = readers[type] ?: return null
        return object : JsonAdapter<Any>() {
            /**
             * A value that is not a JSON object reads as null in this stub, whereas the SDK's
             * generated adapters throw on such input.
             */
            @Suppress("UNCHECKED_CAST")
            override fun fromJson(reader: JsonReader): Any? = (reader.readJsonValue() as? Content)?.let(read)

            /**
             * Writing any of these models throws in this stub; the SDK's Moshi writes them back
             * out as JSON.
             */
            override fun toJson(writer: JsonWriter, value: Any?) =
                throw UnsupportedOperationException("Event content models are only read")
        }
    }
}
