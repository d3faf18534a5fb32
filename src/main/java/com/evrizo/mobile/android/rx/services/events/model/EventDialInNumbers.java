/*
 * Wraps a list of strings and carries it through a Parcel as one list. It has no Gson annotations
 * and no accessors, so the numbers leave an instance only through parceling or toString.
 */
package com.evrizo.mobile.android.rx.services.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventDialInNumbers implements Parcelable {

  /**
   * Starts empty so the Parcel constructor's readList has a list to append into.
   */
  private List<String> numbers = new ArrayList<>();

  protected EventDialInNumbers(Parcel in) {
    in.readList(numbers, String.class.getClassLoader());
  }

  public static final Creator<EventDialInNumbers> CREATOR = new Creator<EventDialInNumbers>() {
    @Override
    public EventDialInNumbers createFromParcel(Parcel in) {
      return new EventDialInNumbers(in);
    }

    @Override
    public EventDialInNumbers[] newArray(int size) {
      return new EventDialInNumbers[size];
    }
  };

  public EventDialInNumbers() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "EventDialInNumbers{" +
        "numbers=" + numbers +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Written as a single list, matching the single readList in the Parcel constructor.
    dest.writeList(numbers);
  }
}
