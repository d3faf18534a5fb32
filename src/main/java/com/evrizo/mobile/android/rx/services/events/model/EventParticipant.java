/*
 * Holds a meeting person's id and names, filled from JSON by Gson through the annotated fields and
 * passed between Android components as a Parcelable.
 */
package com.evrizo.mobile.android.rx.services.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An organizer or participant of a meeting.
 */
public class EventParticipant implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;

    public EventParticipant(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; if either order changes, the
     * fields swap without any error, for example firstName landing in id.
     */
    protected EventParticipant(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<EventParticipant> CREATOR = new Creator<EventParticipant>() {
        @Override
        public EventParticipant createFromParcel(Parcel in) {
            return new EventParticipant(in);
        }

        @Override
        public EventParticipant[] newArray(int size) {
            return new EventParticipant[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }
}
