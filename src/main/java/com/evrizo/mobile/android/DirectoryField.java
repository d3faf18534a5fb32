package com.evrizo.mobile.android;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * extra has no accessor. It is set only when read from a parcel and stays null for instances built
 * with either public constructor.
 */
public class DirectoryField implements Parcelable {
	private String type = null;
	private String value = null;
	private String number = null;
	private String extra = null;
	private String label = null;
	private boolean selected = false;
	// Profile (directory) field: id, the server's current value and whether the user may edit it.
	// The requested value, when the server has one pending, is kept in value and shown first.
	private String id = null;
	private String defaultValue = null;
	private boolean editable = false;

	public String getId() {
		return id;
	}

	/** The key a field title is looked up by is the field id. */
	public String getKey() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setCurrentValue(String currentValue) {
		this.defaultValue = currentValue;
	}

	public void setRequestedValue(String requestedValue) {
		this.value = requestedValue;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isPrimary() {
		return selected;
	}
	
	public String getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}
	public String getValue() {
		return value;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public String getNumber() {
		return number;
	}
	public boolean hasNumber() {
		return number != null;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setType(String type) {
		this.type = type;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each string is preceded by a 0/1 presence flag so that null survives the round trip. The
		// order label, value, type, number, extra, selected, id, defaultValue, editable must match
		// the Parcel constructor exactly.
		dest.writeInt(label==null? 0:1);
		if (label != null) {
			dest.writeString(label);
		}
		dest.writeInt(value==null? 0:1);
		if (value != null) {
			dest.writeString(value);
		}
		dest.writeInt(type==null? 0:1);
		if (type != null) {
			dest.writeString(type);
		}
		dest.writeInt(number==null? 0:1);
		if (number != null) {
			dest.writeString(number);
		}
		dest.writeInt(extra==null? 0:1);
		if (extra != null) {
			dest.writeString(extra);
		}
		
		dest.writeInt((selected) ? 1: 0);
		dest.writeInt(id==null? 0:1);
		if (id != null) {
			dest.writeString(id);
		}
		dest.writeInt(defaultValue==null? 0:1);
		if (defaultValue != null) {
			dest.writeString(defaultValue);
		}
		dest.writeInt((editable) ? 1: 0);
	}
	public DirectoryField() {
	}
	public DirectoryField(String label, final String value) {
		this.label = label;
		this.value = value;
	}
	private DirectoryField(Parcel p) {
		if (p.readInt() == 1) { label = p.readString(); }
		if (p.readInt() == 1) {	value = p.readString();	}
		if (p.readInt() == 1) {	type = p.readString();	}
		if (p.readInt() == 1) {	number = p.readString();	}
		if (p.readInt() == 1) 	{ extra = p.readString();	}
		// selected is the int after the five strings; any value other than 1 leaves it false.
		if (p.readInt() == 1) 	{ selected = true;	}
		if (p.readInt() == 1) 	{ id = p.readString();	}
		if (p.readInt() == 1) 	{ defaultValue = p.readString();	}
		if (p.readInt() == 1) 	{ editable = true;	}
	}
	
	public static final Parcelable.Creator<DirectoryField> CREATOR = new Parcelable.Creator<DirectoryField>() {

		@Override
		public DirectoryField createFromParcel(Parcel source) {
			return new DirectoryField(source);
		}

		@Override
		public DirectoryField[] newArray(int size) {
			return new DirectoryField[size];
		}
	};

}
