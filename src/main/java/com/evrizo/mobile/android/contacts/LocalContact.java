/*
 * Builds a contact from vCard text and serializes it to JSON. The constructor reads the vCard from
 * a file, a content URI, or the contacts provider by lookup key. parseVcard then fills the name,
 * first email, phone numbers, organization and first address from the first card. Phone numbers
 * are kept as JSON objects whose type values are SERVER_TYPES names, and toJson writes every field
 * that is not null.
 */
package com.evrizo.mobile.android.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.ListProperty;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalContact {
    public Uri sourceUri;
    public String source;
	public String firstName, lastName;
	public String company;
	public String department;
	public String email;
	public String contactId;
    public String speedDial;
    public String city;
    public String country;
    public String postalCode;
    public String street;
    public String ownerType;
    public String contactStatus;

    public boolean showInDefaultContactList = true;

    /**
     * Each entry has phoneNumber, an optional preferredNumber set to true, and usually a type; a
     * number with no vCard types has no type key.
     */
    public ArrayList<JSONObject> phoneNumbers = new ArrayList<>();
    /**
     * Same names as SERVER_TYPES; used to test whether a vCard type value can be sent unchanged.
     */
    private static final HashSet<String> SERVER_TYPE_NAMES = new HashSet<>(Arrays.asList("HOME", "WORK", "MOBILE", "MAIN", "WORK_FAX", "HOME_FAX", "PAGER", "OTHER"));
    /**
     * Phone categories written as type in phoneNumbers; getLabel turns one into a localized
     * display string.
     */
    public static enum SERVER_TYPES {
        HOME, WORK, MOBILE, MAIN, WORK_FAX, HOME_FAX, PAGER, OTHER;

        public String getLabel(Context context) {
            return getLabel(context, this);
        }

        public String getLabel(Context context, SERVER_TYPES value) {
            switch (value) {
                case HOME:
                    return context.getString(R.string.detail_home_title);
                case MOBILE:
                    return context.getString(R.string.detail_cell_title);
                case WORK:
                    return context.getString(R.string.detail_work_title);
                case MAIN:
                    return context.getString(R.string.detail_main_title);
                case WORK_FAX:
                    return context.getString(R.string.detail_fax_work);
                case HOME_FAX:
                    return context.getString(R.string.detail_fax_home_title);
                case PAGER:
                    return context.getString(R.string.detail_pager_title);
                case OTHER:
                    return context.getString(R.string.detail_other_title);
                default:
                    return "";
            }

        }

        /**
         * Case-insensitive match on the constant name; for example, "work_fax" gives WORK_FAX.
         * null or any unknown text gives OTHER.
         */
        public static SERVER_TYPES getFromString(String value) {
            if (SERVER_TYPES.HOME.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.HOME;
            }
            if (SERVER_TYPES.WORK.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.WORK;
            }
            if (SERVER_TYPES.MOBILE.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.MOBILE;
            }
            if (SERVER_TYPES.MAIN.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.MAIN;
            }
            if (SERVER_TYPES.WORK_FAX.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.WORK_FAX;
            }
            if (SERVER_TYPES.HOME_FAX.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.HOME_FAX;
            }
            if (SERVER_TYPES.PAGER.name().equalsIgnoreCase(value)) {
                return SERVER_TYPES.PAGER;
            }

            if (SERVER_TYPES.OTHER.name().equalsIgnoreCase(value)) {
                // TODO: maybe this case unnecessary, return OTHER if nothing matchs
                return SERVER_TYPES.OTHER;
            }

            return SERVER_TYPES.OTHER;
        }
    }

	public LocalContact() {}

	/**
	 * Reads the whole stream one byte at a time, appending each byte as one char. On an
	 * IOException it returns whatever was read before the failure.
	 */
	private String readStream(Context context, Uri vcard_uri) {
		ContentResolver cr = context.getContentResolver();
		InputStream is;
		StringBuilder sb = new StringBuilder("");

		try {
			is = cr.openInputStream(vcard_uri);
			int value;
			while ((value = is.read()) != -1) {
				sb.append((char)value);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Only the first address is used; any part it lacks becomes null.
	 */
	private void parseAddress(VCard vcard) {
        List<Address> addresses = vcard.getAddresses();
        if (!addresses.isEmpty()) {
            Address address = addresses.get(0);
			String street = address.getStreetAddress();
			address.getPoBox();
			String city = address.getLocality();
			address.getRegion();
			String postalCode = address.getPostalCode();
			String country = address.getCountry();
			address.getLabel();

			this.street = street;
			this.city = city;
			this.country = country;
			this.postalCode = postalCode;
		}
	}

    private void parseOrganization(VCard vcard) {
		ListProperty list;
		if ((list = vcard.getOrganization()) != null) {
			List<String> vals = list.getValues();
			// For example, ["Acme", "Sales", "EU"] gives "Acme,Sales,EU": each pass appends a
			// value, then a comma only if another follows. company is left unchanged when the
			// organization has no values.
			for (int i = 0; i < vals.size();) {
				// Join the organization units with commas
				company = (i == 0) ? vals.get(i) : company + vals.get(i);
				i++;
				if (i < vals.size()) {
					company = company + ",";
				}

			}
		}
    }

    /**
     * Types apply in order, so a later one can overwrite an earlier one. [WORK, CELL] ends as
     * MOBILE. [HOME, VOICE] keeps HOME because OTHER is only set when no type exists yet, and
     * [VOICE] alone gives OTHER. PREF sets preferredNumber without touching type. Numbers are
     * stored with formatting stripped, and a JSONException stops the remaining numbers from being
     * added.
     */
    private void parsePhoneNumbers(VCard vcard) {
        try {
            List<Telephone> phones = vcard.getTelephoneNumbers();

            if (phones != null && phones.size() > 0) {
                for (Telephone number : phones) {
                    JSONObject lphoneNumber = new JSONObject();
                    lphoneNumber.putOpt("phoneNumber", AppUtils.stripPhoneFormatting(number.getText()));

                    for (TelephoneType t : number.getTypes()) {

                        if (t == TelephoneType.PREF) {
                            lphoneNumber.put("preferredNumber", true);
                        } else if (t == TelephoneType.CELL) {
                            lphoneNumber.putOpt("type", SERVER_TYPES.MOBILE.name());
                        } else if (SERVER_TYPE_NAMES.contains(t.getValue().toUpperCase())) {
                            lphoneNumber.putOpt("type", t.getValue().toUpperCase());
                        } else {
                            if (!lphoneNumber.has("type")) {
                                lphoneNumber.putOpt("type", SERVER_TYPES.OTHER.name());
                            }
                        }
                    }

                    phoneNumbers.add(lphoneNumber);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string leaves every field untouched. Otherwise only the first card in the text is
     * read, and its first email is kept.
     */
    private void parseVcard(String vcardstring) {

        Logger2.debug("LocalContact", "parseVcard, vcardstring :" + vcardstring);

        if (!TextUtils.isEmpty(vcardstring)) {
            VCard vcard = Ezvcard.parse(vcardstring).first();
            StructuredName name = vcard.getStructuredName();
            if (name != null) {
                this.firstName = name.getGiven();
                this.lastName = name.getFamily();
            }

            List<Email> emailAddresses = vcard.getEmails();
            if(emailAddresses!=null && emailAddresses.size()>0) {
                this.email = emailAddresses.get(0).getValue();
            }

            parsePhoneNumbers(vcard);
            parseOrganization(vcard);
            parseAddress(vcard);
		}
    }

	/**
	 * putOpt skips null values, so unset fields are absent from the output rather than null;
	 * showInDefaultContactList is always present. phoneNumbers becomes a JSON array of the stored
	 * objects. On a JSONException the error is printed and the fields added so far are returned.
	 */
	public String toJson() {
		JSONObject contact = new JSONObject();
		try {
			contact.putOpt("cid", contactId);
			contact.putOpt("firstname", firstName);
			contact.putOpt("lastname", lastName);
            contact.putOpt("city", city);
            contact.putOpt("company", company);
            contact.putOpt("country", country);
            contact.putOpt("department", department);
			contact.putOpt("email", email);
            contact.putOpt("ownerType", ownerType);
            contact.putOpt("postalcode", postalCode);
            contact.putOpt("showInDefaultContactList", showInDefaultContactList);
            contact.putOpt("speeddial", speedDial);
            contact.putOpt("street", street);
            contact.putOpt("phoneNumbers", new JSONArray(phoneNumbers));
            contact.putOpt("contactStatus",contactStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contact.toString();
	}

	/**
	 * sourceUri is read only for "content:" sources. Any other source that is not a file URI is
	 * taken as a lookup key. Read failures are logged and leave the fields null.
	 */
	public LocalContact(Context context, String source, Uri sourceUri) {


		this.source = source;
        this.sourceUri = sourceUri;
	    String vcard = "";

		// The file is rebuilt line by line, with each line ending in "\n".
		if (source.startsWith("file://")) {
            File file = new File( URI.create(source));
            StringBuffer contents = new StringBuffer();

            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String line = null;

                while ((line = br.readLine()) != null) {
                    contents.append(line + "\n");
                }

                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();

            }

            vcard = contents.toString();

        } else if (source.startsWith("content:")) {

            vcard = this.readStream(context, sourceUri);
        } else {
			// The provider returns the contact as vCard text, read in 4096-byte chunks and decoded
			// as UTF-8.
			Uri contentUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, source);
			try {
				InputStream isVcard;
				byte buffer[] = new byte[4096];
				isVcard = context.getContentResolver().openInputStream(contentUri);
				if (isVcard != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int len;
					while((len = isVcard.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					vcard = new String(baos.toByteArray(), "UTF-8");
					isVcard.close();
					baos.close();
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex2) {
				ex2.printStackTrace();
			}


		}

		parseVcard(vcard);
	}
}
