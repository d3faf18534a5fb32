package com.evrizo.mobile.android.rx.services.events.model;

/**
 * How many minutes before a meeting its reminder goes out; NONE stands for no reminder and for any
 * count that is not one of the offered steps.
 */
public enum Reminder {
    NONE(0),
    FIVE(5),
    TEN(10),
    FIFTEEN(15),
    TWENTY(20),
    TWENTY_FIVE(25),
    THIRTY(30);

    private final int minutes;

    Reminder(int minutes) {
        this.minutes = minutes;
    }

    public static Reminder valueOf(int minutes) {
        for (Reminder reminder : values()) {
            if (reminder.minutes == minutes) {
                return reminder;
            }
        }
        return NONE;
    }
}
