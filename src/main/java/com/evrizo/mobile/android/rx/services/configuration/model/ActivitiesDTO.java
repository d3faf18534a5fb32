/*
 * Gson model that maps the JSON "activity" array to a list of ActivityDTO, starting as an empty
 * list that Gson replaces when the key is present.
 */
package com.evrizo.mobile.android.rx.services.configuration.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesDTO {
    @SerializedName("activity")
    public List<ActivityDTO> activityDTOList = new ArrayList<>();
}
