/*
 * Shows a list of call diversions and routes touches to the callback: a tap opens the editor, and
 * a long press opens a popup menu whose delete and edit entries call confirmDelete or openEditor.
 * Each row view carries its adapter position in its tag, set on every bind, and the click handlers
 * look the item up through that tag. setItems only replaces the backing list, so the caller
 * refreshes the RecyclerView with a notify call afterwards.
 */
package app.calllog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import app.binding.CallDiversionItemBinding

import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.AppUtils
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject
import com.evrizo.mobile.android.ui.fragments.CallDiversionsCallback

class CallDiversionsAdapter(
    context: Context, private val callbacks: CallDiversionsCallback) : RecyclerView.Adapter<CallDiversionViewHolder>(), View.OnLongClickListener,
    View.OnClickListener {
    /**
     * Backing list indexed by the view tag in onClick and onLongClick, so tags stay valid only
     * while they match this list's positions.
     */
    private var callDiversionViewObjects: MutableList<CallDiversionViewObject> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: CallDiversionViewHolder, position: Int) {
        holder.bind(callDiversionViewObjects[position])
        holder.itemView.tag = position
        holder.itemView.setOnLongClickListener(this)
        holder.itemView.setOnClickListener(this)
    }

    override fun getItemCount(): Int {
        return callDiversionViewObjects.size
    }

    /**
     * An empty payload list falls through to the full bind. Otherwise the row is rebound to the
     * current item, and its tag and long-press listener are set again.
     */
    override fun onBindViewHolder(holder: CallDiversionViewHolder, position: Int, payloads: List<Any>) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val b = payloads[0] as Bundle
        holder.bind(callDiversionViewObjects[position])
        holder.itemView.tag = position
        holder.itemView.setOnLongClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallDiversionViewHolder {

        val binding = CallDiversionItemBinding.inflate(inflater, parent, false)
        return CallDiversionViewHolder(binding)
    }

    fun setItems(callDiversionViewObjectsList: List<CallDiversionViewObject>) {
        callDiversionViewObjects.clear()
        callDiversionViewObjects.addAll(callDiversionViewObjectsList)
    }

    override fun onClick(view: View) {
        val callDiversionViewObject = callDiversionViewObjects[view.tag as Int]
        callbacks.openEditor(callDiversionViewObject)
    }

    /**
     * Returns true so the long press is consumed and no tap is reported after it.
     */
    override fun onLongClick(view: View): Boolean {
        AppUtils.isNetworkConnected(EvrizoApplication.requireInstance())
        val popup = PopupMenu(view.context, view.findViewById(R.id.diversion_title))
        popup.menuInflater.inflate(R.menu.presence_shortcut_menu, popup.menu)
        // The item is looked up by tag when an entry is chosen, not when the popup opens. Ids
        // other than delete and edit do nothing, and the listener returns true in every case.
        popup.setOnMenuItemClickListener {
            val callDiversionViewObject = callDiversionViewObjects[view.tag as Int]
            if (it.itemId == R.id.item_delete) {
                callbacks.confirmDelete(callDiversionViewObject)
            } else if (it.itemId == R.id.item_edit) {
                callbacks.openEditor(callDiversionViewObject)
            }
            true
        }
        popup.show()
        return true
    }
}
