package com.evrizo.mobile.android.rx.services.configuration.model;

import g9.c_2;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesDTO {
    /**
     * Initialised empty so a new instance never holds a null list.
     */
    @c_2("activity")
    public List<ActivityDTO> activityDTOList = new ArrayList<>();
}
