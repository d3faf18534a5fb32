/*
 * Reads and writes three notification toggles, for chats, call log and voicemail, in a private
 * SharedPreferences file. Each getter returns false when its key has never been written. Setters
 * save with apply, so readers see the new value at once while the disk write happens in the
 * background.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPreferences {

    private SharedPreferences preferences = null;

    /**
     * The file and key names are part of the stored data; renaming them leaves earlier saved
     * values unread.
     */
    final String preferencesName = "menu_notifications";
    final String chatsKey = "chats";
    final String callLogKey = "calllog";
    final String voicemailKey = "voicemail";

    public NotificationPreferences(Context context) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public boolean isCallLogEnabled() {
        return preferences.getBoolean(callLogKey, false);
    }

    public boolean isChatsEnabled() {
        return preferences.getBoolean(chatsKey, false);
    }

    public boolean isVoicemailEnabled() {
        return preferences.getBoolean(voicemailKey, false);
    }

    public void setCallLogEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(callLogKey, enabled);
        editor.apply();
    }

    public void setChatsEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(chatsKey, enabled);
        editor.apply();
    }

    public void setVoicemailEnabled(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(voicemailKey, enabled);
        editor.apply();
    }
}
