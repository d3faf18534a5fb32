/*
 * Wraps the list read from the JSON key "diversion-mapping"; the field starts as an empty
 * ArrayList rather than null.
 */
package com.evrizo.mobile.android.rx.services.activitydiversionmapping.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiversionMappings {
    @SerializedName("diversion-mapping")
    public List<DiversionMapping> diversionMappingList = new ArrayList<>();
}
