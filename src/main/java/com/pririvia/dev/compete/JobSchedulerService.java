/*
 * Runs as an Android JobService whose job only logs and shows a toast, and it also schedules and
 * cancels jobs through the system JobScheduler. scheduleJob needs setUICallback to have run first,
 * since it gets the scheduler from the stored MainActivity. cancelScheduledJob needs scheduleJob
 * to have run first, because only that method assigns jobScheduler. onStartJob stores mParams and
 * sets isWorking, and onCompleteJob and onStopJob read and reset that state.
 */
package com.pririvia.dev.compete;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

// This class will help to use some background service in App
public class JobSchedulerService extends JobService {
    private static final String TAG = JobService.class.getSimpleName();
    private JobExecutor mJobExecutor;
    JobScheduler jobScheduler;
    /**
     * This is set true on entry to onStartJob and false before it returns or when onCompleteJob
     * runs. onStopJob uses it as its reschedule flag.
     */
    boolean isWorking = false;
    boolean jobCancelled = false;
    JobParameters mParams = null;

    MainActivity mMainActivity;

    // UI Callback
    public void setUICallback( MainActivity activity ) {
        mMainActivity = activity;
    }

    /**
     * The job is finished from inside this method, so it returns false: no work is left pending.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "Job started!");
        isWorking = true;
        mParams = params;
        Toast.makeText(getApplicationContext(),
                "JobSchedulerExecuted something !", Toast.LENGTH_LONG).show();
        jobFinished(params, false);
        isWorking = false;
        return isWorking;
    }

    /**
     * This finishes the job whose parameters the last onStartJob stored. Before any start, mParams
     * is null.
     */
    public void onCompleteJob() {
        Log.d(TAG, "Job finished!");
        isWorking = false;
        boolean needsReschedule = false;
        this.jobFinished(mParams, needsReschedule);
        Toast.makeText(getApplicationContext(),
                "Scheduled job finished", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "Job cancelled before being completed.");
        jobCancelled = true;
        // A reschedule is requested only while isWorking is still true.
        boolean needsReschedule = isWorking;
        jobFinished( params, needsReschedule );
        return needsReschedule;
    }

    public void scheduleJob(JobInfo jobInfo) {
        Log.i("MyService", "Scheduling job");
        // This dereferences mMainActivity, so calling it before setUICallback throws a
        // NullPointerException.
        jobScheduler = (JobScheduler) mMainActivity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }
    public void cancelScheduledJob(Integer jobInfoID) {
        jobScheduler.cancel(jobInfoID);
    }
}
