/*
 * Holds one call log entry as mutable fields and moves it through an Android Bundle. toBundle
 * writes each field under a fixed string key, and fromBundle reads the same keys back into a new
 * instance. equals and hashCode cover all twenty fields, so two items are equal only when every
 * field matches, and an item kept in a hash set or map must not be changed. isCollaborationEnabled
 * combines the license flag with the two collaboration capability flags.
 */
package app.calllog

import android.os.Bundle

import com.evrizo.mobile.android.providers.CommunicationHistoryProvider.LOG_TYPES

class CallLogItem {
    var contactId: String? = null
    var id: String? = null
    var type: LOG_TYPES? = null
    var callItemId: String? = null
    var click2CallUri: String? = null
    /**
     * JvmName gives Java callers isSeen() rather than getSeen(), and the bundle key uses the same
     * isSeen spelling.
     */
    @get:JvmName("isSeen") var seen: Boolean = false
    /**
     * Defaults to "Unknown" for new instances, but fromBundle always overwrites it with the
     * bundle's value.
     */
    var name: String? = "Unknown"
    var number: String? = null
    var presenceActId: String? = null
    /**
     * Nullable so that unknown can be told apart from false. toBundle leaves the key out when this
     * is null, and fromBundle checks containsKey to restore null.
     */
    var inCall: Boolean? = null
    var presenceAvailable: Boolean? = null
    var startTime: String? = null
    var url: String? = null
    @get:JvmName("isCapChat") var capChat: Boolean = false
    var capSms: Boolean = false
    var capCollaboration: Boolean = false
    var capPartialCollaboration: Boolean = false
    var licenseCollaboration: Boolean = false
    @get:JvmName("isPlayed") var played: Boolean = false
    var lookup: String? = null

    companion object {
        /**
         * Reads the keys written by toBundle. Absent strings, inCall and presenceAvailable become
         * null, and other absent booleans become false.
         */
        fun fromBundle(bundle: Bundle) =
            CallLogItem().apply {
                contactId = bundle.getString("contactId")
                id = bundle.getString("id")
                // A missing key leaves type null. A stored name that is not a LOG_TYPES constant
                // makes valueOf throw IllegalArgumentException.
                type = bundle.getString("type")?.let {
                    LOG_TYPES.valueOf(
                        it
                    )
                }
                callItemId = bundle.getString("callItemId")
                click2CallUri = bundle.getString("click2CallUri")
                seen = bundle.getBoolean("isSeen")
                // Throws NullPointerException when the bundle has no name or holds null for it, so
                // only bundles from items with a non-null name can be read back.
                name = bundle.getString("name")!!
                number = bundle.getString("number")
                presenceActId = bundle.getString("presenceActId")
                // Example: inCall = false is written as false and read back as false. inCall =
                // null writes no key and reads back as null, not as the false that getBoolean
                // would return.
                inCall = if (bundle.containsKey("inCall")) bundle.getBoolean("inCall") else null
                presenceAvailable = if (bundle.containsKey("isPresenceAvailable")) bundle.getBoolean("isPresenceAvailable") else null
                startTime = bundle.getString("startTime")
                url = bundle.getString("url")
                capChat = bundle.getBoolean("capChat")
                capSms = bundle.getBoolean("capSms")
                capCollaboration = bundle.getBoolean("capCollaboration")
                capPartialCollaboration = bundle.getBoolean("capPartialCollaboration")
                licenseCollaboration = bundle.getBoolean("licenseCollaboration")
                played = bundle.getBoolean("isPlayed")
                lookup = bundle.getString("lookup")
            }
    }

    /**
     * Every field except inCall and presenceAvailable is written even when null. A round trip
     * through fromBundle therefore gives an equal item, provided name is non-null and type is null
     * or a valid constant.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("contactId", contactId)
        putString("id", id)
        putString("type", type?.name)
        putString("callItemId", callItemId)
        putString("click2CallUri", click2CallUri)
        putBoolean("isSeen", seen)
        putString("name", name)
        putString("number", number)
        putString("presenceActId", presenceActId)
        inCall?.let {
            putBoolean("inCall", it)
        }
        presenceAvailable?.let {
            putBoolean("isPresenceAvailable", it)
        }
        putString("startTime", startTime)
        putString("url", url)
        putBoolean("capChat", capChat)
        putBoolean("capSms", capSms)
        putBoolean("capCollaboration", capCollaboration)
        putBoolean("capPartialCollaboration", capPartialCollaboration)
        putBoolean("licenseCollaboration", licenseCollaboration)
        putBoolean("isPlayed", played)
        putString("lookup", lookup)
    }

    /**
     * Needs the license plus at least one of full or partial collaboration. Example: license true,
     * capCollaboration false and capPartialCollaboration true gives true; license false always
     * gives false.
     */
    fun isCollaborationEnabled() = licenseCollaboration && (capCollaboration || capPartialCollaboration)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CallLogItem
        if (contactId != other.contactId) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (callItemId != other.callItemId) return false
        if (click2CallUri != other.click2CallUri) return false
        if (seen != other.seen) return false
        if (name != other.name) return false
        if (number != other.number) return false
        if (presenceActId != other.presenceActId) return false
        if (inCall != other.inCall) return false
        if (presenceAvailable != other.presenceAvailable) return false
        if (startTime != other.startTime) return false
        if (url != other.url) return false
        if (capChat != other.capChat) return false
        if (capSms != other.capSms) return false
        if (capCollaboration != other.capCollaboration) return false
        if (capPartialCollaboration != other.capPartialCollaboration) return false
        if (licenseCollaboration != other.licenseCollaboration) return false
        if (played != other.played) return false
        if (lookup != other.lookup) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals with multiplier 31 and counts null as 0, so
     * equal items always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = contactId?.hashCode() ?: 0
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (callItemId?.hashCode() ?: 0)
        result = 31 * result + (click2CallUri?.hashCode() ?: 0)
        result = 31 * result + seen.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (presenceActId?.hashCode() ?: 0)
        result = 31 * result + (inCall?.hashCode() ?: 0)
        result = 31 * result + (presenceAvailable?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + capChat.hashCode()
        result = 31 * result + capSms.hashCode()
        result = 31 * result + capCollaboration.hashCode()
        result = 31 * result + capPartialCollaboration.hashCode()
        result = 31 * result + licenseCollaboration.hashCode()
        result = 31 * result + played.hashCode()
        result = 31 * result + (lookup?.hashCode() ?: 0)
        return result
    }
}
