/*
 * Converts CreateRoomParams to and from a JSON object with Moshi, using a fixed set of nineteen
 * property names. The constructor asks Moshi for one delegate adapter per value type, and both
 * directions reuse these adapters. fromJson reads the pairs in any order into local variables,
 * then builds a default CreateRoomParams and overwrites only the properties the JSON supplied.
 * Nullable properties use presence flags, so an explicit JSON null replaces the default while an
 * absent key keeps it. Non-null properties reject JSON null and keep their default when absent.
 * toJson writes every property in the same order as the options list.
 */
package org.gallarel.android.sdk.api.session.room.model.create

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.gallarel.android.sdk.api.session.identity.ThreePid
import org.gallarel.android.sdk.api.session.room.model.GuestAccess
import org.gallarel.android.sdk.api.session.room.model.PowerLevelsContent
import org.gallarel.android.sdk.api.session.room.model.RoomDirectoryVisibility
import org.gallarel.android.sdk.api.session.room.model.RoomHistoryVisibility

/**
 * The delegate adapters are resolved once here from the given Moshi instance, so building this
 * adapter fails early if any value type has no adapter.
 */
class CreateRoomParamsJsonAdapter(moshi: Moshi) : JsonAdapter<CreateRoomParams>() {
    /**
     * The position of each name in this list is the index that selectName returns, and the
     * branches in fromJson are keyed on those indexes. For example, "isDirect" is index 10.
     * Inserting or reordering a name means renumbering every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("algorithm", "avatarUri",
            "creationContent", "disableFederation", "enableEncryptionIfInvitedUsersSupportIt",
            "guestAccess", "historyVisibility", "initialStates", "invite3pids", "invitedUserIds",
            "isDirect", "name", "powerLevelContentOverride", "preset", "roomAliasName", "roomType",
            "roomVersion", "topic", "visibility")

    /**
     * Shared by all six String properties: algorithm, name, roomAliasName, roomType, roomVersion
     * and topic. The last argument only labels the first property it serves.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "algorithm")

    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java,
            emptySet(), "avatarUri")

    /**
     * Values are typed Any, so Moshi's standard object adapter decides their shapes. Nested
     * objects become maps, arrays become lists, and JSON numbers read back as Double, so 1 becomes
     * 1.0.
     */
    private val mutableMapOfStringAnyAdapter: JsonAdapter<MutableMap<String, Any?>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                    Any::class.java), emptySet(), "creationContent")

    /**
     * Shared by disableFederation and enableEncryptionIfInvitedUsersSupportIt, the two Boolean
     * properties that may not be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "disableFederation")

    private val nullableGuestAccessAdapter: JsonAdapter<GuestAccess?> =
            moshi.adapter(GuestAccess::class.java, emptySet(), "guestAccess")

    private val nullableRoomHistoryVisibilityAdapter: JsonAdapter<RoomHistoryVisibility?> =
            moshi.adapter(RoomHistoryVisibility::class.java, emptySet(), "historyVisibility")

    private val mutableListOfCreateRoomStateEventAdapter:
            JsonAdapter<MutableList<CreateRoomStateEvent>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                    CreateRoomStateEvent::class.java), emptySet(), "initialStates")

    private val mutableListOfThreePidAdapter: JsonAdapter<MutableList<ThreePid>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, ThreePid::class.java),
                    emptySet(), "invite3pids")

    private val mutableListOfStringAdapter: JsonAdapter<MutableList<String>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
                    emptySet(), "invitedUserIds")

    /**
     * Unlike booleanAdapter, this uses the boxed type, so a JSON null is accepted for isDirect.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isDirect")

    private val nullablePowerLevelsContentAdapter: JsonAdapter<PowerLevelsContent?> =
            moshi.adapter(PowerLevelsContent::class.java, emptySet(), "powerLevelContentOverride")

    private val nullableCreateRoomPresetAdapter: JsonAdapter<CreateRoomPreset?> =
            moshi.adapter(CreateRoomPreset::class.java, emptySet(), "preset")

    private val nullableRoomDirectoryVisibilityAdapter: JsonAdapter<RoomDirectoryVisibility?> =
            moshi.adapter(RoomDirectoryVisibility::class.java, emptySet(), "visibility")

    /**
     * The capacity 38 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 16 for "CreateRoomParams" and 1 for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CreateRoomParams").append(')')
    }

    /**
     * Expects the reader to be positioned at the start of a JSON object, and consumes exactly that
     * object.
     */
    override fun fromJson(reader: JsonReader): CreateRoomParams {
        reader.beginObject()
        var algorithm: String? = null

        var avatarUri: Uri? = null

        var creationContent: MutableMap<String, Any?>? = null

        // The property itself is not nullable. Null in this local only means the key was absent,
        // because a JSON null for it throws below.
        var disableFederation: Boolean? = null

        var enableEncryptionIfInvitedUsersSupportIt: Boolean? = null

        var guestAccess: GuestAccess? = null

        var historyVisibility: RoomHistoryVisibility? = null

        var initialStates: MutableList<CreateRoomStateEvent>? = null

        var invite3pids: MutableList<ThreePid>? = null

        var invitedUserIds: MutableList<String>? = null

        var isDirect: Boolean? = null

        var name: String? = null

        var powerLevelContentOverride: PowerLevelsContent? = null

        var preset: CreateRoomPreset? = null

        var roomAliasName: String? = null

        var roomType: String? = null

        var roomVersion: String? = null

        var topic: String? = null

        var visibility: RoomDirectoryVisibility? = null

        // Track which nullable properties were present, so absent ones keep their defaults
        var algorithmSet = false

        var avatarUriSet = false

        var guestAccessSet = false

        var historyVisibilitySet = false

        var isDirectSet = false

        var nameSet = false

        var powerLevelContentOverrideSet = false

        var presetSet = false

        var roomAliasNameSet = false

        var roomTypeSet = false

        var roomVersionSet = false

        var topicSet = false

        var visibilitySet = false
        // If a key appears twice, the later value overwrites the local and wins.
        while (reader.hasNext()) {
            // selectName matches the next name against options and consumes it when it matches. It
            // returns -1 for a name that is not in the list.
            when (reader.selectName(this.options)) {
                0 -> {
                    algorithm = this.nullableStringAdapter.fromJson(reader)
                    algorithmSet = true
                }
                1 -> {
                    avatarUri = this.nullableUriAdapter.fromJson(reader)
                    avatarUriSet = true
                }
                // For the six non-null properties, a JSON null throws the JsonDataException built
                // by Util.unexpectedNull, which names the property and the reader path. An absent
                // key just leaves the local null.
                2 -> creationContent = this.mutableMapOfStringAnyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("creationContent", "creationContent", reader)
                3 -> disableFederation = this.booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("disableFederation", "disableFederation", reader)
                4 -> enableEncryptionIfInvitedUsersSupportIt =
                        this.booleanAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                        "enableEncryptionIfInvitedUsersSupportIt",
                                        "enableEncryptionIfInvitedUsersSupportIt", reader)
                5 -> {
                    guestAccess = this.nullableGuestAccessAdapter.fromJson(reader)
                    guestAccessSet = true
                }
                6 -> {
                    historyVisibility = this.nullableRoomHistoryVisibilityAdapter.fromJson(reader)
                    historyVisibilitySet = true
                }
                7 -> initialStates = this.mutableListOfCreateRoomStateEventAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("initialStates", "initialStates", reader)
                8 -> invite3pids = this.mutableListOfThreePidAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("invite3pids", "invite3pids", reader)
                9 -> invitedUserIds = this.mutableListOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("invitedUserIds", "invitedUserIds", reader)
                10 -> {
                    isDirect = this.nullableBooleanAdapter.fromJson(reader)
                    isDirectSet = true
                }
                11 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    nameSet = true
                }
                12 -> {
                    powerLevelContentOverride =
                            this.nullablePowerLevelsContentAdapter.fromJson(reader)
                    powerLevelContentOverrideSet = true
                }
                13 -> {
                    preset = this.nullableCreateRoomPresetAdapter.fromJson(reader)
                    presetSet = true
                }
                14 -> {
                    roomAliasName = this.nullableStringAdapter.fromJson(reader)
                    roomAliasNameSet = true
                }
                15 -> {
                    roomType = this.nullableStringAdapter.fromJson(reader)
                    roomTypeSet = true
                }
                16 -> {
                    roomVersion = this.nullableStringAdapter.fromJson(reader)
                    roomVersionSet = true
                }
                17 -> {
                    topic = this.nullableStringAdapter.fromJson(reader)
                    topicSet = true
                }
                18 -> {
                    visibility = this.nullableRoomDirectoryVisibilityAdapter.fromJson(reader)
                    visibilitySet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. It must follow the loop, after hasNext has reported no more
        // pairs.
        reader.endObject()
        // The no-argument constructor supplies the defaults, which then stand for every property
        // the JSON did not mention.
        return CreateRoomParams().apply {
            // Presence flags matter here. {"algorithm": null} sets algorithmSet and stores null,
            // while a missing "algorithm" leaves the default untouched.
            if (algorithmSet) {
                this.algorithm = algorithm
            }
            if (avatarUriSet) {
                this.avatarUri = avatarUri
            }
            // For non-null properties, a null local can only mean "absent", so the elvis operator
            // falls back to the default.
            this.creationContent = creationContent ?: this.creationContent
            this.disableFederation = disableFederation ?: this.disableFederation
            this.enableEncryptionIfInvitedUsersSupportIt =
                    enableEncryptionIfInvitedUsersSupportIt
                            ?: this.enableEncryptionIfInvitedUsersSupportIt
            // The same presence rule applies to each remaining nullable property from here to the
            // end of the block.
            if (guestAccessSet) {
                this.guestAccess = guestAccess
            }
            if (historyVisibilitySet) {
                this.historyVisibility = historyVisibility
            }
            this.initialStates = initialStates ?: this.initialStates
            this.invite3pids = invite3pids ?: this.invite3pids
            this.invitedUserIds = invitedUserIds ?: this.invitedUserIds
            if (isDirectSet) {
                this.isDirect = isDirect
            }
            if (nameSet) {
                this.name = name
            }
            if (powerLevelContentOverrideSet) {
                this.powerLevelContentOverride = powerLevelContentOverride
            }
            if (presetSet) {
                this.preset = preset
            }
            if (roomAliasNameSet) {
                this.roomAliasName = roomAliasName
            }
            if (roomTypeSet) {
                this.roomType = roomType
            }
            if (roomVersionSet) {
                this.roomVersion = roomVersion
            }
            if (topicSet) {
                this.topic = topic
            }
            if (visibilitySet) {
                this.visibility = visibility
            }
        }
    }

    /**
     * A null CreateRoomParams cannot be written directly. Callers that need to write null must use
     * the nullSafe() wrapper, as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: CreateRoomParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written each time. Whether a null property appears as null or is
        // omitted depends on the writer's serializeNulls setting.
        writer.beginObject()
        // Names are written in the same order as the options list, so the output key order is
        // fixed.
        writer.name("algorithm")
        this.nullableStringAdapter.toJson(writer, value_.algorithm)
        writer.name("avatarUri")
        this.nullableUriAdapter.toJson(writer, value_.avatarUri)
        writer.name("creationContent")
        // The Any-typed values are written by Moshi according to their runtime types.
        this.mutableMapOfStringAnyAdapter.toJson(writer, value_.creationContent)
        writer.name("disableFederation")
        this.booleanAdapter.toJson(writer, value_.disableFederation)
        writer.name("enableEncryptionIfInvitedUsersSupportIt")
        this.booleanAdapter.toJson(writer, value_.enableEncryptionIfInvitedUsersSupportIt)
        writer.name("guestAccess")
        this.nullableGuestAccessAdapter.toJson(writer, value_.guestAccess)
        writer.name("historyVisibility")
        this.nullableRoomHistoryVisibilityAdapter.toJson(writer, value_.historyVisibility)
        writer.name("initialStates")
        this.mutableListOfCreateRoomStateEventAdapter.toJson(writer, value_.initialStates)
        writer.name("invite3pids")
        this.mutableListOfThreePidAdapter.toJson(writer, value_.invite3pids)
        writer.name("invitedUserIds")
        this.mutableListOfStringAdapter.toJson(writer, value_.invitedUserIds)
        writer.name("isDirect")
        // isDirect uses the boxed Boolean adapter, so it can be written as null. The two flags
        // written above always hold true or false.
        this.nullableBooleanAdapter.toJson(writer, value_.isDirect)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("powerLevelContentOverride")
        this.nullablePowerLevelsContentAdapter.toJson(writer, value_.powerLevelContentOverride)
        writer.name("preset")
        this.nullableCreateRoomPresetAdapter.toJson(writer, value_.preset)
        writer.name("roomAliasName")
        this.nullableStringAdapter.toJson(writer, value_.roomAliasName)
        writer.name("roomType")
        this.nullableStringAdapter.toJson(writer, value_.roomType)
        writer.name("roomVersion")
        this.nullableStringAdapter.toJson(writer, value_.roomVersion)
        writer.name("topic")
        this.nullableStringAdapter.toJson(writer, value_.topic)
        writer.name("visibility")
        this.nullableRoomDirectoryVisibilityAdapter.toJson(writer, value_.visibility)
        // Closes the object opened by beginObject. The writer is left positioned after this value.
        writer.endObject()
    }
}
