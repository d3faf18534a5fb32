/*
 * Reads the device contacts provider for the app. It looks up contacts by numeric id or by phone
 * number, searches by display name, lists a contact's phone numbers with type tags, loads photos
 * and builds view intents. The single-contact lookups copy provider rows into a MatrixCursor with
 * columns id, fname and cid, then close the provider cursor. The name searches instead return the
 * live provider cursor from the resolver given to setContentResolver, so that method must be
 * called first. Group membership goes through getGroupId, which finds the group titled with the
 * app name, and member ids are cached in groupMemberIds.
 */
package com.evrizo.mobile.android.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class ContactAPISdk5 extends ContactApi {

	/**
	 * Used only by the two name searches; every other query takes its resolver from the passed or
	 * application context.
	 */
	private ContentResolver resolver;
	// To avoid doing the search query every time we call isInAppGroup()
	private Set<String> groupMemberIds = null;
	/**
	 * Columns returned by the name searches; their callers read provider column names, not the
	 * fname/cid aliases used by the lookups.
	 */
	private final String contactProjection[] = new String[] {
			ContactsContract.Contacts._ID,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.LOOKUP_KEY,
			ContactsContract.Contacts.HAS_PHONE_NUMBER,
			ContactsContract.Contacts.PHOTO_ID
	};

	private final String[] membershipProjection = {ContactsContract.Data.CONTACT_ID};

	/**
	 * Returns null for an id that is not a number or is 0. For example, "abc" fails to parse,
	 * becomes 0 and returns null, while "42" queries Contacts.CONTENT_URI/42. The result holds at
	 * most that one contact, with cid carrying its lookup key, and is empty when the provider
	 * returns nothing or a null cursor.
	 */
	@Override
	public Cursor queryContactById(Context context, String cid) {

		final String[] columns = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.LOOKUP_KEY };


		long contactId;
		// Get numeric id
		try {
			contactId = Long.parseLong(cid);
		} catch (NumberFormatException e) {
			contactId = 0;
		}

		// Only numeric ids can be looked up
		if (contactId == 0) {
			return null;
		}

		Uri lookupUri = ContentUris
				.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);

		Cursor cur = context.getContentResolver().query(
				lookupUri,
				columns,
				null,
				null, null
		);
		// The copy outlives the provider cursor, which the finally block closes before the caller
		// sees the result.
		MatrixCursor outCursor = new MatrixCursor( new String[] { "id", "fname", "cid"} );
		try {
			if (cur != null) {

				while (cur.moveToNext()) {
					outCursor.addRow(new Object[] {
							AppUtils.getColumnString(cur, ContactsContract.Contacts._ID),
							AppUtils.getColumnString(cur, ContactsContract.Contacts.DISPLAY_NAME),
							AppUtils.getColumnString(cur, ContactsContract.Contacts.LOOKUP_KEY)
					});
				}


			}
			return outCursor;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

	}

	/**
	 * Matches p through PhoneLookup's filter URI, which matches by phone number. Uri.encode keeps
	 * characters such as + or spaces intact inside the path. countryCode is not used. Rows have
	 * the same id, fname, cid layout as queryContactById.
	 */
	@Override
	public Cursor queryContactByPhone(Context context, String p, String countryCode) {
		final String[] columns = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.Contacts.LOOKUP_KEY };

		final Uri contentUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(p));

		Cursor cur = context.getContentResolver().query(
				contentUri,
				columns,
				null,
				null, null
		);

		MatrixCursor outCursor = new MatrixCursor( new String[] { "id", "fname", "cid"} );
		try {
			if (cur != null) {

				while (cur.moveToNext()) {
					outCursor.addRow(new Object[] {
							AppUtils.getColumnString(cur, ContactsContract.Contacts._ID),
							AppUtils.getColumnString(cur, ContactsContract.Contacts.DISPLAY_NAME),
							AppUtils.getColumnString(cur, ContactsContract.Contacts.LOOKUP_KEY)
					});
				}

			}
			return outCursor;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}


	@Override
	public void setContentResolver(ContentResolver contentResolver) {
		resolver = contentResolver;

	}

	/**
	 * Returns null when context is null, cId is not a number, the contact has no photo, or a
	 * NullPointerException is thrown along the way. Otherwise it decodes the contact's photo
	 * stream into a Bitmap.
	 */
	@Override
	public Bitmap loadContactPhoto(Context context, String cId) {
		if (context == null) {
			return null;
		}
		InputStream is = null;
		try {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(cId));
			is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);

			if (is == null) {
				return null;
			}
			return BitmapFactory.decodeStream(is);
		} catch (NumberFormatException ex) {
			return null;
		} catch (NullPointerException exn) {
			return null;
		} finally {
			// The stream is closed on every path, including after a successful decode; close
			// failures are ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					//No-Op
				}
			}
		}

	}

	/**
	 * Matches display names containing sortBy anywhere, ordered by localized collation.
	 * sqlEscapeString quotes the pattern so a quote in the term cannot break the clause; for
	 * example, "an" becomes '%an%'. It uses the resolver field, so setContentResolver must have
	 * run. The caller owns the returned cursor and must close it.
	 */
	@Override
	public Cursor searchContactsByName(String sortBy) {
		String where = "(" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE " + DatabaseUtils.sqlEscapeString("%" + sortBy + "%") + ")";
		where += " OR (" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE " + DatabaseUtils.sqlEscapeString(sortBy + "%") + ")";

		return resolver.query(ContactsContract.Contacts.CONTENT_URI,
                contactProjection, where, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

	}

	/**
	 * Same name match as searchContactsByName, limited to HAS_PHONE_NUMBER = 1. The two name
	 * conditions are parenthesised together so the OR cannot bypass the phone filter.
	 */
	@Override
	public Cursor searchContactsWithPhone(String sortBy) {
		String where =  "(" + ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1" + ")";
		where += " AND ((" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE " + DatabaseUtils.sqlEscapeString("%" + sortBy + "%") + ")";
		where += " OR (" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE " + DatabaseUtils.sqlEscapeString(sortBy + "%") + "))";

		return resolver.query(ContactsContract.Contacts.CONTENT_URI,
                contactProjection, where, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}

	/**
	 * Returns an ACTION_VIEW intent for the contact's lookup URI; if id is not a number, the
	 * intent has no data or type. FLAG_ACTIVITY_NEW_TASK lets it be started from a non-activity
	 * context.
	 */
	@Override
	public Intent createViewIntent(String id, String key) {

		// View contact intent
		Intent contactIntent = new Intent(Intent.ACTION_VIEW);
		contactIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			Uri uri = ContactsContract.Contacts.getLookupUri(Long.parseLong(id), key);
			contactIntent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		} catch (NumberFormatException ex) {
			//No-Op
		}

		return contactIntent;

	}

	/**
	 * Lists the numbers stored for contact id as rows of (index, number, tag). The first column is
	 * a running index from 0, not the data row id. For example, a home number then a mobile number
	 * give (0, n1, "[home]") and (1, n2, "[home,cell]"). Types not in the switch get an empty tag.
	 */
	@Override
	public Cursor getPhoneNumbers(String id) {

		// id is bound as a selection argument rather than spliced into the SQL.
		String numbersSelectionClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
		String[] numbersSelectionArgs = new String[] { id};


		Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, numbersSelectionClause, numbersSelectionArgs, null);

		MatrixCursor outCursor = new MatrixCursor( new String[] { ContactsContract.Data._ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE} );
		try {
			if (c != null) {
				int count = 0;

				while (c.moveToNext()) {

					String phoneType = "";
					int phType = AppUtils.getColumnInt(c, ContactsContract.CommonDataKinds.Phone.TYPE);
					switch (phType) {
						case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
							phoneType = "[home]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
							phoneType = "[home,cell]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
							phoneType = "[work]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
							phoneType = "[work,fax]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
							phoneType = "[home,fax]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
							phoneType = "[pager]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
							phoneType = "[other]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
							phoneType = "[pref]";
							break;
						case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
							phoneType = "[work,cell]";
							break;
					}


					outCursor.addRow(new Object[] {
							count++,
							AppUtils.getColumnString(c, ContactsContract.CommonDataKinds.Phone.NUMBER),
							phoneType

					});


				}

			}
			return outCursor;
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	/**
	 * Returns false for an empty id or on any exception. While the cache is empty, a call reads
	 * every group-membership data row whose data1 equals getGroupId() and stores their contact
	 * ids. Once it is filled, later calls answer from the set without querying.
	 */
	@Override
	public boolean isInAppGroup(String contactId) {
		if (TextUtils.isEmpty(contactId)) return false;

		if (groupMemberIds == null) groupMemberIds = new HashSet<>();

		if (!groupMemberIds.isEmpty()) {
			return groupMemberIds.contains(contactId);
		}

		// Query data table to build a list of all the contacts in the app group (once).
		try {
			Context context = EvrizoApplication.requireInstance();
			String strWhere = "mimetype = 'vnd.android.cursor.item/group_membership' AND data1 = '"+getGroupId()+"'";
			Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.Data.CONTACT_ID,ContactsContract.Data.DATA1}, strWhere, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String memberContactId = AppUtils.getColumnString(cursor, ContactsContract.Data.CONTACT_ID);
						groupMemberIds.add(memberContactId);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			// Return whether the contact is a member of the app group.
			return groupMemberIds.contains(contactId);
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Returns the number itself when contacts permission is missing or no contact matches.
	 * Otherwise it returns the first match's fname column. The lookup goes through the ContactApi
	 * singleton, which getInstance creates as a ContactAPISdk5.
	 */
	@Override
	public String getContactName(String phone_number) {

		if (!PermissionsHandler.getInstance().hasContactsPermission()) {
			return phone_number;
		}

		String contactName = phone_number;
		Cursor cur = ContactApi.getInstance().queryContactByPhone(EvrizoApplication.requireInstance(), phone_number, null);

		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			contactName = AppUtils.getColumnString(cur, "fname");
			if (cur.getColumnIndex("lname") != -1) {
				String lname = AppUtils.getColumnString(cur, "lname");
				if (!TextUtils.isEmpty(lname)) {
					contactName = contactName + " " + lname;
				}
			}
		}

		if (cur != null) {
			cur.close();
		}
		return contactName;
	}

	/**
	 * Looks up the contact group whose title equals the app_name string and keeps its _ID in
	 * groupId; with several matches, the last row read wins. While groupId is empty or null, each
	 * call queries again, so a group created later is still found. Any exception leaves groupId
	 * unchanged.
	 */
	public String getGroupId() {
		if(TextUtils.isEmpty(groupId)) {
			try {
				Context context = EvrizoApplication.requireInstance();
				String title = context.getString(R.string.app_name);
				String[] mSelectionArgs = { title };
				ContentResolver cr = EvrizoApplication.requireInstance().getContentResolver();
				Cursor cur = cr.query(ContactsContract.Groups.CONTENT_URI, new String[] {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, ContactsContract.Groups.TITLE +"=?", mSelectionArgs, null);

				if (cur != null) {
					if (cur.moveToFirst()) {
						do {
							groupId = AppUtils.getColumnString(cur, ContactsContract.Groups._ID);
							AppUtils.getColumnString(cur, ContactsContract.Groups.TITLE);
						} while (cur.moveToNext());
					}
					cur.close();
				}
			} catch (Exception ex) {

			}
		}

		return groupId;
	}

	/**
	 * Cached by getGroupId; stays null until a matching group is found.
	 */
	private String groupId;


}
