package com.evrizo.mobile.android.rx.services.shortcuts.model;

/** What a shortcut does to the activity's call diversion. */
public enum ShortcutActivityDiversionMode {
    SetDiversion,
    ClearDiversion,
    DoNotChangeDiversion
}
