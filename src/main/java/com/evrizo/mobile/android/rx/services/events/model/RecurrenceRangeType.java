package com.evrizo.mobile.android.rx.services.events.model;

/**
 * How a repeating event ends. The server sends the constant's name; stringToEnum reads a missing or unknown value as
 * NONE.
 */
public enum RecurrenceRangeType {
    NONE,
    NUMBERED,
    END_DATE;

    public static RecurrenceRangeType stringToEnum(String value) {
        for (RecurrenceRangeType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
