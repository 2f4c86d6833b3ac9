/*
 * Stand-in for the Vungle SDK's job runnable (not served here): ad jobs are not run here, so running
 * one does nothing.
 */
package com.vungle.warren.tasks.runnable;

import com.vungle.warren.tasks.JobCreator;
import com.vungle.warren.tasks.JobInfo;
import com.vungle.warren.tasks.JobRunner;
import com.vungle.warren.tasks.utility.ThreadPriorityHelper;

public class JobRunnable implements Runnable {
    public JobRunnable(JobInfo jobInfo, JobCreator creator, JobRunner jobRunner,
            ThreadPriorityHelper threadPriorityHelper) {
    }

    @Override
    public void run() {
    }
}
