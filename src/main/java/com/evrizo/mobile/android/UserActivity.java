/*
 * Holds a user activity's address, description, display name and active flag, and carries them
 * between components as a Parcelable. Each nullable string is written behind a 1/0 presence int,
 * so null survives the round trip. The reader must follow the writer's order exactly.
 */
package com.evrizo.mobile.android;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserActivity implements Parcelable {

    private String address;
    private String description;
    private String name;
    private boolean active;

    public UserActivity() {
    }

    /**
     * The name is left null here; setName can fill it later.
     */
    public UserActivity(String address, String description, boolean active) {
        this.address = address;
        this.description = description;
        this.active = active;
    }

    /**
     * Reads address, description and name, each after its presence flag, then the active flag. A 1
     * means present or true; any other value means absent or false.
     */
    private UserActivity(Parcel in) {
        int hasValue = in.readInt();
        if (hasValue == 1) {
            address = in.readString();
        }
        hasValue = in.readInt();
        if (hasValue == 1) {
            description = in.readString();
        }
        hasValue = in.readInt();
        if (hasValue == 1) {
            name = in.readString();
        }
        hasValue = in.readInt();
        active = hasValue == 1;
    }

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor: address, description, name, then
        // active as 1 or 0.
        dest.writeInt(address == null ? 0 : 1);
        if (address != null) {
            dest.writeString(address);
        }
        dest.writeInt(description == null ? 0 : 1);
        if (description != null) {
            dest.writeString(description);
        }
        dest.writeInt(name == null ? 0 : 1);
        if (name != null) {
            dest.writeString(name);
        }
        dest.writeInt(active ? 1 : 0);
    }

    public static final Parcelable.Creator<UserActivity> CREATOR = new Parcelable.Creator<UserActivity>() {
        public UserActivity createFromParcel(Parcel in) {
            return new UserActivity(in);
        }

        public UserActivity[] newArray(int size) {
            return new UserActivity[size];
        }
    };

    public String getDescription() {
        return description;
    }

    /**
     * Returns false for both a null and an empty name.
     */
    public boolean hasName() {
        return !TextUtils.isEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
