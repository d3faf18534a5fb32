// Stand-in for the outside chat SDK: what every call signalling content has, as the tree's
// CallSelectAnswerContent overrides it.
package org.gallarel.android.sdk.api.session.room.model.call

interface CallSignalingContent {
    val callId: String
    val partyId: String?
    val version: String?
}
