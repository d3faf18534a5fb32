package com.evrizo.mobile.android.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Upgrades version 1 to 2 by adding evrizo_core_contacts and leaves directory_contacts untouched.
 * Because of IF NOT EXISTS, an existing table with a different shape is kept and then fails schema
 * validation. The SQL must match createAllTables exactly.
 */
class EvrizoCoreContactsMigration : Migration(1, 2) {
    override fun migrate(db: SQLiteConnection) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `evrizo_core_contacts` (`contactId` TEXT NOT NULL, `collaboration` INTEGER, `company` TEXT, `contactStatus` TEXT, `firstname` TEXT, `lastName` TEXT, `image` INTEGER NOT NULL DEFAULT 0, `incall` INTEGER NOT NULL DEFAULT 0, `inlist` INTEGER NOT NULL DEFAULT 0, `preferredNumber` TEXT, `type` TEXT, `vcard` INTEGER NOT NULL DEFAULT 0, `matrixId` TEXT, `modifiedAt` INTEGER, `activityAccess` TEXT, `futurePresenceAccess` TEXT, `noteAccess` TEXT, `roleAccess` TEXT, `isAvailable` INTEGER, `capabilities` TEXT, `isIdle` INTEGER, `role` TEXT, `note` TEXT, `activityAvailable` INTEGER, `activityExpiration` TEXT, `activityId` TEXT, PRIMARY KEY(`contactId`))")
    }
}
