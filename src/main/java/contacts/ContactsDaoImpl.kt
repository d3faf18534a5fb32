/*
 * Implements ContactsDao over a RoomDatabase by binding DirectoryContactEntity fields to the
 * thirteen columns of directory_contacts. saveContact opens a write transaction and passes its
 * connection to an upsert adapter, which tries a plain INSERT and falls back to an UPDATE keyed by
 * contactId. getContact prepares a SELECT on a read-only connection, finds each column's position
 * by name and rebuilds the entity, folding chat into Permissions and inCall plus intentionalStatus
 * into Presence. deleteAll runs a single DELETE in a blocking write transaction. The adapters are
 * created once in init and shared by every call on the instance.
 */
package contacts

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.contacts.DirectoryContactEntity
import com.evrizo.mobile.android.rx.services.directory.contacts.model.Permissions
import com.evrizo.mobile.android.rx.services.directory.contacts.model.Presence
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class ContactsDaoImpl(
  __db: RoomDatabase,
) : ContactsDao {
  /**
   * Every DAO method runs against this database; performSuspending and performBlocking get their
   * connection and transaction from it, and this class holds no connection of its own.
   */
  private val __db: RoomDatabase

  /**
   * Pairs the insert and update statements built in init; saveContact reaches it only through
   * upsertContactRow, on the connection that its transaction provides.
   */
  private val __contactUpsertAdapterOfDirectoryContactEntity: EntityUpsertAdapter<DirectoryContactEntity>

  private val __insertAdapterOfDirectoryContactEntity: EntityInsertAdapter<DirectoryContactEntity>

  private val __updateAdapterOfDirectoryContactEntity: EntityDeleteOrUpdateAdapter<DirectoryContactEntity>
  /**
   * The adapters are built once per DAO instance, so every save reuses the same SQL text and
   * binding code; each bind body must stay in step with the column list in its own createQuery
   * string.
   */
  init {
    this.__db = __db
    // Room's EntityUpsertAdapter takes the insert adapter first and the update adapter second: it
    // runs the insert and, when that fails on a unique constraint, runs the update with the same
    // entity.
    this.__contactUpsertAdapterOfDirectoryContactEntity =
        EntityUpsertAdapter(object : EntityInsertAdapter<DirectoryContactEntity>() {
      // A plain INSERT with no conflict clause, so a row that clashes with an existing key raises
      // a constraint error instead of being replaced, and that error sends the upsert down its
      // update path.
      protected override fun createQuery(): String =
          "INSERT INTO `directory_contacts` (`contactId`,`uepId`,`firstName`,`lastName`,`company`,`displayName`,`role`,`mood`,`sourceId`,`uid`,`chat`,`inCall`,`intentionalStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameters are 1-based and follow the column list above: contactId is 1, the nine nullable
      // text fields are 2 to 10, chat is 11, inCall is 12 and intentionalStatus is 13; adding or
      // reordering a column means changing both the SQL and every index here.
      protected override fun bind(statement: SQLiteStatement, entity: DirectoryContactEntity) {
        // contactId is bound with no null branch because the entity exposes it as a non-null
        // String; every other text field gets bindNull when it is absent.
        statement.bindText(1, entity.contactId)
        val _tmpUepId: String? = entity.uepId
        if (_tmpUepId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUepId)
        }
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastName)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCompany)
        }
        val _tmpDisplayName: String? = entity.displayName
        if (_tmpDisplayName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDisplayName)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRole)
        }
        val _tmpMood: String? = entity.mood
        if (_tmpMood == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMood)
        }
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceId)
        }
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpUid)
        }
        // chat sits inside the nullable Permissions object and is stored as an integer: true binds
        // 1, false binds 0, and both a null Permissions and a Permissions whose chat is null bind
        // NULL, so once stored those two cases look the same.
        val _tmpPermissions: Permissions? = entity.permissions
        if (_tmpPermissions != null) {
          val _tmp: Int? = _tmpPermissions.chat?.let { if(it) 1 else 0 }
          if (_tmp == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, _tmp.toLong())
          }
        } else {
          statement.bindNull(11)
        }
        // Presence spreads over two columns; when it is present, inCall follows the same 1/0/NULL
        // rule as chat, and intentionalStatus binds as text or NULL apart from inCall, e.g. inCall
        // false with status "away" binds 0 and "away".
        val _tmpPresence: Presence? = entity.presence
        if (_tmpPresence != null) {
          val _tmp_1: Int? = _tmpPresence.inCall?.let { if(it) 1 else 0 }
          if (_tmp_1 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_1.toLong())
          }
          val _tmpIntentionalStatus: String? = _tmpPresence.intentionalStatus
          if (_tmpIntentionalStatus == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpIntentionalStatus)
          }
        } else {
          // Without a Presence both columns are bound to NULL, which getContact later reads back
          // as a null Presence.
          statement.bindNull(12)
          statement.bindNull(13)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<DirectoryContactEntity>() {
      // This fallback statement rewrites all thirteen columns of the row whose contactId matches,
      // so a field that is null in the entity overwrites the stored value with NULL instead of
      // keeping it.
      protected override fun createQuery(): String =
          "UPDATE `directory_contacts` SET `contactId` = ?,`uepId` = ?,`firstName` = ?,`lastName` = ?,`company` = ?,`displayName` = ?,`role` = ?,`mood` = ?,`sourceId` = ?,`uid` = ?,`chat` = ?,`inCall` = ?,`intentionalStatus` = ? WHERE `contactId` = ?"

      // Binds the same 1 to 13 layout as the insert adapter and differs only in the extra WHERE
      // parameter, so a change to one bind body has to be copied to the other.
      protected override fun bind(statement: SQLiteStatement, entity: DirectoryContactEntity) {
        statement.bindText(1, entity.contactId)
        val _tmpUepId: String? = entity.uepId
        if (_tmpUepId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUepId)
        }
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastName)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCompany)
        }
        val _tmpDisplayName: String? = entity.displayName
        if (_tmpDisplayName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDisplayName)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRole)
        }
        val _tmpMood: String? = entity.mood
        if (_tmpMood == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMood)
        }
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceId)
        }
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpUid)
        }
        val _tmpPermissions: Permissions? = entity.permissions
        if (_tmpPermissions != null) {
          val _tmp: Int? = _tmpPermissions.chat?.let { if(it) 1 else 0 }
          if (_tmp == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, _tmp.toLong())
          }
        } else {
          statement.bindNull(11)
        }
        val _tmpPresence: Presence? = entity.presence
        if (_tmpPresence != null) {
          val _tmp_1: Int? = _tmpPresence.inCall?.let { if(it) 1 else 0 }
          if (_tmp_1 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_1.toLong())
          }
          val _tmpIntentionalStatus: String? = _tmpPresence.intentionalStatus
          if (_tmpIntentionalStatus == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpIntentionalStatus)
          }
        } else {
          statement.bindNull(12)
          statement.bindNull(13)
        }
        // Parameter 14 is the WHERE key; contactId is bound both here and at 1, so the matched row
        // keeps its key and setting contactId leaves it unchanged.
        statement.bindText(14, entity.contactId)
      }
    })
    this.__insertAdapterOfDirectoryContactEntity = object : EntityInsertAdapter<DirectoryContactEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `directory_contacts` (`contactId`,`uepId`,`firstName`,`lastName`,`company`,`displayName`,`role`,`mood`,`sourceId`,`uid`,`chat`,`inCall`,`intentionalStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DirectoryContactEntity) {
        statement.bindText(1, entity.contactId)
        val _tmpUepId: String? = entity.uepId
        if (_tmpUepId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUepId)
        }
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastName)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCompany)
        }
        val _tmpDisplayName: String? = entity.displayName
        if (_tmpDisplayName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDisplayName)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRole)
        }
        val _tmpMood: String? = entity.mood
        if (_tmpMood == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMood)
        }
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceId)
        }
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpUid)
        }
        val _tmpPermissions: Permissions? = entity.permissions
        if (_tmpPermissions != null) {
          val _tmp: Int? = _tmpPermissions.chat?.let { if(it) 1 else 0 }
          if (_tmp == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, _tmp.toLong())
          }
        } else {
          statement.bindNull(11)
        }
        val _tmpPresence: Presence? = entity.presence
        if (_tmpPresence != null) {
          val _tmp_1: Int? = _tmpPresence.inCall?.let { if(it) 1 else 0 }
          if (_tmp_1 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_1.toLong())
          }
          val _tmpIntentionalStatus: String? = _tmpPresence.intentionalStatus
          if (_tmpIntentionalStatus == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpIntentionalStatus)
          }
        } else {
          statement.bindNull(12)
          statement.bindNull(13)
        }
      }
    }
    this.__updateAdapterOfDirectoryContactEntity = object : EntityDeleteOrUpdateAdapter<DirectoryContactEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `directory_contacts` SET `contactId` = ?,`uepId` = ?,`firstName` = ?,`lastName` = ?,`company` = ?,`displayName` = ?,`role` = ?,`mood` = ?,`sourceId` = ?,`uid` = ?,`chat` = ?,`inCall` = ?,`intentionalStatus` = ? WHERE `contactId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DirectoryContactEntity) {
        statement.bindText(1, entity.contactId)
        val _tmpUepId: String? = entity.uepId
        if (_tmpUepId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpUepId)
        }
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastName)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCompany)
        }
        val _tmpDisplayName: String? = entity.displayName
        if (_tmpDisplayName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDisplayName)
        }
        val _tmpRole: String? = entity.role
        if (_tmpRole == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRole)
        }
        val _tmpMood: String? = entity.mood
        if (_tmpMood == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMood)
        }
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceId)
        }
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpUid)
        }
        val _tmpPermissions: Permissions? = entity.permissions
        if (_tmpPermissions != null) {
          val _tmp: Int? = _tmpPermissions.chat?.let { if(it) 1 else 0 }
          if (_tmp == null) {
            statement.bindNull(11)
          } else {
            statement.bindLong(11, _tmp.toLong())
          }
        } else {
          statement.bindNull(11)
        }
        val _tmpPresence: Presence? = entity.presence
        if (_tmpPresence != null) {
          val _tmp_1: Int? = _tmpPresence.inCall?.let { if(it) 1 else 0 }
          if (_tmp_1 == null) {
            statement.bindNull(12)
          } else {
            statement.bindLong(12, _tmp_1.toLong())
          }
          val _tmpIntentionalStatus: String? = _tmpPresence.intentionalStatus
          if (_tmpIntentionalStatus == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpIntentionalStatus)
          }
        } else {
          statement.bindNull(12)
          statement.bindNull(13)
        }
        statement.bindText(14, entity.contactId)
      }
    }
  }

  /**
   * Takes its connection from the caller instead of opening one, so the insert attempt and any
   * update fallback run inside whatever transaction that caller opened.
   */
  private fun upsertContactRow(contact: DirectoryContactEntity, connection: SQLiteConnection) {
    this.__contactUpsertAdapterOfDirectoryContactEntity.upsert(connection, contact)
  }

  public override suspend fun saveContact(user: DirectoryContactEntity) {
    // The flags mean not read-only and inside a transaction, so the write gets a writer connection
    // and both upsert steps share one transaction; the call suspends instead of blocking the
    // caller's thread.
    return performSuspending(__db, false, true) { _connection ->
      upsertContactRow(user, _connection)}
  }

  /**
   * Returns the contact whose contactId equals the argument, or null when no row matches; only the
   * first row of the result is read.
   */
  public override suspend fun getContact(contactId: String): DirectoryContactEntity? {
    val _sql: String = "SELECT * FROM directory_contacts WHERE contactId = ?"
    // Read-only and without a transaction, since a single SELECT needs neither a writer connection
    // nor grouping of steps.
    return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // SQLite parameter indexes start at 1, so the single ? in the query is bound at index 1.
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, contactId)
          // Column positions are looked up by name on the prepared statement, so SELECT * may
          // return columns in any order; a column missing from the table makes the lookup throw
          // before any row is read.
          val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contactId")
          val _columnIndexOfUepId: Int = getColumnIndexOrThrow(_stmt, "uepId")
          val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
          val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
          val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
          val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
          val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
          val _columnIndexOfMood: Int = getColumnIndexOrThrow(_stmt, "mood")
          val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "sourceId")
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfChat: Int = getColumnIndexOrThrow(_stmt, "chat")
          val _columnIndexOfInCall: Int = getColumnIndexOrThrow(_stmt, "inCall")
          val _columnIndexOfIntentionalStatus: Int = getColumnIndexOrThrow(_stmt, "intentionalStatus")
          val _result: DirectoryContactEntity?
          if (_stmt.step()) {
            val _tmpContactId: String
            // Read without an isNull check because the entity field is a non-null String.
            _tmpContactId = _stmt.getText(_columnIndexOfContactId)
            val _tmpUepId: String?
            if (_stmt.isNull(_columnIndexOfUepId)) {
              _tmpUepId = null
            } else {
              _tmpUepId = _stmt.getText(_columnIndexOfUepId)
            }
            val _tmpFirstName: String?
            if (_stmt.isNull(_columnIndexOfFirstName)) {
              _tmpFirstName = null
            } else {
              _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
            }
            val _tmpLastName: String?
            if (_stmt.isNull(_columnIndexOfLastName)) {
              _tmpLastName = null
            } else {
              _tmpLastName = _stmt.getText(_columnIndexOfLastName)
            }
            val _tmpCompany: String?
            if (_stmt.isNull(_columnIndexOfCompany)) {
              _tmpCompany = null
            } else {
              _tmpCompany = _stmt.getText(_columnIndexOfCompany)
            }
            val _tmpDisplayName: String?
            if (_stmt.isNull(_columnIndexOfDisplayName)) {
              _tmpDisplayName = null
            } else {
              _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
            }
            val _tmpRole: String?
            if (_stmt.isNull(_columnIndexOfRole)) {
              _tmpRole = null
            } else {
              _tmpRole = _stmt.getText(_columnIndexOfRole)
            }
            val _tmpMood: String?
            if (_stmt.isNull(_columnIndexOfMood)) {
              _tmpMood = null
            } else {
              _tmpMood = _stmt.getText(_columnIndexOfMood)
            }
            val _tmpSourceId: String?
            if (_stmt.isNull(_columnIndexOfSourceId)) {
              _tmpSourceId = null
            } else {
              _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
            }
            val _tmpUid: String?
            if (_stmt.isNull(_columnIndexOfUid)) {
              _tmpUid = null
            } else {
              _tmpUid = _stmt.getText(_columnIndexOfUid)
            }
            val _tmpPermissions: Permissions?
            if (!_stmt.isNull(_columnIndexOfChat)) {
              val _tmpChat: Boolean?
              val _tmp: Int
              _tmp = _stmt.getLong(_columnIndexOfChat).toInt()
              _tmpChat = _tmp != 0
              _tmpPermissions = Permissions(_tmpChat)
            } else {
              _tmpPermissions = null
            }
            val _tmpPresence: Presence?
            if (_stmt.isNull(_columnIndexOfInCall) && _stmt.isNull(_columnIndexOfIntentionalStatus)) {
              _tmpPresence = null
            } else {
              val _tmpInCall: Boolean?
              if (_stmt.isNull(_columnIndexOfInCall)) {
                _tmpInCall = null
              } else {
                val _tmp_1: Int
                // Same integer-to-boolean rule as chat: 0 is false and any other value is true.
                _tmp_1 = _stmt.getLong(_columnIndexOfInCall).toInt()
                _tmpInCall = _tmp_1 != 0
              }
              val _tmpIntentionalStatus: String?
              if (_stmt.isNull(_columnIndexOfIntentionalStatus)) {
                _tmpIntentionalStatus = null
              } else {
                _tmpIntentionalStatus = _stmt.getText(_columnIndexOfIntentionalStatus)
              }
              _tmpPresence = Presence(_tmpInCall, _tmpIntentionalStatus)
            }
            // The arguments are positional, so they must follow DirectoryContactEntity's
            // constructor order, with the two nested objects last.
            _result = DirectoryContactEntity(_tmpContactId, _tmpUepId, _tmpFirstName, _tmpLastName,
                _tmpCompany, _tmpDisplayName, _tmpRole, _tmpMood, _tmpSourceId, _tmpUid,
                _tmpPermissions, _tmpPresence)
          } else {
            // When no row has this contactId the result is null rather than an exception.
            _result = null
          }
          _result
        } finally {
          // Closed in finally so the prepared statement is released even when binding, a column
          // lookup or row mapping throws.
          _stmt.close()
        }
    }
  }

  /**
   * Removes every row of directory_contacts; an empty table is not an error, and the DELETE then
   * affects nothing.
   */
  public override fun deleteAll() {
    val _sql: String = "DELETE FROM directory_contacts"
    // This is not a suspend function, so performBlocking makes the calling thread wait for a
    // writer connection and a transaction until the DELETE finishes.
    performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // DELETE returns no rows, so a single step() runs the whole statement and its result is
          // not needed.
          _stmt.step()
        } finally {
          _stmt.close()
        }
    }
  }

  public companion object {
    /**
     * Always returns an empty list; no KClass is ever included.
     */
    public fun getEmptyTypeList(): List<KClass<*>> = emptyList()
  }
}
