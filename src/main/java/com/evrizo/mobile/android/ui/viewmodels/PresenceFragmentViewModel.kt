/*
 * A ViewModel for a presence screen that serves a cursor of personal presence rows, the user's
 * combined contact info and the active call diversion number as LiveData. It also offers getters
 * for role, bitmap and status note, and builds the shortcuts list. A ContentObserver registered in
 * init on the personal presence URI re-runs the cursor query and reloads contact info whenever the
 * provider reports a change. onCleared unregisters that observer. The cursor LiveData is created
 * lazily by getCursorLiveData, and until then fetchPresenceData does nothing. The contact-derived
 * getters read contactInfo's current value, so they reflect the contact only after
 * loadCombinedContacts has delivered one.
 */
package com.evrizo.mobile.android.ui.viewmodels

import android.app.Application
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.evrizo.mobile.android.IllegalRoleIdException
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.Role
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.UserConfigManager
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.providers.ContactsProvider
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTO
import com.evrizo.mobile.android.rx.services.diversion.model.CallDiversionViewObject
import com.evrizo.mobile.android.rx.services.diversion.model.Diversion
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionLineRules
import com.evrizo.mobile.android.rx.services.diversion.model.UserDiversionRules
import com.evrizo.mobile.android.rx.services.shortcuts.model.PresenceListViewType
import com.evrizo.mobile.android.rx.services.shortcuts.model.ShortcutDTO
import app.diversion.DiversionRepository
import util.NumberFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import java.util.ArrayList
import java.util.Comparator

class PresenceFragmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Orders shortcuts by name with compareValues, so a null name, or a null shortcut, sorts
     * before any non-null name and two nulls compare equal.
     */
    class ShortcutComparator : Comparator<ShortcutDTO?> {
        override fun compare(lhs: ShortcutDTO?, rhs: ShortcutDTO?): Int {
            val left: String? = lhs?.name
            val right: String? = rhs?.name
            return compareValues(left, right)
        }
    }

    /**
     * Stays null until getCursorLiveData is first called; fetchPresenceData treats null as "nobody
     * observes the cursor" and skips the query.
     */
    private var cursorLiveData: MutableLiveData<Cursor?>? = null
    /**
     * Holds the latest value from loadCombinedContacts; presenceRole, contactBitmap and
     * presenceStatusText read it synchronously.
     */
    private var contactInfo: MutableLiveData<CombinedContactInfo> = MutableLiveData<CombinedContactInfo>()

    private val handler: Handler
    private val contentObserver: ContentObserver
    /**
     * Fetches the "PRIMARY" diversion when first active and emits only a non-null result, so a
     * null fetch leaves this LiveData without a value.
     */
    private val diversionLiveData: LiveData<Diversion> = liveData {
        val rule: Diversion? = DiversionRepository.fetchDiversion("PRIMARY")
        rule?.let { emit(it) }
    }

    init {
        // Binds to the looper of the thread that constructs the ViewModel; myLooper()!! throws if
        // that thread has no looper, and observer callbacks are delivered through this handler.
        handler = Handler(Looper.myLooper()!!)

        contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                Logger2.debug("PresenceFragmentViewModel", "onChange Called for content resolver URI")
                // Both reloads are posted to the main thread; because registration passes
                // notifyForDescendants = true, changes on child URIs of the presence URI trigger
                // them too.
                EvrizoApplication.runOnMainThread {
                    fetchPresenceData()
                    loadCombinedContacts()
                }
            }
        }
        EvrizoApplication.getInstance().contentResolver.registerContentObserver(
            ContactsProvider.PERSONAL_PRESENCE_URI,
            true,
            contentObserver
        )
    }

    private fun fetchPresenceData() {
        if (cursorLiveData == null) return

        // fetch presence data on background thread
        viewModelScope.launch(Dispatchers.IO) {
            // A null projection and selection query every column of every row; postValue is used
            // because this runs on the IO dispatcher.
            val cursor: Cursor? = EvrizoApplication.getInstance().contentResolver.query(
                ContactsProvider.PERSONAL_PRESENCE_URI,
                null,
                null,
                null,
                null
            )
            cursorLiveData!!.postValue(cursor)
        }
    }
    /**
     * The getter builds a new liveData on each access, so every caller gets an independent fetch,
     * and latestValue refers only to what that particular instance last emitted.
     */
    val activeDiversionNumber: LiveData<CallDiversionViewObject>
        /**
         * Fetch active diversion number that can either be diversion number or default diversion number
         */
        get() = liveData(viewModelScope.coroutineContext) {
            // This default object, with rule type CFWD_ALL and no numbers set here, is what gets
            // emitted when there is no user name or nothing better is found.
            val callDiversionViewObject: CallDiversionViewObject = CallDiversionViewObject(UserDiversionRules.RuleType.CFWD_ALL)
            if (!MobileConfig.getInstance().hasUserName()) {
                emit(callDiversionViewObject)
                return@liveData
            }
            val divNumber: String? = DiversionRepository.fetchDefaultDiversionNumber()
            // Branch order: null keeps the previous numbers, a non-empty value other than the
            // literal text "null" becomes the primary number, and an empty or "null" value falls
            // through to the full default diversion rule.
            if (null == divNumber) {
                // keep the numbers of the previously emitted value
                val previousValue: CallDiversionViewObject? = latestValue
                if (previousValue != null) {
                    callDiversionViewObject.multipleLines = previousValue.multipleLines
                    callDiversionViewObject.phoneNumberPrimary = previousValue.phoneNumberPrimary
                    callDiversionViewObject.phoneNumberSecondary = previousValue.phoneNumberSecondary
                }
                emit(callDiversionViewObject)
                return@liveData
            }
            if (!TextUtils.isEmpty(divNumber) && !TextUtils.equals(divNumber, "null")) {
                callDiversionViewObject.phoneNumberPrimary = divNumber
                // The secondary number is cleared so that a single explicit diversion number is
                // never paired with a second line.
                callDiversionViewObject.phoneNumberSecondary = null

                emit(callDiversionViewObject)
                return@liveData
            }
            val defaultDiversionRule: Diversion? = DiversionRepository.fetchDefaultDiversion()
            if (defaultDiversionRule != null) {
                // More than one line rule means multiple lines; for example, two rules give true
                // and one rule gives false.
                val multipleLines: Boolean = defaultDiversionRule.userDiversionLineRules.size > 1
                callDiversionViewObject.multipleLines = multipleLines

                // Each line number is formatted from the same line rules and picked by line type,
                // using the routing rules type carried by the view object.
                val diversionNumberPrimary: String? = NumberFormatter.formatDiversionNumber(
                    defaultDiversionRule.userDiversionLineRules,
                    UserDiversionLineRules.LineType.PRIMARY,
                    callDiversionViewObject.diversionRoutingRulesType
                )
                callDiversionViewObject.phoneNumberPrimary = diversionNumberPrimary

                val diversionNumberSecondary: String? = NumberFormatter.formatDiversionNumber(
                    defaultDiversionRule.userDiversionLineRules,
                    UserDiversionLineRules.LineType.SECONDARY,
                    callDiversionViewObject.diversionRoutingRulesType
                )
                callDiversionViewObject.phoneNumberSecondary = diversionNumberSecondary

                emit(callDiversionViewObject)
            } else if (latestValue != null) {
                emit(latestValue!!)
            } else {
                emit(callDiversionViewObject)
            }
        }

    fun loadCombinedContacts() {
        // The loader runs on the IO scheduler and results arrive on the main thread, which is why
        // setValue can be used in onNext; errors are ignored, so contactInfo keeps its previous
        // value.
        ContactInfoLoader.getContactInfo(
            getApplication(),
            MobileConfig.getInstance().userAddress,
            true
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CombinedContactInfo> {
                override fun onSubscribe(d: Disposable) {
                    // no-op
                }

                override fun onNext(combinedContactInfo: CombinedContactInfo) {
                    contactInfo.setValue(combinedContactInfo)
                }

                override fun onError(e: Throwable) {
                    // no-op
                }

                override fun onComplete() {
                    // no-op
                }
            })
    }

    fun getContactInfo(): LiveData<CombinedContactInfo> {
        return contactInfo
    }

    val presenceRole: Role?
        /**
         * Get presence role in the form of domain object
         */
        get() {
            // The role id becomes an empty string when there is no contact info or no presence,
            // and the presence role itself may also be null.
            val roleId: String? = if (contactInfo.getValue() != null) {
                if (contactInfo.getValue()!!.contactDTO.presence != null) {
                    contactInfo.getValue()!!.contactDTO.presence?.role
                } else {
                    ""
                }
            } else {
                ""
            }
            // A non-empty id is looked up; both a missing role and IllegalRoleIdException yield an
            // empty Role(), so this getter never actually returns null.
            if (!roleId.isNullOrEmpty()) {
                try {
                    return UserConfigManager.getInstance().getRoleById(roleId) ?: Role()
                } catch (e: IllegalRoleIdException) {
                    return Role()
                }
            }
            return Role()
        }

    val contactBitmap: Bitmap?
        get() {
            // Check if value is not null and access contactDTO safely
            val contactInfoValue = contactInfo.value
            // Image values of -1 or 0 mean there is no picture, so null is returned even if a
            // bitmap object exists.
            if (contactInfoValue == null ||
                (contactInfoValue.contactDTO?.image == CONTACT_IMAGE_NOT_PRESENT)
                || (contactInfoValue.contactDTO?.image == CONTACT_IMAGE_NOT_FOUND)
            ) {
                return null
            }

            // Return bitmap if present
            return contactInfoValue.bitmap
        }

    /**
     * The result always starts with the presence row. When FeaturePresenceActivity is enabled (the
     * default is true), it adds a header, the add button, then the given shortcuts sorted in
     * place, which reorders the caller's list. For example, names "b" and "a" yield Presence,
     * HeaderTitle, AddNewShortcut, "a", "b"; with the flag off the list has a single entry.
     */
    fun buildShortcuts(shortcuts: ArrayList<ShortcutDTO>?): ArrayList<ShortcutDTO> {
        val shortcutsDTO: ArrayList<ShortcutDTO> = ArrayList<ShortcutDTO>()

        /* put presence widget at first for all shortcuts view */
        val presenceDTO: ShortcutDTO = ShortcutDTO()
        presenceDTO.setViewType(PresenceListViewType.Presence)
        shortcutsDTO.add(presenceDTO)

        /* Add shortcuts info at middle for all shortcuts view */
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeaturePresenceActivity, true)) {
            val shortcutDTO: ShortcutDTO = ShortcutDTO()
            shortcutDTO.setName(EvrizoApplication.getInstance().getString(R.string.shortcuts))
            shortcutDTO.setViewType(PresenceListViewType.HeaderTitle)
            shortcutsDTO.add(shortcutDTO)

            /* Add add new shortcut info */
            val shortcutButtonDTO: ShortcutDTO = ShortcutDTO()
            shortcutButtonDTO.setViewType(PresenceListViewType.AddNewShortcut)
            shortcutsDTO.add(shortcutButtonDTO)


            /* add shortcuts sorted by name */if (!shortcuts.isNullOrEmpty()) {
                shortcuts.sortWith(ShortcutComparator())
                shortcutsDTO.addAll(shortcuts)
            }
        }

        return shortcutsDTO
    }

    val presenceStatusText: String?
        get() {
            // Returns an empty string when no contact info has loaded, null when there is no
            // contact or presence, and otherwise the presence note.
            if (contactInfo.getValue() == null) return ""
            val contactDTO: ContactDTO? = contactInfo.getValue()?.contactDTO
            if (contactDTO != null) {
                val presenceDTO: PresenceDTO? = contactDTO.presence
                if (presenceDTO != null) {
                    return presenceDTO.note
                }
            }
            return null
        }

    override fun onCleared() {
        super.onCleared()
        // Unregistering keeps the observer from outliving the ViewModel and launching fetches
        // after viewModelScope has been cancelled.
        EvrizoApplication.getInstance().contentResolver.unregisterContentObserver(
            contentObserver
        )
    }

    fun getCursorLiveData(): MutableLiveData<Cursor?> {
        // Prevent redundant live data object creation, providing the same live data
        // object for the entire fragment/activity lifecycle
        if (cursorLiveData == null) {
            // Only the first call creates the LiveData and starts a query; later calls return the
            // same instance without re-fetching.
            cursorLiveData = MutableLiveData<Cursor?>()
            fetchPresenceData()
        }
        return cursorLiveData as MutableLiveData<Cursor?>
    }

    companion object {
        /**
         * Sentinel image values that contactBitmap compares against the contact's image field.
         */
        private const val CONTACT_IMAGE_NOT_PRESENT: Int = -1

        /* An image value of 0 is also treated as no contact image */
        private const val CONTACT_IMAGE_NOT_FOUND: Int = 0
    }
}
