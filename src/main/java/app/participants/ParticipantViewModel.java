/*
 * Finds participants from two sources and holds the current result list. searchDirectory sends a
 * blocking GET to the contacts directory and turns the JSON into Participant objects through
 * parseDirectoryResponse, which drops '@fnr' ids and, while collaborating is true, keeps only
 * collaboration-capable contacts. searchLocalContacts reads the device's contacts provider and
 * builds one Participant per phone number, plus entries built from email rows. The chosen list is
 * published through the participants LiveData via setParticipants.
 */
package app.participants;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.contacts.ContactApi;
import com.evrizo.mobile.android.conference.Participant;
import com.evrizo.mobile.android.rx.services.contacts.EmailUtil;

import request.ApiStringRequest;

import parser.ContactJsonParser;
import parser.ContactParseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class ParticipantViewModel extends AndroidViewModel {

  /**
   * Switches parseDirectoryResponse to collaboration-only filtering. It starts false, so directory
   * results are not narrowed by default.
   */
  private boolean collaborating = false;
  private MutableLiveData<List<Participant>> participants = new MutableLiveData<>();

  public ParticipantViewModel(Application application) {
    super(application);
  }

  public List<Participant> searchDirectory(String searchTerm) {
    Uri directoryUrl = ApiEndpoints.getContactsListUrl();
    List<Participant> participants = new ArrayList<>();
    // With no directory URL configured, no request is sent and an empty list is returned.
    if (directoryUrl != null) {
      Uri requestUrl;
      // Example: the term 'ann' gives ...?query=ann&dontIncludeFnrs=true. An empty term omits
      // query and asks for the unfiltered directory.
      if (!TextUtils.isEmpty(searchTerm)) {
        requestUrl = directoryUrl.buildUpon()
            .appendQueryParameter("query", searchTerm)
            .appendQueryParameter("dontIncludeFnrs", "true")
            .build();
      } else {
        requestUrl = directoryUrl.buildUpon()
            .appendQueryParameter("dontIncludeFnrs", "true")
            .build();
      }

      RequestFuture<String> future = RequestFuture.newFuture();
      ApiStringRequest request = new ApiStringRequest(Request.Method.GET, requestUrl.toString(), future, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // Passes the failure to the future so that future.get throws ExecutionException instead
          // of waiting for the timeout.
          future.onErrorResponse(error);
        }
      });

      EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

      try {
        // Blocks the caller for up to 30 seconds. Volley delivers responses on the main thread, so
        // this must run on a background thread such as the adapter's filter worker. Any failure,
        // including bad JSON, is printed and leaves the list empty.
        String response = future.get(30, TimeUnit.SECONDS);
        participants = parseDirectoryResponse(response);
      } catch (JSONException | InterruptedException | ExecutionException | TimeoutException e) {
        e.printStackTrace();
      }
    }
    return participants;
  }

  public List<Participant> searchLocalContacts(String query) {
    List<Participant> participants = new ArrayList<>();
    ContactApi.getInstance().setContentResolver(EvrizoApplication.requireInstance().getContentResolver());
    Cursor phoneContacts = ContactApi.getInstance().searchContactsWithPhone(query);
    // Each contact matched by the phone search yields one Participant per phone number it has, so
    // a contact with two numbers appears twice.
    while (phoneContacts.moveToNext()) {
      Cursor pCur = ContactApi.getInstance().getPhoneNumbers(phoneContacts.getString(phoneContacts.getColumnIndex(ContactsContract.Contacts._ID)));
      while (pCur.moveToNext()) {
        Participant participant = new Participant();
        String name = phoneContacts.getString(phoneContacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).trim();
        // Only the first two space-separated parts are used: 'Mary Ann Lee' becomes first name
        // 'Mary' and last name 'Ann'. A single word becomes the first name with no last name.
        if (name.contains(" ")) {
          String[] splitName = name.split(" ");
          participant.setFirstName(splitName[0]);
          participant.setLastName(splitName[1]);
        } else {
          participant.setFirstName(name);
        }


        // A type whose text contains 'cell' fills the mobile phone field, and every other type
        // fills the business phone field. Numbers pass through stripPhoneFormatting first.
        if (pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)).contains("cell")) {
          if (pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) != null) {
            participant.setMobilePhone(AppUtils.stripPhoneFormatting(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
          }
        } else {
          if (pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) != null) {
            participant.setBusinessPhone(AppUtils.stripPhoneFormatting(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
          }
        }

        participant.setLabelEnabled(true);
        participants.add(participant);
      }
      pCur.close();

      String[] projection = new String[]{
          ContactsContract.CommonDataKinds.Email.CONTACT_ID,
          ContactsContract.Contacts.DISPLAY_NAME,
          ContactsContract.CommonDataKinds.Email.DATA
      };

      // Email rows are looked up by the id of the first contact that searchContactsByName returns.
      // This runs only on the first row of the outer phone search.
      Cursor contacts = ContactApi.getInstance().searchContactsByName(query);
      // If the phone search matches nothing, the outer loop never runs and no email entries are
      // added.
      if(phoneContacts.isFirst() && contacts.moveToFirst()) {
        String id = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        String whereStatement = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
        // The query can return null, hence the null checks around the loop and around close.
        Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, whereStatement,
            new String[]{id}, null);
        while (cursor != null && cursor.moveToNext()) {
          Participant participant = new Participant();
          // The name is taken from the email row.
          String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).trim();
          if (name.contains(" ")) {
            String[] splitName = name.split(" ");
            participant.setFirstName(splitName[0]);
            participant.setLastName(splitName[1]);
          } else {
            participant.setFirstName(name);
          }
          participant.setEmail(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
          participant.setLabelEnabled(true);
          participants.add(participant);
        }
        if (cursor != null) {
          cursor.close();
        }
      }
      // Closed on every outer iteration, because searchContactsByName is called anew for each
      // phone contact.
      contacts.close();
    }
    phoneContacts.close();
    return participants;
  }

  public boolean isCollaborating() {
    return collaborating;
  }

  public MutableLiveData<List<Participant>> getParticipants() {
    return participants;
  }

  public List<Participant> parseDirectoryResponse(String response) throws JSONException {
    List<Participant> directoryEntries = new ArrayList<>();

    JSONObject directoryParent;
    try {
      // Parsing into a JSONObject only checks that the response is a JSON object. Anything else
      // yields an empty list rather than an exception.
      directoryParent = new JSONObject(response);
    } catch (JSONException exception) {
      directoryParent = null;
    }
    if (directoryParent != null) {
      ContactJsonParser.parseContactList(response, new ContactParseListener() {
        @Override
        public void onParseError(JSONException e) {
          //noop
        }

        @Override
        public void onContactParsed(ContentValues values) {
          try {
            Participant participantInfo = new Participant();
            participantInfo.setId(values.getAsString("id"));
            participantInfo.setFirstName(values.getAsString("fname"));
            participantInfo.setLastName(values.getAsString("lname"));
            participantInfo.setCustomName(values.getAsString("company"));
            // A missing id makes getId() null, and the resulting NullPointerException is caught
            // below so the entry is skipped. Ids ending in '@fnr' after trimming are dropped.
            if (!participantInfo.getId().trim().endsWith("@fnr")) {
              if (!collaborating) {
                directoryEntries.add(participantInfo);
              } else if (collaborating && isCollaborationContact(values)) {
                directoryEntries.add(participantInfo);
              }
            }
          } catch (NullPointerException npe) {
            //noop
          }
        }

      });
    }

    return directoryEntries;
  }

  // Contacts in the user's own domain also need the COLLABORATION capability
  private boolean isCollaborationContact(ContentValues contact) throws NullPointerException {
    // Falls back to '' when no user domain is configured.
    boolean matchesUserDomain = EmailUtil.isSameDomain(contact.getAsString("id"),
        MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, ""));
    // A missing 'collaboration' value counts as false. Example: a contact from another domain with
    // collaboration true is accepted, while a same-domain contact with collaboration true but caps
    // 'VIDEO' is rejected.
    boolean isCollaborationEnabled = contact.getAsBoolean("collaboration") != null &&
        contact.getAsBoolean("collaboration");
    if (matchesUserDomain) {
      String capsField = contact.getAsString("caps");
      return capsField != null && capsField.contains("COLLABORATION") && isCollaborationEnabled;
    } else {
      return isCollaborationEnabled;
    }
  }

  public void setParticipants(List<Participant> participants) {
    // postValue may be called from any thread, including the filter. If several posts happen
    // before the main thread dispatches, observers see only the last list.
    this.participants.postValue(participants);
  }

}
