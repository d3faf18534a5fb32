/*
 * Reads and writes contact rows through Room's connection API. Two suspending lookups each run a
 * one-parameter SELECT on a read-only connection and turn the first matching row into an
 * EvrizoCoreContactEntity. saveUser writes one entity inside a write transaction through an upsert
 * that tries a plain INSERT and falls back to an UPDATE keyed by contactId. Each statement is
 * prepared, bound, stepped and closed inside the block given to performSuspending, which supplies
 * the connection. Only the adapters and the converters instance are built once per DAO and shared
 * by every call.
 */
package contacts

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.contacts.EvrizoCoreContactEntity
import com.evrizo.mobile.android.database.StringListConverter
import com.evrizo.mobile.android.rx.services.contacts.model.PresenceDTOWithActivityDTOFields
import kotlin.reflect.KClass

/**
 * Maps EvrizoCoreContactEntity to rows of evrizo_core_contacts. Each row has 26 columns: 14 for
 * the contact itself and 12 flattened from its presence, activityAccess through activityId. The
 * reads and all four statement adapters below must agree on these column names, and the adapters
 * also on their order.
 */
internal class ContactDaoImpl(
  private val db: RoomDatabase,
) : UserDao {

  /**
   * Looks up one contact by contactId on a read-only connection with no surrounding transaction.
   * It returns null when no row matches; otherwise it builds the entity from the first row that
   * step() yields. Column indexes are found by name after binding, so the column order of SELECT *
   * does not matter. If any expected column is missing, getColumnIndexOrThrow throws before a row
   * is read, and the finally block still closes the statement.
   */
  override suspend fun findByContactId(contactId: String): EvrizoCoreContactEntity? {
    // The value the block returns becomes this method's result; return@performSuspending leaves
    // the lambda, not the method, which is why the read can end with an ordinary return of
    // _result.
    return performSuspending(
      db,
      isReadOnly = true,
      inTransaction = false,
      block = { connection ->
        // Get data
        val query = "SELECT * FROM evrizo_core_contacts WHERE contactId = ?"
        val statement = connection.prepare(query)

        try {
          // SQLite parameters are numbered from 1, so the single ? in the query is bound at index
          // 1; a second placeholder would need index 2.
          @Suppress("LocalVariableName")
          val _argIndex = 1
          statement.bindText(_argIndex, contactId)
          // All 26 indexes are resolved before step() so that reading the row uses only cached
          // positions; renaming a column in the table without changing the matching name here
          // makes this lookup throw.
          val _contactIdIndex = getColumnIndexOrThrow(statement, "contactId")
          val _collaborationIndex = getColumnIndexOrThrow(statement, "collaboration")
          val _companyIndex = getColumnIndexOrThrow(statement, "company")
          val _contactStatusIndex = getColumnIndexOrThrow(statement, "contactStatus")
          val _firstnameIndex = getColumnIndexOrThrow(statement, "firstname")
          val _lastNameIndex = getColumnIndexOrThrow(statement, "lastName")
          val _imageIndex = getColumnIndexOrThrow(statement, "image")
          val _incallIndex = getColumnIndexOrThrow(statement, "incall")
          val _inlistIndex = getColumnIndexOrThrow(statement, "inlist")
          val _preferredNumberIndex = getColumnIndexOrThrow(statement, "preferredNumber")
          val _typeIndex = getColumnIndexOrThrow(statement, "type")
          val _vcardIndex = getColumnIndexOrThrow(statement, "vcard")
          val _matrixIdIndex = getColumnIndexOrThrow(statement, "matrixId")
          val _modifiedAtIndex = getColumnIndexOrThrow(statement, "modifiedAt")
          // The next 12 indexes belong to the flattened presence columns, and all of them must be
          // known up front because the presence check below tests every one of them for NULL.
          val _activityAccessIndex = getColumnIndexOrThrow(statement, "activityAccess")
          val _futurePresenceAccessIndex = getColumnIndexOrThrow(statement, "futurePresenceAccess")
          val _noteAccessIndex = getColumnIndexOrThrow(statement, "noteAccess")
          val _roleAccessIndex = getColumnIndexOrThrow(statement, "roleAccess")
          val _isAvailableIndex = getColumnIndexOrThrow(statement, "isAvailable")
          val _capabilitiesIndex = getColumnIndexOrThrow(statement, "capabilities")
          val _isIdleIndex = getColumnIndexOrThrow(statement, "isIdle")
          val _roleIndex = getColumnIndexOrThrow(statement, "role")
          val _noteIndex = getColumnIndexOrThrow(statement, "note")
          val _activityAvailableIndex = getColumnIndexOrThrow(statement, "activityAvailable")
          val _activityExpirationIndex = getColumnIndexOrThrow(statement, "activityExpiration")
          val _activityIdIndex = getColumnIndexOrThrow(statement, "activityId")
          // Declared without a value so that each branch of the step() check assigns it exactly
          // once, either to a built entity or to null.
          val _result: EvrizoCoreContactEntity?
          if (statement.step()) {
            val _tmpContactId: String
            // contactId is read with getText and no NULL check, unlike the nullable text columns
            // after it, so the mapping expects every row to carry a contactId.
            _tmpContactId = statement.getText(_contactIdIndex)
            // Nullable booleans keep three states: a NULL column gives null, 0 gives false, and
            // any other stored integer gives true, so a stored 2 reads back as true.
            val _tmpCollaboration: Boolean?
            val _tmp: Int?
            if (statement.isNull(_collaborationIndex)) {
              _tmp = null
            } else {
              _tmp = statement.getLong(_collaborationIndex).toInt()
            }
            // let runs only on a non-null Int, so a NULL column leaves collaboration null instead
            // of turning it into false.
            _tmpCollaboration = _tmp?.let { it != 0 }
            val _tmpCompany: String?
            if (statement.isNull(_companyIndex)) {
              _tmpCompany = null
            } else {
              _tmpCompany = statement.getText(_companyIndex)
            }
            val _tmpContactStatus: String?
            if (statement.isNull(_contactStatusIndex)) {
              _tmpContactStatus = null
            } else {
              _tmpContactStatus = statement.getText(_contactStatusIndex)
            }
            val _tmpFirstname: String?
            if (statement.isNull(_firstnameIndex)) {
              _tmpFirstname = null
            } else {
              _tmpFirstname = statement.getText(_firstnameIndex)
            }
            val _tmpLastName: String?
            if (statement.isNull(_lastNameIndex)) {
              _tmpLastName = null
            } else {
              _tmpLastName = statement.getText(_lastNameIndex)
            }
            // image and vcard are read with getLong and no NULL check and narrowed with toInt(),
            // matching the non-null Int the entity uses; incall and inlist below are handled the
            // same way before the 0 test.
            val _tmpImage: Int
            _tmpImage = statement.getLong(_imageIndex).toInt()
            val _tmpIncall: Boolean
            val _tmp_1: Int
            _tmp_1 = statement.getLong(_incallIndex).toInt()
            // Non-null booleans map 0 to false and any other value to true; the adapters below
            // only ever write 1 or 0 to these columns.
            _tmpIncall = _tmp_1 != 0
            val _tmpInlist: Boolean
            val _tmp_2: Int
            _tmp_2 = statement.getLong(_inlistIndex).toInt()
            _tmpInlist = _tmp_2 != 0
            val _tmpPreferredNumber: String?
            if (statement.isNull(_preferredNumberIndex)) {
              _tmpPreferredNumber = null
            } else {
              _tmpPreferredNumber = statement.getText(_preferredNumberIndex)
            }
            val _tmpType: String?
            if (statement.isNull(_typeIndex)) {
              _tmpType = null
            } else {
              _tmpType = statement.getText(_typeIndex)
            }
            val _tmpVcard: Int
            _tmpVcard = statement.getLong(_vcardIndex).toInt()
            val _tmpMatrixId: String?
            if (statement.isNull(_matrixIdIndex)) {
              _tmpMatrixId = null
            } else {
              _tmpMatrixId = statement.getText(_matrixIdIndex)
            }
            // modifiedAt keeps the full Long from getLong with no narrowing, and NULL stays null.
            val _tmpModifiedAt: Long?
            if (statement.isNull(_modifiedAtIndex)) {
              _tmpModifiedAt = null
            } else {
              _tmpModifiedAt = statement.getLong(_modifiedAtIndex)
            }
            // presence is null only when all 12 presence columns are NULL. A single non-NULL
            // column, for example isAvailable holding 0, produces a presence object whose
            // remaining fields are null. The adapters keep this round trip: a null presence binds
            // NULL to all 12 columns, and a non-null one always binds 1 or 0 to isAvailable, so it
            // reads back as non-null.
            val _tmpPresence: PresenceDTOWithActivityDTOFields?
            local@ if (statement.isNull(_activityAccessIndex) && statement.isNull(_futurePresenceAccessIndex) && statement.isNull(_noteAccessIndex) && statement.isNull(_roleAccessIndex) && statement.isNull(_isAvailableIndex) && statement.isNull(_capabilitiesIndex) && statement.isNull(_isIdleIndex) && statement.isNull(_roleIndex) && statement.isNull(_noteIndex) && statement.isNull(_activityAvailableIndex) && statement.isNull(_activityExpirationIndex) && statement.isNull(_activityIdIndex)) {
              _tmpPresence = null
            } else {
              val _tmpActivityAccess: String?
              if (statement.isNull(_activityAccessIndex)) {
                _tmpActivityAccess = null
              } else {
                _tmpActivityAccess = statement.getText(_activityAccessIndex)
              }
              val _tmpFuturePresenceAccess: String?
              if (statement.isNull(_futurePresenceAccessIndex)) {
                _tmpFuturePresenceAccess = null
              } else {
                _tmpFuturePresenceAccess = statement.getText(_futurePresenceAccessIndex)
              }
              val _tmpNoteAccess: String?
              if (statement.isNull(_noteAccessIndex)) {
                _tmpNoteAccess = null
              } else {
                _tmpNoteAccess = statement.getText(_noteAccessIndex)
              }
              val _tmpRoleAccess: String?
              if (statement.isNull(_roleAccessIndex)) {
                _tmpRoleAccess = null
              } else {
                _tmpRoleAccess = statement.getText(_roleAccessIndex)
              }
              // isAvailable is read without a NULL check; every adapter in this class writes 1 or
              // 0 to this column whenever the entity's presence is non-null.
              val _tmpIsAvailable: Boolean
              val _tmp_3: Int
              _tmp_3 = statement.getLong(_isAvailableIndex).toInt()
              _tmpIsAvailable = _tmp_3 != 0
              val _tmpCapabilities: List<String>?
              val _tmp_4: String?
              if (statement.isNull(_capabilitiesIndex)) {
                _tmp_4 = null
              } else {
                _tmp_4 = statement.getText(_capabilitiesIndex)
              }
              val result = _tmp_4
              _tmpCapabilities = if (result == null) {
                null
              } else {
                // Only non-NULL text reaches converters.fromJson. A NULL column yields a null
                // list without calling the converter.
                converters.fromJson(result)
              }
              // isIdle uses the same three-state mapping as collaboration: NULL gives null, 0
              // gives false, anything else gives true.
              val _tmpIsIdle: Boolean?
              val _tmp_5: Int?
              if (statement.isNull(_isIdleIndex)) {
                _tmp_5 = null
              } else {
                _tmp_5 = statement.getLong(_isIdleIndex).toInt()
              }
              _tmpIsIdle = _tmp_5?.let { it != 0 }
              val _tmpRole: String?
              if (statement.isNull(_roleIndex)) {
                _tmpRole = null
              } else {
                _tmpRole = statement.getText(_roleIndex)
              }
              val _tmpNote: String?
              if (statement.isNull(_noteIndex)) {
                _tmpNote = null
              } else {
                _tmpNote = statement.getText(_noteIndex)
              }
              // activityAvailable follows the same three-state mapping, so a NULL column is kept
              // apart from a stored false.
              val _tmpActivityAvailable: Boolean?
              val _tmp_6: Int?
              if (statement.isNull(_activityAvailableIndex)) {
                _tmp_6 = null
              } else {
                _tmp_6 = statement.getLong(_activityAvailableIndex).toInt()
              }
              _tmpActivityAvailable = _tmp_6?.let { it != 0 }
              val _tmpActivityExpiration: String?
              if (statement.isNull(_activityExpirationIndex)) {
                _tmpActivityExpiration = null
              } else {
                _tmpActivityExpiration = statement.getText(_activityExpirationIndex)
              }
              val _tmpActivityId: String?
              if (statement.isNull(_activityIdIndex)) {
                _tmpActivityId = null
              } else {
                _tmpActivityId = statement.getText(_activityIdIndex)
              }
              // Every one of the 12 values is passed through as read, nulls included, so a partly
              // filled presence comes back field by field as it was written.
              _tmpPresence =
                PresenceDTOWithActivityDTOFields(
                  activityAccess = _tmpActivityAccess,
                  futurePresenceAccess = _tmpFuturePresenceAccess,
                  noteAccess = _tmpNoteAccess,
                  roleAccess = _tmpRoleAccess,
                  isAvailable = _tmpIsAvailable,
                  capabilities = _tmpCapabilities,
                  isIdle = _tmpIsIdle,
                  role = _tmpRole,
                  note = _tmpNote,
                  activityAvailable = _tmpActivityAvailable,
                  activityExpiration = _tmpActivityExpiration,
                  activityId = _tmpActivityId,
                )
            }
            // The entity combines the 14 contact values with a presence that is either null or the
            // object built in the else branch above.
            _result =
              EvrizoCoreContactEntity(
                contactId = _tmpContactId,
                collaboration = _tmpCollaboration,
                company = _tmpCompany,
                contactStatus = _tmpContactStatus,
                firstname = _tmpFirstname,
                lastName = _tmpLastName,
                image = _tmpImage,
                incall = _tmpIncall,
                inlist = _tmpInlist,
                preferredNumber = _tmpPreferredNumber,
                type = _tmpType,
                vcard = _tmpVcard,
                matrixId = _tmpMatrixId,
                modifiedAt = _tmpModifiedAt,
                presence = _tmpPresence,
              )
          } else {
            // No row matched the bound contactId, so the lookup yields null instead of throwing.
            _result = null
          }
          // Returning from inside try still runs the finally block, so the statement is closed
          // before the value leaves performSuspending.
          return@performSuspending _result
        } finally {
          // Closing in finally releases the prepared statement whether the read returned an
          // entity, returned null, or threw from getColumnIndexOrThrow or converters.fromJson.
          statement.close()
        }
      },
    )
  }

  /**
   * Same read as findByContactId but filtered on matrixId. The row mapping below copies the one
   * above line for line, so any change to a column, its nullability or its conversion has to be
   * made in both methods. Only the first stepped row is returned. The query has no ORDER BY, so
   * when several rows share a matrixId, SQLite decides which one comes back.
   */
  override suspend fun findByMatrixId(matrixId: String): EvrizoCoreContactEntity? {
    return performSuspending(
      db,
      isReadOnly = true,
      inTransaction = false,
      block = { connection ->
        val query = "SELECT * FROM evrizo_core_contacts WHERE matrixId = ?"
        val statement = connection.prepare(query)

        try {
          @Suppress("LocalVariableName")
          val _argIndex = 1
          // matrixId is bound as text to the only placeholder; rows whose matrixId column is NULL
          // never satisfy matrixId = ? in SQL, so they cannot be found this way.
          statement.bindText(_argIndex, matrixId)
          // The index lookups mirror findByContactId one for one; a column missing from the result
          // throws here before the row is read.
          val _contactIdIndex = getColumnIndexOrThrow(statement, "contactId")
          val _collaborationIndex = getColumnIndexOrThrow(statement, "collaboration")
          val _companyIndex = getColumnIndexOrThrow(statement, "company")
          val _contactStatusIndex = getColumnIndexOrThrow(statement, "contactStatus")
          val _firstnameIndex = getColumnIndexOrThrow(statement, "firstname")
          val _lastNameIndex = getColumnIndexOrThrow(statement, "lastName")
          val _imageIndex = getColumnIndexOrThrow(statement, "image")
          val _incallIndex = getColumnIndexOrThrow(statement, "incall")
          val _inlistIndex = getColumnIndexOrThrow(statement, "inlist")
          val _preferredNumberIndex = getColumnIndexOrThrow(statement, "preferredNumber")
          val _typeIndex = getColumnIndexOrThrow(statement, "type")
          val _vcardIndex = getColumnIndexOrThrow(statement, "vcard")
          val _matrixIdIndex = getColumnIndexOrThrow(statement, "matrixId")
          val _modifiedAtIndex = getColumnIndexOrThrow(statement, "modifiedAt")
          val _activityAccessIndex = getColumnIndexOrThrow(statement, "activityAccess")
          val _futurePresenceAccessIndex = getColumnIndexOrThrow(statement, "futurePresenceAccess")
          val _noteAccessIndex = getColumnIndexOrThrow(statement, "noteAccess")
          val _roleAccessIndex = getColumnIndexOrThrow(statement, "roleAccess")
          val _isAvailableIndex = getColumnIndexOrThrow(statement, "isAvailable")
          val _capabilitiesIndex = getColumnIndexOrThrow(statement, "capabilities")
          val _isIdleIndex = getColumnIndexOrThrow(statement, "isIdle")
          val _roleIndex = getColumnIndexOrThrow(statement, "role")
          val _noteIndex = getColumnIndexOrThrow(statement, "note")
          val _activityAvailableIndex = getColumnIndexOrThrow(statement, "activityAvailable")
          val _activityExpirationIndex = getColumnIndexOrThrow(statement, "activityExpiration")
          val _activityIdIndex = getColumnIndexOrThrow(statement, "activityId")
          // Assigned exactly once, on whichever branch of the step() check runs.
          val _result: EvrizoCoreContactEntity?
          if (statement.step()) {
            val _tmpContactId: String
            _tmpContactId = statement.getText(_contactIdIndex)
            // Same three-state mapping as in findByContactId: NULL gives null, 0 gives false, and
            // any other integer gives true.
            val _tmpCollaboration: Boolean?
            val _tmp: Int?
            if (statement.isNull(_collaborationIndex)) {
              _tmp = null
            } else {
              _tmp = statement.getLong(_collaborationIndex).toInt()
            }
            _tmpCollaboration = _tmp?.let { it != 0 }
            val _tmpCompany: String?
            if (statement.isNull(_companyIndex)) {
              _tmpCompany = null
            } else {
              _tmpCompany = statement.getText(_companyIndex)
            }
            val _tmpContactStatus: String?
            if (statement.isNull(_contactStatusIndex)) {
              _tmpContactStatus = null
            } else {
              _tmpContactStatus = statement.getText(_contactStatusIndex)
            }
            val _tmpFirstname: String?
            if (statement.isNull(_firstnameIndex)) {
              _tmpFirstname = null
            } else {
              _tmpFirstname = statement.getText(_firstnameIndex)
            }
            val _tmpLastName: String?
            if (statement.isNull(_lastNameIndex)) {
              _tmpLastName = null
            } else {
              _tmpLastName = statement.getText(_lastNameIndex)
            }
            // Non-null Int and Boolean columns are read without NULL checks, as in
            // findByContactId.
            val _tmpImage: Int
            _tmpImage = statement.getLong(_imageIndex).toInt()
            val _tmpIncall: Boolean
            val _tmp_1: Int
            _tmp_1 = statement.getLong(_incallIndex).toInt()
            _tmpIncall = _tmp_1 != 0
            val _tmpInlist: Boolean
            val _tmp_2: Int
            _tmp_2 = statement.getLong(_inlistIndex).toInt()
            _tmpInlist = _tmp_2 != 0
            val _tmpPreferredNumber: String?
            if (statement.isNull(_preferredNumberIndex)) {
              _tmpPreferredNumber = null
            } else {
              _tmpPreferredNumber = statement.getText(_preferredNumberIndex)
            }
            val _tmpType: String?
            if (statement.isNull(_typeIndex)) {
              _tmpType = null
            } else {
              _tmpType = statement.getText(_typeIndex)
            }
            val _tmpVcard: Int
            _tmpVcard = statement.getLong(_vcardIndex).toInt()
            val _tmpMatrixId: String?
            if (statement.isNull(_matrixIdIndex)) {
              _tmpMatrixId = null
            } else {
              _tmpMatrixId = statement.getText(_matrixIdIndex)
            }
            val _tmpModifiedAt: Long?
            if (statement.isNull(_modifiedAtIndex)) {
              _tmpModifiedAt = null
            } else {
              _tmpModifiedAt = statement.getLong(_modifiedAtIndex)
            }
            // The same all-NULL rule decides whether presence is null: one non-NULL presence
            // column is enough to build the object.
            val _tmpPresence: PresenceDTOWithActivityDTOFields?
            local@ if (statement.isNull(_activityAccessIndex) && statement.isNull(_futurePresenceAccessIndex) && statement.isNull(_noteAccessIndex) && statement.isNull(_roleAccessIndex) && statement.isNull(_isAvailableIndex) && statement.isNull(_capabilitiesIndex) && statement.isNull(_isIdleIndex) && statement.isNull(_roleIndex) && statement.isNull(_noteIndex) && statement.isNull(_activityAvailableIndex) && statement.isNull(_activityExpirationIndex) && statement.isNull(_activityIdIndex)) {
              _tmpPresence = null
            } else {
              val _tmpActivityAccess: String?
              if (statement.isNull(_activityAccessIndex)) {
                _tmpActivityAccess = null
              } else {
                _tmpActivityAccess = statement.getText(_activityAccessIndex)
              }
              val _tmpFuturePresenceAccess: String?
              if (statement.isNull(_futurePresenceAccessIndex)) {
                _tmpFuturePresenceAccess = null
              } else {
                _tmpFuturePresenceAccess = statement.getText(_futurePresenceAccessIndex)
              }
              val _tmpNoteAccess: String?
              if (statement.isNull(_noteAccessIndex)) {
                _tmpNoteAccess = null
              } else {
                _tmpNoteAccess = statement.getText(_noteAccessIndex)
              }
              val _tmpRoleAccess: String?
              if (statement.isNull(_roleAccessIndex)) {
                _tmpRoleAccess = null
              } else {
                _tmpRoleAccess = statement.getText(_roleAccessIndex)
              }
              // isAvailable is read without a NULL check, relying on the adapters writing 1 or 0
              // whenever presence is non-null.
              val _tmpIsAvailable: Boolean
              val _tmp_3: Int
              _tmp_3 = statement.getLong(_isAvailableIndex).toInt()
              _tmpIsAvailable = _tmp_3 != 0
              val _tmpCapabilities: List<String>?
              val _tmp_4: String?
              if (statement.isNull(_capabilitiesIndex)) {
                _tmp_4 = null
              } else {
                _tmp_4 = statement.getText(_capabilitiesIndex)
              }
              val result = _tmp_4
              _tmpCapabilities = if (result == null) {
                null
              } else {
                // Only non-NULL capabilities text reaches the converter here as well; a NULL
                // column leaves the list null.
                converters.fromJson(result)
              }
              val _tmpIsIdle: Boolean?
              val _tmp_5: Int?
              if (statement.isNull(_isIdleIndex)) {
                _tmp_5 = null
              } else {
                _tmp_5 = statement.getLong(_isIdleIndex).toInt()
              }
              _tmpIsIdle = _tmp_5?.let { it != 0 }
              val _tmpRole: String?
              if (statement.isNull(_roleIndex)) {
                _tmpRole = null
              } else {
                _tmpRole = statement.getText(_roleIndex)
              }
              val _tmpNote: String?
              if (statement.isNull(_noteIndex)) {
                _tmpNote = null
              } else {
                _tmpNote = statement.getText(_noteIndex)
              }
              val _tmpActivityAvailable: Boolean?
              val _tmp_6: Int?
              if (statement.isNull(_activityAvailableIndex)) {
                _tmp_6 = null
              } else {
                _tmp_6 = statement.getLong(_activityAvailableIndex).toInt()
              }
              _tmpActivityAvailable = _tmp_6?.let { it != 0 }
              val _tmpActivityExpiration: String?
              if (statement.isNull(_activityExpirationIndex)) {
                _tmpActivityExpiration = null
              } else {
                _tmpActivityExpiration = statement.getText(_activityExpirationIndex)
              }
              val _tmpActivityId: String?
              if (statement.isNull(_activityIdIndex)) {
                _tmpActivityId = null
              } else {
                _tmpActivityId = statement.getText(_activityIdIndex)
              }
              _tmpPresence =
                PresenceDTOWithActivityDTOFields(
                  activityAccess = _tmpActivityAccess,
                  futurePresenceAccess = _tmpFuturePresenceAccess,
                  noteAccess = _tmpNoteAccess,
                  roleAccess = _tmpRoleAccess,
                  isAvailable = _tmpIsAvailable,
                  capabilities = _tmpCapabilities,
                  isIdle = _tmpIsIdle,
                  role = _tmpRole,
                  note = _tmpNote,
                  activityAvailable = _tmpActivityAvailable,
                  activityExpiration = _tmpActivityExpiration,
                  activityId = _tmpActivityId,
                )
            }
            // Built from the same 15 constructor arguments as in findByContactId, so both lookups
            // return identical objects for the same row.
            _result =
              EvrizoCoreContactEntity(
                contactId = _tmpContactId,
                collaboration = _tmpCollaboration,
                company = _tmpCompany,
                contactStatus = _tmpContactStatus,
                firstname = _tmpFirstname,
                lastName = _tmpLastName,
                image = _tmpImage,
                incall = _tmpIncall,
                inlist = _tmpInlist,
                preferredNumber = _tmpPreferredNumber,
                type = _tmpType,
                vcard = _tmpVcard,
                matrixId = _tmpMatrixId,
                modifiedAt = _tmpModifiedAt,
                presence = _tmpPresence,
              )
          } else {
            // No row has this matrixId, so the method returns null.
            _result = null
          }
          return@performSuspending _result
        } finally {
          // The statement is closed on every path out of the try block, including exceptions.
          statement.close()
        }
      },
    )
  }

  /**
   * Writes one contact as an upsert. The positional false and true are isReadOnly and
   * inTransaction, so this call gets a writable connection inside a transaction, unlike the two
   * reads, which name these arguments.
   */
  override suspend fun saveUser(user: EvrizoCoreContactEntity) {
    performSuspending(
      db,
      false,
      true,
      { _connection ->
        val _result = upsertInTransaction(user, _connection)
        // upsertInTransaction returns Unit, so _result carries no row id or count back to the
        // caller.
        return@performSuspending _result
      },
    )
  }

  /**
   * One StringListConverter per DAO turns capabilities into text in every bind method and back
   * into a list in both reads, so stored text always has to be in the format this converter
   * produces and parses.
   */
  private val converters = StringListConverter()

  /**
   * Writes a whole entity with INSERT OR REPLACE: when the new row conflicts with an existing row
   * on a unique constraint, SQLite deletes the old row and inserts this one instead of failing.
   * The 26 placeholders follow the column order in createQuery.
   */
  private val __insertAdapterOfEvrizoCoreContactEntity =
    object : EntityInsertAdapter<EvrizoCoreContactEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `evrizo_core_contacts` (`contactId`,`collaboration`,`company`,`contactStatus`,`firstname`,`lastName`,`image`,`incall`,`inlist`,`preferredNumber`,`type`,`vcard`,`matrixId`,`modifiedAt`,`activityAccess`,`futurePresenceAccess`,`noteAccess`,`roleAccess`,`isAvailable`,`capabilities`,`isIdle`,`role`,`note`,`activityAvailable`,`activityExpiration`,`activityId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each property is bound to the placeholder at the same position as its column in
      // createQuery. Nullable values bind NULL, booleans bind 1 or 0, and a null presence binds
      // NULL to positions 15 through 26.
      protected override fun bind(statement: SQLiteStatement, entity: EvrizoCoreContactEntity) {
        statement.bindText(1, entity.contactId)
        // A non-null collaboration becomes 1 or 0, while a null one stays null, so position 2 gets
        // NULL rather than 0 and the reads can return null again.
        val _tmp: Int? =
          entity.collaboration?.let { value ->
            if (value) {
              1
            } else {
              0
            }
          }
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp.toLong())
        }
        if (entity.company == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.company)
        }
        if (entity.contactStatus == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.contactStatus)
        }
        if (entity.firstname == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.firstname)
        }
        if (entity.lastName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.lastName)
        }
        // image and vcard are Ints widened to Long for bindLong, so every Int value is stored
        // exactly.
        statement.bindLong(7, entity.image.toLong())
        val _tmp_1: Int = if (entity.incall) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.inlist) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        if (entity.preferredNumber == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.preferredNumber)
        }
        if (entity.type == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, entity.type)
        }
        statement.bindLong(12, entity.vcard.toLong())
        if (entity.matrixId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, entity.matrixId)
        }
        if (entity.modifiedAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, entity.modifiedAt)
        }
        // Copied into a local so the null check smart-casts, and every presence field below is
        // read from the same object.
        val _tmpPresence: PresenceDTOWithActivityDTOFields? = entity.presence
        if (_tmpPresence != null) {
          if (_tmpPresence.activityAccess == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpPresence.activityAccess)
          }
          if (_tmpPresence.futurePresenceAccess == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpPresence.futurePresenceAccess)
          }
          if (_tmpPresence.noteAccess == null) {
            statement.bindNull(17)
          } else {
            statement.bindText(17, _tmpPresence.noteAccess)
          }
          if (_tmpPresence.roleAccess == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpPresence.roleAccess)
          }
          // isAvailable is non-null in the presence object, so a non-null presence always puts 1
          // or 0 in position 19. That value is what lets the reads rebuild a presence even when
          // all its other fields are null.
          val _tmp_3: Int = if (_tmpPresence.isAvailable) 1 else 0
          statement.bindLong(19, _tmp_3.toLong())
          // The capabilities list is stored as text produced by converters.toJson. A null list is
          // stored as NULL and never reaches the converter, while an empty list is still passed
          // through it.
          val _tmpCapabilities: String? = _tmpPresence.capabilities?.let(converters::toJson)
          if (_tmpCapabilities == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpCapabilities)
          }
          // isIdle keeps the three-state form: true gives 1, false gives 0, and null gives NULL at
          // position 21.
          val _tmp_4: Int? =
            _tmpPresence.isIdle?.let { value -> if (value) 1 else 0 }
          if (_tmp_4 == null) {
            statement.bindNull(21)
          } else {
            statement.bindLong(21, _tmp_4.toLong())
          }
          if (_tmpPresence.role == null) {
            statement.bindNull(22)
          } else {
            statement.bindText(22, _tmpPresence.role)
          }
          if (_tmpPresence.note == null) {
            statement.bindNull(23)
          } else {
            statement.bindText(23, _tmpPresence.note)
          }
          // activityAvailable is mapped the same way into position 24, so a null value is not
          // stored as false.
          val _tmp_5: Int? =
            _tmpPresence.activityAvailable?.let { value -> if (value) 1 else 0 }
          if (_tmp_5 == null) {
            statement.bindNull(24)
          } else {
            statement.bindLong(24, _tmp_5.toLong())
          }
          if (_tmpPresence.activityExpiration == null) {
            statement.bindNull(25)
          } else {
            statement.bindText(25, _tmpPresence.activityExpiration)
          }
          if (_tmpPresence.activityId == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpPresence.activityId)
          }
        } else {
          // A null presence writes NULL into all 12 presence positions, which is exactly the case
          // the reads turn back into a null presence. Each of the 26 positions is bound on every
          // path.
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
        }
      }
    }

  /**
   * Rewrites the row whose contactId equals the entity's, using UPDATE OR REPLACE: if the new
   * values clash with another row on a unique constraint, SQLite removes that other row instead of
   * failing. When no row has this contactId, the statement changes nothing.
   */
  private val __updateAdapterOfEvrizoCoreContactEntity =
    object : EntityDeleteOrUpdateAdapter<EvrizoCoreContactEntity>() {
      protected override fun createQuery(): String = "UPDATE OR REPLACE `evrizo_core_contacts` SET `contactId` = ?,`collaboration` = ?,`company` = ?,`contactStatus` = ?,`firstname` = ?,`lastName` = ?,`image` = ?,`incall` = ?,`inlist` = ?,`preferredNumber` = ?,`type` = ?,`vcard` = ?,`matrixId` = ?,`modifiedAt` = ?,`activityAccess` = ?,`futurePresenceAccess` = ?,`noteAccess` = ?,`roleAccess` = ?,`isAvailable` = ?,`capabilities` = ?,`isIdle` = ?,`role` = ?,`note` = ?,`activityAvailable` = ?,`activityExpiration` = ?,`activityId` = ? WHERE `contactId` = ?"

      // Positions 1 to 26 are bound exactly as in the insert adapter; position 27 is the key in
      // the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: EvrizoCoreContactEntity) {
        // contactId fills the SET list here and the WHERE clause at position 27, so the row's key
        // is rewritten to its own value and the update cannot move a row to another key.
        statement.bindText(1, entity.contactId)
        val _tmp: Int? =
          entity.collaboration?.let { value ->
            if (value) {
              1
            } else {
              0
            }
          }
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp.toLong())
        }
        if (entity.company == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.company)
        }
        if (entity.contactStatus == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.contactStatus)
        }
        if (entity.firstname == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.firstname)
        }
        if (entity.lastName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.lastName)
        }
        statement.bindLong(7, entity.image.toLong())
        val _tmp_1: Int = if (entity.incall) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.inlist) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        if (entity.preferredNumber == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.preferredNumber)
        }
        if (entity.type == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, entity.type)
        }
        statement.bindLong(12, entity.vcard.toLong())
        if (entity.matrixId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, entity.matrixId)
        }
        if (entity.modifiedAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, entity.modifiedAt)
        }
        // Presence is flattened the same way as in the insert adapter, field for field into
        // positions 15 to 26.
        val _tmpPresence: PresenceDTOWithActivityDTOFields? = entity.presence
        if (_tmpPresence != null) {
          if (_tmpPresence.activityAccess == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpPresence.activityAccess)
          }
          if (_tmpPresence.futurePresenceAccess == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpPresence.futurePresenceAccess)
          }
          if (_tmpPresence.noteAccess == null) {
            statement.bindNull(17)
          } else {
            statement.bindText(17, _tmpPresence.noteAccess)
          }
          if (_tmpPresence.roleAccess == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpPresence.roleAccess)
          }
          val _tmp_3: Int = if (_tmpPresence.isAvailable) 1 else 0
          statement.bindLong(19, _tmp_3.toLong())
          // capabilities goes through the same converters.toJson call as in every other adapter,
          // so the reads can parse it back.
          val _tmpCapabilities: String? = _tmpPresence.capabilities?.let(converters::toJson)
          if (_tmpCapabilities == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpCapabilities)
          }
          val _tmp_4: Int? =
            _tmpPresence.isIdle?.let { value -> if (value) 1 else 0 }
          if (_tmp_4 == null) {
            statement.bindNull(21)
          } else {
            statement.bindLong(21, _tmp_4.toLong())
          }
          if (_tmpPresence.role == null) {
            statement.bindNull(22)
          } else {
            statement.bindText(22, _tmpPresence.role)
          }
          if (_tmpPresence.note == null) {
            statement.bindNull(23)
          } else {
            statement.bindText(23, _tmpPresence.note)
          }
          val _tmp_5: Int? =
            _tmpPresence.activityAvailable?.let { value -> if (value) 1 else 0 }
          if (_tmp_5 == null) {
            statement.bindNull(24)
          } else {
            statement.bindLong(24, _tmp_5.toLong())
          }
          if (_tmpPresence.activityExpiration == null) {
            statement.bindNull(25)
          } else {
            statement.bindText(25, _tmpPresence.activityExpiration)
          }
          if (_tmpPresence.activityId == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpPresence.activityId)
          }
        } else {
          // A null presence clears all 12 presence columns of the updated row, since UPDATE writes
          // every column it lists.
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
        }
        // Position 27 fills WHERE contactId = ?, and it uses the same contactId as position 1 so
        // the update targets the entity's own row.
        statement.bindText(27, entity.contactId)
      }
    }

  // Upsert uses its own plain INSERT / UPDATE adapters, not the OR REPLACE ones above
  private val __upsertAdapterOfEvrizoCoreContactEntity =
    EntityUpsertAdapter(
      object : EntityInsertAdapter<EvrizoCoreContactEntity>() {
        // A plain INSERT with no conflict clause fails on a uniqueness conflict instead of
        // replacing the existing row. The upsert adapter then runs the UPDATE below for the same
        // entity, so other rows are never deleted the way OR REPLACE would.
        protected override fun createQuery(): String = "INSERT INTO `evrizo_core_contacts` (`contactId`,`collaboration`,`company`,`contactStatus`,`firstname`,`lastName`,`image`,`incall`,`inlist`,`preferredNumber`,`type`,`vcard`,`matrixId`,`modifiedAt`,`activityAccess`,`futurePresenceAccess`,`noteAccess`,`roleAccess`,`isAvailable`,`capabilities`,`isIdle`,`role`,`note`,`activityAvailable`,`activityExpiration`,`activityId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds the same 26 values in the same order as the OR REPLACE insert adapter; all four
        // adapters have to follow the column list in their createQuery strings.
        protected override fun bind(statement: SQLiteStatement, entity: EvrizoCoreContactEntity) {
          statement.bindText(1, entity.contactId)
          val _tmp: Int? =
            entity.collaboration?.let { value ->
              if (value) {
                1
              } else {
                0
              }
            }
          if (_tmp == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmp.toLong())
          }
          if (entity.company == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, entity.company)
          }
          if (entity.contactStatus == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, entity.contactStatus)
          }
          if (entity.firstname == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, entity.firstname)
          }
          if (entity.lastName == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, entity.lastName)
          }
          statement.bindLong(7, entity.image.toLong())
          val _tmp_1: Int = if (entity.incall) 1 else 0
          statement.bindLong(8, _tmp_1.toLong())
          val _tmp_2: Int = if (entity.inlist) 1 else 0
          statement.bindLong(9, _tmp_2.toLong())
          if (entity.preferredNumber == null) {
            statement.bindNull(10)
          } else {
            statement.bindText(10, entity.preferredNumber)
          }
          if (entity.type == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, entity.type)
          }
          statement.bindLong(12, entity.vcard.toLong())
          if (entity.matrixId == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, entity.matrixId)
          }
          if (entity.modifiedAt == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, entity.modifiedAt)
          }
          // Presence handling matches the other adapters: NULL for each absent field, or all 12
          // positions NULL when presence itself is null.
          val _tmpPresence: PresenceDTOWithActivityDTOFields? = entity.presence
          if (_tmpPresence != null) {
            if (_tmpPresence.activityAccess == null) {
              statement.bindNull(15)
            } else {
              statement.bindText(15, _tmpPresence.activityAccess)
            }
            if (_tmpPresence.futurePresenceAccess == null) {
              statement.bindNull(16)
            } else {
              statement.bindText(16, _tmpPresence.futurePresenceAccess)
            }
            if (_tmpPresence.noteAccess == null) {
              statement.bindNull(17)
            } else {
              statement.bindText(17, _tmpPresence.noteAccess)
            }
            if (_tmpPresence.roleAccess == null) {
              statement.bindNull(18)
            } else {
              statement.bindText(18, _tmpPresence.roleAccess)
            }
            val _tmp_3: Int = if (_tmpPresence.isAvailable) 1 else 0
            statement.bindLong(19, _tmp_3.toLong())
            // capabilities is stored as converter text here too, keeping upserted rows readable by
            // converters.fromJson in the lookups.
            val _tmpCapabilities: String? = _tmpPresence.capabilities?.let(converters::toJson)
            if (_tmpCapabilities == null) {
              statement.bindNull(20)
            } else {
              statement.bindText(20, _tmpCapabilities)
            }
            val _tmp_4: Int? =
              _tmpPresence.isIdle?.let { value -> if (value) 1 else 0 }
            if (_tmp_4 == null) {
              statement.bindNull(21)
            } else {
              statement.bindLong(21, _tmp_4.toLong())
            }
            if (_tmpPresence.role == null) {
              statement.bindNull(22)
            } else {
              statement.bindText(22, _tmpPresence.role)
            }
            if (_tmpPresence.note == null) {
              statement.bindNull(23)
            } else {
              statement.bindText(23, _tmpPresence.note)
            }
            val _tmp_5: Int? =
              _tmpPresence.activityAvailable?.let { value -> if (value) 1 else 0 }
            if (_tmp_5 == null) {
              statement.bindNull(24)
            } else {
              statement.bindLong(24, _tmp_5.toLong())
            }
            if (_tmpPresence.activityExpiration == null) {
              statement.bindNull(25)
            } else {
              statement.bindText(25, _tmpPresence.activityExpiration)
            }
            if (_tmpPresence.activityId == null) {
              statement.bindNull(26)
            } else {
              statement.bindText(26, _tmpPresence.activityId)
            }
          } else {
            // Binding all 12 presence positions to NULL makes a later read return a null presence
            // for this row.
            statement.bindNull(15)
            statement.bindNull(16)
            statement.bindNull(17)
            statement.bindNull(18)
            statement.bindNull(19)
            statement.bindNull(20)
            statement.bindNull(21)
            statement.bindNull(22)
            statement.bindNull(23)
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<EvrizoCoreContactEntity>() {
        // A plain UPDATE keyed on contactId. The upsert runs it when the INSERT above hits a
        // uniqueness conflict, and because it writes all 26 columns, every stored field is
        // replaced, nulls included, so fields absent from the entity are cleared.
        protected override fun createQuery(): String = "UPDATE `evrizo_core_contacts` SET `contactId` = ?,`collaboration` = ?,`company` = ?,`contactStatus` = ?,`firstname` = ?,`lastName` = ?,`image` = ?,`incall` = ?,`inlist` = ?,`preferredNumber` = ?,`type` = ?,`vcard` = ?,`matrixId` = ?,`modifiedAt` = ?,`activityAccess` = ?,`futurePresenceAccess` = ?,`noteAccess` = ?,`roleAccess` = ?,`isAvailable` = ?,`capabilities` = ?,`isIdle` = ?,`role` = ?,`note` = ?,`activityAvailable` = ?,`activityExpiration` = ?,`activityId` = ? WHERE `contactId` = ?"

        // Binds the same 26 values as the INSERT, then the key again at position 27 for the WHERE
        // clause.
        protected override fun bind(statement: SQLiteStatement, entity: EvrizoCoreContactEntity) {
          statement.bindText(1, entity.contactId)
          val _tmp: Int? =
            entity.collaboration?.let { value ->
              if (value) {
                1
              } else {
                0
              }
            }
          if (_tmp == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmp.toLong())
          }
          if (entity.company == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, entity.company)
          }
          if (entity.contactStatus == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, entity.contactStatus)
          }
          if (entity.firstname == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, entity.firstname)
          }
          if (entity.lastName == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, entity.lastName)
          }
          statement.bindLong(7, entity.image.toLong())
          val _tmp_1: Int = if (entity.incall) 1 else 0
          statement.bindLong(8, _tmp_1.toLong())
          val _tmp_2: Int = if (entity.inlist) 1 else 0
          statement.bindLong(9, _tmp_2.toLong())
          if (entity.preferredNumber == null) {
            statement.bindNull(10)
          } else {
            statement.bindText(10, entity.preferredNumber)
          }
          if (entity.type == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, entity.type)
          }
          statement.bindLong(12, entity.vcard.toLong())
          if (entity.matrixId == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, entity.matrixId)
          }
          if (entity.modifiedAt == null) {
            statement.bindNull(14)
          } else {
            statement.bindLong(14, entity.modifiedAt)
          }
          // A null presence below binds NULL to all 12 presence columns, so an upsert with no
          // presence clears any presence the row held before.
          val _tmpPresence: PresenceDTOWithActivityDTOFields? = entity.presence
          if (_tmpPresence != null) {
            if (_tmpPresence.activityAccess == null) {
              statement.bindNull(15)
            } else {
              statement.bindText(15, _tmpPresence.activityAccess)
            }
            if (_tmpPresence.futurePresenceAccess == null) {
              statement.bindNull(16)
            } else {
              statement.bindText(16, _tmpPresence.futurePresenceAccess)
            }
            if (_tmpPresence.noteAccess == null) {
              statement.bindNull(17)
            } else {
              statement.bindText(17, _tmpPresence.noteAccess)
            }
            if (_tmpPresence.roleAccess == null) {
              statement.bindNull(18)
            } else {
              statement.bindText(18, _tmpPresence.roleAccess)
            }
            val _tmp_3: Int = if (_tmpPresence.isAvailable) 1 else 0
            statement.bindLong(19, _tmp_3.toLong())
            val _tmpCapabilities: String? = _tmpPresence.capabilities?.let(converters::toJson)
            if (_tmpCapabilities == null) {
              statement.bindNull(20)
            } else {
              statement.bindText(20, _tmpCapabilities)
            }
            val _tmp_4: Int? =
              _tmpPresence.isIdle?.let { value -> if (value) 1 else 0 }
            if (_tmp_4 == null) {
              statement.bindNull(21)
            } else {
              statement.bindLong(21, _tmp_4.toLong())
            }
            if (_tmpPresence.role == null) {
              statement.bindNull(22)
            } else {
              statement.bindText(22, _tmpPresence.role)
            }
            if (_tmpPresence.note == null) {
              statement.bindNull(23)
            } else {
              statement.bindText(23, _tmpPresence.note)
            }
            val _tmp_5: Int? =
              _tmpPresence.activityAvailable?.let { value -> if (value) 1 else 0 }
            if (_tmp_5 == null) {
              statement.bindNull(24)
            } else {
              statement.bindLong(24, _tmp_5.toLong())
            }
            if (_tmpPresence.activityExpiration == null) {
              statement.bindNull(25)
            } else {
              statement.bindText(25, _tmpPresence.activityExpiration)
            }
            if (_tmpPresence.activityId == null) {
              statement.bindNull(26)
            } else {
              statement.bindText(26, _tmpPresence.activityId)
            }
          } else {
            statement.bindNull(15)
            statement.bindNull(16)
            statement.bindNull(17)
            statement.bindNull(18)
            statement.bindNull(19)
            statement.bindNull(20)
            statement.bindNull(21)
            statement.bindNull(22)
            statement.bindNull(23)
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
          }
          // The WHERE key comes from the same contactId as SET position 1, so the fallback update
          // always rewrites the row the failed INSERT collided with on contactId.
          statement.bindText(27, entity.contactId)
        }
      },
    )

  /**
   * saveUser calls this with inTransaction set to true, so the INSERT attempt and any fallback
   * UPDATE commit or roll back together on the same connection.
   */
  private fun upsertInTransaction(entity: EvrizoCoreContactEntity, _connection: SQLiteConnection) {
    __upsertAdapterOfEvrizoCoreContactEntity.upsert(_connection, entity)
  }

  public companion object {
    /**
     * Returns an empty list; the StringListConverter this class uses is created by the DAO itself
     * in converters rather than passed in from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
