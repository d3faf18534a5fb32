// Stand-in for the outside chat SDK: the e-mail/phone validation proof of a registration step. Only its type is named (by the tree's Moshi adapters); a
// JSON object reads into an empty one and writes back as {}.
package org.gallarel.android.sdk.internal.auth.registration;

public class ThreePidCredentials {
}
