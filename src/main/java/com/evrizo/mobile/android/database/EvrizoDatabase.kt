package com.evrizo.mobile.android.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.contacts.DirectoryContactEntity
import app.contacts.EvrizoCoreContactEntity
import contacts.ContactsDao
import contacts.UserDao

/**
 * Room database exposing one DAO for directory_contacts and one for evrizo_core_contacts.
 */
@Database(entities = [DirectoryContactEntity::class, EvrizoCoreContactEntity::class], version = 2)
abstract class EvrizoDatabase : RoomDatabase() {

    abstract fun directoryContactDao(): ContactsDao
    abstract fun evrizoCoreContactDao(): UserDao
}
