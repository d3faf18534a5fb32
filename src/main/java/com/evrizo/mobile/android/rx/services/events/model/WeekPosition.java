package com.evrizo.mobile.android.rx.services.events.model;

/**
 * Which week of the month a relative repetition falls in; NONE comes first (its ordinal is 0).
 * The server sends the constant's name; stringToEnum reads a missing or unknown value as NONE.
 */
public enum WeekPosition {
    NONE,
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    LAST;

    public static WeekPosition stringToEnum(String value) {
        for (WeekPosition type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
