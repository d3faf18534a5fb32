// Stand-in for the outside chat SDK: the delegated-auth section of the server's well-known file. Only its type is named (by the tree's Moshi adapters); a
// JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.api.auth.data;

public class DelegatedAuthConfig {
}
