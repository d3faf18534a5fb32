package push;

import android.app.Activity;
import android.content.Context;

import com.evrizo.mobile.android.contacts.ContactsSyncUtil;

import sync.SyncHelper;

/**
 * Starts the phone's contacts sync when the contacts list finds that none has run for this user,
 * and drops the sync account (with the contacts it synced) when another user's configuration
 * replaces the current one.
 */
public final class PushNotificationManager2 {

    private static PushNotificationManager2 instance;

    public static synchronized PushNotificationManager2 getInstance() {
        if (instance == null) {
            instance = new PushNotificationManager2();
        }
        return instance;
    }

    public void startContactsSync(Activity activity) {
        ContactsSyncUtil.Companion.syncAll();
    }

    public void reset(Context context) {
        SyncHelper.getInstance().removeSyncAccount(context);
    }
}
