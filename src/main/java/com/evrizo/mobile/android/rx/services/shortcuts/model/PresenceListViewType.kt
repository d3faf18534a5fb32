/*
 * Four constants that tell apart the kinds of rows a list can show.
 */
package com.evrizo.mobile.android.rx.services.shortcuts.model

enum class PresenceListViewType {
    Presence,
    AddNewShortcut,
    Shortcut,
    HeaderTitle
}
