package com.evrizo.mobile.android.rx.services.configuration.model;

import g9.c_2;

public class ActivityDTO {
    @c_2("available")
    public boolean available;
    /**
     * default is a Java keyword, hence the trailing underscore on the field.
     */
    @c_2("default")
    public boolean default_;
    @c_2("id")
    public String id;
    @c_2("name")
    public String name;
    @c_2("stateName")
    public String stateName;
}
