/*
 * Holds one exception to a recurring event, linked by eventId: its own start, end and old times,
 * name, note, updated and cancelled flags, organizer and participants. Event keeps these in its
 * eventExceptions list, includes them in its JSON and parcels them with writeList. Every field
 * carries @Expose, so Event.toJson writes all of them. The Parcel constructor and writeToParcel
 * must keep the same order, and equals and hashCode cover all eleven fields.
 */
package com.evrizo.mobile.android.rx.services.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EventException implements Parcelable {

  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("dateTimeStart")
  private String dateTimeStart;
  @Expose
  @SerializedName("dateTimeEnd")
  private String dateTimeEnd;
  @Expose
  @SerializedName("name")
  private String name;
  @Expose
  @SerializedName("note")
  private String note;
  @Expose
  @SerializedName("isUpdated")
  private Boolean isUpdated;
  @Expose
  @SerializedName("isCancelled")
  private Boolean isCancelled;
  @Expose
  @SerializedName("eventId")
  private Integer eventId;
  @Expose
  @SerializedName("organizer")
  private EventParticipant organizer;
  /**
   * Null by default, unlike Event's list, and read from the JSON key "eventParticipants" rather
   * than Event's "participants".
   */
  @Expose
  @SerializedName("eventParticipants")
  private List<EventParticipant> eventParticipants = null;
  @Expose
  @SerializedName("dateTimeOld")
  private String dateTimeOld;


  /**
   * Reads in exactly the order writeToParcel writes; a change on one side only shifts values into
   * the wrong fields.
   */
  protected EventException(Parcel in) {
    id = (Integer) in.readValue(Integer.class.getClassLoader());
    dateTimeStart = (String) in.readValue(String.class.getClassLoader());
    dateTimeEnd = (String) in.readValue(String.class.getClassLoader());
    name = (String) in.readValue(String.class.getClassLoader());
    note = (String) in.readValue(String.class.getClassLoader());
    isUpdated = (Boolean) in.readValue(Boolean.class.getClassLoader());
    isCancelled = (Boolean) in.readValue(Boolean.class.getClassLoader());
    eventId = (Integer) in.readValue(Integer.class.getClassLoader());
    organizer = (EventParticipant) in.readValue(EventParticipant.class.getClassLoader());
    // A temporary list is read first so that an empty or null list written out leaves the field
    // null instead of empty. This keeps equals consistent for an exception that never had
    // participants.
    List<EventParticipant> eventParticipants = new ArrayList<>();
    in.readList(eventParticipants, EventParticipant.class.getClassLoader());
    if (!eventParticipants.isEmpty()) {
      this.eventParticipants = eventParticipants;
    }
    dateTimeOld = (String) in.readValue(String.class.getClassLoader());
  }

  public EventException() {

  }

  public static final Creator<EventException> CREATOR = new Creator<EventException>() {
    @Override
    public EventException createFromParcel(Parcel in) {
      return new EventException(in);
    }

    @Override
    public EventException[] newArray(int size) {
      return new EventException[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Compares every field, lists included, with Objects.equals, so element order in
   * eventParticipants matters. The getClass check keeps subclasses unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (o == null || getClass() != o.getClass()) return false;

    EventException eventException = (EventException) o;

    return Objects.equals(id, eventException.id)
        && Objects.equals(dateTimeStart, eventException.dateTimeStart)
        && Objects.equals(dateTimeEnd, eventException.dateTimeEnd)
        && Objects.equals(name, eventException.name)
        && Objects.equals(note, eventException.note)
        && Objects.equals(isUpdated, eventException.isUpdated)
        && Objects.equals(isCancelled, eventException.isCancelled)
        && Objects.equals(eventId, eventException.eventId)
        && Objects.equals(organizer, eventException.organizer)
        && Objects.equals(eventParticipants, eventException.eventParticipants)
        && Objects.equals(dateTimeOld, eventException.dateTimeOld);
  }

  /**
   * Hashes the same eleven fields equals compares, so equal exceptions always share a hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, dateTimeStart, dateTimeEnd, name, note, isUpdated, isCancelled, eventId,
        organizer, eventParticipants, dateTimeOld);
  }

  @Override
  public String toString() {
    return "EventException{" +
        "id=" + id +
        ", dateTimeStart='" + dateTimeStart + '\'' +
        ", dateTimeEnd='" + dateTimeEnd + '\'' +
        ", name='" + name + '\'' +
        ", note='" + note + '\'' +
        ", isUpdated=" + isUpdated +
        ", isCancelled=" + isCancelled +
        ", eventId=" + eventId +
        ", organizer=" + organizer +
        ", eventParticipants=" + eventParticipants +
        ", dateTimeOld='" + dateTimeOld + '\'' +
        '}';
  }

  /**
   * Must mirror the Parcel constructor. writeList accepts the null eventParticipants default, and
   * the reader turns that back into null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeValue(dateTimeStart);
    dest.writeValue(dateTimeEnd);
    dest.writeValue(name);
    dest.writeValue(note);
    dest.writeValue(isUpdated);
    dest.writeValue(isCancelled);
    dest.writeValue(eventId);
    dest.writeValue(organizer);
    dest.writeList(eventParticipants);
    dest.writeValue(dateTimeOld);
  }
}
