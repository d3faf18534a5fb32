/*
 * A Parcelable pair of an id and a name with getters. Each field is written as an int flag, 1 when
 * present and 0 when null, followed by the string only when present.
 */
package com.evrizo.mobile.android;

import android.os.Parcel;
import android.os.Parcelable;

public class Role implements Parcelable {
	
	private String id;
	private String name;
	
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt((id ==null?0:1));
		if(id != null)
		    dest.writeString(id);
		dest.writeInt((name ==null?0:1));
		if(name != null)
		    dest.writeString(name);
	}

	public Role() {
	}
	
	public Role(String id, String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Reads in the same order as writeToParcel, so null fields come back as null.
	 */
	private Role(Parcel in){
		id = (in.readInt()==1)?in.readString():null;
		name = (in.readInt()==1)?in.readString():null;
	}

	public static final Creator<Role> CREATOR = new Creator<Role>() {
		
		public Role createFromParcel(Parcel source) {
			return new Role(source);
		}
		
		public Role[] newArray(int size) {
			return new Role[size];
		}
	};
}
