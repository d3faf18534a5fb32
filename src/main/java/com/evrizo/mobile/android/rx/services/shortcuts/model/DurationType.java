package com.evrizo.mobile.android.rx.services.shortcuts.model;

/**
 * How long a shortcut's presence lasts. toString() gives the server's name, which ShortcutDTO
 * stores and reads back.
 */
public enum DurationType {
    Minutes("MINUTES"),
    UntilNextWorkingDay("UNTIL_NEXT_WORKING_DAY"),
    NoEndTime("NO_END_TIME");

    private final String serverName;

    DurationType(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return serverName;
    }
}
