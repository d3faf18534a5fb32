/*
 * A conference participant whose string fields the no-argument constructor and every setter keep
 * non-null, with null or empty input stored as "". getDisplayName chooses a shown name from a
 * fallback chain, and equals and hashCode are both built on id plus that name. toString gives the
 * space-free token that DelayAutoCompleteTextView treats as one entry. Parcel support writes the
 * seven strings as a single array followed by an int flag, and the Parcel constructor reads them
 * back in the same order.
 */
package com.evrizo.mobile.android.conference;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Participant implements com.evrizo.engine.sdk.conference.Participant, Parcelable {
    private String firstName;
    private String lastName;
    private String email;
    private String businessPhone;
    private String mobilePhone;
    private String id;
    private String customName;
    /**
     * When true, name-based display names and toString gain a "(contact)" suffix from appendLabel.
     */
    private boolean labelEnabled;

    public Participant() {
        this.firstName = "";
        this.lastName = "";
        this.email = "";
        this.businessPhone = "";
        this.mobilePhone = "";
        this.id = "";
        this.customName = "";
        this.labelEnabled = false;
    }

    private String appendLabel(String displayName) {
        if(!TextUtils.isEmpty(email)) {
            displayName += "(" + email + ")";
        } else if(!TextUtils.isEmpty(businessPhone)) {
            displayName += "(" + businessPhone + ")";
        } else if(!TextUtils.isEmpty(mobilePhone)) {
            displayName += "(" + mobilePhone + ")";
        }

        return displayName;
    }

    public String getCustomName() {
        return this.customName;
    }

    /**
     * Priority is business phone, then mobile, then email, which differs from appendLabel's order.
     * When none of them is set, it falls back to customName, which may be "".
     */
    public String getPrimaryContact() {
        String value = this.getCustomName();
        if(!TextUtils.isEmpty(this.getBusinessPhone())) {
            value = this.getBusinessPhone();
        } else if(!TextUtils.isEmpty(this.getMobilePhone())) {
            value = this.getMobilePhone();
        } else if(!TextUtils.isEmpty(this.getEmail())) {
            value = this.getEmail();
        }

        return value;
    }

    public boolean isLabelEnabled() {
        return this.labelEnabled;
    }

    /**
     * Both parts of the comparison read mutable fields, so changing a name or contact after a
     * participant is stored in a hashed set or matched by List.remove changes which objects count
     * as equal.
     */
    @Override
    public boolean equals(Object other) {
        boolean res = false;
        if(other instanceof Participant) {
            Participant p = (Participant)other;
            if(this.id.equals(p.id) && this.getDisplayName().equals(p.getDisplayName())) {
                res = true;
            }
        }

        return res;
    }

    @Override
    public int hashCode() {
        // Combines the same two values equals compares, so equal participants hash alike.
        return 31 * this.id.hashCode() + this.getDisplayName().hashCode();
    }

    public void setCustomName(String customName) {
        if(TextUtils.isEmpty(customName)) {
            this.customName = "";
        } else {
            this.customName = customName;
        }

    }

    public void setLabelEnabled(boolean labelEnabled) {
        this.labelEnabled = labelEnabled;
    }

    @Override
    public String getBusinessPhone() {
        return this.businessPhone;
    }

    @Override
    public String getDisplayName() {
        String displayName;
        if(!TextUtils.isEmpty(this.getFirstName())) {
            displayName = this.getFirstName();
            if(!TextUtils.isEmpty(this.getLastName())) {
                displayName = displayName + " " + this.getLastName();
            }

            if(this.isLabelEnabled()) {
                displayName = this.appendLabel(displayName);
            }
        } else if(!TextUtils.isEmpty(this.getLastName())) {
            displayName = this.getLastName();
            if(this.isLabelEnabled()) {
                displayName = this.appendLabel(displayName);
            }
        } else if(!TextUtils.isEmpty(this.getBusinessPhone())) {
            displayName = this.getBusinessPhone();
        } else if(!TextUtils.isEmpty(this.getMobilePhone())) {
            displayName = this.getMobilePhone();
        } else if(!TextUtils.isEmpty(this.getEmail())) {
            displayName = this.getEmail();
        } else {
            displayName = this.id;
            if(displayName.contains("@_collaboration.org")) {
                displayName = this.id.replace("@_collaboration.org", "");
            }
        }

        return displayName;
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getFirstName() {
        return this.firstName;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getLastName() {
        return this.lastName;
    }

    @Override
    public String getMobilePhone() {
        return this.mobilePhone;
    }

    @Override
    public void setBusinessPhone(String businessPhone) {
        if(TextUtils.isEmpty(businessPhone)) {
            this.businessPhone = "";
        } else {
            this.businessPhone = businessPhone;
        }

    }

    @Override
    public void setEmail(String email) {
        if(TextUtils.isEmpty(email)) {
            this.email = "";
        } else {
            this.email = email;
        }

    }

    @Override
    public void setFirstName(String firstName) {
        if(TextUtils.isEmpty(firstName)) {
            this.firstName = "";
        } else {
            this.firstName = firstName;
        }

    }

    @Override
    public void setId(String id) {
        if(TextUtils.isEmpty(id)) {
            this.id = "";
        } else {
            this.id = id;
        }

    }

    @Override
    public void setLastName(String lastName) {
        if(TextUtils.isEmpty(lastName)) {
            this.lastName = "";
        } else {
            this.lastName = lastName;
        }

    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        if(TextUtils.isEmpty(mobilePhone)) {
            this.mobilePhone = "";
        } else {
            this.mobilePhone = mobilePhone;
        }

    }

    /**
     * "Ann" and "Lee" give "Ann_SPACE_Lee". A first name alone gives "Ann_SPACE_", because a
     * trailing space is added before the replacement.
     */
    @Override
    public String toString() {
        String builder = "";
        if(!TextUtils.isEmpty(this.firstName)) {
            builder = builder + this.firstName + " ";
        }

        if(!TextUtils.isEmpty(this.lastName)) {
            builder = builder + this.lastName.trim();
        }

        if(this.isLabelEnabled()) {
            builder = this.appendLabel(builder);
        }

        return builder.replace(" ", "_SPACE_");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one array so that the Parcel constructor can read it back with readStringArray
        dest.writeStringArray(new String[] {this.firstName, this.lastName, this.email,
                this.businessPhone, this.mobilePhone, this.id, this.customName});
        dest.writeInt(this.labelEnabled ? 1 : 0);
    }

    /**
     * Lets the platform rebuild a Participant from a Parcel through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    /**
     * The array length must match the seven strings written, and the index order must match
     * writeToParcel's, or the fields are swapped.
     */
    public Participant(Parcel in) {
        String[] data = new String[7];
        in.readStringArray(data);
        this.firstName = data[0];
        this.lastName = data[1];
        this.email = data[2];
        this.businessPhone = data[3];
        this.mobilePhone = data[4];
        this.id = data[5];
        this.customName = data[6];
        this.labelEnabled = in.readInt() != 0;
    }
}
