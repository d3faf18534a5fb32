/*
 * Holds the select-answer call signaling fields: callId is required, partyId and selectedPartyId
 * default to null, and version has no default.
 */
package org.gallarel.android.sdk.api.session.room.model.call

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallSelectAnswerContent(
        @Json(name = "call_id")
        override val callId: String,

        @Json(name = "party_id")
        override val partyId: String? = null,

        /**
         * The party_id of the invitee's device the caller has chosen
         */
        @Json(name = "selected_party_id")
        val selectedPartyId: String? = null,

        @Json(name = "version")
        override val version: String?
) : CallSignalingContent
