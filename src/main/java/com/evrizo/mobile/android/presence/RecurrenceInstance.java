/*
 * Holds one occurrence of a recurring event: an id, start and end dates and an exception flag.
 * Only the start and end dates go through a parcel, written and read in that order.
 */
package com.evrizo.mobile.android.presence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable container for one occurrence of a recurring event.
 * 
 * 
 */
public class RecurrenceInstance implements Parcelable
{
    /**
     * The parcel constructor reads the start and end dates back in the same order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<RecurrenceInstance> CREATOR
        = new Parcelable.Creator<RecurrenceInstance>()
    {
        @Override
        public RecurrenceInstance createFromParcel(Parcel in)
        {
            return new RecurrenceInstance(in);
        }
        @Override
        public RecurrenceInstance[] newArray(int size)
        {
            return new RecurrenceInstance[size];
        }
    };

	private String id = null; 
	private String startDate = null;
	private String endDate = null;
	private boolean exception = false;

	public RecurrenceInstance() {
		

	}

	public String getEndDate() {
		return endDate;
	}

    public String getStartDate() {
		return startDate;
	}

	public boolean isException() {
		return exception;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(startDate);
		out.writeString(endDate);
		
	}
	
	/**
	 * The id and exception flag are not read here, so after a parcel read they keep their
	 * defaults, null and false.
	 */
	public void readFromParcel(Parcel in) {
		startDate = in.readString();
		endDate = in.readString();
	}
	
	public RecurrenceInstance(Parcel in) {
		readFromParcel(in);
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}


	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}	
}
