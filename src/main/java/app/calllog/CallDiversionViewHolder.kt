/*
 * Wraps one call diversion row for data binding: bind stores the item and sets this holder as the
 * layout's variable, so the layout's expressions read the getters below. The primary and secondary
 * numbers serve as the row's names, and the secondary one counts only for multi-line items whose
 * two numbers differ.
 */
package app.calllog

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import app.binding.CallDiversionItemBinding
import util.NumberFormatter

import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject

class CallDiversionViewHolder(private val binding: CallDiversionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private var item: CallDiversionViewObject? = null
    /**
     * Sets item before handing this holder to the binding, because every getter reads it through
     * getItem, whose !! throws until bind has run.
     */
    fun bind(callDiversionViewObject: CallDiversionViewObject) {
        item = callDiversionViewObject
        binding.viewModel = this
        binding.executePendingBindings()
        binding.invalidateAll()
    }

    fun getItem(): CallDiversionViewObject {
        return item!!
    }

    fun getName(): String? {
        return if (hasName()) {
            getItem().phoneNumberPrimary
        } else ""
    }

    fun getAlternateName(): String? {
        return if (hasAlternateName()) {
            getItem().phoneNumberSecondary
        } else ""
    }

    fun getFormattedNumber(): String {
        return NumberFormatter.getRuleTitle(getItem().diversionRoutingRulesType)
    }

    fun hasDistinctName(): Boolean {
        return getItem().multipleLines && hasName() && !TextUtils.equals(
            getItem().phoneNumberPrimary,
            getItem().phoneNumberSecondary
        )
    }

    fun hasName(): Boolean {
        return !TextUtils.isEmpty(getItem().phoneNumberPrimary)
    }

    fun hasAlternateNameVisible(): Boolean {
        return hasAlternateName()
    }

    /**
     * Example: multipleLines true with primary "100" and secondary "100" gives false, while
     * secondary "200" gives true; multipleLines false always gives false.
     */
    fun hasAlternateName(): Boolean {
        return getItem().multipleLines && !TextUtils.isEmpty(getItem().phoneNumberSecondary) && !TextUtils.equals(
            getItem().phoneNumberPrimary,
            getItem().phoneNumberSecondary
        )
    }
}
