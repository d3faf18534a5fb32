/*
 * Tells DiffUtil how two lists of call states differ. Rows match when their callIds are equal, and
 * matched rows count as unchanged when both are header rows or the DTOs are equal. For a changed
 * regular row it builds a Bundle holding only the fields whose values differ, each under a fixed
 * key with the new value. The adapter passes that Bundle to the view holder for a partial bind,
 * and an empty Bundle becomes null so a full bind runs instead.
 */
package app.callstate.ui

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.DiffUtil

import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO
import com.evrizo.mobile.android.rx.services.cti.model.CallActionDTO

class CallStateDiffCallback(
    mOldList: List<CTICallStateDTO>,
    mNewList: List<CTICallStateDTO>
) : DiffUtil.Callback() {
    /**
     * Both lists are stored as given rather than copied, so any later change to them is seen by
     * the callbacks.
     */
    private val oldList: List<CTICallStateDTO> = mOldList
    private val newList: List<CTICallStateDTO> = mNewList

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A position past the end yields null instead of throwing, and the null then reads as
        // "different" in every check below.
        val newObject = if (newItemPosition < newList.size)
            newList[newItemPosition]
        else
            null

        val oldObject = if (oldItemPosition < oldList.size)
            oldList[oldItemPosition]
        else
            null

        return isSameHeader(oldObject, newObject)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newObject = if (newItemPosition < newList.size)
            newList[newItemPosition]
        else
            null

        val oldObject = if (oldItemPosition < oldList.size)
            oldList[oldItemPosition]
        else
            null

        // TextUtils.equals is null-safe, so two rows that both have a null callId also count as
        // the same item.
        return (newObject != null && oldObject != null
                && TextUtils.equals(newObject.callId, oldObject.callId))
    }

    private fun isSameHeader(
        oldObject: CTICallStateDTO?,
        newObject: CTICallStateDTO?
    ): Boolean {
        // Two header rows always count as unchanged, whatever their other fields hold, so a header
        // is never rebound by a diff.
        if (oldObject != null && newObject != null && TextUtils.equals(
                oldObject.callId, "header"
            ) && TextUtils.equals(newObject.callId, "header")
            && TextUtils.equals(oldObject.callId, newObject.callId)
        ) {
            return true
        }

        // Otherwise the DTOs' equals decides. A missing old row gives false, which makes the row
        // count as changed.
        return oldObject != null && oldObject == newObject
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val newObject = if (newItemPosition < newList.size)
            newList[newItemPosition]
        else
            null

        val oldObject = if (oldItemPosition < oldList.size)
            oldList[oldItemPosition]
        else
            null

        // The Bundle stays empty for header rows and for missing rows, so those cases return null
        // below.
        var change = Bundle()

        if (newObject != null && oldObject != null) {
            // Only the new row's callId is checked for "header" here.
            if (!TextUtils.equals(
                    newObject.callId,
                    "header"
                )
            ) change = buildPayload(oldObject, newObject) // Partial Bind
        }

        // Null can also result when the DTOs differ only in fields that buildPayload does not
        // compare.
        if (change.size() == 0) return null


        return change // Partial Bind
    }

    private fun buildPayload(
        oldObject: CTICallStateDTO,
        newObject: CTICallStateDTO
    ): Bundle {
        val diffBundle = Bundle()
        // String fields are compared with TextUtils.equals, which treats null and null as equal.
        if (!TextUtils.equals(oldObject.stateToken, newObject.stateToken)) {
            diffBundle.putString("stateToken", newObject.stateToken)
        }
        if (!TextUtils.equals(oldObject.callId, newObject.callId)) {
            diffBundle.putString("callId", newObject.callId)
        }
        if (!TextUtils.equals(oldObject.userId, newObject.userId)) {
            diffBundle.putString("userId", newObject.userId)
        }

        if (oldObject.inbound != newObject.inbound) {
            diffBundle.putBoolean("inbound", newObject.inbound)
        }

        if (oldObject.status != newObject.status) {
            diffBundle.putSerializable("status", newObject.status)
        }

        // The event is compared by reference, so an equal but distinct event object still adds an
        // entry.
        if (oldObject.event !== newObject.event) {
            diffBundle.putSerializable("event", newObject.event)
        }
        if (!TextUtils.equals(
                oldObject.eventDescription,
                newObject.eventDescription
            )
        ) {
            diffBundle.putString("eventDescription", newObject.eventDescription)
        }

        if (oldObject.duration != newObject.duration) {
            diffBundle.putInt("duration", newObject.duration)
        }
        if (oldObject.isRecording != newObject.isRecording) {
            // Some keys differ from the property names: "recording" and "externalRecording" here,
            // and "recordingStartAt" and "calledNumber" further down.
            diffBundle.putBoolean("recording", newObject.isRecording)
        }

        if (oldObject.recordingDuration != newObject.recordingDuration) {
            diffBundle.putInt("recordingDuration", newObject.recordingDuration)
        }

        if (oldObject.isExternalRecording != newObject.isExternalRecording) {
            diffBundle.putBoolean("externalRecording", newObject.isExternalRecording)
        }

        if (oldObject.externalRecordingDuration != newObject.externalRecordingDuration) {
            diffBundle.putInt(
                "externalRecordingDuration",
                newObject.externalRecordingDuration
            )
        }

        if (oldObject.isExternalRecordingPaused != newObject.isExternalRecordingPaused) {
            diffBundle.putBoolean(
                "externalRecordingPaused",
                newObject.isExternalRecordingPaused
            )
        }

        // Order is ignored and a change is recorded only when membership differs. For example, old
        // [a,b] and new [b,a] give an intersection of size 2, which equals both sizes, so no entry
        // is added. Old [a,b] and new [a,b,c] give a size of 2, which equals the old size but not
        // the new size of 3, so the key is added. Old [a,b] and new [a] give a size of 1, not 2,
        // so the key is added.
        if (oldObject.deviceIds != null && newObject.deviceIds != null) {
            val intersection = ArrayList<String?>(newObject.deviceIds!!)
            intersection.retainAll(oldObject.deviceIds!!.toSet())
            if (intersection.size == oldObject.deviceIds!!.size) {
                if (intersection.size != newObject.deviceIds!!.size) {
                    diffBundle.putStringArrayList("deviceIds", newObject.deviceIds)
                }
            } else {
                diffBundle.putStringArrayList("deviceIds", newObject.deviceIds)
            }
        } else if ((oldObject.deviceIds == null) && (newObject.deviceIds != null)) {
            diffBundle.putStringArrayList("deviceIds", newObject.deviceIds)
        } else if ((oldObject.deviceIds != null) && (newObject.deviceIds == null)) {
            // When the list becomes null, the key is still written with a null value, so its
            // presence signals the removal.
            diffBundle.putStringArrayList("deviceIds", newObject.deviceIds)
        }

        // Actions use the same membership test as deviceIds, relying on CallActionDTO equality.
        if (oldObject.actions != null && newObject.actions != null) {
            val intersection = ArrayList<CallActionDTO?>(newObject.actions!!)
            intersection.retainAll(oldObject.actions!!.toSet())
            if (intersection.size == oldObject.actions!!.size) {
                if (intersection.size != newObject.actions!!.size) {
                    diffBundle.putParcelableArrayList("actions", newObject.actions)
                }
            } else {
                diffBundle.putParcelableArrayList("actions", newObject.actions)
            }
        } else if ((oldObject.actions == null) && (newObject.actions != null)) {
            diffBundle.putParcelableArrayList("actions", newObject.actions)
        } else if ((oldObject.actions != null) && (newObject.actions == null)) {
            diffBundle.putParcelableArrayList("actions", newObject.actions)
        }

        // When the remote party changes, the whole object is sent, along with its display number
        // and name under their own keys if those differ. If either side is null, the safe calls
        // compare against null.
        if (oldObject.remoteParty != newObject.remoteParty) {
            diffBundle.putParcelable("remoteParty", newObject.remoteParty)

            if (!TextUtils.equals(
                    oldObject.remoteParty?.displayNumber,
                    newObject.remoteParty?.displayNumber
                )
            ) {
                diffBundle.putString(
                    "calledNumber",
                    newObject.remoteParty?.displayNumber
                )
            }
            if (!TextUtils.equals(
                    oldObject.remoteParty?.displayName,
                    newObject.remoteParty?.displayName
                )
            ) {
                diffBundle.putString("displayName", newObject.remoteParty?.displayName)
            }
        }
        if (oldObject.personalRecordingStartedAt != newObject.personalRecordingStartedAt) {
            diffBundle.putSerializable(
                "recordingStartAt",
                newObject.personalRecordingStartedAt
            )
        }
        if (oldObject.recordable != newObject.recordable) {
            diffBundle.putBoolean("recordable", newObject.recordable)
        }
        return diffBundle
    }

    companion object
}
