/*
 * Keeps one Android account of the app's account type, named after the configured user address,
 * and uses it to drive contacts sync. setupSyncAccount reuses a matching account or removes one
 * left from an earlier address. It then registers a new account with details from MobileConfig and
 * turns on automatic and periodic contacts sync. requestSync and forceLocalSync ask the system for
 * an expedited manual sync on a Timer thread, at most once per ten minutes unless forced. The
 * cached account field is shared by these methods and cleared by removeSyncAccount, which deletes
 * every account of the type.
 */
package com.evrizo.mobile.android.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.contacts.ContactsSyncUtil;

import sync.SyncHelper;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

public class SyncHelperApi5 extends SyncHelper {

    /**
     * 24 hours expressed as 86,400 seconds, the unit addPeriodicSync takes.
     */
    private static final long SYNC_INTERVAL_SECONDS = TimeUnit.HOURS.toSeconds(24);
    private Account account;
    private Timer syncTimer = new Timer();
    /**
     * 600,000 ms; forceLocalSync skips unforced requests made sooner than this after the last
     * recorded sync.
     */
    private final long minSyncIntervalMillis = TimeUnit.MINUTES.toMillis(10);
    /**
     * Set only by the timer task once a sync is requested, so it starts at 0 and the first request
     * always passes the interval check.
     */
    private long lastSyncTime = 0;

    @Override
    public void setupSyncAccount(Context context) {
        final AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        // With no cached account, the last account of the type whose name equals the user address
        // is taken.
        if (account == null) {
            for (Account ac : accountManager.getAccountsByType("com.evrizo.mobile.android.cloudberry")) {
                if (ac.name.equals(MobileConfig.getInstance().getUserAddress())) {
                    account = ac;
                }
            }
        }

        // An account found by the scan always matches, so the else branch runs only when the
        // cached account belongs to an earlier user address.
        if (account != null) {
            if (account.name.equals(MobileConfig.getInstance().getUserAddress())) {
                return;
            } else {
                // The stale account is removed and, if the wizard preferences already contain a
                // show key, that key is set to true.
                accountManager.removeAccount(account, null, null);
                account = null;

                SharedPreferences wizardPrefs = context.getSharedPreferences("com.evrizo.mobile.android.wizard", Context.MODE_PRIVATE);
                if (wizardPrefs.contains("show")) {
                    Logger2.info("SyncHelperApi5", "show wizard");
                    final SharedPreferences.Editor editor = context.getSharedPreferences("com.evrizo.mobile.android.wizard", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("show", true);
                    editor.apply();
                }
            }
        }

        // Reached when no account exists or the stale one was removed; the user data copies
        // domain, server, ticket and user name, each defaulting to an empty string.
        final Account account1 = new Account(MobileConfig.getInstance().getUserAddress(), "com.evrizo.mobile.android.cloudberry");
        final Bundle userData = new Bundle();

        userData.putString(MobileConfig.Keys.UserDomain.name(), MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, ""));
        userData.putString(MobileConfig.Keys.ServerAddress.name(), MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, ""));
        userData.putString(MobileConfig.Keys.Ticket.name(), MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""));
        userData.putString(MobileConfig.Keys.UserName.name(), MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, ""));

        accountManager.addAccountExplicitly(account1, null, userData);
        account = account1;
        // Marks the account syncable for contacts, lets the system sync it automatically, and
        // schedules a sync every 24 hours.
        ContentResolver.setIsSyncable(account1, "com.android.contacts", 1);
        ContentResolver.setSyncAutomatically(account1, "com.android.contacts", true);
        ContentResolver.addPeriodicSync(account1, "com.android.contacts", new Bundle(), SYNC_INTERVAL_SECONDS);
    }

    @Override
    public void requestSync(Context context) {
        // Nothing is requested without an account for the current user; the call is unforced, so
        // the ten-minute limit applies.
        if (hasSyncAccount(context)) {
            forceLocalSync(context, false);
        }

    }

    @Override
    public boolean hasSyncAccount(Context context) {
        final AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        // Besides answering, caches the matching account in the account field as a side effect.
        for (Account ac : accountManager.getAccountsByType("com.evrizo.mobile.android.cloudberry")) {
            if (ac.name.equals(MobileConfig.getInstance().getUserAddress())) {
                account = ac;
                return true;
            }
        }
        return false;
    }

    public void forceLocalSync(final Context context, boolean force) {
        if (ContactsSyncUtil.Companion.isContactSyncEnabled()) {
            long timeSinceLastSync = System.currentTimeMillis() - lastSyncTime;
            // Example: a request 5 minutes after the last sync gives 300,000 < 600,000 and
            // returns; force true skips this check.
            if (!force && timeSinceLastSync < minSyncIntervalMillis) {
                return;
            }
            Logger2.debug("SyncHelperApi5", "forceLocalSync...start timer!");
            try {
                // Held weakly, so the pending task does not keep the caller's context reachable.
                final WeakReference<Context> contextRef = new WeakReference<Context>(context);
                // A cancelled Timer cannot schedule again, so any pending task is dropped and a
                // fresh Timer is made for each request.
                if (syncTimer != null) {
                    syncTimer.cancel();
                    syncTimer.purge();
                }
                syncTimer = null;
                syncTimer = new Timer();
                // Delay 0 runs the task at once on the Timer's background thread, not on the
                // caller's thread.
                syncTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger2.debug("SyncHelperApi5", "forceLocalSync...Start sync now!!!");
                        final Account[] cloudberryAccount = AccountManager.get(contextRef.get()).getAccountsByType("com.evrizo.mobile.android.cloudberry");
                        if (cloudberryAccount.length > 0) {
                            // Starts from the first account of the type and switches to one
                            // matching the user address, so a sync still goes out when none
                            // matches.
                            Account selectedAccount = cloudberryAccount[0];
                            for (Account account : cloudberryAccount) {
                                if (account.name.equals(MobileConfig.getInstance().getUserAddress())) {
                                    selectedAccount = account;
                                }
                            }

                            ContentResolver.setIsSyncable(selectedAccount, "com.android.contacts", 1);
                            ContentResolver.setSyncAutomatically(selectedAccount, "com.android.contacts", true);
                            Bundle bundle = new Bundle();
                            // The manual and expedited extras ask the system to run the sync now
                            // rather than wait for its own scheduling.
                            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                            ContentResolver.requestSync(selectedAccount, "com.android.contacts", bundle);
                            // Recorded only when an account exists, so a run with no account
                            // leaves the throttle open.
                            lastSyncTime = System.currentTimeMillis();
                        }

                    }
                }, 0);
            } catch (Exception e) {
                // Errors while setting up the timer are logged and swallowed; exceptions inside
                // the task run on the timer thread and are not caught here.
                Logger2.info("SyncHelperApi5", "forceLocalSync..." + e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeSyncAccount(Context context) {
        final AccountManager accountManager = AccountManager.get(context.getApplicationContext());
        // Lists every account and filters by type; each match is removed, its pending contacts
        // sync is cancelled and it is marked not syncable.
        Account[] cloudberryAccounts = accountManager.getAccounts();

        for (Account ac : cloudberryAccounts) {
            if (ac.type.equals("com.evrizo.mobile.android.cloudberry")) {
                Logger2.info("SyncHelperApi5", "removeSyncAccount -> " + ac.type);
                accountManager.removeAccountExplicitly(ac);
                ContentResolver.cancelSync(ac, "com.android.contacts");
                ContentResolver.setIsSyncable(ac, "com.android.contacts", 0);
            }
        }
        // Cleared so later calls rescan instead of reusing the removed account.
        account = null;
    }
}
