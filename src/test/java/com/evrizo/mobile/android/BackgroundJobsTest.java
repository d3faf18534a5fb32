/*
 * Broadcast receivers are driven directly with their intents, and the JobScheduler is read for job
 * id 100 after each step, so the scheduler's pending jobs are the state the steps share. The order
 * matters: the first boot runs before sign-in, and cancelAll removes the boot's job, so the last
 * non-null result can only come from the upgrade receiver.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.evrizo.mobile.android.ui.AppOnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boot and app-upgrade broadcasts schedule the daily cache purge job; an upgrade skips onboarding. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Test
    public void bootOfAConfiguredAppAndAnUpgradeScheduleThePurgeJob() {
        Context context = ApplicationProvider.getApplicationContext();
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);

        // not activated yet: a boot schedules nothing
        new BootCompleted().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A null job here shows that a boot alone schedules nothing until the app has been signed
        // in.
        assertNull(scheduler.getPendingJob(100));

        AppStart.signIn("alice", "alice-pass");
        new BootCompleted().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // After sign-in, the same boot broadcast must leave a periodic job that is limited to
        // unmetered networks.
        JobInfo purge = scheduler.getPendingJob(100);
        assertNotNull(purge);
        assertTrue(purge.isPeriodic());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, purge.getNetworkType());

        scheduler.cancelAll();
        new AppUpgradeReceiver().onReceive(context, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNotNull(scheduler.getPendingJob(100));
        // getBoolean defaults to false, so this passes only if the upgrade receiver actually wrote
        // the onboarding shown key into onboarding_prefs.
        assertTrue(context.getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)
                .getBoolean(AppOnBoardingActivity.Companion.getShownPrefKey(), false));
    }
}
