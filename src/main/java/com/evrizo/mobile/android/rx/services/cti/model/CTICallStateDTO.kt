/*
 * Holds the state of one call as Gson maps it from JSON and carries it between Android components
 * as a Parcel. writeToParcel writes the fields in a fixed order and puts a 0/1 presence int before
 * each nullable object, list or event. CREATOR's createFromParcel reads them back in that same
 * order, so any field added, removed or reordered in one must be mirrored in the other. Two helper
 * methods filter the call's action list for recording actions.
 */
package com.evrizo.mobile.android.rx.services.cti.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CTICallStateDTO(
    @SerializedName("stateToken")
    var stateToken: String,
    @SerializedName("callId")
    var callId: String,
    @SerializedName("userId")
    var userId: String,
    @SerializedName("remoteParty")
    var remoteParty: RemotePartyDTO?,
    @SerializedName("participants")
    private val participants: ArrayList<ParticipantsDTO>?,
    @SerializedName("conference")
    private val conference: Boolean,
    @SerializedName("conferenceId")
    private val conferenceId: String,
    @SerializedName("historyInfo")
    private val callHistoryInfo: CallHistoryInfo?,
    @SerializedName("inbound")
    var inbound: Boolean,
    @SerializedName("intruded")
    private val intruded: Boolean,
    @SerializedName("status")
    var status: Status,
    @SerializedName("event")
    var event: Event?,
    @SerializedName("muted")
    private val muted: Boolean,
    @SerializedName("eventDescription")
    var eventDescription: String?,
    @SerializedName("duration")
    var duration: Int,
    @SerializedName("recordable")
    var recordable: Boolean,
    @SerializedName("recording")
    var isRecording: Boolean,
    @SerializedName("recordingDuration")
    var recordingDuration: Int,
    @SerializedName("externalRecording")
    var isExternalRecording: Boolean,
    @SerializedName("externalRecordingDuration")
    var externalRecordingDuration: Int,
    @SerializedName("externalRecordingPaused")
    var isExternalRecordingPaused: Boolean,
    @SerializedName("deviceIds")
    var deviceIds: ArrayList<String>?,
    @SerializedName("actions")
    var actions: ArrayList<CallActionDTO>?,
) : Parcelable {

    // Builds a placeholder state that carries only the call id: the other strings are empty,
    // nullable fields are null, flags are false, counters are 0 and the status is TERMINATED.
    constructor(
        callId: String,
    ) : this(
        "",
        callId,
        "",
        null,
        null,
        false,
        "",
        null,
        false,
        false,
        Status.TERMINATED,
        null,
        false,
        null,
        0,
        false,
        false,
        0,
        false,
        0,
        false,
        null,
        null,
    )

    // Because it is declared in the body rather than the primary constructor, it is left out of
    // the data class's equals, hashCode, copy and toString. writeToParcel never writes it, so it
    // comes back null after a parcel round trip. @Transient also makes Gson skip it.
    @Transient
    var personalRecordingStartedAt: Date? = null

    // Gives true only when at least one action is SAVE_REC, DISCARD_REC, PAUSE_REC or RESUME_REC.
    // START_REC and STOP_REC alone do not count, and a null or empty list gives false.
    fun hasRecordingControlAction(): Boolean = actions?.let { actions ->
        actions.any {
            it.action == "SAVE_REC" ||
                it.action == "DISCARD_REC" ||
                it.action == "PAUSE_REC" ||
                it.action == "RESUME_REC"
        }
    } ?: false

    // Returns a new list that keeps the order of the source actions, including duplicates. Each
    // matched name is turned into an enum with valueOf, which throws IllegalArgumentException if
    // CallActionDTO.Action has no constant of that name.
    fun getRecordingActions(): ArrayList<CallActionDTO.Action> = arrayListOf<CallActionDTO.Action>().apply {
        actions?.forEach {
            if (it.action == "START_REC" ||
                it.action == "STOP_REC" ||
                it.action == "SAVE_REC" ||
                it.action == "DISCARD_REC" ||
                it.action == "PAUSE_REC" ||
                it.action == "RESUME_REC"
            ) {
                add(CallActionDTO.Action.valueOf(it.action))
            }
        }
    }

    // The parcel stores a status by its constant name, not by text, so renaming a constant changes
    // what is written and what valueOf will accept.
    enum class Status(private val text: String) {
        INITIATED("INITIATED"),
        RINGING("RINGING"),
        ACTIVE("ACTIVE"),
        HELD("HELD"),
        TERMINATED("TERMINATED")
    }

    // Like Status, an event is written by name and restored with valueOf.
    enum class Event {
        /* Normal call establishment */
        FORBIDDEN, BUSY, DECLINED, FAILED, CANCELLED, CLEARED,

        /* Single step transfer */
        SINGLE_STEP_TRANSFER_INITIATED, SINGLE_STEP_TRANSFERRED, SINGLE_STEP_TRANSFER_FAILED,

        /* Transfer */
        TRANSFER_INITIATED, TRANSFERRED, TRANSFER_FAILED,

        /* Move */
        MOVE_INITIATED, MOVED, MOVE_FAILED,

        /* Park */
        PARK_INITIATED, PARKED, PARK_FAILED, HELD, RESUMED,

        /* Recording */
        RECORDING_STARTED, RECORDING_STOPPED,
        EXTERNAL_RECORDING_STARTED, EXTERNAL_RECORDING_FAILED, EXTERNAL_RECORDING_SAVED,
        EXTERNAL_RECORDING_DISCARDED, EXTERNAL_RECORDING_PAUSED, EXTERNAL_RECORDING_RESUMED,

        /* Mid-call menu */
        MID_CALL_MENU_ENTERED,

        /* Pickup */
        PICKED_UP,

        /* Conference */
        CONFERENCE_CREATED, LEFT_CONFERENCE, PARTICIPANT_ADDED, PARTICIPANT_LEFT
    }

    // The value 0 means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stateToken)
        dest.writeString(callId)
        dest.writeString(userId)

        // Example: a present remote party writes 1 and then the party's own fields, while a
        // missing one writes only 0. The reader checks this int before calling
        // RemotePartyDTO.CREATOR.
        if (remoteParty == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            remoteParty!!.writeToParcel(dest, flags)
        }

        // A list is written as presence flag, size, then each element. For two participants that
        // is 1, 2, then both entries, and the reader uses the size to know how many to read.
        if (participants == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(participants.size)
            participants.forEach { it.writeToParcel(dest, flags) }
        }
        // Booleans are written as ints, 1 for true and 0 for false, and are read back as "!= 0".
        dest.writeInt(if (conference) 1 else 0)
        dest.writeString(conferenceId)

        if (callHistoryInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            callHistoryInfo.writeToParcel(dest, flags)
        }

        dest.writeInt(if (inbound) 1 else 0)
        dest.writeInt(if (intruded) 1 else 0)
        // Status is never null here, so unlike event it needs no presence flag.
        dest.writeString(status.name)

        if (event == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(event!!.name)
        }

        dest.writeInt(if (muted) 1 else 0)
        // writeString accepts null and readString returns it, so this nullable field needs no
        // flag.
        dest.writeString(eventDescription)
        dest.writeInt(duration)
        dest.writeInt(if (recordable) 1 else 0)
        dest.writeInt(if (isRecording) 1 else 0)
        dest.writeInt(recordingDuration)
        dest.writeInt(if (isExternalRecording) 1 else 0)
        dest.writeInt(externalRecordingDuration)
        dest.writeInt(if (isExternalRecordingPaused) 1 else 0)
        // writeStringList also encodes null itself, and createStringArrayList restores it as null.
        dest.writeStringList(deviceIds)

        if (actions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(actions!!.size)
            actions!!.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CTICallStateDTO> {

            // Kotlin evaluates the arguments from left to right, so the parcel reads happen in
            // constructor parameter order, matching writeToParcel step by step. The !! calls throw
            // if a string that must be non-null reads back as null.
            override fun createFromParcel(parcel: Parcel): CTICallStateDTO {
                return CTICallStateDTO(
                    parcel.readString()!!,      /* state token */
                    parcel.readString()!!,      /* call id */
                    parcel.readString()!!,      /* user id */
                    if (parcel.readInt() == 0) null else RemotePartyDTO.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        arrayListOf<ParticipantsDTO>().apply {
                            // The size was read just before, so exactly that many ParticipantsDTO
                            // entries are taken from the parcel before moving on to the conference
                            // flag.
                            repeat(size) {
                                add(ParticipantsDTO.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt() != 0,      /* conference flag */
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else CallHistoryInfo.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,      /* is inbound */
                    parcel.readInt() != 0,      /* is intruded */
                    Status.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else Event.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,      /* is muted */
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,      /* is recordable */
                    parcel.readInt() != 0,      /* is recording */
                    parcel.readInt(),           /* recording duration */
                    parcel.readInt() != 0,      /* is external recording */
                    parcel.readInt(),           /* external recording duration */
                    parcel.readInt() != 0,      /* is external recording paused */
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        arrayListOf<CallActionDTO>().apply {
                            // The actions are the last values in the parcel, read in the same
                            // flag, size, elements form as participants.
                            repeat(size) {
                                add(CallActionDTO.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                )
            }

            // Creates an empty array for callers that need to hold several parcelled states.
            override fun newArray(size: Int): Array<CTICallStateDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
