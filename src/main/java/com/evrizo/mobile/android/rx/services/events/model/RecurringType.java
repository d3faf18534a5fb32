package com.evrizo.mobile.android.rx.services.events.model;

/**
 * How an event repeats. The server sends the constant's name; stringToEnum reads a missing or unknown value as
 * NONE.
 */
public enum RecurringType {
    NONE,
    DAILY,
    WEEKLY,
    MONTHLY,
    MONTHLY_ABSOLUTE,
    MONTHLY_RELATIVE,
    YEARLY,
    YEARLY_ABSOLUTE,
    YEARLY_RELATIVE;

    public static RecurringType stringToEnum(String value) {
        for (RecurringType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
