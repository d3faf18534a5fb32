/*
 * Forwards every event name and parameter bundle passed to logEvent to the connector given at
 * construction, always with the fixed first argument "clx".
 */
package analytics;

import android.os.Bundle;

public class FirebaseAnalyticsEventLogger implements AnalyticsEventLogger {
   private final t7.a_2 analyticsConnector;

   public FirebaseAnalyticsEventLogger(t7.a_2 analyticsConnector) {
      this.analyticsConnector = analyticsConnector;
   }

   @Override
   public void logEvent(String name, Bundle params) {
      this.analyticsConnector.a("clx", name, params);
   }
}
