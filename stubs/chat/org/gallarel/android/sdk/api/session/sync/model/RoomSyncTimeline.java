// Stand-in for the outside chat SDK: a part (RoomSyncTimeline) of a room's sync response. Only its type is named (by the tree's Moshi adapters); a
// JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.api.session.sync.model;

public class RoomSyncTimeline {
}
