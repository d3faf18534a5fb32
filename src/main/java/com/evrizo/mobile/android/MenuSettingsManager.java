package com.evrizo.mobile.android;

import android.content.Context;

/**
 * Says whether an item of the main menu is shown: an item tied to a server feature shows only
 * when that feature is on; other items always show.
 */
public class MenuSettingsManager {

    private static MenuSettingsManager instance;

    public static synchronized MenuSettingsManager getInstance() {
        if (instance == null) {
            instance = new MenuSettingsManager();
        }
        return instance;
    }

    public boolean isItemVisible(String item, Context context) {
        MobileConfig config = MobileConfig.getInstance();
        switch (item) {
            case "menu_voicemail":
                return config.getBoolean(MobileConfig.Keys.FeatureDownloadVoiceMail, false);
            case "menu_chats":
                return config.getBoolean(MobileConfig.Keys.FeatureLegacyChat, false);
            case "menu_matrix_chats":
                return config.getBoolean(MobileConfig.Keys.FeatureChat, false);
            default:
                return true;
        }
    }
}
