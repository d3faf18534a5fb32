package com.evrizo.mobile.android.rx.services.activitydiversionmapping.model;

import g9.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Created with new, the list starts empty rather than null.
 */
public class DiversionMappings {
    @c_2("diversion-mapping")
    public List<DiversionMapping> diversionMappingList = new ArrayList<>();
}
