// Stand-in for the outside chat SDK: an e-mail address or phone number to invite. Only its type is named (by the tree's CreateRoomParamsJsonAdapter);
// nothing in memory sets it.
package org.gallarel.android.sdk.api.session.identity;

public class ThreePid {
}
