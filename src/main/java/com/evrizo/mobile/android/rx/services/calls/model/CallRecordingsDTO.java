/*
 * Wraps the JSON array "callRecordings" and moves it through a Parcel. writeList writes each
 * recording through its own Parcelable path, and readArrayList uses CallRecordingDTO's class
 * loader to find that class's CREATOR when it rebuilds each element.
 */
package com.evrizo.mobile.android.rx.services.calls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallRecordingsDTO implements Parcelable {

    @SerializedName("callRecordings")
    private List<CallRecordingDTO> callRecordings = null;

    public CallRecordingsDTO(){

    }

    protected CallRecordingsDTO(Parcel in) {
        // returns null when a null list was written
        this.callRecordings = in.readArrayList(CallRecordingDTO.class.getClassLoader());
    }

    /**
     * Returns the stored list itself, which is null until Gson or a parcel sets it.
     */
    public List<CallRecordingDTO> getCallRecordings() {
        return callRecordings;
    }

    public static final Creator<CallRecordingsDTO> CREATOR = new Creator<CallRecordingsDTO>() {
        @Override
        public CallRecordingsDTO createFromParcel(Parcel source) {
            return new CallRecordingsDTO(source);
        }

        @Override
        public CallRecordingsDTO[] newArray(int size) {
            return new CallRecordingsDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(callRecordings);
    }
}
