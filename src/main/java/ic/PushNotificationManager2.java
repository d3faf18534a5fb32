package ic;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Holds the notifications that pushes have shown. reset takes those of the previous user away
 * when another user signs in.
 */
public final class PushNotificationManager2 {

    private static final PushNotificationManager2 INSTANCE = new PushNotificationManager2();

    public static PushNotificationManager2 getInstance() {
        return INSTANCE;
    }

    public void reset(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
