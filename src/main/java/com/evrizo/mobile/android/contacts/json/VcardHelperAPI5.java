/*
 * Turns a JSON vCard into a batch of content-provider operations for one contact and passes the
 * batch to a callback instead of applying it. The batch starts with a delete of the contact's
 * stored vCard rows. It then holds one insert per parsed name, organization, phone, email, note
 * and address, and ends with an update that stamps the contact's vcardSync time. Field parsing is
 * delegated to CallListAdapter, which returns null for a field that yields no row. A JSON error
 * discards the batch and is reported through the callback instead.
 */
package com.evrizo.mobile.android.contacts.json;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

import com.evrizo.mobile.android.providers.ContactsProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import vcard.CallListAdapter;
import vcard.VcardParser;
import vcard.VcardUploadCallback;

public class VcardHelperAPI5 implements VcardParser{

	@Override
	public void parse(String data, String contactId, Object objectCallback) {
		
		// The callback object must be a VcardUploadCallback; anything else fails here with a
		// ClassCastException before any operation is built.
		VcardUploadCallback vcardUploadCallback = (VcardUploadCallback) objectCallback;
		
		// Order in this list matters: the delete goes first so that, when the operations are
		// applied in sequence, the inserts replace the old rows rather than add to them.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// delete existing vcard data
		ops.add(ContentProviderOperation.newDelete(Uri.withAppendedPath(
				ContactsProvider.VCARD_URI, contactId)).build());

		try {
			// parse data
			JSONObject vcard = (JSONObject) new JSONTokener(data).nextValue();
			// A missing Description key throws JSONException, which abandons the whole batch, the
			// delete included.
			JSONObject jDescription = vcard.getJSONObject("Description");

			// Each null returned by a parse helper simply means no row for that field, not an
			// error.
			ContentValues values = CallListAdapter.parseName(jDescription, contactId);
			if (values != null)
				ops.add(ContentProviderOperation.newInsert(
						Uri.withAppendedPath(ContactsProvider.VCARD_URI,
								contactId)).withValues(values).build());

			values = CallListAdapter.parseOrganization(jDescription, contactId);
			if (values != null)
				ops.add(ContentProviderOperation.newInsert(
						Uri.withAppendedPath(ContactsProvider.VCARD_URI,
								contactId)).withValues(values).build());

			// Phones may arrive as an array or as a single object. Any other value type under the
			// key is ignored, and an array element that is not an object throws and abandons the
			// batch.
			if (jDescription.has(CallListAdapter.PHONE_KEYS)) {
				Object phone = jDescription.get(CallListAdapter.PHONE_KEYS);
				if (phone instanceof JSONArray) {
					JSONArray jPhones = (JSONArray) phone;
					for (int i = 0; i < jPhones.length(); i++) {
						JSONObject jPhone = jPhones.getJSONObject(i);
						values = CallListAdapter.parsePhone(jPhone, contactId);
						if (values != null)
							ops.add(ContentProviderOperation.newInsert(
									Uri.withAppendedPath(ContactsProvider.VCARD_URI,
											contactId)).withValues(values)
									.build());
					}
				} else if (phone instanceof JSONObject) {
					values = CallListAdapter.parsePhone((JSONObject) phone, contactId);
					if (values != null)
						ops.add(ContentProviderOperation.newInsert(
								Uri.withAppendedPath(ContactsProvider.VCARD_URI,
										contactId)).withValues(values).build());
				}
			}

			// Emails follow the same array-or-single-object rule as phones.
			if (jDescription.has(CallListAdapter.EMAIL_KEYS)) {
				Object email = jDescription.get(CallListAdapter.EMAIL_KEYS);
				if (email instanceof JSONArray) {
					JSONArray jEmails = (JSONArray) email;
					for (int i = 0; i < jEmails.length(); i++) {
						JSONObject jEmail = jEmails.getJSONObject(i);
						values = CallListAdapter.parseEmail(jEmail, contactId);
						if (values != null)
							ops.add(ContentProviderOperation.newInsert(
									Uri.withAppendedPath(ContactsProvider.VCARD_URI,
											contactId)).withValues(values)
									.build());
					}
				} else if (email instanceof JSONObject) {
					values = CallListAdapter.parseEmail((JSONObject) email, contactId);
					if (values != null)
						ops.add(ContentProviderOperation.newInsert(
								Uri.withAppendedPath(ContactsProvider.VCARD_URI,
										contactId)).withValues(values).build());
				}
			}

			// NOTE
			values = CallListAdapter.parseNote(jDescription, contactId);
			if (values != null)
				ops.add(ContentProviderOperation.newInsert(
						Uri.withAppendedPath(ContactsProvider.VCARD_URI,
								contactId)).withValues(values).build());

			// Addresses follow the same array-or-single-object rule; a non-object array element
			// throws from getJSONObject before the null check is reached.
			if (jDescription.has(CallListAdapter.ADDRESS_KEYS)) {
				Object address = jDescription.get(CallListAdapter.ADDRESS_KEYS);
				if (address instanceof JSONArray) {
					JSONArray jAddresses = (JSONArray) address;
					for (int i = 0; i < jAddresses.length(); i++) {
						JSONObject jAddress = jAddresses.getJSONObject(i);
						if (jAddress != null) {
							values = CallListAdapter.parseAddress(jAddress, contactId);
							if (values != null)
								ops.add(ContentProviderOperation
										.newInsert(
												Uri.withAppendedPath(
														ContactsProvider.VCARD_URI,
														contactId))
										.withValues(values).build());
						}
					}
				} else if (address instanceof JSONObject) {
					JSONObject jAddress = (JSONObject) address;
					if (jAddress != null) {
						values = CallListAdapter.parseAddress(jAddress, contactId);
						if (values != null)
							ops.add(ContentProviderOperation.newInsert(
									Uri.withAppendedPath(ContactsProvider.VCARD_URI,
											contactId)).withValues(values).build());
					}
				}
			}

		} catch (JSONException e) {
			// Execution stops after the error: onOperationsReady is not called, so the stored rows
			// and the vcardSync stamp stay as they are.
			vcardUploadCallback.onParseError(e);
			e.printStackTrace();
			return;
		}

		// Mark contact as updated
		ContentValues values = new ContentValues();
		// This point is reached only after every field parsed, so a contact is stamped as updated
		// only when its full replacement batch exists.
		long now = System.currentTimeMillis();
		values.put("vcardSync", now);
		ops.add(ContentProviderOperation.newUpdate(
				Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, contactId))
				.withValues(values).build());

		// Nothing is written to the provider here; the receiver of the list decides when and how
		// it is applied.
		vcardUploadCallback.onOperationsReady(ops);
	}

}
