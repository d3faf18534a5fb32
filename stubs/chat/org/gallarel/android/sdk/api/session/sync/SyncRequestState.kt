// Stand-in for the outside chat SDK: the states the sync reports.
package org.gallarel.android.sdk.api.session.sync

sealed interface SyncRequestState {
    object Idle : SyncRequestState

    data class InitialSyncProgressing(val percentProgress: Int) : SyncRequestState
}
