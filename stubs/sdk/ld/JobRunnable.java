/*
 * Stand-in for the Vungle SDK's job runner (not served here): ad jobs are not run here, so running
 * one does nothing.
 */
package ld;

import kd.JobCreator;
import kd.JobRequest;
import kd.Scheduler;
import md.Analytics;

public class JobRunnable implements Runnable {
    public JobRunnable(JobRequest job, JobCreator creator, Scheduler scheduler, Analytics analytics) {
    }

    @Override
    public void run() {
    }
}
