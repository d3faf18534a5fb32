/*
 * Carries one caller identity (group id, number, name, type and active flag), compares it field by
 * field and moves it through an Android Parcel. writeToParcel and the Parcel constructor use the
 * same order: group id, number, name, active as an int, and then the type's enum name.
 */
package com.evrizo.mobile.android;

import android.os.Parcel;
import android.os.Parcelable;

public class CallerId implements Parcelable {
    private int groupId;
    private CallerIdsManager.CallerIdType callerIdType;
    private String number;
    private String name;
    private boolean active;

    public CallerId() {
    }

    /**
     * Checks all five fields. Strings compare null-safely, so two null names match, and the enum
     * type compares by identity. other must be non-null because its getters are called directly.
     */
    public boolean isSameAs(CallerId other) {
        return getGroupId() == other.getGroupId() &&
                (getNumber() != null ? getNumber().equals(other.getNumber()) : other.getNumber() == null) &&
                (getName() != null ? getName().equals(other.getName()) : other.getName() == null) &&
                getCallerIdType() == other.getCallerIdType() &&
                isActive() == other.isActive();
    }

    public CallerIdsManager.CallerIdType getCallerIdType() {
        return callerIdType;
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCallerIdType(CallerIdsManager.CallerIdType callerIdType) {
        this.callerIdType = callerIdType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "CallerId{" +
                "groupdId=" + groupId +
                ", calleridType=" + callerIdType +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", active=" + active +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getGroupId());
        dest.writeString(this.getNumber());
        dest.writeString(this.getName());
        // The flag is written as 1 or 0, and reading treats only 1 as true.
        dest.writeInt(this.isActive() ? 1 : 0);
        // name() is called on the type, so callerIdType must be set before parceling.
        dest.writeString(this.getCallerIdType().name());
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CallerId createFromParcel(Parcel in) {
            return new CallerId(in);
        }

        @Override
        public CallerId[] newArray(int size) {
            return new CallerId[size];
        }
    };

    public CallerId(Parcel in) {
        this.setGroupId(in.readInt());
        this.setNumber(in.readString());
        this.setName(in.readString());
        this.setActive(in.readInt() == 1);
        // The stored name is matched against each listed constant's toString() in turn. The first
        // match sets the type and returns, and a string that matches none leaves the type null.
        String stringType = in.readString();
        if (stringType.equals(CallerIdsManager.CallerIdType.ACD.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.ACD);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.ACD_LIGHT.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.ACD_LIGHT);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.ANONYMOUS.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.ANONYMOUS);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.ATTENDANT.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.ATTENDANT);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.SWITCHBOARD.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.SWITCHBOARD);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.OFFICE_FIXED.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.OFFICE_FIXED);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.OFFICE_MOBILE.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.OFFICE_MOBILE);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.PRIVATE_FIXED.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.PRIVATE_FIXED);
            return;
        }
        if (stringType.equals(CallerIdsManager.CallerIdType.PRIVATE_MOBILE.toString())) {
            this.setCallerIdType(CallerIdsManager.CallerIdType.PRIVATE_MOBILE);
        }
    }
}
