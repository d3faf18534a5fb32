package com.evrizo.mobile.android.rx.services.activitydiversionmapping.model;

import g9.c_2;

/**
 * Holds one activityId and phoneNumber pair; either field may be null.
 */
public class DiversionMapping {
    @c_2("activityId")
    public String activityId;
    @c_2("phoneNumber")
    public String phoneNumber;

    public DiversionMapping(String activityId, String phoneNumber){
        this.activityId = activityId;
        this.phoneNumber = phoneNumber;
    }
}
