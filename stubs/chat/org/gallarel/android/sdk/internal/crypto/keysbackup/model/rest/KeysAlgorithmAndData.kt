// Stand-in for the outside chat SDK: what a key backup version has, as the tree's KeysVersionResult
// overrides it.
package org.gallarel.android.sdk.internal.crypto.keysbackup.model.rest

interface KeysAlgorithmAndData {
    val algorithm: String
    val authData: Map<String, Any>
}
