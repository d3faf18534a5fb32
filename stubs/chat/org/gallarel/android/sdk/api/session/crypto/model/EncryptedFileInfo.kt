// Stand-in for the outside chat SDK: where an encrypted attachment lies. Nothing is encrypted in memory,
// so attachments never carry one.
package org.gallarel.android.sdk.api.session.crypto.model

data class EncryptedFileInfo(
    val url: String?,
)
