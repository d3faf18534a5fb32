/*
 * Shows contact search results for a picker fragment and receives them as an RxJava Observer of
 * ContactsDTO. onNext filters contacts in chat mode and passes them to updateContacts.
 * updateContacts replaces the list with either a full refresh or a DiffUtil diff, then reports
 * emptiness and the query back to the fragment. Entries whose type is "header" are drawn as
 * section headers whose title depends on the entry id, and all other entries use the data-bound
 * contact row. setQuery must run before the first update, because updateContacts reads the
 * lateinit query.
 */
package app.calllog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.binding.PickContactListItemBinding
import io.reactivex.rxjava3.core.Observer

import com.evrizo.mobile.android.EvrizoChatsManager
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.ContactDiffCallback
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO
import com.evrizo.mobile.android.ui.fragments.ContactPickerFragment

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Adapter for look up results
 */
class ContactsAdapter internal constructor(
    context: Context,
    private val pickContactFragment: ContactPickerFragment,
    private val isForChat: Boolean
) : RecyclerView.Adapter<ContactViewHolder>(),
    Observer<ContactsDTO> {
    private val inflater: LayoutInflater
    private val contacts: MutableList<ContactDTO>
    private val headerViewType = 1
    private lateinit var query: String
    /**
     * For headers, id "header_one" picks the service contacts string with the vendor name filled
     * in; any other header id picks the plain contacts string.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        if (getItemViewType(position) != headerViewType) {
            holder.bind(contacts[position])
            return
        }
        if (getItemViewType(position) == headerViewType) {
            (holder as HeaderViewHolder).setTitle(
                if ("header_one" == contacts[position] .id) inflater.context.getString(
                    R.string.contacts_list_service_contacts,
                    inflater.context.resources.getString(R.string.vendor)
                ) else inflater.context.getString(
                    R.string.contacts_list_contacts
                )
            )
        }
    }

    /**
     * super already runs the full bind for this position. A payload Bundle carrying "contactObj"
     * then rebinds the row to that parcelled contact.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val b = payloads[0] as Bundle
        if (b.containsKey("contactObj")) {
            val contactDTO = b.getParcelable<ContactDTO>("contactObj")!!
            holder.bind(contactDTO)
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    /**
     * Any type other than "header" gets the base adapter's default view type, 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (contacts[position].type == "header") {
            return headerViewType
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContactViewHolder {
        // HeaderViewHolder extends ContactViewHolder so that one adapter type covers both kinds of
        // row. onBindViewHolder casts to it only for the header view type.
        return if (viewType == headerViewType) {
            val itemView: View = inflater.inflate(R.layout.list_header, null)
            HeaderViewHolder(itemView, pickContactFragment)
        } else {
            val binding = PickContactListItemBinding.inflate(inflater, viewGroup, false)
            ContactViewHolder(binding, pickContactFragment)
        }
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(contactsDTO: ContactsDTO) {
        var updatedContacts: MutableList<ContactDTO> = ArrayList()
        // In chat mode, only contacts that EvrizoChatsManager reports as visible are kept.
        // Otherwise the received list is passed on unchanged.
        if (isForChat) {
            for (contact in contactsDTO.contacts) {
                if (EvrizoChatsManager
                        .isContactVisible(contact)
                ) {
                    updatedContacts.add(contact)
                }
            }
        } else {
            updatedContacts = contactsDTO.contacts
        }
        updateContacts(updatedContacts)
    }

    /**
     * An error is treated as an empty result, so the list ends up empty and the fragment is told
     * it is empty.
     */
    override fun onError(e: Throwable) {
        updateContacts(ArrayList())
    }

    override fun onComplete() {
    }

    /**
     * Example: with query "" the list is cleared first, itemCount becomes 0, and the new contacts
     * are added with a full notifyDataSetChanged. With a non-empty query and 5 rows shown,
     * DiffUtil compares those 5 rows with the new list and dispatches only the changes, and then
     * the backing list is swapped.
     */
    fun updateContacts(updatedContacts: MutableList<ContactDTO>) {
        if (TextUtils.isEmpty(query)) {
            contacts.clear()
        }
        if (itemCount == 0) {
            contacts. addAll(updatedContacts)
            notifyDataSetChanged()
        } else {
            val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(ContactDiffCallback(contacts, updatedContacts))
            // Change notifications go out while contacts still holds the old rows, and the new
            // rows are copied in only afterwards.
            diffResult.dispatchUpdatesTo(this)
            contacts.clear()
            contacts.addAll(updatedContacts)
        }
        // The first argument is true when no rows remain after the update.
        pickContactFragment.setRequestToken(contacts.isEmpty(), query)
    }

    inner class HeaderViewHolder internal constructor(
        itemView: View,
        pickContactFragment: ContactPickerFragment
    ) :
        ContactViewHolder(itemView, pickContactFragment) {
        /**
         * Writes the title into the header layout's TextView01 view.
         */
        fun setTitle(title: String?) {
            val textView = itemView.findViewById<View>(R.id.TextView01) as TextView
            textView.text = title
        }
    }

    fun setQuery(query: String) {
        this.query = query
    }

    init {
        inflater = LayoutInflater.from(context)
        contacts = ArrayList()
    }
}
