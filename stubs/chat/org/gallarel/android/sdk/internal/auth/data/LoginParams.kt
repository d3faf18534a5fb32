// Stand-in for the outside chat SDK: what every login body has; TokenLoginParams (in the tree) is one.
package org.gallarel.android.sdk.internal.auth.data

interface LoginParams {
    val type: String
    val deviceDisplayName: String?
    val deviceId: String?
}
