/*
 * Discards every event passed to logEvent; its only effect is handing a fixed skip message to
 * g_2.f().b.
 */
package analytics;

import android.os.Bundle;

import crash.process.g_2;

public class NoOpAnalyticsEventLogger implements AnalyticsEventLogger {
   @Override
   public void logEvent(String name, Bundle params) {
      g_2.f().b("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
   }
}
