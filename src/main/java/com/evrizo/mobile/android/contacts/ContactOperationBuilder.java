/*
 * Queues ContentProviderOperations on a BatchWriter. They either insert a read-only raw contact
 * for the app's account plus its data rows, or add data rows to an existing raw contact. The
 * account constructor queues the raw contact insert and remembers its batch index. Each with* call
 * then fills the shared values, and commitOperation queues a Data insert linked either by a back
 * reference to that index or by the known rawContactId. Nothing is written until the batch is
 * applied, except the contact group, which withGroupMembership creates at once when missing.
 */
package com.evrizo.mobile.android.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evrizo.mobile.android.cloudberry.R;

import batch.BatchWriter;
import logging.Logger2;

import java.util.ArrayList;

public class ContactOperationBuilder {
  private ContentProviderOperation.Builder builder;
  private final Context context;
  private boolean isNewRawContact;
  /**
   * Batch position of this contact's RawContacts insert; data rows take RAW_CONTACT_ID from that
   * operation's result.
   */
  private int backRefIndex;
  private long rawContactId;
  /**
   * Shared by every with* call; each one clears it first, so values never carry over between rows.
   */
  private final ContentValues values = new ContentValues();
  /**
   * Only the first data insert of this builder is marked yield-allowed; later data inserts are
   * not.
   */
  private boolean isFirstOperation = true;
  private final BatchWriter batchWriter;

  /**
   * For an existing raw contact: no raw contact insert is queued, and rows get rawContactId
   * directly.
   */
  public ContactOperationBuilder(Context context, long rawContactId, BatchWriter batchWriter) {
    this.context = context;
    this.rawContactId = rawContactId;
    this.batchWriter = batchWriter;
  }


  public static ContactOperationBuilder create(Context context, String accountType,
		  String accountName, BatchWriter batchWriter) {

	   return new ContactOperationBuilder(context, accountType, accountName,batchWriter);
  }

  /**
   * Appends caller_is_syncadapter=true so the provider treats the write as coming from a sync
   * adapter.
   */
  private static Uri asSyncAdapter(Uri uri) {
    return uri
        .buildUpon()
        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
            "true").build();
  }

  /**
   * Reads batchWriter.count() before adding, so backRefIndex is the index the RawContacts insert
   * receives; with 3 operations already queued, it becomes 3. rawContactId stays 0, so data rows
   * link by back reference. The accountType argument is stored as SOURCE_ID, while the account
   * type itself is fixed.
   */
  public ContactOperationBuilder(Context context, String accountType,
		  String accountName,
		  BatchWriter batchWriter) {
	this(context, 0, batchWriter);

    backRefIndex = batchWriter.count();
    isNewRawContact = true;
    values.put(ContactsContract.RawContacts.SOURCE_ID, accountType);
    values.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
    		"com.evrizo.mobile.android.cloudberry");
    values.put(ContactsContract.RawContacts.ACCOUNT_NAME, accountName);
    values.put(ContactsContract.RawContacts.RAW_CONTACT_IS_READ_ONLY,"1");
    builder = newInsertOperation(
                    ContactsContract.RawContacts.CONTENT_URI, true).withValues(
                            values);
    batchWriter.add(builder.build());
  }

  /**
   * Both factories route the URI through asSyncAdapter; isSyncOperation only decides whether a
   * yield is allowed at that operation.
   */
  public static ContentProviderOperation.Builder newDeleteOperation(
      Uri uri, boolean isSyncOperation) {
    return ContentProviderOperation.newDelete(asSyncAdapter(uri))
        .withYieldAllowed(isSyncOperation);
  }

  public static ContentProviderOperation.Builder newInsertOperation(
      Uri uri, boolean isSyncOperation) {
    return ContentProviderOperation.newInsert(asSyncAdapter(uri))
        .withYieldAllowed(isSyncOperation);
  }

  /**
   * An empty email queues nothing; otherwise one Email row with the given type is queued.
   */
  public ContactOperationBuilder withEmail(String email, int type) {
    values.clear();
    if (!TextUtils.isEmpty(email)) {
      values.put(ContactsContract.CommonDataKinds.Email.DATA1, email);
      values.put(ContactsContract.CommonDataKinds.Email.TYPE, type);
      values.put(ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
      commitOperation();
    }
    return this;
  }

  /**
   * Queues one StructuredName row holding whichever names are non-empty, and nothing when both are
   * empty. For example, ("Ann", "") writes only GIVEN_NAME.
   */
  public ContactOperationBuilder withName(String firstName, String lastName) {
    values.clear();
    if (!TextUtils.isEmpty(firstName)) {
      values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
      values.put(ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
    }
    if (!TextUtils.isEmpty(lastName)) {
      values.put(
              ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
              lastName);
      values.put(ContactsContract.Data.MIMETYPE,
              ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
    }
    if (values.size() > 0) {
      commitOperation();
    }
    return this;
  }

  public ContactOperationBuilder withPhone(String phoneNumber, int type) {
    values.clear();
    if (!TextUtils.isEmpty(phoneNumber)) {
      values.put(ContactsContract.CommonDataKinds.Phone.DATA1, phoneNumber);
      values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
      values.put(ContactsContract.Data.MIMETYPE,
          ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
      commitOperation();
    }
    return this;
  }

  /**
   * Applies its own one-operation batch immediately rather than using batchWriter, so the group
   * exists when findGroupId runs again. Failures are only logged.
   */
  private void createGroup(String account) {
	  ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
	    ops.add(ContentProviderOperation.newInsert(ContactsContract.Groups.CONTENT_URI)
	    		.withValue (ContactsContract.Groups.TITLE, context.getString(R.string.app_name))
	    		.withValue (ContactsContract.Groups.ACCOUNT_TYPE, "com.evrizo.mobile.android.cloudberry")
	    		.withValue (ContactsContract.Groups.GROUP_VISIBLE, 1)
	    		.withValue (ContactsContract.Groups.NOTES, "this group was created by " + context.getString(R.string.app_name))
	    		.withValue (ContactsContract.Groups.GROUP_IS_READ_ONLY, 1)
	    		.withValue (ContactsContract.Groups.ACCOUNT_NAME, account)
	    		.build());
	    try {
	    	context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	    } catch (Exception ex) {
	    	Logger2.error("Error",ex.toString());
	    }
  }

   /**
    * Returns 0 when no group of this account carries the app name. Otherwise it returns the first
    * row in title order.
    */
   private long findGroupId(String account) {

    String[] projection = new String[] {
            ContactsContract.Groups._ID
    };

    String[] mSelectionArgs = { context.getString(R.string.app_name),
            "com.evrizo.mobile.android.cloudberry", account };
    String mSelectionClause = ContactsContract.Groups.TITLE + " =? AND "
            + ContactsContract.Groups.ACCOUNT_TYPE + " =? AND " + ContactsContract.Groups.ACCOUNT_NAME + " =?";
    String mSortOrder = ContactsContract.Groups.TITLE;

    Cursor mCursor = context.getContentResolver().query(
            ContactsContract.Groups.CONTENT_URI,
            projection,
            mSelectionClause,
            mSelectionArgs,
            mSortOrder);

    long groupId = 0;


    if (mCursor != null) {

        try {
            if (mCursor.moveToFirst()) {

                // Column 0 is _ID, the only projected column.
                groupId = mCursor.getLong(0);

            }
        } finally {
            mCursor.close();
        }
    }


    return groupId;
  }

    /**
     * contactId is written as RAW_CONTACT_ID. For a new raw contact, commitOperation also adds a
     * back reference for the same column.
     */
    public ContactOperationBuilder withGroupMembership(long contactId, String account) {

	    long group_id = findGroupId(account);
	    if (group_id == 0) {

	        createGroup(account);

        }
	    // Queried again so a group just created is used. If creation failed this stays 0 and no
	    // membership is added.
	    group_id = findGroupId(account);
	    if (group_id == 0) {
	      return this;
	    }

	    values.clear();
	    values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
	    values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, group_id);
	    values.put(ContactsContract.Data.MIMETYPE,
	    		ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
	    commitOperation();
	    return this;
	  }


  /**
   * Adds the link to the owning raw contact and queues one Data insert. An existing contact gets
   * RAW_CONTACT_ID = rawContactId; a new one gets a back reference to backRefIndex, resolved when
   * the batch is applied.
   */
  private void commitOperation() {
    if (!isNewRawContact)
      values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
          rawContactId);
    builder = newInsertOperation(asSyncAdapter(ContactsContract.Data.CONTENT_URI), isFirstOperation);
    builder.withValues(values);
    if (isNewRawContact)
      builder.withValueBackReference(
              ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
              backRefIndex);
    isFirstOperation = false;
    batchWriter.add(builder.build());
  }

	/**
	 * An empty array queues nothing. The row is marked IS_SUPER_PRIMARY, making it the default
	 * photo across the aggregated contact.
	 */
	public ContactOperationBuilder withPhoto(byte[] photo) {

		if (photo.length > 0) {

			values.clear();
			values.put(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, rawContactId);
			values.put(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1);
			values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			commitOperation();
		}

		return this;
	}
}
