package com.evrizo.mobile.android.rx.services.events.model;

/** The day sets a repetition names: the working week and the weekend, as BYDAY values. */
public final class Week {

    private Week() {
    }

    public static final class WeekName {

        private WeekName() {
        }

        public enum DayType {
            WEEK_DAY,
            WEEKEND_DAY;

            public static String getWeekDays(DayType type) {
                return type == WEEK_DAY ? "MO,TU,WE,TH,FR" : "SA,SU";
            }
        }
    }
}
