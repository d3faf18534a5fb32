// Stand-in for the outside chat SDK: a state event a new room starts with. Only its type is named (by the tree's CreateRoomParamsJsonAdapter);
// nothing in memory sets it.
package org.gallarel.android.sdk.api.session.room.model.create;

public class CreateRoomStateEvent {
}
