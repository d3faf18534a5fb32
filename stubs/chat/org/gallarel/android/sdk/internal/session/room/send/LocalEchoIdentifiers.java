// Stand-in for the outside chat SDK: the ids of one local echo a send worker sends. Only its type is named (by the tree's Moshi adapters); a
// JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.internal.session.room.send;

public class LocalEchoIdentifiers {
}
