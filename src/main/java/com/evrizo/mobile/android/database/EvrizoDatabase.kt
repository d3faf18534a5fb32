package com.evrizo.mobile.android.database

import androidx.room.RoomDatabase
import contacts.ContactsDao
import contacts.UserDao

/**
 * Room database exposing one DAO for directory_contacts and one for evrizo_core_contacts.
 */
abstract class EvrizoDatabase : RoomDatabase() {

    abstract fun directoryContactDao(): ContactsDao
    abstract fun evrizoCoreContactDao(): UserDao
}
