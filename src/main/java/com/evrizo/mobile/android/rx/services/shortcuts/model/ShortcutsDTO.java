package com.evrizo.mobile.android.rx.services.shortcuts.model;

import json.JsonName;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsDTO {
    /**
     * Starts empty, so the getter returns a list rather than null unless it is replaced.
     */
    @JsonName("presenceShortcut")
    private List<ShortcutDTO> presenceShortcut = new ArrayList<ShortcutDTO>();


    public List<ShortcutDTO> getPresenceShortcut() {
        return presenceShortcut;
    }
}
