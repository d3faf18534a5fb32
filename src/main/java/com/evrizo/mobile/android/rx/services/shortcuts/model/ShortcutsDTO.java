/*
 * Gson wrapper for the presenceShortcut JSON array; the list starts empty rather than null.
 */
package com.evrizo.mobile.android.rx.services.shortcuts.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShortcutsDTO {
    @SerializedName("presenceShortcut")
    private List<ShortcutDTO> presenceShortcut = new ArrayList<ShortcutDTO>();


    public List<ShortcutDTO> getPresenceShortcut() {
        return presenceShortcut;
    }
}
