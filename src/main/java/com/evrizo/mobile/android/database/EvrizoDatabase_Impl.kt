/*
 * Supplies Room with the runtime hooks for the two contact tables, directory_contacts and
 * evrizo_core_contacts. On a fresh install the open delegate creates both tables and records the
 * identity hash. On a version-1 file, the EvrizoCoreContactsMigration returned from
 * createAutoMigrations adds the second table, and after that migration onValidateSchema compares
 * each table's actual shape with the expected columns. The invalidation tracker, clearAllTables
 * and dropAllTables all name the same pair of tables, so a new table has to be added in each of
 * them. DAO implementations are built lazily, one per database instance.
 */
package com.evrizo.mobile.android.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import contacts.ContactDaoImpl
import contacts.ContactsDao
import contacts.ContactsDaoImpl
import contacts.UserDao
import kotlin.reflect.KClass

@Suppress(
	"NAME_SHADOWING",
	"UNCHECKED_CAST",
	"LocalVariableName",
	"USELESS_CAST",
)
public class EvrizoDatabase_Impl : EvrizoDatabase() {
  /**
   * Built on first call to directoryContactDao and then reused, so every caller of this database
   * shares one ContactsDaoImpl.
   */
  private val directoryContactDaoLazy: Lazy<ContactsDao> = lazy {
    ContactsDaoImpl(this)
  }


  /**
   * Same lazy pattern for evrizoCoreContactDao; note that the UserDao here is served by
   * ContactDaoImpl, while directory_contacts uses ContactsDaoImpl.
   */
  private val evrizoCoreContactDaoLazy: Lazy<UserDao> = lazy {
    ContactDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(2,
      "62dd08b956302a277dc08248d8a95c3c", "b47458755064cac4103df7cbdd42ee71") {
    public override fun createAllTables(connection: SQLiteConnection) {
      // Column names, types and nullability here must agree with the directory_contacts map built
      // in onValidateSchema, or a migrated database fails validation.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `directory_contacts` (`contactId` TEXT NOT NULL, `uepId` TEXT, `firstName` TEXT, `lastName` TEXT, `company` TEXT, `displayName` TEXT, `role` TEXT, `mood` TEXT, `sourceId` TEXT, `uid` TEXT, `chat` INTEGER, `inCall` INTEGER, `intentionalStatus` TEXT, PRIMARY KEY(`contactId`))")
      // This must stay identical to the SQL in EvrizoCoreContactsMigration, including NOT NULL
      // DEFAULT 0 on image, incall, inlist and vcard. Otherwise fresh and upgraded installs end up
      // with different tables, and validation rejects one of them.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `evrizo_core_contacts` (`contactId` TEXT NOT NULL, `collaboration` INTEGER, `company` TEXT, `contactStatus` TEXT, `firstname` TEXT, `lastName` TEXT, `image` INTEGER NOT NULL DEFAULT 0, `incall` INTEGER NOT NULL DEFAULT 0, `inlist` INTEGER NOT NULL DEFAULT 0, `preferredNumber` TEXT, `type` TEXT, `vcard` INTEGER NOT NULL DEFAULT 0, `matrixId` TEXT, `modifiedAt` INTEGER, `activityAccess` TEXT, `futurePresenceAccess` TEXT, `noteAccess` TEXT, `roleAccess` TEXT, `isAvailable` INTEGER, `capabilities` TEXT, `isIdle` INTEGER, `role` TEXT, `note` TEXT, `activityAvailable` INTEGER, `activityExpiration` TEXT, `activityId` TEXT, PRIMARY KEY(`contactId`))")
      // room_master_table is created only on fresh installs and holds the identity hash that Room
      // checks on later opens.
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // INSERT OR REPLACE keeps exactly one row; the value written has to equal the first hash
      // passed to RoomOpenDelegate.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62dd08b956302a277dc08248d8a95c3c')")
    }

    // Drops only the two contact tables and leaves room_master_table in place; a destructive
    // rebuild then recreates them through createAllTables.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `directory_contacts`")
      connection.execSQL("DROP TABLE IF EXISTS `evrizo_core_contacts`")
    }

    // No extra setup runs after the tables are created.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    // Binds the invalidation tracker to this connection on every open, so later writes to either
    // table can be reported to observers.
    public override fun onOpen(connection: SQLiteConnection) {
      internalInitInvalidationTracker(connection)
    }

    // Runs before any migration step and removes FTS sync triggers; with no shadow tables
    // registered there is nothing FTS-specific to restore in onPostMigrate.
    public override fun onPreMigrate(connection: SQLiteConnection): Unit {
      dropFtsSyncTriggers(connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection): Unit {
    }

    // Builds the expected TableInfo for each table, reads the real one from SQLite with read, and
    // compares them with equals. Any difference in a column, foreign key or index set fails the
    // check, and the returned message shows both versions.
    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
      val _columnsDirectoryContacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // Arguments are name, SQL type, notNull, primary-key position and default value; contactId
      // is NOT NULL and sits at position 1 of PRIMARY KEY(contactId), while every other column
      // here has position 0.
      _columnsDirectoryContacts.put("contactId", TableInfo.Column("contactId", "TEXT", true, 1,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("uepId", TableInfo.Column("uepId", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("company", TableInfo.Column("company", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("role", TableInfo.Column("role", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("mood", TableInfo.Column("mood", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("sourceId", TableInfo.Column("sourceId", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("uid", TableInfo.Column("uid", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("chat", TableInfo.Column("chat", "INTEGER", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("inCall", TableInfo.Column("inCall", "INTEGER", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDirectoryContacts.put("intentionalStatus", TableInfo.Column("intentionalStatus",
          "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysDirectoryContacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesDirectoryContacts: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoDirectoryContacts: TableInfo = TableInfo("directory_contacts",
          _columnsDirectoryContacts, _foreignKeysDirectoryContacts, _indicesDirectoryContacts)
      val _existingDirectoryContacts: TableInfo = read(connection, "directory_contacts")
      // The first mismatch returns at once, so a broken directory_contacts hides any problem in
      // evrizo_core_contacts.
      if (!_infoDirectoryContacts.equals(_existingDirectoryContacts)) {
        // The message joins the table name, the expected TableInfo and the one read from the file,
        // which is what appears when Room rejects the schema.
        return ValidationResult(false, """
            |directory_contacts(com.evrizo.mobile.android.database.model.DirectoryContactEntity).
            | Expected:
            |""".trimMargin() + _infoDirectoryContacts + """
            |
            | Found:
            |""".trimMargin() + _existingDirectoryContacts)
      }
      val _columnsEvrizoCoreContacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsEvrizoCoreContacts.put("contactId", TableInfo.Column("contactId", "TEXT", true, 1,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("collaboration", TableInfo.Column("collaboration", "INTEGER",
          false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("company", TableInfo.Column("company", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("contactStatus", TableInfo.Column("contactStatus", "TEXT",
          false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("firstname", TableInfo.Column("firstname", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      // notNull true with default "0" mirrors the NOT NULL DEFAULT 0 in both CREATE statements. If
      // either SQL string dropped the default, the table read back would carry a null default and
      // this comparison would fail.
      _columnsEvrizoCoreContacts.put("image", TableInfo.Column("image", "INTEGER", true, 0, "0",
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("incall", TableInfo.Column("incall", "INTEGER", true, 0, "0",
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("inlist", TableInfo.Column("inlist", "INTEGER", true, 0, "0",
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("preferredNumber", TableInfo.Column("preferredNumber", "TEXT",
          false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("vcard", TableInfo.Column("vcard", "INTEGER", true, 0, "0",
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("matrixId", TableInfo.Column("matrixId", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("modifiedAt", TableInfo.Column("modifiedAt", "INTEGER", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("activityAccess", TableInfo.Column("activityAccess", "TEXT",
          false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("futurePresenceAccess", TableInfo.Column("futurePresenceAccess",
          "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("noteAccess", TableInfo.Column("noteAccess", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("roleAccess", TableInfo.Column("roleAccess", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("isAvailable", TableInfo.Column("isAvailable", "INTEGER", false,
          0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("capabilities", TableInfo.Column("capabilities", "TEXT", false,
          0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("isIdle", TableInfo.Column("isIdle", "INTEGER", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("role", TableInfo.Column("role", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("note", TableInfo.Column("note", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("activityAvailable", TableInfo.Column("activityAvailable",
          "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("activityExpiration", TableInfo.Column("activityExpiration",
          "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvrizoCoreContacts.put("activityId", TableInfo.Column("activityId", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysEvrizoCoreContacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesEvrizoCoreContacts: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoEvrizoCoreContacts: TableInfo = TableInfo("evrizo_core_contacts",
          _columnsEvrizoCoreContacts, _foreignKeysEvrizoCoreContacts, _indicesEvrizoCoreContacts)
      // Reached only when directory_contacts matched, so a failure here points at
      // evrizo_core_contacts alone.
      val _existingEvrizoCoreContacts: TableInfo = read(connection, "evrizo_core_contacts")
      if (!_infoEvrizoCoreContacts.equals(_existingEvrizoCoreContacts)) {
        return ValidationResult(false, """
            |evrizo_core_contacts(com.evrizo.mobile.android.database.model.EvrizoCoreContactEntity).
            | Expected:
            |""".trimMargin() + _infoEvrizoCoreContacts + """
            |
            | Found:
            |""".trimMargin() + _existingEvrizoCoreContacts)
      }
      // Both tables matched, so Room continues opening the database.
      return ValidationResult(true, null)
    }
  }

  /**
   * Tracks writes to both contact tables; the shadow-table and view maps are empty because neither
   * table is FTS-backed or used by a view.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "directory_contacts",
        "evrizo_core_contacts")
  }

  /**
   * No AutoMigrationSpec classes are required, so Room needs no spec instances from the builder.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The map argument is not read. The returned EvrizoCoreContactsMigration carries its own 1-to-2
   * version range, which is how Room finds a path when opening a version-1 file.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(EvrizoCoreContactsMigration())
    return _autoMigrations
  }

  public override fun clearAllTables() {
    // Deletes rows from both tables without dropping them; false tells Room that neither table
    // declares foreign keys, matching the empty foreign-key sets used in validation.
    super.performClear(false, "directory_contacts", "evrizo_core_contacts")
  }

  /**
   * Returns the same lazily built instance on every call.
   */
  public override fun directoryContactDao(): ContactsDao = directoryContactDaoLazy.value

  public override fun evrizoCoreContactDao(): UserDao = evrizoCoreContactDaoLazy.value

  /**
   * Tells Room which type converter classes each DAO relies on; the lists come from the DAO
   * implementation classes themselves.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ContactsDao::class, ContactsDaoImpl.getEmptyTypeList())
    _typeConvertersMap.put(UserDao::class, ContactDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }
}
