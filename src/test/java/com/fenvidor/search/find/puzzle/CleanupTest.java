package com.fenvidor.search.find.puzzle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3: the one-time cleanup. A later launch runs App.onCreate again on the kept preferences; it
 * has a class (and so a process) of its own, since each onCreate also installs the crash filter.
 */
@RunWith(ProvidersRunner.class)
public class CleanupTest {
    @Test
    public void cleanupRunsOnTheFirstLaunchOnly() {
        App app = (App) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("wm_pref", Context.MODE_PRIVATE);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(7, new ComponentName(app, "some.Job")).setMinimumLatency(60000).build();
        assertFalse(prefs.getBoolean("wm_jobs_cleaned", true));

        jobs.schedule(job);
        app.onCreate(); // a later launch: the flag is kept
        assertNotNull(jobs.getPendingJob(7));

        prefs.edit().clear().commit(); // data cleared: the next launch is a first one again
        app.onCreate();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertFalse(prefs.getBoolean("wm_jobs_cleaned", true));
    }
}
