/*
 * Holds two strings, primary and secondary, and moves them through an Android Parcel.
 * writeToParcel writes primary and then secondary, and the Parcel constructor reads them back in
 * that same order. Changing the order on only one side would swap the two fields on the receiving
 * end.
 */
package com.evrizo.mobile.android;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerPlace implements Parcelable {
    private String secondary;
    private String primary;

    public AnswerPlace() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(primary);
        dest.writeString(secondary);
    }
    /**
     * This is the framework entry point for rebuilding instances, and it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AnswerPlace createFromParcel(Parcel in) {
            return new AnswerPlace(in);
        }

        @Override
        public AnswerPlace[] newArray(int size) {
            return new AnswerPlace[size];
        }
    };

    public AnswerPlace(Parcel in) {
        primary = in.readString();
        secondary = in.readString();
    }


    public AnswerPlace(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }


}
