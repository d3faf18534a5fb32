/*
 * The test seeds one cached file and two rows in the data table, one with a past expiry and one
 * with none, then runs the purge job twice through onStartJob with parameters built by purgeJob.
 * The first run happens before any validated network and must leave the file in place while still
 * finishing the job. The second run comes after AppStart.validatedNetwork and must delete the file
 * and the expired row, keep the fresh row, and record a purge time in MobileConfig. Idling the
 * main looper after each start lets work the job posted run before the checks.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.contactcache.MobilePlusDatabaseHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily purge job, as the scheduler runs it, clears cached files and expired rows on a validated network only. */
@RunWith(RobolectricTestRunner.class)
public class CachePurgeJobTest {

    @Test
    public void purgeRunsOnlyOnAValidatedNetworkAndKeepsFreshRows() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File cached = CacheFileManager.getInstance(context).writeFilesEntry("upload.tmp", "x");
        SQLiteDatabase db = new MobilePlusDatabaseHelper(context).getWritableDatabase();
        // The 2020 expiry is in the past, so this row must be purged; the next row has no expiry
        // and must survive.
        db.execSQL("INSERT INTO data (cid, type, expiry) VALUES ('old', 1, '2020-01-01 00:00:00')");
        db.execSQL("INSERT INTO data (cid, type) VALUES ('fresh', 1)");
        JobSchedulerService job = Robolectric.setupService(JobSchedulerService.class);

        assertTrue(job.onStartJob(purgeJob()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no validated network: nothing is purged", cached.exists());
        // The job reports itself finished even when it skipped the purge for lack of a validated
        // network.
        assertTrue(shadowOf(job).getIsJobFinished());

        AppStart.validatedNetwork();
        job.onStartJob(purgeJob());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        // A total of one row, and that row being 'fresh', proves the purge removed exactly the
        // expired row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "data"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "data", "cid = ?", new String[] {"fresh"}));
        assertTrue(MobileConfig.getInstance().getLong(MobileConfig.Keys.CachePurgedTime, 0) > 0);
    }

    /** The parameters the scheduler hands the service for job 100 (their constructor is hidden). */
    public static JobParameters purgeJob() throws Exception {
        // purgeJob takes the declared constructor with the most parameters and fills each int with
        // 100, each boolean with false and everything else with null. For a (int, Bundle, boolean)
        // shape this gives (100, null, false). setAccessible is needed because the constructor is
        // hidden.
        Constructor<?> constructor = Arrays.stream(JobParameters.class.getDeclaredConstructors())
                .max(Comparator.comparingInt(Constructor::getParameterCount)).get();
        Object[] args = Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == int.class ? (Object) 100 : type == boolean.class ? (Object) false : null).toArray();
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }
}
