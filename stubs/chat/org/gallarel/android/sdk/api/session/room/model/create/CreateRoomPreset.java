// Stand-in for the outside chat SDK: the server's preset of a new room's rules. Only its type is named (by the tree's CreateRoomParamsJsonAdapter);
// nothing in memory sets it.
package org.gallarel.android.sdk.api.session.room.model.create;

public class CreateRoomPreset {
}
