// Stand-in for the outside chat SDK: message types.
package org.gallarel.android.sdk.api.session.room.model.message

object MessageType {
    const val MSGTYPE_TEXT = "m.text"
    const val MSGTYPE_IMAGE = "m.image"
    const val MSGTYPE_VIDEO = "m.video"
    const val MSGTYPE_FILE = "m.file"
}
