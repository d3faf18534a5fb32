package util;

import android.app.ForegroundServiceStartNotAllowedException;
import android.os.Build;

/**
 * Checks on platform types that exist only from a given API level, kept apart so callers can ask
 * on any level.
 */
public final class ApiCompat {

    private ApiCompat() {
    }

    /**
     * True when the system refused to start a foreground service from the background (Android 12
     * and later).
     */
    public static boolean isForegroundServiceStartNotAllowed(Exception e) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e instanceof ForegroundServiceStartNotAllowedException;
    }
}
