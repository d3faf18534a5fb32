package push

/**
 * What the chat server is told about this device when it registers for chat pushes.
 */
data class PushKeyCredentials(
    val appId: String,
    val deviceName: String?,
    val deviceDescription: String,
    val locale: String,
)
