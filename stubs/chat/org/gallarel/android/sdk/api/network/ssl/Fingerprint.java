// Stand-in for the outside chat SDK: a pinned certificate fingerprint. Only its type is named (by the tree's
// HomeServerConnectionConfigJsonAdapter); a JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.api.network.ssl;

public class Fingerprint {
}
