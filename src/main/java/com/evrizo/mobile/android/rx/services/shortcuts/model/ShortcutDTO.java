/*
 * Holds one presence shortcut and moves it between JSON, Android Parcels and the UI. By default
 * Gson writes only the exposed fields. The parcel write and the parcel read use the same fixed
 * field order. Availability, diversion mode and duration type are stored as a boolean, a flag plus
 * a number, and a raw string, and the getters and setters convert them to and from their enums.
 * Instances built with the no-arg constructor start with a random UUID as id.
 */
package com.evrizo.mobile.android.rx.services.shortcuts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Parcelable shortcut model. Fields tagged Expose/SerializedName go into the JSON payload;
 * diversionMode and viewType are derived or local state only.
 */
public class ShortcutDTO implements Parcelable {
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("activityId")
    String activityId;
    @Expose
    @SerializedName("available")
    boolean available;
    @Expose
    @SerializedName("durationType")
    String durationType;
    @Expose
    @SerializedName("durationMinutes")
    long durationMinutes;
    @Expose
    @SerializedName("order")
    int order;
    @Expose
    @SerializedName("imageId")
    String imageId;


    @Expose
    @SerializedName("diversionPhoneNumber")
    String diversionPhoneNumber;
    @Expose
    @SerializedName("applyDiversionNumber")
    boolean applyDiversionNumber;
    /**
     * Only setDiversionMode writes this field, and it is neither exposed nor parcelled;
     * getDiversionMode ignores it and derives the mode from applyDiversionNumber and
     * diversionPhoneNumber.
     */
    ShortcutActivityDiversionMode diversionMode;

    /**
     * Local UI state that is neither exposed to JSON nor parcelled, so an unparcelled copy comes
     * back as Shortcut whatever was set before.
     */
    private PresenceListViewType viewType = PresenceListViewType.Shortcut;

    public ShortcutDTO() {
        // Gson uses this no-arg constructor when parsing, so a parsed payload that has no id keeps
        // the random UUID.
        setId(UUID.randomUUID().toString());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setViewType(PresenceListViewType viewType) {
        this.viewType = viewType;
    }

    public String toJson() {
        return serialize(false);
    }


    /**
     * With top true a default Gson also writes diversionMode and viewType; with false only Expose
     * fields are written, which is what toJson produces.
     */
    public String serialize(boolean top) {
        Gson g = top ? new Gson() : new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return g.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so the Parcel constructor must read them in exactly this
        // order; booleans travel as one byte, 1 or 0.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.activityId);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeString(this.durationType);
        dest.writeLong(this.durationMinutes);
        dest.writeInt(this.order);
        dest.writeString(this.imageId);
        dest.writeString(this.diversionPhoneNumber);
        dest.writeByte(this.applyDiversionNumber ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in write order and does not run the no-arg constructor, so no new UUID is
     * made; diversionMode stays null and viewType gets its Shortcut initializer.
     */
    protected ShortcutDTO(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.activityId = in.readString();
        this.available = in.readByte() != 0;
        this.durationType = in.readString();
        this.durationMinutes = in.readLong();
        this.order = in.readInt();
        this.imageId = in.readString();
        this.diversionPhoneNumber = in.readString();
        this.applyDiversionNumber = in.readByte() != 0;
    }

    public String getActivityId() {
        return activityId;
    }

    public ShortcutAvailability getAvailability() {
        // Only a boolean is kept, so any state other than Available reads back as DoNotDisturb.
        return available ? ShortcutAvailability.Available : ShortcutAvailability.DoNotDisturb;
    }

    public ShortcutActivityDiversionMode getDiversionMode() {
        // Example: flag true with an empty or null number gives ClearDiversion, flag true with a
        // number gives SetDiversion, and flag false gives DoNotChangeDiversion whatever the number
        // holds.
        if (isApplyDiversionNumber()) {
            return TextUtils.isEmpty(diversionPhoneNumber) ? ShortcutActivityDiversionMode.ClearDiversion : ShortcutActivityDiversionMode.SetDiversion;
        } else {
            return ShortcutActivityDiversionMode.DoNotChangeDiversion;
        }
    }

    public String getDiversionPhoneNumber() {
        return diversionPhoneNumber;
    }

    public DurationType getDurationType() {
        // Matches the raw JSON string; any other value, including null, falls back to NoEndTime.
        if ("MINUTES".equals(durationType)) {
            return DurationType.Minutes;
        } else if ("UNTIL_NEXT_WORKING_DAY".equals(durationType)) {
            return DurationType.UntilNextWorkingDay;
        } else if ("NO_END_TIME".equals(durationType)) {
            return DurationType.NoEndTime;
        } else {
            return DurationType.NoEndTime;
        }
    }

    public long getDurationMinutes() {
        return durationMinutes;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isApplyDiversionNumber() {
        return applyDiversionNumber;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAvailability(ShortcutAvailability availability) {
        // Null or any non-Available value stores false.
        if (availability == ShortcutAvailability.Available) {
            available = true;
        } else {
            available = false;
        }
    }

    public void setDiversionMode(ShortcutActivityDiversionMode mode) {
        diversionMode = mode;
        // Only the flag changes here and the number is left as it is, so ClearDiversion reads back
        // as ClearDiversion only while the number is empty; a null mode throws
        // NullPointerException at the switch.
        switch (diversionMode) {
            case SetDiversion:
            case ClearDiversion:
                applyDiversionNumber = true;
                break;
            case DoNotChangeDiversion:
                applyDiversionNumber = false;
                break;
        }
    }

    public String toString() {
        return "ShortcutImpl{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", activityId=" + activityId +
                ", duration=" + durationType+
                ", order='"+ order + '\'' +
                ", imageId='" + imageId +'\''+
                ", durationMinutes='" + durationMinutes +'\'' +
                ", availability=" + available +
                ", activityDiversionMode=" +
                ", diversionNumber=" + diversionPhoneNumber +
                '}';
    }

    public void setDiversionPhoneNumber(String diversionPhoneNumber) {
        this.diversionPhoneNumber = diversionPhoneNumber;
    }

    public void setDurationMinutes(long durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public void setDurationType(DurationType durationType) {
        // Stores the enum's toString result as the raw string that getDurationType later matches;
        // a null argument throws NullPointerException.
        this.durationType = durationType.toString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Creator<ShortcutDTO> CREATOR = new Creator<ShortcutDTO>() {
        @Override
        public ShortcutDTO createFromParcel(Parcel source) {
            return new ShortcutDTO(source);
        }

        @Override
        public ShortcutDTO[] newArray(int size) {
            return new ShortcutDTO[size];
        }
    };

    public PresenceListViewType getViewType() {
        return viewType;
    }
}
