/*
 * Runs a periodic cache purge through the platform JobScheduler. schedule registers job 100 for
 * this service. When the system starts a job, onStartJob posts its JobParameters to a main-looper
 * Handler, in a message whose what is the job id. For ids 100 and 101, the handler purges the
 * caches and calls jobFinished. onStopJob removes any such message that has not been handled yet.
 */
package com.evrizo.mobile.android;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger2;
import request.VolleyErrorMessages;
import app.contactcache.MobilePlusDatabaseHelper;

public class JobSchedulerService extends JobService {

	/**
	 * Schedules the daily cache purge (job 100) on an unmetered network; an already pending job
	 * is kept.
	 */
	public static void schedule(Context context) {
		JobScheduler scheduler = context.getSystemService(JobScheduler.class);
		// A null scheduler or an already pending job 100 leaves things as they are.
		if (scheduler == null || scheduler.getPendingJob(100) != null) {
			return;
		}
		scheduler.schedule(new JobInfo.Builder(100, new ComponentName(context, JobSchedulerService.class))
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
				.setPeriodic(android.text.format.DateUtils.DAY_IN_MILLIS)
				.build());
	}

	/**
	 * Bound to the main looper, so purgeCaches runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {								
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 100:
			case 101:
				purgeCaches();
				// false asks for no reschedule of this run; the job's periodic schedule is set
				// separately in schedule.
				jobFinished((JobParameters)msg.obj, false);
				break;
			}
			return true;
		}
	});
	
	private boolean canPurge() {
		return AppUtils.isNetworkConnected(EvrizoApplication.requireInstance());
	}
	
	private void purgeCaches() {
		// Without a connected network nothing is purged, yet the job is still finished without a
		// reschedule.
		if (!canPurge()) {
			// don't purge if we shouldn't
			return;
		}
	    // Order of the purges: Volley error messages, expired SQLite rows, then the files
	    // directory. Each result is logged as it completes.
	    Logger2.debug("JobSchedulerService", "Purged volley: " + VolleyErrorMessages.getInstance(getApplicationContext()).purge());		
	    MobilePlusDatabaseHelper helper = new MobilePlusDatabaseHelper(getApplicationContext());
	    Logger2.debug("JobSchedulerService", "Purged sql: " + helper.deleteExpiredRows());
	    
	    Logger2.debug("JobSchedulerService",	"Purged files: " + CacheFileManager.getInstance(getApplicationContext()).clearFilesDirectory());
	    // The purge time is stored only after all three purges. It is not written when canPurge
	    // returns false.
	    MobileConfig.getInstance().putLong(MobileConfig.Keys.CachePurgedTime, System.currentTimeMillis());		
	}
	
	@Override
	public boolean onStartJob(JobParameters params) {
		// The message's what is the job id, which lets onStopJob remove it by id. Returning true
		// tells the system the job keeps running until jobFinished is called.
		handler.sendMessage(Message.obtain(handler, params.getJobId(), params));
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		handler.removeMessages(params.getJobId());
		// Returning false asks the system not to retry the stopped run.
		return false;
	}
	
}
