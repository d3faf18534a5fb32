/*
 * Holds one remote call party: an id, a type string, a tel URI and a display name and number. Gson
 * maps the fields to the JSON keys in their @SerializedName annotations, and the class travels
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the five fields in the same order. Equality and hashing use four of the fields and ignore type.
 */
package com.evrizo.mobile.android.rx.services.cti.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RemoteParty implements Parcelable {

  public enum CallPartyType {
    USER_ID,
    FUNCTION_NUMBER_ID,
    CONTACT_ID,
    SERVICE_ID,
  }

  @SerializedName("partyId")
  private String partyId;

  @SerializedName("type")
  private String type;

  @SerializedName("telUri")
  private String telUri;

  @SerializedName("displayName")
  private String displayName;

  @SerializedName("displayNumber")
  private String displayNumber;

  public static final Creator<RemoteParty> CREATOR = new Creator<RemoteParty>() {
    @Override
    public RemoteParty createFromParcel(Parcel source) {
      return new RemoteParty(source);
    }

    @Override
    public RemoteParty[] newArray(int size) {
      return new RemoteParty[size];
    }
  };

  /**
   * Reads the fields in exactly the order writeToParcel writes them; if one side is reordered
   * without the other, values land in the wrong fields.
   */
  public RemoteParty(Parcel parcel) {
    partyId = (String) parcel.readValue(String.class.getClassLoader());
    type = (String) parcel.readValue(String.class.getClassLoader());
    telUri = (String) parcel.readValue(String.class.getClassLoader());
    displayName = (String) parcel.readValue(String.class.getClassLoader());
    displayNumber = (String) parcel.readValue(String.class.getClassLoader());
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getDisplayNumber() {
    return displayNumber;
  }

  public String getPartyId() {
    return partyId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getTelUri() {
    return telUri;
  }

  /**
   * Parties that differ only in type compare equal, because type is never checked; hashCode also
   * leaves type out, so the two stay consistent.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof RemoteParty)) {
      return false;
    }

    RemoteParty party = (RemoteParty) obj;

    // TextUtils.equals treats two nulls as equal, so a party with no partyId can equal another
    // with none.
    if (!TextUtils.equals(partyId, party.getPartyId())) {
      return false;
    }
    if (!TextUtils.equals(telUri, party.getTelUri())) {
      return false;
    }
    if (!TextUtils.equals(displayName, party.getDisplayName())) {
      return false;
    }
    if (!TextUtils.equals(displayNumber, party.getDisplayNumber())) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same four fields equals checks, in a 31-multiplier chain; a null field adds 0
    // at its step.
    int result = partyId != null ? partyId.hashCode() : 0;
    result = 31 * result + (telUri != null ? telUri.hashCode() : 0);
    result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
    result = 31 * result + (displayNumber != null ? displayNumber.hashCode() : 0);
    return result;
  }

  /**
   * Order here is the contract for the Parcel constructor above; a new field must be added at the
   * same position in both.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(partyId);
    dest.writeValue(type);
    dest.writeValue(telUri);
    dest.writeValue(displayName);
    dest.writeValue(displayNumber);
  }
}
