// Stand-in for the outside chat SDK: whether a room is listed in the server's directory. Only its type is named (by the tree's CreateRoomParamsJsonAdapter);
// nothing in memory sets it.
package org.gallarel.android.sdk.api.session.room.model;

public class RoomDirectoryVisibility {
}
