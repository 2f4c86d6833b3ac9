/*
 * Stand-in for the Vungle SDK's job description (not served here): a tag, a delay in ms, whether
 * it replaces pending jobs of its tag, and the network it needs (1 = any connection).
 */
package com.vungle.warren.tasks;

public class JobInfo {
    public String jobTag;
    public long delay;
    public boolean updateCurrent;
    public int requiredNetworkType;

    public JobInfo(String jobTag) {
        this.jobTag = jobTag;
    }

    public JobInfo copy() {
        JobInfo copy = new JobInfo(jobTag);
        copy.delay = delay;
        copy.updateCurrent = updateCurrent;
        copy.requiredNetworkType = requiredNetworkType;
        return copy;
    }
}
