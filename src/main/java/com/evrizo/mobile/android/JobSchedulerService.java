package com.evrizo.mobile.android;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger2;
import request.VolleyErrorMessages;
import app.contactcache.MobilePlusDatabaseHelper;

public class JobSchedulerService extends JobService {

	/**
	 * Message what is the job id. Only ids 100 and 101 purge and report completion, and they do so
	 * on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {								
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case 100:
			case 101:
				purgeCaches();
				jobFinished((JobParameters)msg.obj, false);
				break;
			}
			return true;
		}
	});
	
	private boolean canPurge() {
		return AppUtils.isNetworkUnmetered(EvrizoApplication.requireInstance());
	}
	
	private void purgeCaches() {
		// On a metered network nothing is purged, yet the job is still finished without a
		// reschedule.
		if (!canPurge()) {
			// don't purge if we shouldn't
			return;
		}
	    Logger2.debug("JobSchedulerService", "Purged volley: " + VolleyErrorMessages.getInstance(getApplicationContext()).purge());		
	    MobilePlusDatabaseHelper helper = new MobilePlusDatabaseHelper(getApplicationContext());
	    Logger2.debug("JobSchedulerService", "Purged sql: " + helper.purge());
	    
	    Logger2.debug("JobSchedulerService",	"Purged files: " + CacheFileManager.getInstance(getApplicationContext()).purge());
	    // Recorded only after all three purges have run.
	    MobileConfig.getInstance().putLong(MobileConfig.Keys.CachePurgedTime, System.currentTimeMillis());		
	}
	
	/**
	 * Returns true because the work continues on the handler; jobFinished is called after the
	 * purge.
	 */
	@Override
	public boolean onStartJob(JobParameters params) {
		handler.sendMessage(Message.obtain(handler, params.getJobId(), params));
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		// Drops a pending purge for this job; false tells the scheduler not to reschedule it.
		handler.removeMessages(params.getJobId());
		return false;
	}
	
}
