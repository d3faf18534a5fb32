package com.evrizo.mobile.android.sync;

/**
 * Counts of one contacts sync run against the local contacts provider. Unlike the platform's
 * SyncStats it also counts records lost to a RemoteException.
 */
public class SyncResult {

    public final Stats stats = new Stats();

    public static class Stats {
        public int numInserts;
        public int numUpdates;
        public int numDeletes;
        public int numParseExceptions;
        public int numRemoteExceptions;
    }
}
