package timezone;

import android.content.Context;

import java.util.TimeZone;

/**
 * Resolves zone ids to time zones and makes their holders for one instant. An instant of 0 means
 * now.
 */
public class TimeZoneResolver {

    private final long timeMillis;

    public TimeZoneResolver(Context context, String timezoneId, long timeMillis) {
        this.timeMillis = timeMillis > 0 ? timeMillis : System.currentTimeMillis();
    }

    /**
     * An unknown id gives the device's zone.
     */
    public TimeZone resolveZone(String timezoneId) {
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.equals(timezoneId)) {
                return TimeZone.getTimeZone(id);
            }
        }
        return TimeZone.getDefault();
    }

    public TimeZoneHolder createHolder(TimeZone zone) {
        return TimeZoneHolder.of(zone, timeMillis);
    }
}
