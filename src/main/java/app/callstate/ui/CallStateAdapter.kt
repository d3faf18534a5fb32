/*
 * Shows a list of call states in a RecyclerView. Any entry whose callId is "header" becomes a
 * title row, and every other entry is bound through CallRecordingViewHolder. submitCallStates
 * diffs the current rows against a new list with CallStateDiffCallback, replaces the backing list
 * and dispatches the updates. Changed rows then arrive either as full binds with a null bundle or
 * as partial binds carrying the diff Bundle.
 */
package app.callstate.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.binding.CtiCallRecordingItemBinding
import app.calls.recording.RecordingListener

import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO
import com.evrizo.mobile.android.ui.fragments.CallRecordingViewModel

class CallStateAdapter(
    context: Context,
    mViewModel: CallRecordingViewModel,
    mRefreshListener: RecordingListener?
) : RecyclerView.Adapter<CallRecordingViewHolder>() {
    /**
     * Header rows use type 1. Regular rows fall through to the default type 0 from
     * super.getItemViewType, and onAttachedToRecyclerView removes that type from the recycled
     * pool.
     */
    private val headerViewType = 1
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val viewModel: CallRecordingViewModel = mViewModel
    private val refreshListener: RecordingListener? = mRefreshListener
    /**
     * Backing rows, changed only in place by submitCallStates. The item count and each row's view
     * type are read straight from this list.
     */
    private val callStates: MutableList<CTICallStateDTO> = ArrayList()

    override fun onBindViewHolder(holder: CallRecordingViewHolder, position: Int) {
        // Header rows only get the localized title and skip bind entirely.
        if (getItemViewType(position) == headerViewType) {
            (holder as HeaderViewHolder).bindTitle(
                EvrizoApplication.requireInstance().getString(R.string.ongoing_calls)
            )
            return
        }
        holder.bind(callStates[position], null) // Full Bind
    }

    override fun onBindViewHolder(
        holder: CallRecordingViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // RecyclerView passes an empty payload list for ordinary binds and when getChangePayload
        // returned null, so both cases get a full bind.
        if (payloads.isEmpty()) { // Full Bind
            onBindViewHolder(holder, position)
        } else { // Partial Bind
            // Only the first payload is used, and it is cast to the Bundle built by
            // CallStateDiffCallback. Any further payloads queued for the same row are ignored.
            val payload = payloads.get(0)
            val bundle = payload as Bundle
            holder.bind(callStates[position], bundle)
        }
    }

    override fun getItemCount(): Int {
        return callStates.size
    }

    override fun getItemViewType(position: Int): Int {
        if (callStates.get(position).callId == "header") {
            return this.headerViewType
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallRecordingViewHolder {
        if (viewType == headerViewType) {
            val headerView = inflater.inflate(R.layout.list_header, null)
            return HeaderViewHolder(headerView)
        }

        val binding = CtiCallRecordingItemBinding.inflate(
            inflater,
            parent,
            false
        )

        return CallRecordingViewHolder(binding, viewModel, refreshListener)
    }

    /**
     * The diff is calculated while callStates still holds the previous rows. The list is then
     * replaced in place before dispatchUpdatesTo, so getItemCount already reports the new size
     * when RecyclerView handles the notifications.
     */
    fun submitCallStates(newCallStateRecordingsList: List<CTICallStateDTO>) {
        val diffResult = DiffUtil.calculateDiff(
            CallStateDiffCallback(
                callStates,
                newCallStateRecordingsList
            )
        )

        callStates.clear()
        callStates.addAll(newCallStateRecordingsList)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no item view cache and a type-0 pool size of 0, regular rows that leave the screen
        // are not kept for reuse and get fresh holders from onCreateViewHolder. Header holders
        // still use the default pool.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0)
    }

    /**
     * Extends CallRecordingViewHolder only so that onCreateViewHolder can return it; its content
     * is set through bindTitle, not bind.
     */
    private class HeaderViewHolder(itemView: View) : CallRecordingViewHolder(itemView) {
        fun bindTitle(title: String?) {
            val titleText = itemView.findViewById<TextView>(R.id.TextView01)
            titleText.setAllCaps(true)
            titleText.setText(title)
        }
    }
}
