// Stand-in for the outside chat SDK: the unsigned part of a device's keys. Only its type is named (by the tree's Moshi adapters); a
// JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.api.session.crypto.model;

public class UnsignedDeviceInfo {
}
