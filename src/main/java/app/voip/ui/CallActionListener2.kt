package app.voip.ui

import com.evrizo.engine.sdk.Call

/** A tap on a conference's header row in the participants list. */
interface CallActionListener2 {
    fun onHeaderClick(call: Call)
}
