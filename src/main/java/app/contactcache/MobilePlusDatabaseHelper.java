/*
 * Creates and maintains a local SQLite cache of contacts, contact details, images, personal
 * presence, IM messages and sessions, and communication history, and deletes stale rows from it.
 * onCreate runs each CREATE statement in its own try block, so a failed statement is logged and
 * the rest still run. Tables are created before the views that read them. onUpgrade and
 * onDowngrade drop every table and view and then call onCreate, so any version change discards all
 * cached data. deleteExpiredRows removes rows older than a configurable TTL and returns how many
 * were deleted.
 */
package app.contactcache;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrizo.mobile.android.MobileConfig;

import java.util.Date;

import logging.Logger2;

public class MobilePlusDatabaseHelper extends SQLiteOpenHelper {

  // If you change the database schema, you must increment the database version.
  private static final int DATABASE_VERSION = 25;
  private static final String DATABASE_NAME = "mobileplus.db";
  /**
   * _id is only an internal row key. The TEXT id column is the key that data.cid references and
   * that comhistory.contactId joins on, and an insert whose id already exists violates its UNIQUE
   * constraint. lastSeen holds milliseconds and is what deleteExpiredRows tests for contacts.
   */
  private static final String SQL_CREATE_TABLE_CONTACT = "CREATE TABLE contacts" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + ",id TEXT UNIQUE NOT NULL" + ",fname TEXT" + ",lname TEXT" + ",company TEXT" + ",pnumber TEXT" + ",incall BOOLEAN" + ",imgver TEXT" + ",vcaver TEXT" + ",type TEXT" + ",inlist BOOLEAN"  +
          ",contactStatus TEXT"+
          ",act_id TEXT"+
          ",act_exp TEXT"+
          ",role TEXT"+
          ",note TEXT"+
          ",avail INTEGER"+
          ",idle INTEGER"+
          ",caps TEXT"+
          ",timestamp TEXT"+
          ",contactSync TEXT"+
          ",lastMatch TEXT"+
          ",vcardSync TEXT"+
          ",imgSync TEXT"+
          ",futurePresenceAccess TEXT"+
          ",activityAccess TEXT"+
          ",roleAccess TEXT"+
          ",noteAccess TEXT"+
          ",collaboration BOOLEAN"+
          ",lastSeen LONG" +

          ");";
  /**
   * SQLite applies the ON DELETE CASCADE only while foreign key enforcement is on for the
   * connection. expiry defaults to the insert time, stored as UTC text in the form 'YYYY-MM-DD
   * HH:MM:SS', which deleteExpiredRows converts with strftime.
   */
  private static final String SQL_CREATE_TABLE_DATA = "CREATE TABLE data" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + ",cid TEXT" + ",type INTEGER" + ",data1 TEXT" + ",data2 TEXT" + ",data3 TEXT" + ",data4 TEXT" + ",data5 TEXT" + ",data6 TEXT" + ",expiry DATETIME DEFAULT CURRENT_TIMESTAMP," +
          " FOREIGN KEY (cid) REFERENCES contacts(id) ON DELETE CASCADE " +
          ")";
  /**
   * Merges the data rows with rows built from contacts columns under fixed type codes. Code 6
   * carries role. Code 1 carries pnumber, with incall in data2. Code 2 carries caps, with idle in
   * data2, but only when caps contains MESSAGE, and LIKE matches ASCII letters case-insensitively.
   * UNION drops exact duplicate rows, and _id values from the two tables can coincide.
   */
  private static final String SQL_CREATE_VIEW_CONTACT_DETAILS = "CREATE VIEW view_contact_details" + " AS" + " SELECT _id,type,cid,data1,data2,data3,data4,data5,data6 FROM data"+
          " UNION SELECT _id,6,id,role,'','','','','' FROM contacts WHERE role IS NOT NULL"+
          " UNION SELECT _id,1,id,pnumber,incall,'','','','' FROM contacts WHERE pnumber IS NOT NULL"+
          " UNION SELECT _id,2,id,caps,idle,'','','','' FROM contacts WHERE caps LIKE '%MESSAGE%'";
    private static final String SQL_CREATE_TABLE_IMAGES = "CREATE TABLE images" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + ",cid TEXT" + ",type TEXT" + ",data BLOB" + ",expiry DATETIME DEFAULT CURRENT_TIMESTAMP" + ", thumb BLOB" +
          ");";
  /**
   * Has the same ten columns in the same order as data, apart from type being TEXT. This lets the
   * views below UNION SELECT * from both tables, which requires equal column counts.
   */
  private static final String SQL_CREATE_TABLE_PERSONAL_PRESENCE = "CREATE TABLE pers_pres" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,cid TEXT,type TEXT,"
          + "data1 TEXT,"
          + "data2 TEXT,"
          + "data3 TEXT,"
          + "data4 TEXT,"
          + "data5 TEXT,"
          + "data6 TEXT," +
          "expiry DATETIME DEFAULT CURRENT_TIMESTAMP" +
          " );";
  /**
   * Takes presence types 5, 4 and 6 from pers_pres and detail types 7, 3 and 8 to 14 from data.
   */
  private static final String SQL_CREATE_VIEW_PERSONAL_DETAILS = "CREATE VIEW view_personal_details AS" +
          " SELECT * FROM pers_pres WHERE type = 5" +
          " UNION SELECT * FROM pers_pres WHERE type = 4" +
          " UNION SELECT * FROM pers_pres WHERE type = 6" +
          " UNION SELECT * FROM data WHERE type IN (7,3,8,9,10,11,12,13,14);";
  /**
   * Same as view_personal_details, but it takes only types 7 and 3 from data.
   */
  private static final String SQL_CREATE_VIEW_PERSONAL_DETAILS_NO_FIELDS = "CREATE VIEW view_personal_details_no_fields AS" +
          " SELECT * FROM pers_pres WHERE type = 5" +
          " UNION SELECT * FROM pers_pres WHERE type = 4" +
          " UNION SELECT * FROM pers_pres WHERE type = 6" +
          " UNION SELECT * FROM data WHERE type IN (7,3);";
  private static final String SQL_CREATE_TABLE_MANAGER = "CREATE TABLE managers ("+
          "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
          "name TEXT," +
          "state TEXT"+
          ");";
  private static final String SQL_CREATE_TABLE_IM_MESSAGE = "CREATE TABLE immessages" +
          " ("+
          "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
          ",cid TEXT" +
          ",mType TEXT" +
          ",mData TEXT" +
          ",mId TEXT"+
          ",session TEXT" +
          ",time TIMESTAMP" +
          ",isRead INTEGER" +
          ",expiry DATETIME DEFAULT CURRENT_TIMESTAMP" +
          " );";
  private static final String SQL_CREATE_TABLE_IM_SESSION = "CREATE TABLE imsessions" +
          " (" +
          "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
          ",cid TEXT" +
          ",dispName TEXT" +
          ",time TIMESTAMP" +
          ",remoteCpt TEXT" +
          ",localCpt TEXT" +
          ",replyTo TEXT" +
          ",active BOOLEAN" +
          ",expiry DATETIME DEFAULT CURRENT_TIMESTAMP"+
          " );";
  /**
   * itemId is UNIQUE NOT NULL, so each history item has one row. hidden defaults to 0, and rows
   * whose sync_state is 'deleted' are filtered out by the view below.
   */
  private static final String SQL_CREATE_TABLE_COMMUNICATION_HISTORY = "CREATE TABLE comhistory (" +
          "_id INTEGER PRIMARY KEY AUTOINCREMENT"+
          ",itemType TEXT" +
          ",itemId INTEGER UNIQUE NOT NULL" +
          ",isSeen TEXT" +
          ",hidden BOOLEAN DEFAULT 0" +
          ",contactId TEXT" +
          ",number TEXT" +
          ",displayName TEXT" +
          ",startTime TEXT" +
          ",data1 TEXT" +
          ",data2 INTEGER" +
          ",data3 TEXT" +
          ",data4 TEXT" +
          ",data5 TEXT" +
          ",data6 TEXT" +
          ",sync_state TEXT" +
          ",expiry DATETIME DEFAULT CURRENT_TIMESTAMP"+
          " );";
  /**
   * Both joins are LEFT, so a history row with no matching contact or number still appears with
   * NULL presence columns. GROUP BY itemId collapses the extra rows produced when one number
   * matches several data rows. "is not 'deleted'" keeps rows whose sync_state is NULL, which !=
   * would drop. startTime is TEXT, so the DESC order is lexical.
   */
  private static final String SQL_CREATE_VIEW_COMMUNICATION_HISTORY = "CREATE VIEW view_log_with_presence_and_number_type AS select " +
          "c._id," +
          "itemType," +
          "itemId," +
          "isSeen," +
          "hidden," +
          "contactId," +
          "number," +
          "displayName," +
          "startTime," +
          "c.data1," +
          "c.data2," +
          "c.data3," +
          "c.data4," +
          "c.data5," +
          "c.data6," +
          "sync_state," +
          "incall,"  +
          "act_id,"  +
          "act_exp,"  +
          "role,"  +
          "note,"  +
          "avail,"  +
          "idle,"  +
          "caps,"  +
          "collaboration,"  +
          "timestamp,"  +
          "f.data2 as numbertype" +
          " from comhistory c "+
          "left join contacts r "+
          "on c.contactId = r.id "+
          "left join data f "+
          "on c.number = f.data1 " +
          "where sync_state is not 'deleted' " +
          "group by itemId "+
          "order by startTime desc;";


  /**
   * This view and the three below read the base view, so they inherit its deleted-row filter and
   * itemId grouping.
   */
  private static final String SQL_CREATE_VIEW_COMMUNICATION_HISTORY_INBOX_NO_VOICEMAIL = "CREATE VIEW view_inbox_no_voicemail AS" +
          " SELECT * FROM view_log_with_presence_and_number_type WHERE "
          + "itemType IN ('RECORDING', 'FAX') ";
  /**
   * LIKE without wildcards matches exactly MISSED_CALL, ignoring ASCII case.
   */
  private static final String SQL_CREATE_VIEW_COMMUNICATION_HISTORY_MISSED_CALLS = "CREATE VIEW view_missed_calls AS" +
          " SELECT * FROM view_log_with_presence_and_number_type WHERE itemType LIKE 'MISSED_CALL' ";


  private static final String SQL_CREATE_VIEW_COMMUNICATION_HISTORY_INBOX = "CREATE VIEW view_inbox AS" +
          " SELECT * FROM view_log_with_presence_and_number_type WHERE "
          + "itemType IN ('VOICEMAIL', 'RECORDING', 'FAX') ";
  private static final String SQL_CREATE_VIEW_COMMUNICATION_HISTORY_VOICEMAIL = "CREATE VIEW view_voicemail AS" +
          " SELECT * FROM view_log_with_presence_and_number_type WHERE "
          + "itemType IN ('VOICEMAIL') ";
  /**
   * 1,209,600 seconds times 1000 gives 1,209,600,000 ms. That still fits in an int (max
   * 2,147,483,647) before widening to long. It is only the default used when the config has no
   * CacheTtl value.
   */
  long cacheTtlMillis = 1209600 * // 14 days
          1000;
  /**
   * SQLiteOpenHelper compares the stored version with DATABASE_VERSION on first open and calls
   * onCreate, onUpgrade or onDowngrade accordingly.
   */
  public MobilePlusDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Contacts is created before data because data's foreign key names contacts(id). Each failure
    // is logged without the exception, and execution continues with the next statement.
    try {
      db.execSQL(SQL_CREATE_TABLE_CONTACT);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_CONTACT");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_DATA);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_DATA");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_CONTACT_DETAILS);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_VIEW_CONTACT_DETAILS");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_IMAGES);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_IMAGES");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_PERSONAL_PRESENCE);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_PERSONAL_PRESENCE");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_PERSONAL_DETAILS);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_VIEW_PERSONAL_DETAILS");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_PERSONAL_DETAILS_NO_FIELDS);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_VIEW_PERSONAL_DETAILS_NO_FIELDS");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_MANAGER);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_MANAGER_STATE");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_IM_MESSAGE);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_IM_MESSAGES");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_IM_SESSION);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_IM_SESSIONS");
    }
    try {
      db.execSQL(SQL_CREATE_TABLE_COMMUNICATION_HISTORY);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: SQL_CREATE_TABLE_COMMUNICATION_HISTORY");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_COMMUNICATION_HISTORY);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: CREATE_VIEW_COMMUNICATION_HISTORY");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_COMMUNICATION_HISTORY_INBOX_NO_VOICEMAIL);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: CREATE_VIEW_COMMUNICATION_HISTORY_INBOX_NO_VOICEMAIL");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_COMMUNICATION_HISTORY_MISSED_CALLS);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: CREATE_VIEW_COMMUNICATION_HISTORY_MISSED_CALLS");
    }

    try {
      db.execSQL(SQL_CREATE_VIEW_COMMUNICATION_HISTORY_INBOX);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: CREATE_VIEW_COMMUNICATION_HISTORY_INBOX");
    }
    try {
      db.execSQL(SQL_CREATE_VIEW_COMMUNICATION_HISTORY_VOICEMAIL);
    } catch (SQLException e) {
      Logger2.log("examplecorp.debug", "Could not execute: CREATE_VIEW_COMMUNICATION_HISTORY_VOICEMAIL");
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The upgrade policy is to discard the data and start over
    Logger2.log("examplecorp.debug", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    // None of these statements is wrapped in a try. SQLiteOpenHelper runs onUpgrade inside a
    // transaction, so an exception here rolls back and the stored version is not bumped.
    db.execSQL("DROP TABLE IF EXISTS contacts");
    db.execSQL("DROP TABLE IF EXISTS data");
    db.execSQL("DROP TABLE IF EXISTS images");
    db.execSQL("DROP TABLE IF EXISTS pers_pres");
    db.execSQL("DROP TABLE IF EXISTS managers");
    db.execSQL("DROP TABLE IF EXISTS immessages");
    db.execSQL("DROP TABLE IF EXISTS imsessions");
    db.execSQL("DROP TABLE IF EXISTS comhistory");
    db.execSQL("DROP VIEW IF EXISTS view_inbox");
    db.execSQL("DROP VIEW IF EXISTS view_inbox_no_voicemail");
    db.execSQL("DROP VIEW IF EXISTS view_voicemail");
    db.execSQL("DROP VIEW IF EXISTS view_missed_calls");
    db.execSQL("DROP VIEW IF EXISTS view_log_with_presence_and_number_type");
    db.execSQL("DROP VIEW IF EXISTS view_contact_details");
    db.execSQL("DROP VIEW IF EXISTS view_personal_details");
    db.execSQL("DROP VIEW IF EXISTS view_personal_details_no_fields");
    // Rebuilds the full schema. The helper records the new version only after this returns.
    onCreate(db);
  }

  /**
   * SQLiteOpenHelper's default onDowngrade throws. Overriding it lets an older build open a newer
   * database by wiping it instead.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Logger2.log("examplecorp.debug", "Downgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    db.execSQL("DROP TABLE IF EXISTS contacts");
    db.execSQL("DROP TABLE IF EXISTS data");
    db.execSQL("DROP TABLE IF EXISTS images");
    db.execSQL("DROP TABLE IF EXISTS pers_pres");
    db.execSQL("DROP TABLE IF EXISTS managers");
    db.execSQL("DROP TABLE IF EXISTS immessages");
    db.execSQL("DROP TABLE IF EXISTS imsessions");
    db.execSQL("DROP TABLE IF EXISTS comhistory");
    db.execSQL("DROP VIEW IF EXISTS view_inbox");
    db.execSQL("DROP VIEW IF EXISTS view_inbox_no_voicemail");
    db.execSQL("DROP VIEW IF EXISTS view_voicemail");
    db.execSQL("DROP VIEW IF EXISTS view_missed_calls");
    db.execSQL("DROP VIEW IF EXISTS view_log_with_presence_and_number_type");

    db.execSQL("DROP VIEW IF EXISTS view_contact_details");
    db.execSQL("DROP VIEW IF EXISTS view_personal_details");
    db.execSQL("DROP VIEW IF EXISTS view_personal_details_no_fields");
    onCreate(db);
  }

  /**
   * Sums the rows deleted from contacts, data, images, pers_pres and comhistory. Returns 0 when
   * nothing has expired.
   */
  public int deleteExpiredRows()
  {

    int affected = 0;

    Date refDate = new Date();
    // The cutoff is now minus the TTL. For example, now = 2,000,000,000,000 ms with the default
    // TTL gives a cutoff of 1,998,790,400,000 ms.
    refDate.setTime(System.currentTimeMillis()-MobileConfig.getInstance().getLong(MobileConfig.Keys.CacheTtl, cacheTtlMillis));


    // Integer division turns the cutoff into epoch seconds, so the example becomes 1998790400.
    String refDateString = String.valueOf(refDate.getTime() / 1000);

    // Opening the writable database can itself trigger onCreate or onUpgrade on first use.
    // Contacts whose lastSeen is NULL never satisfy <= and are kept.
    SQLiteDatabase db = getWritableDatabase();
    // lastSeen is compared in milliseconds, the expiry columns in seconds
    affected += db.delete("contacts",
            "lastSeen <= ?",
            new String[] { refDate.getTime() + "" });

    // strftime('%s') returns text and the cutoff is quoted, so the comparison is lexical. It
    // matches numeric order while both values have ten digits, for example '1998790399' <
    // '1998790400'. A NULL expiry makes the test NULL, and that row is kept.
    affected += db.delete("data",
            "strftime('%s',expiry) < '" + refDateString + "'",
            null);

    // Uses the same seconds cutoff and lexical test as the data table.
    affected += db.delete("images",
            "strftime('%s',expiry) < '" + refDateString + "'",
            null);

    affected += db.delete("pers_pres",
            "strftime('%s',expiry) < '" + refDateString + "'",
            null);
    // Removes history rows by insert-time expiry, whatever their sync_state or hidden flag.
    affected += db.delete("comhistory",
            "strftime('%s',expiry) < '"+refDateString+"'",
            null);
    return affected;
  }

}
