/*
 * Shows a contact search dialog that hands the picked contact back to its caller through the
 * fragment result API. Typing in the toolbar SearchView is debounced through SearchHandler. The
 * handler then runs either a server-only search (chat mode) or a server search zipped with a local
 * device search by ContactSearchMapper, and the adapter receives the result. When
 * onContactSelected is called, chat mode returns the contact id at once. Otherwise a vCard is
 * loaded from the server or the device and one phone number is chosen, asking the user when there
 * are several. The binding, adapter and searchView are set up in onCreateView, so the other
 * methods rely on it having run first.
 */
package com.evrizo.mobile.android.ui.fragments

import app.calllog.ContactsAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.PickContactFragmentBinding
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager
import com.evrizo.mobile.android.rx.services.contacts.ContactsLoader
import com.evrizo.mobile.android.rx.services.contacts.ContactsManager2
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

class ContactPickerFragment : ThemedDialogFragment(), SearchView.OnQueryTextListener {
    /**
     * Set in onCreateView; later accesses use !!, so view-touching methods must run after the view
     * exists.
     */
    private var binding: PickContactFragmentBinding? = null
    private lateinit var searchView: SearchView
    private lateinit var adapter: ContactsAdapter
    /**
     * Written after each handled search; nothing shown here reads it.
     */
    private var lastQuery: String? = null
    /**
     * Token used as both the message what and arg1; SearchHandler only runs messages whose arg1
     * matches the current value, and getRequestToken exposes it.
     */
    private var searchRequestId = 0
    /**
     * Read from the "is_for_chat" argument; it selects server-only search and id results instead
     * of merged search and phone-number results.
     */
    private var isForChat = false
    /**
     * Result key taken from "contact_request_code"; when it is empty, sendNumberResult posts
     * nothing but still dismisses.
     */
    private var requestCode: String = ""
    /**
     * Created with the fragment, so it binds to the Looper of the thread that constructs the
     * fragment.
     */
    private val searchHandler = SearchHandler()
    /**
     * Holds only the vCard load subscriptions, which onPause clears.
     */
    private val disposables = CompositeDisposable()
    private fun dismissDialog(di: DialogInterface) {
        di.dismiss()
    }

    /**
     * which is the row index in the list dialog and matches the order in which showNumberPicker
     * added the numbers.
     */
    private fun onContactPicked(adapter: ArrayAdapter<String>, which: Int) {
        val item = adapter.getItem(which)
        sendNumberResult(item!!)
    }

    private fun searchAllContacts(query: String) {
        // An empty query resets to the prompt state: empty view shown and the list cleared.
        if (TextUtils.isEmpty(query)) {
            binding!!.emptyView.setVisibility(View.VISIBLE)
            adapter.updateContacts(ArrayList())
            return
        }
        // One-character queries are ignored and the previous results stay on screen; e.g. "a" does
        // nothing, while "ab" searches.
        if (query.length < 2) {
            return
        }
        val serverResults: Observable<ContactsDTO> = ContactsManager2.getInstance(activity)
            .getContacts(query, true)
        // cache() makes the local search run once however many server emissions subscribe to it,
        // and onErrorReturnItem turns a local failure into an empty list so the zip still emits
        // the server results.
        val localResults: Observable<ContactsDTO> =
            ContactsLoader().searchContacts(activity, query).cache().onErrorReturnItem(ContactsDTO())
        // Each server emission is zipped with the local result by ContactSearchMapper; the work
        // runs on io and the adapter receives the merged list on the main thread.
        serverResults.flatMap(ContactSearchMapper(localResults, query, this)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(adapter)
    }

    private fun searchServerContacts(query: String) {
        if (TextUtils.isEmpty(query)) {
            binding!!.emptyView.setVisibility(View.VISIBLE)
            adapter.updateContacts(ArrayList())
            return
        }
        if (query.length < 2) {
            return
        }
        // Chat mode shows only server contacts, with no merge and no header rows.
        val serverResults: Observable<ContactsDTO> = ContactsManager2.getInstance(activity)
            .getContacts(query, true)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        serverResults.subscribe(adapter)
    }

    private fun sendContactIdResult(contactId: String) {
        val result = Bundle()
        // The chat result always uses the fixed key "request_contact_id", whatever requestCode
        // holds.
        result.putString("contact_id", contactId)
        setFragmentResult("request_contact_id", result)
        dismiss()
    }

    private fun sendNumberResult(number: String) {
        val result = Bundle()
        result.putString("contact_number", number)
        if (requestCode.isNotEmpty()) {
            setFragmentResult(requestCode, result)
        }
        dismiss()
    }

    private fun setupSearchView() {
        // Works only after the toolbar menu is inflated; if the item is missing, searchView stays
        // uninitialised.
        val searchMenu = findSearchMenuItem()
        if (searchMenu != null) {
            // Expanded at once so the search field is already open when the dialog appears.
            searchMenu.expandActionView()
            searchView = searchMenu.actionView as SearchView
            searchView.setOnQueryTextListener(this)
            searchView.queryHint = getString(R.string.abc_search_hint)
        }
    }

    private fun onVcardLoaded(vCard: VcardDTO, preferredNumber: String?) {
        // With several numbers the user chooses, with one it is sent at once, and with none the
        // contact's preferredNumber is used; if that is also empty nothing is sent and the dialog
        // stays open.
        if (vCard.description.tel.size > 1) {
            showNumberPicker(vCard.description.tel)
        } else if (vCard.description.tel.size > 0) {
            val number = vCard.description.tel[0].value
            sendNumberResult(number)
        } else if (!TextUtils.isEmpty(preferredNumber)) {
            sendNumberResult(preferredNumber!!)
        }
    }

    private fun createHeaderTwo(): ContactDTO {
        // Marker row placed before the local results by the merge step.
        val header: ContactDTO = ContactDTO()
        header.id = "header_two"
        header.type = "header"
        return header
    }

    private fun findSearchMenuItem(): MenuItem? {
        return binding!!.toolbar.menu.findItem(R.id.search_contact)
    }

    private fun createHeaderOne(): ContactDTO {
        // Marker row placed above the server results by the merge step.
        val header: ContactDTO = ContactDTO()
        header.id = "header_one"
        header.type = "header"
        return header
    }

    private fun loadContactVcard(e: ContactDTO) {
        // Contacts typed "LOCAL" are read from the device by lookup key; any other type is fetched
        // from the server by id.
        if ("LOCAL" != e.type) {
            binding!!.progressBar.setVisibility(View.VISIBLE)
            val id = e.id
            if (id != null) {
                ContactInfoManager.getInstance(requireContext()).getVcard(id, "" + e.vcard)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<VcardDTO> {
                        override fun onNext(value: VcardDTO) {
                            binding!!.progressBar.setVisibility(View.GONE)
                            onVcardLoaded(value, e.preferredNumber)
                        }

                        override fun onComplete() {}
                        // On failure only the spinner is hidden; nothing is sent and the dialog
                        // stays open.
                        override fun onError(e: Throwable) {
                            binding!!.progressBar.setVisibility(View.GONE)
                        }

                        // Added to disposables so onPause can cancel a load still in flight.
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }
                    })
            }
        } else {
            binding!!.progressBar.setVisibility(View.VISIBLE)
            // Device path: same handling as the server path, but the vCard comes from the local
            // contacts.
            ContactsLoader().getVcard(requireContext(), e.lookup).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<VcardDTO> {
                    override fun onNext(value: VcardDTO) {
                        binding!!.progressBar.setVisibility(View.GONE)
                        onVcardLoaded(value, e.preferredNumber)
                    }

                    override fun onComplete() {}
                    override fun onError(e: Throwable) {
                        binding!!.progressBar.setVisibility(View.GONE)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                    }
                })
        }
    }

    /**
     * Called from an empty view tap; expands the search field only when it is collapsed.
     */
    private fun onSearchClick() {
        val menuItem = findSearchMenuItem()
        if (menuItem != null) {
            if (!menuItem.isActionViewExpanded) {
                menuItem.expandActionView()
            }
        }
    }

    private fun onNavigationClick() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The first back press closes an open search field and only a later one dismisses the
        // dialog.
        return object : Dialog(requireActivity(), this.theme) {
            public override fun onBackPressed() {
                // searchView is only assigned when setupSearchView found the menu item.
                if (!searchView.isIconified) {
                    if (findSearchMenuItem() != null) {
                        val searchMenu = findSearchMenuItem()
                        searchMenu!!.collapseActionView()
                    } else {
                        dismiss()
                    }
                } else {
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ADJUST_NOTHING keeps the keyboard from resizing or panning the dialog layout.
        if (this.dialog != null && requireDialog().window != null) {
            requireDialog().window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        binding = PickContactFragmentBinding.inflate(inflater, container, false)
        if (arguments != null) {
            val args: Bundle = requireArguments()
            if (args.containsKey("is_for_chat")) {
                isForChat = args.getBoolean("is_for_chat")
            }
            requestCode = args.getString("contact_request_code") ?: ""
        }
        applyWindowInsets(this.dialog)
        adapter = ContactsAdapter(context as Context, this, isForChat)
        binding!!.recyclerView.setAdapter(adapter)
        binding!!.recyclerView.setLayoutManager(LinearLayoutManager(activity))
        binding!!.recyclerView.setItemAnimator(DefaultItemAnimator())
        (binding!!.recyclerView.itemAnimator as SimpleItemAnimator?)!!.setSupportsChangeAnimations(false)
        binding!!.emptyView.setVisibility(View.VISIBLE)
        binding!!.emptyView.setOnClickListener(View.OnClickListener { v: View? -> onSearchClick() })
        binding!!.toolbar.setNavigationOnClickListener(View.OnClickListener { v: View? -> onNavigationClick() })
        // Must come before setupSearchView, which looks the search item up in this menu.
        binding!!.toolbar.inflateMenu(R.menu.pick_contact_menu)
        setupSearchView()
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // clear() cancels pending vCard loads but, unlike dispose(), leaves the container usable
        // for later subscriptions.
        disposables.clear()
    }

    // Debounces typing: a pending search is replaced by the newest query and runs after 700 ms.
    override fun onQueryTextChange(newText: String?): Boolean {
        val newRequestMessage: Message = Message.obtain()
        newRequestMessage.arg1 = searchRequestId
        newRequestMessage.what = searchRequestId
        newRequestMessage.obj = newText
        // Since what equals the token, this drops the query not yet run: typing "jo" then "joh"
        // within 700 ms searches only "joh", 700 ms after the last keystroke.
        if (searchHandler.hasMessages(searchRequestId)) {
            searchHandler.removeMessages(searchRequestId)
        }
        searchHandler.sendMessageDelayed(newRequestMessage, 700)
        return true
    }

    override fun onQueryTextSubmit(s: String?): Boolean {
        // Returning false leaves submit to the SearchView's default handling; searches start only
        // from text changes.
        return false
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = this.dialog
        if (dialog != null) {
            val wnd = dialog.window
            if (wnd != null) {
                wnd.setWindowAnimations(R.style.dialog_animation_fade)
            }
        }
    }

    fun getRequestToken(): Int {
        return searchRequestId
    }

    /**
     * Chat mode returns the id directly, and nothing when it is null; otherwise a vCard lookup
     * supplies the number.
     */
    fun onContactSelected(contactDTO: ContactDTO) {
        if (isForChat) {
            val id = contactDTO.id
            if (id != null) {
                sendContactIdResult(id)
            }
        } else {
            loadContactVcard(contactDTO)
        }
    }

    private fun showNumberPicker(tel: List<VcardDTO.Description.Tel>) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.pick_number)
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        for (phone in tel) {
            adapter.add(phone.value)
        }
        // Cancel closes only the number list; the picker dialog stays open.
        builder.setNegativeButton(R.string.button_cancel) { di: DialogInterface, which: Int -> dismissDialog(di) }
        builder.setAdapter(
            adapter
        ) { dd: DialogInterface?, which: Int -> onContactPicked(adapter, which) }
        builder.show()
    }

    fun setRequestToken(show: Boolean, query: String) {
        // An empty query gives the search prompt; otherwise the no-result message includes the
        // query, e.g. "bob".
        val text =
            if (TextUtils.isEmpty(query)) EvrizoApplication.getInstance().getString(R.string.search_contacts) else EvrizoApplication.getInstance()
                .getString(R.string.search_no_result, query)
        binding!!.emptyView.setText(text)
        if (show) {
            binding!!.emptyView.setVisibility(View.VISIBLE)
        } else {
            binding!!.emptyView.setVisibility(View.GONE)
        }
    }

    companion object

    /**
     * Used in flatMap: maps each server emission to an Observable that zips it with the local
     * results.
     */
    private class ContactSearchMapper(
        private val localContacts: Observable<ContactsDTO>,
        private val query: String,
        private val picker: ContactPickerFragment
    ) : Function<ContactsDTO, ObservableSource<out ContactsDTO>> {

        // Puts server results under the first header and appends local results under the second one.
        private class ContactMergeFunction(
            private val query: String,
            private val picker: ContactPickerFragment
        ) : BiFunction<ContactsDTO, ContactsDTO, ContactsDTO> {

            /**
             * Mutates and returns the server object, and adds headers only for a non-empty query.
             * For example, server [A, B] with local [C] gives [header_one, A, B, header_two, C],
             * and server [] with local [C] gives [header_two, C]. Local [] leaves the server list
             * unchanged apart from header one.
             */
            override fun apply(serverContactsDTO: ContactsDTO, localContactsDTO: ContactsDTO): ContactsDTO {
                if (!TextUtils.isEmpty(query)) {
                    if (serverContactsDTO.contacts.isNotEmpty()) {
                        val headerOne: ContactDTO = picker.createHeaderOne()
                        // Skips the insert when the list already holds an equal header, so it is
                        // not added twice.
                        if (!serverContactsDTO.contacts.contains(headerOne)) {
                            serverContactsDTO.contacts.add(0, headerOne)
                        }
                    }
                    if (localContactsDTO.contacts.size > 0) {
                        val header: ContactDTO = picker.createHeaderTwo()
                        if (!serverContactsDTO.contacts.contains(header)) {
                            serverContactsDTO.contacts.add(header)
                        }
                        serverContactsDTO.contacts.addAll(localContactsDTO.contacts)
                    }
                }
                return serverContactsDTO
            }
        }

        fun mergeWithLocal(contactsDTO: ContactsDTO): ObservableSource<out ContactsDTO> {
            // just emits once, so zip emits one merged list per server emission and then
            // completes.
            return Observable.zip(
                Observable.just(contactsDTO), localContacts,
                ContactMergeFunction(query, picker)
            )
        }

        override fun apply(contactsDTO: ContactsDTO): ObservableSource<out ContactsDTO> {
            return mergeWithLocal(contactsDTO)
        }
    }

    /**
     * Runs on the Looper it was built with; the !! throws when the fragment is constructed on a
     * thread without a Looper.
     */
    private inner class SearchHandler : Handler(Looper.myLooper()!!) {
        public override fun handleMessage(msg: Message) {
            // Messages whose token differs from the current searchRequestId are dropped without
            // searching.
            if (msg.arg1 == searchRequestId) {
                val query = msg.obj as String
                // The adapter gets the query before the search for it starts.
                adapter.setQuery(query)
                if (isForChat) {
                    searchServerContacts(query)
                } else {
                    searchAllContacts(query)
                }
                lastQuery = query
            }
            super.handleMessage(msg)
        }
    }
}
