/*
 * Declares a source of c_2 settings, available directly or through a Task.
 */
package app.settings;

import com.google.firebase.crashlytics.internal.settings.c_2;

import com.google.android.gms.tasks.Task;

public interface SettingsProvider {

  c_2 getSettings();

  Task<c_2> getSettingsAsync();
}
