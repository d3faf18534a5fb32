/*
 * Backs a profile screen with the current user's contact info, optional directory fields and a
 * refreshing flag, published as LiveData and StateFlow. Construction starts both loads and
 * registers a content observer on the personal presence URI, so later changes there trigger
 * another contact load until onCleared removes it. A photo upload sends the bitmap as JPEG in a
 * Volley PUT; on success it reloads contacts and notifies the same URI. refreshData reloads both
 * sources and holds the refreshing flag true for a fixed delay.
 */
package com.evrizo.mobile.android.ui.viewmodels

import android.database.ContentObserver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.DirectoryField
import com.evrizo.mobile.android.DirectoryFieldsListener
import com.evrizo.mobile.android.DirectoryFieldsManager
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.providers.ContactsProvider
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import logging.Logger2
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import request.RawRequest
import com.evrizo.mobile.android.AppUtils

class ProfileViewViewModel : ViewModel() {

    companion object {
        /**
         * The factory returns the creator's instance only if it matches the requested class; for
         * any other class create throws IllegalArgumentException.
         */
        fun provideProfileViewViewModelFactory(factory: ViewModelCreator): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    factory.create().takeIf {
                        modelClass.isInstance(it)
                    }?.let {
                        it as T
                    } ?: throw IllegalArgumentException("Unknown ViewModel class")
            }
    }

    interface ViewModelCreator {
        fun create(): ProfileViewViewModel
    }

    private var photoUploaded = false

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Callbacks run on the main thread through mainHandler, and onChange posts loadContacts, so
     * the reload runs on a later main-loop pass.
     */
    private val contactsObserver: ContentObserver = object : ContentObserver(mainHandler) {
        override fun onChange(self: Boolean, uri: Uri?) {
            mainHandler.post {
                loadContacts()
            }
        }
    }

    /**
     * Only this class writes these; the UI reads them through the read-only getters below.
     */
    private var contactInfoLiveData : MutableLiveData<CombinedContactInfo> = MutableLiveData()
    private var directoryFieldsLiveData : MutableLiveData<ArrayList<DirectoryField>> = MutableLiveData()

    private val refreshingFlow = MutableStateFlow(false)

    val contactInfo: LiveData<CombinedContactInfo>
        get() = contactInfoLiveData
    val directoryFields: LiveData<ArrayList<DirectoryField>>
        get() = directoryFieldsLiveData
    val refreshing : StateFlow<Boolean>
        get() = refreshingFlow.asStateFlow()

    /**
     * Both loads are asynchronous and report later; passing true registers for changes to URIs
     * beneath PERSONAL_PRESENCE_URI as well.
     */
    init {
        loadContacts()
        loadDirectoryFields()
        EvrizoApplication.getInstance().contentResolver.registerContentObserver(
            ContactsProvider.PERSONAL_PRESENCE_URI,
            true,
            contactsObserver
        )
    }

    /**
     * Appends a "photo" segment to the user info URL, so a URL ending in /info becomes
     * /info/photo; yields null when that URL is null.
     */
    private fun getPhotoUploadUri(): Uri? {
        val uri = ApiEndpoints.getUserInfoUrl()
        return uri?.buildUpon()?.appendPath("photo")?.build()
    }

    /**
     * With the flag off nothing happens and directoryFields keeps its previous value; errors are
     * only logged.
     */
    private fun loadDirectoryFields() {
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDirectoryFields, false)) {
            DirectoryFieldsManager.getInstance().fetchFields(object : DirectoryFieldsListener {
                override fun onFieldsLoaded(fields: ArrayList<DirectoryField>) {
                    directoryFieldsLiveData.value = fields
                }

                override fun onFieldsError(code: Int, message: String) {
                    Logger2.error("ProfileFragment", "Failed to load directory fields : " + message)
                }
            })
        }
    }

    /**
     * Notifying the presence URI also wakes contactsObserver, which requests another contact load
     * after the direct one; the response body is not read.
     */
    private fun onPhotoUploadSuccess(response: com.android.volley.NetworkResponse) {
        loadContacts()
        val context = EvrizoApplication.getInstance()
        context.contentResolver.notifyChange(ContactsProvider.PERSONAL_PRESENCE_URI, null)
        photoUploaded = true
    }

    /**
     * With no error or no network response, the log shows status 0 and an empty message.
     */
    private fun onPhotoUploadError(error: VolleyError?) {
        Logger2.error(
            "ProfileFragment", "Error Code : " + (error?.networkResponse?.statusCode ?: 0) +
                    " , " + (if (error != null) error.message else "")
        )
        Toast.makeText(
            EvrizoApplication.getInstance(),
            EvrizoApplication.getInstance().getString(R.string.failed_to_upload), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Work runs on the IO scheduler and results arrive on the main thread, where setting LiveData
     * value directly is allowed; each emission replaces the current contact info.
     */
    fun loadContacts() {
        ContactInfoLoader.getContactInfo(
            EvrizoApplication.getInstance().applicationContext,
            MobileConfig.getInstance().userAddress, true
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CombinedContactInfo> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(contactInfo: CombinedContactInfo) {
                    contactInfoLiveData.value = contactInfo
                }

                override fun onError(e: Throwable) {
                    Logger2.error("ProfileFragment", "Failed to load contact info : " + e.message)
                }
                override fun onComplete() {
                }
            })
    }

    fun setDirectoryFields(fields: ArrayList<DirectoryField>) {
        directoryFieldsLiveData.value = fields
    }

    fun uploadPhoto(bitmap : Bitmap) {
        val uploadUri = getPhotoUploadUri().toString()
        // The JPEG keeps the bitmap's own width and height and is sent as the raw request body.
        val imageBytes = AppUtils.bitmapToJpegBytes(bitmap, bitmap.width, bitmap.height)
        val request = RawRequest(
            Request.Method.PUT, uploadUri, imageBytes,
            { response -> onPhotoUploadSuccess(response) },
            { error -> onPhotoUploadError(error) }
        )

        val timeoutMs = TimeUnit.SECONDS.toMillis(30).toInt()
        // 30 seconds becomes 30000 ms; zero retries with multiplier 1 allow one attempt, and
        // caching is off.
        request.setRetryPolicy(DefaultRetryPolicy(timeoutMs, 0, 1f))
        request.setShouldCache(false)
        request.setContentType("image/jpeg")

        EvrizoApplication.getInstance().volleyManager.getRequestQueue().add(request)
    }

    /**
     * Both loads return at once and report through their own callbacks, so the flag turns false
     * after a fixed 1.5 s rather than when the data arrives.
     */
    fun refreshData() {
        viewModelScope.launch {
            refreshingFlow.emit(true)

            loadContacts()
            loadDirectoryFields()

            delay(1500)

            refreshingFlow.emit(false)
        }
    }

    /**
     * Unregisters the observer from init so the application's content resolver stops holding this
     * view model.
     */
    override fun onCleared() {
        EvrizoApplication.getInstance().contentResolver.unregisterContentObserver(contactsObserver)
        super.onCleared()
    }

}
