// Stand-in for the outside address-book service's sync client: the service fills the address book
// itself, and its client side is not part of this program, so a sync run here changes nothing.
package draterix;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import logging.Logger2;

public class DraterixSyncAdapter extends AbstractThreadedSyncAdapter {

    public DraterixSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        Logger2.debug("DraterixSyncAdapter", "sync requested for " + authority + "; the address-book service syncs it");
    }
}
