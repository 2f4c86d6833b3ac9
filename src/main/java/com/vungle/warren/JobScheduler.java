/*
 * Keeps jobs in memory and hands each one, once it is due, to an executor as a JobRunnable.
 * execute turns a job's delay into an absolute uptime deadline and calls runDueJobs. runDueJobs
 * dispatches due jobs, posts a main-thread SchedulerTask for the earliest future deadline, and
 * registers a network listener while any due job is held back by network state. Both the posted
 * task and the listener call runDueJobs again, so pending jobs are rechecked on either trigger.
 * The public methods are synchronized on the scheduler.
 */
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vungle.warren.utility.JobExecutor;
import com.vungle.warren.utility.NetworkMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

import com.vungle.warren.tasks.JobCreator;
import com.vungle.warren.tasks.JobInfo;
import com.vungle.warren.tasks.JobRunner;
import com.vungle.warren.tasks.runnable.JobRunnable;
import com.vungle.warren.tasks.utility.ThreadPriorityHelper;

public final class JobScheduler implements JobRunner {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = JobScheduler.class.getSimpleName();

    public final JobCreator jobCreator;
    public final Executor executor;
    public final ThreadPriorityHelper analytics;

    /**
     * The loops below remove entries while iterating, which this list type allows because each
     * iteration walks a snapshot.
     */
    public final CopyOnWriteArrayList<PendingJob> pendingJobs;

    public final SchedulerTask timeoutTask;
    public final NetworkMonitor networkMonitor;
    /**
     * Deadline of the wake-up last seen by runDueJobs, used to avoid reposting the same time;
     * Long.MAX_VALUE means no future deadline was found.
     */
    public long nextWakeTime = Long.MAX_VALUE;

    public JobScheduler(@NonNull JobCreator jobCreator, @NonNull JobExecutor executor,
            @Nullable ThreadPriorityHelper analyticsTracker, @NonNull NetworkMonitor networkMonitor) {
        this.jobCreator = jobCreator;
        this.executor = executor;
        this.analytics = analyticsTracker;
        pendingJobs = new CopyOnWriteArrayList<>();
        this.networkMonitor = networkMonitor;
        SchedulerTask task = new SchedulerTask();
        // Held weakly so that a posted main-thread callback does not keep the scheduler reachable.
        task.scheduler = new WeakReference<>(this);
        timeoutTask = task;
    }


    /**
     * Adds a job to the scheduler. Jobs are non-persistent, and exist only in memory until
     * they are either executed or canceled.
     *
     * @param job the job to add
     */
    @Override
    public synchronized void execute(@NonNull JobInfo job) {
        job = job.copy();
        String tag = job.jobTag;

        long executionDelay = job.delay;
        // The delay is folded into the deadline below, so the job that is later run carries a
        // delay of 0.
        job.delay = 0;

        // With updateCurrent set, every pending job with the same tag is dropped first, leaving
        // only the newest job of that tag queued.
        if (job.updateCurrent) {
            for (PendingJob pendingJob : pendingJobs) {
                if (pendingJob.job.jobTag.equals(tag)) {
                    Log.d(TAG, "replacing pending job with new " + tag);
                    pendingJobs.remove(pendingJob);
                }
            }
        }

        // The deadline uses uptime. For example, a delay of 5000 at uptime 1000 gives runAtMillis
        // 6000. A delay of 0 lets the following runDueJobs dispatch the job at once.
        pendingJobs.add(new PendingJob(SystemClock.uptimeMillis() + executionDelay, job));
        runDueJobs();
    }


    /**
     * Posted on the main handler with TAG as its token. It does nothing once the scheduler has
     * been collected.
     */
    public static final class SchedulerTask implements Runnable {
        public WeakReference<JobScheduler> scheduler;

        @Override
        public void run() {
            JobScheduler jobScheduler = scheduler.get();
            if (jobScheduler != null) {
                jobScheduler.runDueJobs();
            }
        }
    }

    /**
     * Pairs a job with its absolute uptime deadline.
     */
    public static final class PendingJob {
        public final long runAtMillis;
        public final JobInfo job;

        public PendingJob(long runAtMillis, JobInfo job) {
            this.runAtMillis = runAtMillis;
            this.job = job;
        }
    }

    @Override
    public synchronized void cancelPendingJob() {
        // Matches are gathered first and then removed in a single removeAll call.
        ArrayList<PendingJob> jobsToRemove = new ArrayList<>();
        for (PendingJob pendingJob : pendingJobs) {
            if (pendingJob.job.jobTag.equals("kd.b")) {
                jobsToRemove.add(pendingJob);
            }
        }
        pendingJobs.removeAll(jobsToRemove);
    }

    /**
     * Makes one pass over the pending jobs. Due jobs are removed and submitted unless they are
     * held for network, and jobs not yet due feed the earliest deadline.
     */
    public synchronized void runDueJobs() {
        long now = SystemClock.uptimeMillis();
        long nextWakeTime = Long.MAX_VALUE;
        long waitingOnNetwork = 0;
        for (PendingJob pendingJob : pendingJobs) {
            // A due job held for network stays in the list but is not counted toward nextWakeTime,
            // so only a network change or a later call retries it.
            if (now >= pendingJob.runAtMillis) {
                boolean run = true;
                // jobs that need a connection wait while no network is available
                if (pendingJob.job.requiredNetworkType == 1
                        && networkMonitor.getNetworkType() == -1) {
                    ++waitingOnNetwork;
                    run = false;
                }
                if (run) {
                    pendingJobs.remove(pendingJob);
                    JobRunnable jobRunnable = new JobRunnable(pendingJob.job, jobCreator, this, analytics);
                    executor.execute(jobRunnable);
                }
            } else {
                if (pendingJob.runAtMillis < nextWakeTime)
                    nextWakeTime = pendingJob.runAtMillis;
            }
        }

        // Reposts only when a future deadline exists and differs from the last one. For example,
        // deadlines 6000 and 9000 post at 6000, and a later pass with the same earliest deadline
        // leaves that post in place.
        if (nextWakeTime != Long.MAX_VALUE && nextWakeTime != this.nextWakeTime) {
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.postAtTime(timeoutTask, TAG, nextWakeTime);
        }
        this.nextWakeTime = nextWakeTime;

        // The listener goes into a set, so repeated passes do not register it twice. Monitoring is
        // switched off only when no other listener remains.
        if (waitingOnNetwork > 0) {
            networkMonitor.listeners.add(networkListener);
            networkMonitor.setMonitoring(true);
        } else {
            CopyOnWriteArraySet listeners = networkMonitor.listeners;
            listeners.remove(networkListener);
            networkMonitor.setMonitoring(!listeners.isEmpty());
        }
    }

    /**
     * Any network change reruns the full scan, which releases held jobs when the new state allows
     * them to run.
     */
    public final NetworkMonitor.Listener networkListener = new NetworkMonitor.Listener() {
        @Override
        public void onNetworkChanged(int networkType) {
            runDueJobs();
        }
    };
}
