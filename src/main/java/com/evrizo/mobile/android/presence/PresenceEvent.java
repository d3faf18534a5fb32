/*
 * Holds one presence event's fields as strings, with its recurrence rule and occurrences, and
 * carries them across Android parcels. writeToParcel and readFromParcel must handle the same
 * fields in the same order, and the parcel constructor only delegates to readFromParcel. The
 * access right is kept twice, as its raw name and as a ContactsManager.PresenceAccessRight
 * resolved from that name, both by setAccessRight and when a parcel is read.
 */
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
	private String activityId = null;
	private String note = null;
	private String name = null;
	private String presenceId = null;
	private String roleId = null;
	private String startDate = null;
	private String endDate = null;
	private String source = null;
	private Recurrence recurrence = null;
	/**
	 * -1 marks a priority that was never set.
	 */
	private int priority = -1;

	/**
	 * Package-visible, so classes in this package can read or set these flags without the
	 * accessors.
	 */
	boolean modifiable = false;
	boolean cancelled = false;

	private String timeZoneId = null;
	private String accessRightName = null;
	/**
	 * Starts as NONE; only accessRightName goes into a parcel, and this value is resolved again
	 * from it on reading.
	 */
	private ContactsManager.PresenceAccessRight accessRight = ContactsManager.PresenceAccessRight.NONE;
	/**
	 * Stays null until set on an object built with the no-argument constructor; after a parcel
	 * read it is always a new, non-null list.
	 */
	private ArrayList<RecurrenceInstance> recurrenceInstances;

	public void setModifiable(boolean modifiable)
	{
		this.modifiable = modifiable;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setPresenceId(String presenceId)
	{
		this.presenceId = presenceId;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setRecurrence(Recurrence recurrence)
	{
		this.recurrence = recurrence;
	}

	public void setRecurrenceInstances(ArrayList<RecurrenceInstance> recurrenceInstances)
	{
		this.recurrenceInstances = recurrenceInstances;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setTimeZoneId(String timeZoneId)
	{
		this.timeZoneId = timeZoneId;
	}

	public String getActivityId()
	{
		return activityId;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getName()
	{
		return name;
	}

	public String getNote()
	{
		return note;
	}

	public String getPresenceId()
	{
		return presenceId;
	}

	public int getPriority()
	{
		return priority;
	}

	public Recurrence getRecurrence()
	{
		return recurrence;
	}

	public ArrayList<RecurrenceInstance> getRecurrenceInstances()
	{
		return recurrenceInstances;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public String getSource()
	{
		return source;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public String getTimeZoneId()
	{
		return timeZoneId;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public boolean isModifiable()
	{
		return modifiable;
	}

	/**
	 * Android uses this to rebuild parcelled events; single objects go through the Parcel
	 * constructor, which reads fields in writeToParcel's order.
	 */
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

				// The order of these writes must match readFromParcel exactly, since parcel fields
				// are read by position and not by name.
				out.writeString(activityId);
				out.writeString(note);
				out.writeString(name);
				out.writeString(presenceId);
				out.writeString(roleId);
				out.writeString(startDate);
				out.writeString(endDate);
				out.writeString(source);
				out.writeString(timeZoneId);
				out.writeString(accessRightName);
				out.writeInt(priority);
				// Booleans are stored as bytes 1 or 0 and read back as true for any non-zero byte.
				out.writeByte((byte) (modifiable ? 1 : 0));
				out.writeByte((byte) (cancelled ? 1 : 0));
				// writeParcelable also accepts a null recurrence, which readParcelable returns as
				// null.
				out.writeParcelable(recurrence, flags);
				out.writeList(recurrenceInstances);
			}

			public void readFromParcel(Parcel in)
			{
				activityId = in.readString();
				note = in.readString();
				name = in.readString();
				presenceId = in.readString();
				roleId = in.readString();
				startDate = in.readString();
				endDate = in.readString();
				source = in.readString();
				timeZoneId = in.readString();
				accessRightName = in.readString();
				accessRight = ContactsManager.PresenceAccessRight.getEnum(accessRightName);
				priority = in.readInt();
				modifiable = in.readByte() != 0;
				cancelled = in.readByte() != 0;
				// This class's loader is used to find Recurrence, which is in the same package.
				recurrence = in.readParcelable(getClass().getClassLoader());
				// A new list is created before readList so the occurrences have somewhere to go.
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

			public void setActivityId(String activityId)
			{
				this.activityId = activityId;

			}

			public void setCancelled(boolean status)
			{
				this.cancelled = status;

			}

			public void setEndDate(String endDate)
			{
				this.endDate = endDate;

			}

			/**
			 * Sets the raw name and the resolved enum together so they stay in step; the name is
			 * what writeToParcel stores.
			 */
			public void setAccessRight(String pAR)
			{
				accessRightName = pAR;
				accessRight = ContactsManager.PresenceAccessRight.getEnum(pAR);
			}
}
