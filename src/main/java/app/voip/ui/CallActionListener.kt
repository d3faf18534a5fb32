package app.voip.ui

import com.evrizo.engine.sdk.Call

/** What the in-call controller hands back to its screen: an answered call, a call it hung up. */
interface CallActionListener {
    fun onAnswerRequested(call: Call)

    fun hangUpPendingCall(pendingCall: Call)
}
