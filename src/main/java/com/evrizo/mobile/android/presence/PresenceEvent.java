package com.evrizo.mobile.android.presence;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrizo.mobile.android.ContactsManager;

import java.util.ArrayList;

/**
 * Parcelable container for a presence (calendar) event.
 * 
 */
public class PresenceEvent implements Parcelable
{
	private String eventId = null;
	private String subject = null;
	private String location = null;
	private String notes = null;
	private String startTime = null;
	private String endTime = null;
	private String organizer = null;
	private String timeZone = null;
	private Recurrence recurrence = null;
	/**
	 * -1 marks an event type that was never set.
	 */
	private int eventType = -1;

	boolean allDay = false;
	boolean cancelled = false;

	private String calendarId = null;
	private String accessRightName = null;
	/**
	 * Always kept in step with accessRightName through setAccessRight. Only the name goes into a
	 * parcel, and the enum is rebuilt from it.
	 */
	private ContactsManager.PresenceAccessRight accessRight = ContactsManager.PresenceAccessRight.NONE;
	/**
	 * Null on a new instance. After unparcelling it is always a list, possibly empty.
	 */
	private ArrayList<RecurrenceInstance> recurrenceInstances;

	public void setAllDay(boolean allDay)
	{
		this.allDay = allDay;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public void setEventType(int eventType)
	{
		this.eventType = eventType;
	}

	public void setRecurrence(Recurrence recurrence)
	{
		this.recurrence = recurrence;
	}

	public void setRecurrenceInstances(ArrayList<RecurrenceInstance> recurrenceInstances)
	{
		this.recurrenceInstances = recurrenceInstances;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setCalendarId(String calendarId)
	{
		this.calendarId = calendarId;
	}

	public String getEventId()
	{
		return eventId;
	}

	public String getOrganizer()
	{
		return organizer;
	}

	public String getLocation()
	{
		return location;
	}

	public String getSubject()
	{
		return subject;
	}

	public String getNotes()
	{
		return notes;
	}

	public int getEventType()
	{
		return eventType;
	}

	public Recurrence getRecurrence()
	{
		return recurrence;
	}

	public ArrayList<RecurrenceInstance> getRecurrenceInstances()
	{
		return recurrenceInstances;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public String getCalendarId()
	{
		return calendarId;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public boolean isAllDay()
	{
		return allDay;
	}

	public static final Parcelable.Creator<PresenceEvent> CREATOR = new Parcelable.Creator<PresenceEvent>()
			{
		@Override
		public PresenceEvent createFromParcel(Parcel parcel)
		{
			return new PresenceEvent(parcel);
		}

		@Override
		public PresenceEvent[] newArray(int size)
		{
			return new PresenceEvent[size];
		}
			};

			@Override
			public int describeContents()
			{
				return 0;
			}

			@Override
			public void writeToParcel(Parcel out, int flags)
			{

				// The write order must match readFromParcel exactly, since Parcel fields have no
				// names. Any new field has to be added at the same position in both.
				out.writeString(eventId);
				out.writeString(subject);
				out.writeString(location);
				out.writeString(notes);
				out.writeString(startTime);
				out.writeString(endTime);
				out.writeString(organizer);
				out.writeString(timeZone);
				out.writeString(calendarId);
				out.writeString(accessRightName);
				out.writeInt(eventType);
				// Booleans go as one byte each, 1 or 0. Any value other than 0 reads back as true.
				out.writeByte((byte) (allDay ? 1 : 0));
				out.writeByte((byte) (cancelled ? 1 : 0));
				out.writeParcelable(recurrence, flags);
				out.writeList(recurrenceInstances);
			}

			public void readFromParcel(Parcel in)
			{
				eventId = in.readString();
				subject = in.readString();
				location = in.readString();
				notes = in.readString();
				startTime = in.readString();
				endTime = in.readString();
				organizer = in.readString();
				timeZone = in.readString();
				calendarId = in.readString();
				accessRightName = in.readString();
				accessRight = ContactsManager.PresenceAccessRight.getEnum(accessRightName);
				eventType = in.readInt();
				allDay = in.readByte() != 0;
				cancelled = in.readByte() != 0;
				recurrence = in.readParcelable(getClass().getClassLoader());
				recurrenceInstances = new ArrayList<RecurrenceInstance>();
				in.readList(recurrenceInstances, RecurrenceInstance.class.getClassLoader());
			}

			public PresenceEvent(Parcel in)
			{
				readFromParcel(in);
			}

			public PresenceEvent()
			{

			}

			public void setEventId(String eventID)
			{
				this.eventId = eventID;

			}

			public void setCancelled(boolean status)
			{
				this.cancelled = status;

			}

			public void setOrganizer(String email)
			{
				this.organizer = email;

			}

			public void setAccessRight(String pAR)
			{
				accessRightName = pAR;
				// Sets the name and the enum together so they cannot drift apart.
				accessRight = ContactsManager.PresenceAccessRight.getEnum(pAR);
			}
}
