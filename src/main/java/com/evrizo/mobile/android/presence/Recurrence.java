package com.evrizo.mobile.android.presence;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for the presence recurrence object.
 * 
 * 
 */
public class Recurrence implements Parcelable {

	public static final Parcelable.Creator<Recurrence> CREATOR = new Parcelable.Creator<Recurrence>() {
		@Override
		public Recurrence createFromParcel(Parcel in) {
			return new Recurrence(in);
		}

		@Override
		public Recurrence[] newArray(int size) {
			return new Recurrence[size];
		}
	};

	/**
	 * The ordinal order is the frequency index used by Recurrence: DAILY=0, WEEKLY=1, MONTHLY=2,
	 * YEARLY=3. Reordering these changes the meaning of stored indexes.
	 */
	public enum frec {
		DAILY,
		WEEKLY,
		MONTHLY,
		YEARLY;

		public static frec stringToEnum(String val) {
			try {
				// Unknown names fall back to DAILY instead of throwing.
				return frec.valueOf(val);
			}
			catch (IllegalArgumentException e) {
				return DAILY;
			}
		}
	};

	private int frequency;
	private String until = null;
	/**
	 * Bit mask of weekdays, with bit 0 for Sunday up to bit 6 for Saturday.
	 */
	private int days = 0;

	public Recurrence(int frequency, String until, int days) {
		this.frequency = frequency;
		this.until = until;
		this.days = days;
	}

	public int getDaysMask() {
		return days;
	}

	/**
	 * Takes a bit mask value and puts together an actual list of the days that are set, separated by comma.
	 */
	public String getDaysOfWeek() {
		String toReturn = "";
		// Days come out in fixed Sunday-first order. For example, days = 34 (bits 1 and 5) gives
		// "MO,FR", and 0 gives "".
		if ((days & (1 << 0)) == (1 << 0)) {
			toReturn = toReturn + "SU";
		}
		if ((days & (1 << 1)) == (1 << 1)) {
			if (toReturn.length() != 0) {
				toReturn += ",";
			}
			toReturn = toReturn + "MO";
		}
		if ((days & (1 << 2)) == (1 << 2)) {
			if (toReturn.length() != 0) {
				toReturn += ",";
			}
			toReturn = toReturn + "TU";
		}
		if ((days & (1 << 3)) == (1 << 3)) {
			if (toReturn.length() != 0) {
				toReturn += ",";
			}
			toReturn = toReturn + "WE";
		}
		if ((days & (1 << 4)) == (1 << 4)) {
			if (toReturn.length() != 0) {
				toReturn += ",";
			}
			toReturn = toReturn + "TH";
		}
		if ((days & (1 << 5)) == (1 << 5)) {
			if (toReturn.length() != 0) {
				toReturn += ",";
			}
			toReturn = toReturn + "FR";
		}
		if ((days & (1 << 6)) == (1 << 6)) {
			if (toReturn.length() != 0) {
				toReturn += ",";
			}
			toReturn = toReturn + "SA";
		}

		return toReturn;
	}

	/**
	 * Returns one of DAILY, WEEKLY, MONTHLY, YEARLY
	 */
	public String getFrequency() {
		// frequency must be between 0 and 3, or the array index throws.
		return frec.values()[frequency].name();
	}

	/**
	 * Returns the int value represented by one of the DAILY, WEEKLY, MONTHLY, YEARLY enums
	 */
	public int getFrequencyIndex() {
		return frequency;
	}

	/**
	 * Returns the date that the event repeats until.
	 */
	public String getUntil() {
		return until;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Same order as readFromParcel: frequency, until, days.
		out.writeInt(frequency);
		out.writeString(until);
		out.writeInt(days);

	}

	public Recurrence(Parcel in) {
		until = null;
		days = 0;

		readFromParcel(in);
	}

	public void readFromParcel(Parcel in) {
		frequency = in.readInt();
		until = in.readString();
		days = in.readInt();
	}
}
