package timezone;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.TimeZone;

/**
 * A time zone as the pickers show it: its id, its display name and its offset from GMT at the
 * instant it was resolved for.
 */
public class TimeZoneHolder {

    public final String zoneId;
    public final String zoneName;
    private final int offsetMillis;

    public TimeZoneHolder(String zoneId, String zoneName, int offsetMillis) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.offsetMillis = offsetMillis;
    }

    /**
     * The offset as "GMT+01:00", or "GMT" when there is none.
     */
    public String formatOffset(Context context) {
        if (offsetMillis == 0) {
            return "GMT";
        }
        int minutes = Math.abs(offsetMillis) / (int) DateUtils.MINUTE_IN_MILLIS;
        return String.format(java.util.Locale.ROOT, "GMT%s%02d:%02d", offsetMillis < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    static TimeZoneHolder of(TimeZone zone, long timeMillis) {
        boolean daylight = zone.inDaylightTime(new java.util.Date(timeMillis));
        return new TimeZoneHolder(zone.getID(), zone.getDisplayName(daylight, TimeZone.LONG), zone.getOffset(timeMillis));
    }
}
