package app.settings;

import com.google.firebase.crashlytics.internal.settings.c_2;

import j6.j_2;

public interface SettingsProvider {

  c_2 getSettings();

  j_2<c_2> getSettingsAsync();
}
