/*
 * Stand-in for the Vungle SDK's job description (not served here): a tag, a delay in ms, whether
 * it replaces pending jobs of its tag, and the network it needs (1 = any connection).
 */
package kd;

public class JobRequest {
    public String tag;
    public long delay;
    public boolean unique;
    public int networkType;

    public JobRequest(String tag) {
        this.tag = tag;
    }

    public JobRequest copy() {
        JobRequest copy = new JobRequest(tag);
        copy.delay = delay;
        copy.unique = unique;
        copy.networkType = networkType;
        return copy;
    }
}
