/*
 * Holds one call recording's fields as Gson reads them, and moves them between Android components
 * through a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must always change together. Equality and hashing cover every field
 * except duration and recordDuration, and treat allowedActions as an unordered collection. The
 * nested enum maps action strings onto constants.
 */
package com.evrizo.mobile.android.rx.services.calls.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallRecordingDTO implements Parcelable {

    /**
     * Null until Gson or setAllowedActions fills it; equals treats a null list and an empty list
     * as different.
     */
    @SerializedName("allowedActions")
    private List<String> allowedActions = null;
    @SerializedName("callId")
    private String callId;
    @SerializedName("calledNumber")
    private String calledNumber;
    @SerializedName("contactId")
    private String contactId;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("duration")
    private int duration;
    @SerializedName("id")
    private String id;
    @SerializedName("isLocalDevice")
    private boolean isLocalDevice;
    @SerializedName("isPaused")
    private boolean isPaused;
    @SerializedName("isSaved")
    private boolean isSaved;
    @SerializedName("number")
    private String number;
    @SerializedName("recordDuration")
    private int recordDuration;
    @SerializedName("mobileNumber")
    private String mobileNumber;

    /**
     * Each constant's text equals its own name, so toString gives the same string as name() and
     * stringToEnum accepts exactly those uppercase names.
     */
    public enum CallReordingActions {
        SAVE("SAVE"), DISCARD("DISCARD"), PAUSE("PAUSE"), RESUME("RESUME");

        private final String text;

		CallReordingActions(String text) {
            this.text = text;
        }

        /**
         * valueOf is case-sensitive, so "save" yields null here instead of an exception. The text
         * must be non-null, because valueOf throws NullPointerException for null and only
         * IllegalArgumentException is caught.
         */
        public static CallReordingActions stringToEnum(String text) {
            try {
                return CallReordingActions.valueOf(text);
            } catch (IllegalArgumentException exception) {
                return null;
            }
        }

        @Override
        public String toString() {
            return text;
        }

    }

    /**
     * Leaves every field at its Java default: null strings and list, zero counts and false flags.
     */
    public CallRecordingDTO(){

    }

    /**
     * Must read in the same order writeToParcel writes; one swapped read shifts every later value.
     * Strings go through readValue, so a null written by writeValue comes back as null.
     */
    protected CallRecordingDTO(Parcel in) {
        // returns null when a null list was written
        this.allowedActions = in.readArrayList(String.class.getClassLoader());
        this.callId = (String) in.readValue(String.class.getClassLoader());
        this.calledNumber = (String) in.readValue(String.class.getClassLoader());
        this.contactId = (String) in.readValue(String.class.getClassLoader());
        this.deviceType = (String) in.readValue(String.class.getClassLoader());
        this.displayName = (String) in.readValue(String.class.getClassLoader());
        this.duration = in.readInt();
        this.id = (String) in.readValue(String.class.getClassLoader());
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        this.isLocalDevice = in.readByte() != 0;
        this.isPaused = in.readByte() != 0;
        this.isSaved = in.readByte() != 0;
        this.number = (String) in.readValue(String.class.getClassLoader());
        this.recordDuration = in.readInt();
        this.mobileNumber = (String) in.readValue(String.class.getClassLoader());
    }

    public void setLocalDevice(boolean isLocalDevice){
        this.isLocalDevice = isLocalDevice;
    }

    public void setPaused(boolean isPaused){
        this.isPaused = isPaused;
    }

    public void setSaved(boolean isSaved){
        this.isSaved = isSaved;
    }

    public void setRecordDuration(int recordDuration){
        this.recordDuration = recordDuration;
    }

    public List<String> getAllowedActions() {
        return allowedActions;
    }

    public String getCallId() {
        return callId;
    }

    public String getCalledNumber() {
        return calledNumber;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<CallRecordingDTO> CREATOR = new Creator<CallRecordingDTO>() {
        @Override
        public CallRecordingDTO createFromParcel(Parcel source) {
            return new CallRecordingDTO(source);
        }

        @Override
        public CallRecordingDTO[] newArray(int size) {
            return new CallRecordingDTO[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContactId() {
        return contactId;
    }

    /**
     * Strings are compared with TextUtils.equals, which treats two nulls as equal. duration and
     * recordDuration are not compared, so two recordings that differ only in length are equal.
     */
    @Override
    public boolean equals(Object obj){
        if (obj instanceof CallRecordingDTO) {
            CallRecordingDTO recordingDTO = (CallRecordingDTO) obj;
            if (!TextUtils.equals(this.id, recordingDTO.getId())) return false;
            if (!TextUtils.equals(this.callId, recordingDTO.getCallId())) return false;
            if (!TextUtils.equals(this.calledNumber, recordingDTO.getCalledNumber())) return false;
            if (!TextUtils.equals(this.contactId, recordingDTO.getContactId())) return false;
            if (!TextUtils.equals(this.deviceType, recordingDTO.getDeviceType())) return false;
            if (!TextUtils.equals(this.displayName, recordingDTO.getDisplayName())) return false;
            if (this.isLocalDevice != recordingDTO.isLocalDevice()) return false;
            if (this.isPaused != recordingDTO.isPaused()) return false;
            if (this.isSaved != recordingDTO.isSaved()) return false;
            if (!TextUtils.equals(this.number, recordingDTO.getNumber())) return false;
            if (!TextUtils.equals(this.mobileNumber, recordingDTO.getMobileNumber())) return false;

            // Both lists null means equal. Exactly one null means not equal, and that includes
            // null against an empty list.
            if (this.allowedActions == null && recordingDTO.getAllowedActions() == null) {
                return true;
            }

            if ((this.allowedActions == null && recordingDTO.getAllowedActions() != null) ||
                    (this.allowedActions != null && recordingDTO.getAllowedActions() == null)) {
                return false;
            }

            // Keeps the other list's items that also occur in this list, then checks the size
            // against both lists. For example, [SAVE, PAUSE] against [PAUSE, SAVE] keeps two
            // items, so the lists are equal in any order. [SAVE, SAVE] against [SAVE, DISCARD]
            // keeps one item, which does not match the size 2, so they are not equal.
            List<String> common = new ArrayList<>(recordingDTO.getAllowedActions());
            common.retainAll(this.allowedActions);

            if (common.size() != this.allowedActions.size() || common.size() != recordingDTO.getAllowedActions().size()) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * duration and recordDuration are left out to match equals. The booleans are boxed so that
     * Arrays.hashCode can combine them.
     */
    @Override
    public int hashCode() {
        // allowedActions contributes only its size, since equals ignores its order.
        return Arrays.hashCode(new Object[]{id, callId, calledNumber, contactId, deviceType,
                displayName, isLocalDevice, isPaused, isSaved, number, mobileNumber,
                allowedActions == null ? 0 : allowedActions.size()});
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNumber() {
        return number;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public boolean isLocalDevice() {
        return isLocalDevice;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setAllowedActions(List<String> allowedActions) {
        this.allowedActions = allowedActions;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The write order defines the parcel layout that the Parcel constructor reads back. writeList
     * and writeValue both record null, so null fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(allowedActions);
        dest.writeValue(callId);
        dest.writeValue(calledNumber);
        dest.writeValue(contactId);
        dest.writeValue(deviceType);
        dest.writeValue(displayName);
        dest.writeInt(duration);
        dest.writeValue(id);
        dest.writeByte((byte) (isLocalDevice ? 1 : 0));
        dest.writeByte((byte) (isPaused ? 1 : 0));
        dest.writeByte((byte) (isSaved ? 1 : 0));
        dest.writeValue(number);
        dest.writeInt(recordDuration);
        dest.writeValue(mobileNumber);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }
}
