/*
 * Holds a calendar event with its times, reminders, participants, recurrence settings and
 * per-occurrence exceptions. Gson reads and writes it through @SerializedName keys; toJson keeps
 * only @Expose fields. The Parcel constructor and writeToParcel move the same 26 values in the
 * same order. Recurring type, range type and week position are stored as raw strings: setters
 * store the enum's toString and getters parse back with stringToEnum on every call. Several
 * numeric getters turn null into 0, and equals compares endDate or numberOfOccurrences only when
 * the recurrence range type calls for it.
 */
package com.evrizo.mobile.android.rx.services.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Event implements Parcelable {

  /**
   * Compared in equals only when the range type is END_DATE, and left out of hashCode.
   */
  @Expose
  @SerializedName("endDate")
  private String endDate;
  @Expose
  @SerializedName("id")
  private Integer id;
  @Expose
  @SerializedName("dateTimeStart")
  private String startDateTime;
  @Expose
  @SerializedName("dateTimeEnd")
  private String endDateTime;
  @Expose
  @SerializedName("name")
  private String name;
  @Expose
  @SerializedName("organizer")
  private EventParticipant organizer;

  /**
   * Starts as an empty list because the Parcel constructor appends into it with readList rather
   * than assigning a new list.
   */
  @Expose
  @SerializedName("participants")
  private List<EventParticipant> eventParticipants = new ArrayList<>();

  @Expose
  @SerializedName("minutesBeforeMeetingReminder")
  private Integer minutesBeforeMeetingReminder;
  @Expose
  @SerializedName("minutesBeforeMeetingSMS")
  private Integer minutesBeforeMeetingSMS;
  @Expose
  @SerializedName("pincode")
  private String pincode;
  @Expose
  @SerializedName("timeZone")
  private String timeZone;
  @Expose
  @SerializedName("recurringType")
  private String recurringType;
  @Expose
  @SerializedName("note")
  private String note;
  @SerializedName("dialInNumbers")
  private String dialInNumbers;
  @Expose
  @SerializedName("moxtraBinderId")
  private String moxtraBinderId;
  @Expose
  @SerializedName("moxtraMeetId")
  private String moxtraMeetId;
  @Expose
  @SerializedName("webmeetAllowed")
  private Boolean webmeetAllowed;
  @Expose
  @SerializedName("interval")
  private Integer interval;
  @Expose
  @SerializedName("recurrenceRangeType")
  private String recurrenceRangeType;
  /**
   * Stays null unless set or read as a non-empty list; getDaysOfWeek hides the null from callers.
   */
  @Expose
  @SerializedName("daysOfWeek")
  private List<String> daysOfWeek = null;
  @Expose
  @SerializedName("dayOfMonth")
  private Integer dayOfMonth;
  @Expose
  @SerializedName("monthOfYear")
  private Integer monthOfYear;
  @Expose
  @SerializedName("weekPosition")
  private String weekPosition;
  @Expose
  @SerializedName("numberOfOccurrences")
  private Integer numberOfOccurrences;
  /**
   * Starts empty so the Parcel constructor's readList has a list to fill.
   */
  @Expose
  @SerializedName("exceptions")
  private List<EventException> eventExceptions = new ArrayList<>();
  @SerializedName("rRule")
  private String rRule;

  /**
   * Every read must match the write at the same position in writeToParcel; readValue yields the
   * boxed type, so the casts match what was written.
   */
  protected Event(Parcel in) {
    endDate = (String) in.readValue(String.class.getClassLoader());
    id = (Integer) in.readValue(Integer.class.getClassLoader());
    startDateTime = (String) in.readValue(String.class.getClassLoader());
    endDateTime = (String) in.readValue(String.class.getClassLoader());
    name = (String) in.readValue(String.class.getClassLoader());
    organizer = (EventParticipant) in.readValue(EventParticipant.class.getClassLoader());
    in.readList(eventParticipants, EventParticipant.class.getClassLoader());
    minutesBeforeMeetingReminder = (Integer) in.readValue(Integer.class.getClassLoader());
    minutesBeforeMeetingSMS = (Integer) in.readValue(Integer.class.getClassLoader());
    pincode = (String) in.readValue(String.class.getClassLoader());
    timeZone = (String) in.readValue(String.class.getClassLoader());
    recurringType = (String) in.readValue(String.class.getClassLoader());
    note = (String) in.readValue(String.class.getClassLoader());
    dialInNumbers = (String) in.readValue(String.class.getClassLoader());
    moxtraBinderId = (String) in.readValue(String.class.getClassLoader());
    moxtraMeetId = (String) in.readValue(String.class.getClassLoader());
    webmeetAllowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    interval = (Integer) in.readValue(Integer.class.getClassLoader());
    recurrenceRangeType = (String) in.readValue(String.class.getClassLoader());
    // An empty read list leaves the field at its null default. An empty list written out therefore
    // comes back as null; a non-empty list such as ["MONDAY"] is kept as read.
    List<String> daysOfWeek = new ArrayList<>();
    in.readList(daysOfWeek, String.class.getClassLoader());
    if (!daysOfWeek.isEmpty()) {
      this.daysOfWeek = daysOfWeek;
    }
    dayOfMonth = (Integer) in.readValue(Integer.class.getClassLoader());
    monthOfYear = (Integer) in.readValue(Integer.class.getClassLoader());
    weekPosition = (String) in.readValue(String.class.getClassLoader());
    numberOfOccurrences = (Integer) in.readValue(Integer.class.getClassLoader());
    // Appends to the initialised list; a second call on the same object would add duplicates.
    in.readList(eventExceptions, EventException.class.getClassLoader());
    rRule = (String) in.readValue(String.class.getClassLoader());
  }

  public Event() {
  }

  public static final Creator<Event> CREATOR = new Creator<Event>() {
    @Override
    public Event createFromParcel(Parcel in) {
      return new Event(in);
    }

    @Override
    public Event[] newArray(int size) {
      return new Event[size];
    }
  };

  public String getStartDateTime() {
    return startDateTime;
  }

  public String getTimeZone() {
    return timeZone;
  }

  /**
   * Reports null as false so callers get a usable flag.
   */
  public Boolean getWebmeetAllowed() {
    if (webmeetAllowed != null) {
      return webmeetAllowed;
    }
    return false;
  }

  /**
   * Parsed from the stored string on each call, so a string Gson read from JSON goes through the
   * same conversion.
   */
  public WeekPosition getWeekPosition() {
    return WeekPosition.stringToEnum(weekPosition);
  }

  public String getRRule() {
    return rRule;
  }

  public void setDayOfMonth(Integer dayOfMonth) {
    this.dayOfMonth = dayOfMonth;
  }

  public void setDaysOfWeek(List<String> daysOfWeek) {
    this.daysOfWeek = daysOfWeek;
  }

  public void setEndDate(String endDate) {
    this.endDate = endDate;
  }

  public void setEndDateTime(String endDateTime) {
    this.endDateTime = endDateTime;
  }

  public void setEventParticipants(List<EventParticipant> eventParticipants) {
    this.eventParticipants = eventParticipants;
  }

  public void setInterval(Integer interval) {
    this.interval = interval;
  }

  public void setMinutesBeforeMeetingReminder(Integer minutesBeforeMeetingReminder) {
    this.minutesBeforeMeetingReminder = minutesBeforeMeetingReminder;
  }

  public void setMinutesBeforeMeetingSMS(Integer minutesBeforeMeetingSMS) {
    this.minutesBeforeMeetingSMS = minutesBeforeMeetingSMS;
  }

  public void setMonthOfYear(Integer monthOfYear) {
    this.monthOfYear = monthOfYear;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setNumberOfOccurrences(Integer numberOfOccurrences) {
    this.numberOfOccurrences = numberOfOccurrences;
  }

  /**
   * Stores the enum's toString, which getRecurrenceRangeType later parses back; a null argument
   * throws NullPointerException.
   */
  public void setRecurrenceRangeType(RecurrenceRangeType recurrenceRangeType) {
    this.recurrenceRangeType = recurrenceRangeType.toString();
  }

  public void setRecurringType(RecurringType recurringType) {
    this.recurringType = recurringType.toString();
  }

  public void setStartDateTime(String startDateTime) {
    this.startDateTime = startDateTime;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
  }

  /**
   * NONE is stored as null, which Gson's default settings leave out of the JSON. Any other value
   * is stored as its toString; a null argument throws NullPointerException on that call.
   */
  public void setWeekPosition(WeekPosition weekPosition) {
    this.weekPosition = weekPosition == WeekPosition.NONE ? null : weekPosition.toString();
  }

  public void setRRule(String rRule) {
    this.rRule = rRule;
  }

  /**
   * Returns 0 for an unset day, so callers cannot tell unset from an explicit 0.
   */
  public Integer getDayOfMonth() {
    if (dayOfMonth != null) {
      return dayOfMonth;
    }
    return 0;
  }

  public String toJson() {
    return serialize(false);
  }

  // A plain Gson instance when requested, otherwise one built with the customised builder.
  public String serialize(boolean defaultGson) {
    Gson gson = null;
    if (!defaultGson) {
      gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    } else {
      gson = new Gson();
    }
    return gson.toJson(this);
  }

  /**
   * When set, returns the live list, so a caller's edits change this event. When null, returns a
   * fresh empty list whose edits are not kept.
   */
  public List<String> getDaysOfWeek() {
    if (daysOfWeek != null) {
      return daysOfWeek;
    }
    return new ArrayList<>();
  }

  public String getDialInNumbers() {
    return dialInNumbers;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getEndDate() {
    return endDate;
  }

  /**
   * The getClass check means an instance never equals an instance of a subclass.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;

    if (o == null || getClass() != o.getClass()) return false;

    Event event = (Event) o;
    boolean recurrenceRangeTypeEqual;

    // The raw range-type strings must match first. The parsed value then picks the extra field:
    // NUMBERED compares numberOfOccurrences, END_DATE compares endDate, NONE needs nothing more,
    // and any other result gives false. For example, two NUMBERED events with 5 occurrences each
    // but different endDate values still pass this step.
    if (Objects.equals(recurrenceRangeType, event.recurrenceRangeType)) {
      if (event.getRecurrenceRangeType() == RecurrenceRangeType.NUMBERED) {
        recurrenceRangeTypeEqual = Objects.equals(numberOfOccurrences, event.numberOfOccurrences);
      } else if (event.getRecurrenceRangeType() == RecurrenceRangeType.END_DATE) {
        recurrenceRangeTypeEqual = Objects.equals(endDate, event.endDate);
      } else if (event.getRecurrenceRangeType() == RecurrenceRangeType.NONE) {
        recurrenceRangeTypeEqual = true;
      } else {
        recurrenceRangeTypeEqual = false;
      }
    } else {
      recurrenceRangeTypeEqual = false;
    }

    // Week position is compared through the parsed enum, not the raw string. Lists are compared as
    // stored, so a null daysOfWeek differs from an empty one.
    return recurrenceRangeTypeEqual && Objects.equals(id, event.id)
        && Objects.equals(startDateTime, event.startDateTime)
        && Objects.equals(endDateTime, event.endDateTime)
        && Objects.equals(name, event.name)
        && Objects.equals(organizer, event.organizer)
        && Objects.equals(eventParticipants, event.eventParticipants)
        && Objects.equals(minutesBeforeMeetingReminder, event.minutesBeforeMeetingReminder)
        && Objects.equals(minutesBeforeMeetingSMS, event.minutesBeforeMeetingSMS)
        && Objects.equals(pincode, event.pincode)
        && Objects.equals(timeZone, event.timeZone)
        && Objects.equals(recurringType, event.recurringType)
        && Objects.equals(note, event.note)
        && Objects.equals(dialInNumbers, event.dialInNumbers)
        && Objects.equals(moxtraBinderId, event.moxtraBinderId)
        && Objects.equals(moxtraMeetId, event.moxtraMeetId)
        && Objects.equals(webmeetAllowed, event.webmeetAllowed)
        && Objects.equals(interval, event.interval)
        && Objects.equals(daysOfWeek, event.daysOfWeek)
        && Objects.equals(dayOfMonth, event.dayOfMonth)
        && Objects.equals(monthOfYear, event.monthOfYear)
        && Objects.equals(getWeekPosition(), event.getWeekPosition())
        && Objects.equals(eventExceptions, event.eventExceptions);
  }

  public String getEndDateTime() {
    return endDateTime;
  }

  public List<EventParticipant> getEventParticipants() {
    return eventParticipants;
  }

  public Integer getId() {
    return id;
  }

  @Override
  public int hashCode() {
    // Leaves out endDate, numberOfOccurrences and rRule, which equals checks only conditionally or
    // not at all, so equal events always hash alike. Week position goes through getWeekPosition,
    // just as in equals.
    return Objects.hash(id, startDateTime, endDateTime, name, organizer, eventParticipants,
        minutesBeforeMeetingReminder, minutesBeforeMeetingSMS, pincode, timeZone, recurringType,
        note, dialInNumbers, moxtraBinderId, moxtraMeetId, webmeetAllowed, interval,
        recurrenceRangeType, daysOfWeek, dayOfMonth, monthOfYear, getWeekPosition(),
        eventExceptions);
  }

  /**
   * Like the other numeric getters below, maps null to 0, so an unset interval reads as 0.
   */
  public Integer getInterval() {
    if (interval != null) {
      return interval;
    }
    return 0;
  }

  public Integer getMinutesBeforeMeetingReminder() {
    if (minutesBeforeMeetingReminder != null) {
      return minutesBeforeMeetingReminder;
    }
    return 0;
  }

  public Integer getMinutesBeforeMeetingSMS() {
    if (minutesBeforeMeetingSMS != null) {
      return minutesBeforeMeetingSMS;
    }
    return 0;
  }

  public Integer getMonthOfYear() {
    if (monthOfYear != null) {
      return monthOfYear;
    }
    return 0;
  }

  public String getMoxtraBinderId() {
    return moxtraBinderId;
  }

  public String getName() {
    return name;
  }

  public String getNote() {
    return note;
  }

  /**
   * Prints the raw stored strings, not the parsed enums, so a NONE week position shows as null.
   */
  @Override
  public String toString() {
    return "Event{" +
        "endDate='" + endDate + '\'' +
        ", id=" + id +
        ", startDateTime='" + startDateTime + '\'' +
        ", endDateTime='" + endDateTime + '\'' +
        ", name='" + name + '\'' +
        ", organizer=" + organizer +
        ", eventParticipants=" + eventParticipants +
        ", minutesBeforeMeetingReminder=" + minutesBeforeMeetingReminder +
        ", minutesBeforeMeetingSMS=" + minutesBeforeMeetingSMS +
        ", pincode='" + pincode + '\'' +
        ", timeZone='" + timeZone + '\'' +
        ", recurringType='" + recurringType + '\'' +
        ", note='" + note + '\'' +
        ", dialInNumbers='" + dialInNumbers + '\'' +
        ", moxtraBinderId='" + moxtraBinderId + '\'' +
        ", moxtraMeetId='" + moxtraMeetId + '\'' +
        ", webmeetAllowed=" + webmeetAllowed +
        ", interval=" + interval +
        ", recurrenceRangeType='" + recurrenceRangeType + '\'' +
        ", daysOfWeek=" + daysOfWeek +
        ", dayOfMonth=" + dayOfMonth +
        ", monthOfYear=" + monthOfYear +
        ", weekPosition='" + weekPosition + '\'' +
        ", numberOfOccurrences=" + numberOfOccurrences +
        ", eventExceptions=" + eventExceptions +
        ", rRule=" + rRule +
        '}';
  }

  public Integer getNumberOfOccurrences() {
    if (numberOfOccurrences != null) {
      return numberOfOccurrences;
    }
    return 0;
  }

  public EventParticipant getOrganizer() {
    return organizer;
  }

  public String getPincode() {
    return pincode;
  }

  /**
   * Must mirror the Parcel constructor value for value. Lists go through writeList; a list written
   * as empty or null is read back with nothing added.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(endDate);
    dest.writeValue(id);
    dest.writeValue(startDateTime);
    dest.writeValue(endDateTime);
    dest.writeValue(name);
    dest.writeValue(organizer);
    dest.writeList(eventParticipants);
    dest.writeValue(minutesBeforeMeetingReminder);
    dest.writeValue(minutesBeforeMeetingSMS);
    dest.writeValue(pincode);
    dest.writeValue(timeZone);
    dest.writeValue(recurringType);
    dest.writeValue(note);
    dest.writeValue(dialInNumbers);
    dest.writeValue(moxtraBinderId);
    dest.writeValue(moxtraMeetId);
    dest.writeValue(webmeetAllowed);
    dest.writeValue(interval);
    dest.writeValue(recurrenceRangeType);
    dest.writeList(daysOfWeek);
    dest.writeValue(dayOfMonth);
    dest.writeValue(monthOfYear);
    dest.writeValue(weekPosition);
    dest.writeValue(numberOfOccurrences);
    dest.writeList(eventExceptions);
    dest.writeValue(rRule);
  }

  /**
   * Parsed from the raw string on each call; equals relies on this to choose which end-of-range
   * field to compare.
   */
  public RecurrenceRangeType getRecurrenceRangeType() {
    return RecurrenceRangeType.stringToEnum(recurrenceRangeType);
  }

  public RecurringType getRecurringType() {
    return RecurringType.stringToEnum(recurringType);
  }
}
