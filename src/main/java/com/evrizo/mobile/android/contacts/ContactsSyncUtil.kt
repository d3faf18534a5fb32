package com.evrizo.mobile.android.contacts

import android.accounts.AccountManager
import android.content.ContentResolver
import android.provider.ContactsContract
import app.addressbook.AddressBookManager
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.MobileConfig.ContactsSyncStatus
import com.evrizo.mobile.android.rx.services.draterix.model.AddressBookSettings
import sync.SyncHelper

/**
 * The user's choice of which contacts go into the phone's address book (stored under
 * MobileConfig.Keys.ContactSync), and the sync account that carries it out.
 */
class ContactsSyncUtil {
    companion object {
        private const val ACCOUNT_TYPE = "com.evrizo.mobile.android.cloudberry"

        /** A missing or unknown stored value reads as CONTACT_SYNC_OFF. */
        fun getSyncStatus(): ContactsSyncStatus {
            val name = MobileConfig.getInstance().getString(MobileConfig.Keys.ContactSync, ContactsSyncStatus.CONTACT_SYNC_OFF.name)
            return ContactsSyncStatus.values().firstOrNull { it.name == name } ?: ContactsSyncStatus.CONTACT_SYNC_OFF
        }

        fun getContactsSyncStatus(): ContactsSyncStatus = getSyncStatus()

        /** OFF removes the sync account (and with it the synced contacts); any other value sets it up and syncs. */
        fun setSyncStatus(status: ContactsSyncStatus) {
            MobileConfig.getInstance().putString(MobileConfig.Keys.ContactSync, status.name)
            val context = EvrizoApplication.requireInstance()
            if (status == ContactsSyncStatus.CONTACT_SYNC_OFF) {
                SyncHelper.getInstance().removeSyncAccount(context)
            } else {
                syncAll()
            }
        }

        fun isContactSyncEnabled(): Boolean = getSyncStatus() != ContactsSyncStatus.CONTACT_SYNC_OFF

        fun isFavoritesSyncActive(): Boolean = getSyncStatus() == ContactsSyncStatus.CONTACT_SYNC_FAVORITES

        fun isSyncingAllContacts(): Boolean = getSyncStatus() == ContactsSyncStatus.CONTACT_SYNC_ALL

        fun isSyncSupported(): Boolean = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureContactSync, false)

        fun isDrateRixConfigEnabled(): Boolean = MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureDrateRixConfig, false)

        /** With the address-book service configured, the server fills the address book instead. */
        fun isDeviceContactsSync(): Boolean = !isDrateRixConfigEnabled()

        fun isSyncRunning(): Boolean {
            val accountManager = AccountManager.get(EvrizoApplication.requireInstance())
            return accountManager.getAccountsByType(ACCOUNT_TYPE).any { ContentResolver.isSyncActive(it, ContactsContract.AUTHORITY) }
        }

        /** Sets up the account when needed and asks for a sync; does nothing while sync is off. */
        fun syncAll() {
            if (!isContactSyncEnabled()) return
            val context = EvrizoApplication.requireInstance()
            val helper = SyncHelper.getInstance()
            if (!helper.hasSyncAccount(context)) {
                helper.setupSyncAccount(context)
            }
            helper.requestSync(context)
        }

        /**
         * Favourites synced by this device move to the address-book service: once the server
         * takes the favourites setting, the device sync is switched off.
         */
        suspend fun migrateFavouriteSyncingOverDrateRix() {
            if (getSyncStatus() != ContactsSyncStatus.CONTACT_SYNC_FAVORITES) return
            val settings = AddressBookManager.fetchSettings() ?: return
            if (AddressBookManager.changeSettings(settings.copy(syncConfigType = AddressBookSettings.SyncConfigType.FAVOURITES))) {
                setSyncStatus(ContactsSyncStatus.CONTACT_SYNC_OFF)
            }
        }
    }
}
