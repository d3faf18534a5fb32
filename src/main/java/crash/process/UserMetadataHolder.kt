package crash.process

import analytics.event.UserMetadata

/**
 * Metadata provider backed by a [UserMetadata] instance.
 */
internal class UserMetadataHolder(
    private val userMetadata: UserMetadata,
) : MetadataProvider
