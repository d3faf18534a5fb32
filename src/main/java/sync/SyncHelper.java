package sync;

import android.content.Context;

import com.evrizo.mobile.android.sync.SyncHelperApi5;

/**
 * The contacts-sync account of this app: set up, sync now, look up and remove. getInstance hands
 * out the one implementation, so its throttle state is shared by every caller.
 */
public abstract class SyncHelper {

    private static SyncHelper instance;

    public static synchronized SyncHelper getInstance() {
        if (instance == null) {
            instance = new SyncHelperApi5();
        }
        return instance;
    }

    public abstract void setupSyncAccount(Context context);

    public abstract void requestSync(Context context);

    public abstract boolean hasSyncAccount(Context context);

    public abstract void removeSyncAccount(Context context);
}
