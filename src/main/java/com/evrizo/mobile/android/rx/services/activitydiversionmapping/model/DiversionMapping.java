/*
 * Gson-mapped pair of an activity id and a phone number; the constructor sets both public, mutable
 * fields.
 */
package com.evrizo.mobile.android.rx.services.activitydiversionmapping.model;

import com.google.gson.annotations.SerializedName;

public class DiversionMapping {
    @SerializedName("activityId")
    public String activityId;
    @SerializedName("phoneNumber")
    public String phoneNumber;

    public DiversionMapping(String activityId, String phoneNumber){
        this.activityId = activityId;
        this.phoneNumber = phoneNumber;
    }
}
