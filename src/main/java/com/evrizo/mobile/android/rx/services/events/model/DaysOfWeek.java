package com.evrizo.mobile.android.rx.services.events.model;

/**
 * The day codes of a weekly or relative repetition, Monday first; Day stands for any day of the
 * month. The server sends the constant's name; stringToEnum reads a missing or unknown value as
 * Day.
 */
public enum DaysOfWeek {
    MO,
    TU,
    WE,
    TH,
    FR,
    SA,
    SU,
    Day;

    public static DaysOfWeek stringToEnum(String value) {
        for (DaysOfWeek day : values()) {
            if (day.name().equals(value)) {
                return day;
            }
        }
        return Day;
    }
}
