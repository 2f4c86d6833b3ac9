/*
 * Stand-in for the Vungle SDK's job scheduler interface (not served here).
 */
package kd;

public interface Scheduler {
    void schedule(JobRequest job);

    void cancelAll();
}
